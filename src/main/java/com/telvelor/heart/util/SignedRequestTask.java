/*
 * Signs the method and parameters, posts them once, and ignores the returned code; any exception
 * is only printed.
 */
package com.telvelor.heart.util;

import com.telvelor.heart.model.records.ApiRequest;

final class SignedRequestTask implements Runnable {
    final String method;
    final String params;

    SignedRequestTask(String method, String params) {
        this.method=method;
        this.params=params;
    }
    @Override
    public void run() {
        ApiRequest apiRequest=new ApiRequest();
        Long t = System.currentTimeMillis();
        // Timestamp, method and a fixed suffix joined by pipes and hashed twice, the same signing
        // the other request tasks here build.
        String auth_str = t + "|" + method+ "|SALT_PLACEHOLDER";
        String authDigest= StringUtils.digest(StringUtils.digest(auth_str));
        apiRequest.setAuth(authDigest);
        apiRequest.setMethod(method);
        apiRequest.setTime(t);
        apiRequest.setContent(params);
        String payload =apiRequest.toString();

        try {
            HttpUtil.postForCode("https://api.example/CI/index.php/Api/api", payload);}
            catch (Exception e){ e.printStackTrace();}
    }
}
