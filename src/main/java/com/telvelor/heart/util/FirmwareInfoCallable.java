/*
 * Callable form of a signed API request that returns firmware information as an HttpResultEntry,
 * or null when every try yields nothing or a post throws. The request body is built once and
 * reused for each of up to three tries.
 */
package com.telvelor.heart.util;

import com.telvelor.heart.model.records.ApiRequest;
import com.telvelor.heart.model.records.HttpResultEntry;

import java.util.concurrent.Callable;

final class FirmwareInfoCallable implements Callable {
    final String method;
    final String params;

    FirmwareInfoCallable(String method, String params) {
        this.method = method;
        this.params = params;
    }

    @Override
    public Object call() {
        return fetchFirmwareInfo();
    }
    public HttpResultEntry fetchFirmwareInfo(){

        HttpResultEntry entry=null;
        ApiRequest apiRequest=new ApiRequest();
        Long t = System.currentTimeMillis();
        // One timestamp feeds both the digest and the time field, so the two stay consistent
        // within the request.
        String auth_str = t + "|" + method+ "|SALT_PLACEHOLDER";
        String authDigest= StringUtils.digest(StringUtils.digest(auth_str));
        apiRequest.setAuth(authDigest);
        apiRequest.setMethod(method);
        apiRequest.setTime(t);
        apiRequest.setContent(params);
        String payload =apiRequest.toString();

        // retry while no result came back, give up on the first error
        int retry=0;
        // A null entry leads to another try; for example, an empty first response followed by a
        // good second one returns after two posts.
        while (retry<3&&entry==null){
            try {
                System.err.println("retry:"+retry);
                entry=HttpUtil.postForFirmwareInfo("https://api.example/CI/index.php/Api/api", payload);
                retry++;}
            catch (Exception e){ e.printStackTrace();
                break; }
        }
        return entry;
    }
}
