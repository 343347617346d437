/*
 * Sends this device's id to the server, reads data.Uid from the JSON reply, and stores it in the
 * saved session only when it is above 1000. An empty reply, bad JSON or a missing field is printed
 * and leaves the session unchanged.
 */
package com.telvelor.heart.util;

import android.util.Log;

import com.telvelor.heart.model.Session;

import org.json.JSONObject;

class UidFetchTask implements Runnable {
    final HttpUtil helper;

    UidFetchTask(HttpUtil helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        try {
        String deviceId=DeviceIdProvider.getInstance().getDeviceId(ZeronerMyApplication.getInstance().getApplicationContext());
        StringBuilder sb=new StringBuilder();
        // The request body is a one-field JSON object holding the device id.
        sb.append("{\"Device\":").append("\"").append(deviceId).append("\"").append("}");
        String resp=HttpUtil.requestString("linksmart_uid",sb.toString());
        if (!StringUtils.isEmpty(resp)) {
            {        Log.i("uid_sync", "run: "+resp);
                JSONObject jsonObject = new JSONObject(resp);
                jsonObject = jsonObject.getJSONObject("data");
                int uid = jsonObject.getInt("Uid");
                // A Uid of 1000 or less is ignored, while 1001 is saved.
                if (uid > 1000) {
                    Session session = ZeronerMyApplication.getInstance().getSession();
                    session.setUid(uid);
                    ZeronerMyApplication.getInstance().saveSession(session);


                }
            }}
        }catch (Exception e){e.printStackTrace();}
    }
}
