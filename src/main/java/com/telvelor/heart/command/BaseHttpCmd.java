/*
 * Runs an HTTP command off the caller's thread: excute starts a CmdThread, which then calls the
 * subclass's sendRequest. Subclasses build their request parameters with parseParams, which
 * flattens a JSONObject into string pairs.
 */
package com.telvelor.heart.command;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.belveto.framework.controller.net.http.client.JsonNetUtil;
import org.belveto.framework.model.controlMode.imp.ComplexCmd;
import org.belveto.framework.model.controlMode.interf.INotification;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseHttpCmd extends ComplexCmd{

	public abstract void sendRequest(INotification notification);
	/**
	 * These are exact runtime classes for the equality checks in parseParams, so a subclass of
	 * JSONObject or JSONArray would not match them.
	 */
	protected static final Class<?> jsonObjectClass = new JSONObject().getClass();
	protected static final Class<?> jsonArrayClass = new JSONArray().getClass();
	
	@Override
	public void excute(INotification iNotification) {
		new CmdThread(this, iNotification).start();
	}
	
	/**
	 * A key whose value passes JsonNetUtil.isUnJsonType keeps its string form, a nested object or
	 * array becomes its JSON text, and any other value is dropped. On an exception, the pairs
	 * gathered so far are returned.
	 */
	protected Map<String, String> parseParams(JSONObject json){
		Map<String, String> map = new HashMap<String, String>();
		try{
			for (Iterator<?> iterator = json.keys(); iterator.hasNext();)
			{
				String key = iterator.next().toString();
				Object value = json.get(key);
				if(JsonNetUtil.isUnJsonType(value)){
					map.put(key, json.getString(key));
				}
				else if(value.getClass().equals(jsonObjectClass)){
					map.put(key, value.toString());
				}
				else if(value.getClass().equals(jsonArrayClass)){
					map.put(key, value.toString());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return map;
	}
}
