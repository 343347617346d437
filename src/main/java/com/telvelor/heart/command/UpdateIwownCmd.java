/*
 * Posts the notification's JSONObject as request parameters to the API endpoint from a CmdThread.
 * It then reports success and the server's reason as RES_UPDATE_IWOWN.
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

public class UpdateIwownCmd extends BaseHttpCmd{

	@Override
	public void sendRequest(INotification notification) {
		HttpRequest httpRequest = new HttpRequest(HttpUtil.serverUrl("https://203.0.113.10/CI/index.php/Api/api"), this, notification);
		httpRequest.setType(HTTP_TYPE.POST);
		// notification.getObj() must be a JSONObject; any other type fails this cast.
		httpRequest.setmParam(parseParams((JSONObject)notification.getObj()));
		
		sendHttpRequest(httpRequest);
	}

	@Override
	public void handleCompleted(Object completedResult) {
		Response resp = (Response) completedResult;
		boolean success = false;
		String status = "";
		// SUCCESS is true only for HTTP 200 with a JSON body whose code reads as 0, and optInt
		// also yields 0 when code is absent. STATUS takes the reason field, or stays empty on
		// other HTTP codes or parse errors.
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
			}
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("SUCCESS", success);
		param.put("STATUS", status);
		addComplexResult(new Notification("RES_UPDATE_IWOWN", resp.getMeditorName(), param));
	}
	
}
