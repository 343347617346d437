package com.telvelor.heart.util;

import com.telvelor.heart.model.records.ApiRequest;
import com.telvelor.heart.model.records.HttpResultEntry;

import java.util.concurrent.Callable;

final class FirmwareInfoCallable implements Callable {
    final String token;
    final String params;

    FirmwareInfoCallable(String token, String params) {
        this.token = token;
        this.params = params;
    }

    @Override
    public Object call() {
        HttpResultEntry entry = fetchFirmwareInfo();
        return entry;
    }
    public HttpResultEntry fetchFirmwareInfo(){

        HttpResultEntry code=null;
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
                code=HttpUtil.postForFirmwareInfo("http://api.example/CI/index.php/Api/api", payload);
                retry++;}
            catch (Exception e){ e.printStackTrace();
                break; }
        }
        return code;
    }
}
