/*
 * Signs an API call with a timestamp-based digest and posts it, trying up to three times while the
 * post gives back no code; the final code is not used afterwards.
 */
package com.telvelor.heart.util;

import com.telvelor.heart.model.records.ApiRequest;

final class DataUploadTask implements Runnable {
    final String method;
    final String params;

    DataUploadTask(String method, String params) {
        this.method=method;
        this.params=params;
    }
    @Override
    public void run() {
        Integer code=null;
        ApiRequest apiRequest=new ApiRequest();
        Long t = System.currentTimeMillis();
        // The same timestamp t goes into this digest and into the request's time field, so both
        // must come from the one reading above.
        String auth_str = t + "|" + method+ "|SALT_PLACEHOLDER";
        String authDigest= StringUtils.digest(StringUtils.digest(auth_str));
        apiRequest.setAuth(authDigest);
        apiRequest.setMethod(method);
        apiRequest.setTime(t);
        apiRequest.setContent(params);
        String payload =apiRequest.toString();

        // retry while no result came back, give up on the first error
        int retry=0;
        while (retry<3&&code==null){
            try {
                System.err.println("retry:"+retry);
                code=HttpUtil.postForCode("https://api.example/band_data/index.php/Api/api", payload);
                // Only posts that return count as tries: three null codes in a row end the loop
                // with code still null.
                retry++;}
            catch (Exception e){ e.printStackTrace();
                break; }
        }
    }
}
