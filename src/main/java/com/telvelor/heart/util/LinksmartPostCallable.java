/*
 * Signs the method and parameters, posts them once, and returns the response body string from
 * call; there is no retry, and an exception is printed and leaves the empty string the body starts
 * with.
 */
package com.telvelor.heart.util;

import com.telvelor.heart.model.records.ApiRequest;

import java.util.concurrent.Callable;

final class LinksmartPostCallable implements Callable {
    final String method;
    final String params;

    LinksmartPostCallable(String method, String params) {
        this.method = method;
        this.params = params;
    }

    public String postRequest() {

        // Starts empty so a failed post returns "" rather than null.
        String body = "";
        ApiRequest apiRequest = new ApiRequest();
        Long t = System.currentTimeMillis();
        String auth_str = t + "|" + method + "|SALT_PLACEHOLDER";
        String authDigest = StringUtils.digest(StringUtils.digest(auth_str));
        apiRequest.setAuth(authDigest);
        apiRequest.setMethod(method);
        apiRequest.setTime(t);
        apiRequest.setContent(params);
        String payload = apiRequest.toString();
        try {
            body = HttpUtil.postForBody("https://api.example/linksmart_v2/index.php/Api/api", payload);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return body;
    }


    @Override
    public Object call() {
        return postRequest();
    }
}
