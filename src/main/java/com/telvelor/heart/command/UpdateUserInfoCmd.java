/*
 * Sends the fields of the notification's JSONObject as a POST to the same API endpoint on a
 * CmdThread. The outcome is reported as RES_UPDATE_USER_INFO to the mediator named in the
 * response.
 */
package com.telvelor.heart.command;

import java.util.HashMap;

import com.telvelor.heart.util.HttpUtil;

import org.belveto.framework.controller.net.http.client.HTTP_TYPE;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;
import org.belveto.framework.model.httpMode.HttpRequest;
import org.belveto.framework.model.httpMode.Response;
import org.json.JSONObject;

public class UpdateUserInfoCmd extends BaseHttpCmd{

	@Override
	public void sendRequest(INotification notification) {
		HttpRequest httpRequest = new HttpRequest(HttpUtil.serverUrl("https://203.0.113.10/CI/index.php/Api/api"), this, notification);
		httpRequest.setType(HTTP_TYPE.POST);
		httpRequest.setmParam(parseParams((JSONObject)notification.getObj()));
		
		sendHttpRequest(httpRequest);
	}

	@Override
	public void handleCompleted(Object completedResult) {
		Response resp = (Response) completedResult;
		boolean success = false;
		String status = "";
		// Only an HTTP 200 body is parsed; other codes report SUCCESS false with an empty STATUS.
		// Example: the body {"code":0,"reason":"ok"} gives true and "ok".
		if(resp.getHttpCode() == 200){
			try
			{
				String retJson = new String(resp.getData(), "UTF-8");
				JSONObject json = new JSONObject(retJson);
				if(json != null && json.optInt("code") == 0){
					success = true;
				}
				status = json.optString("reason");
			}
			catch(Exception e)
			{
				success = false;
				status = "";
			}
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("SUCCESS", success);
		param.put("STATUS", status);
		addComplexResult(new Notification("RES_UPDATE_USER_INFO", resp.getMeditorName(), param));
	}
	
}
