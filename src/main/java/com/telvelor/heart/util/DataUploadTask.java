package com.telvelor.heart.util;

import com.telvelor.heart.model.records.ApiRequest;

final class DataUploadTask implements Runnable {
    final String token;
    final String params;

    DataUploadTask(String token, String params) {
        this.token=token;
        this.params=params;
    }
    @Override
    public void run() {
        Integer code=null;
        ApiRequest apiRequest=new ApiRequest();
        Long t = System.currentTimeMillis();
        String auth_str = t + "|" + token+ "|SALT_PLACEHOLDER";
        String authDigest= StringUtils.digest(StringUtils.digest(auth_str));
        apiRequest.setAuth(authDigest);
        apiRequest.setMethod(token);
        apiRequest.setTime(t);
        apiRequest.setContent(params);
        String payload =apiRequest.toString();

        // retry while no result came back, give up on the first error
        int retry=0;
        while (retry<3&&code==null){
            try {
                System.err.println("retry:"+retry);
                code=HttpUtil.postForCode("http://api.example/band_data/index.php/Api/api", payload);
                retry++;}
            catch (Exception e){ e.printStackTrace();
                break; }
        }
    }
}
