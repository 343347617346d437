/*
 * Posts a signed API request and leaves delivery of the response to HttpUtil.postForMessage with
 * the given handler and message code. If the post throws, it sends a message itself with the same
 * what and an empty string as obj, so the receiver for that code also hears of the failure.
 */
package com.telvelor.heart.util;

import android.os.Handler;
import android.os.Message;

import com.telvelor.heart.model.records.ApiRequest;

final class RequestWithHandlerTask implements Runnable {
    final String method;
    final String params;
    final Handler handler;
    final int messageWhat;

    RequestWithHandlerTask(String method, String params, Handler handler, int messageWhat) {
        this.method = method;
        this.params = params;
        this.handler = handler;
        this.messageWhat = messageWhat;
    }


    @Override
    public void run() {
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
            HttpUtil.postForMessage("https://api.example/linksmart_v2/index.php/Api/api", payload, handler, messageWhat);
        } catch (Exception e) {
            // Failure arrives under the caller's own what with "" as obj, so receivers must read
            // an empty string as no data instead of waiting for a separate error code.
            Message message = Message.obtain();
            message.what = messageWhat;
            message.obj = "";
            handler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
