package com.telvelor.heart.util;

import com.telvelor.heart.model.records.ApiRequest;

import java.util.concurrent.Callable;

final class LinksmartPostCallable implements Callable {
    final String token;
    final String params;

    LinksmartPostCallable(String token, String params) {
        this.token = token;
        this.params = params;
    }

    public String postRequest() {

        String body = "";
        ApiRequest apiRequest = new ApiRequest();
        Long t = System.currentTimeMillis();
        String auth_str = t + "|" + token + "|SALT_PLACEHOLDER";
        String authDigest = StringUtils.digest(StringUtils.digest(auth_str));
        apiRequest.setAuth(authDigest);
        apiRequest.setMethod(token);
        apiRequest.setTime(t);
        apiRequest.setContent(params);
        String payload = apiRequest.toString();
        try {
            body = HttpUtil.postForBody("http://api.example/linksmart_v2/index.php/Api/api", payload);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return body;
    }


    @Override
    public Object call() {
        String body = postRequest();
        return body;
    }
}
