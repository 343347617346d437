/*
 * Like UidFetchTask, sends the device id and reads data.Uid from the reply, but compares it with
 * the session passed in; only when they differ does it write the new uid into the session fetched
 * from the application and save that. Errors are printed and change nothing.
 */
package com.telvelor.heart.util;

import android.util.Log;

import com.telvelor.heart.model.Session;

import org.json.JSONObject;

class UidSyncTask implements Runnable {

    final HttpUtil helper;
    final Session session;


    UidSyncTask(HttpUtil helper, Session session) {
        this.helper = helper;
        this.session = session;
    }

    @Override
    public void run() {
        try {
        String deviceId=DeviceIdProvider.getInstance().getDeviceId(ZeronerMyApplication.getInstance().getApplicationContext());
        StringBuilder sb=new StringBuilder();
        sb.append("{\"Device\":").append("\"").append(deviceId).append("\"").append("}");
        // The method name comes from the helper's uidCheckTag field, while the call goes through
        // HttpUtil.getInstance().
        String resp=HttpUtil.getInstance().requestString(helper.uidCheckTag,sb.toString());
        if (!StringUtils.isEmpty(resp)) {
            {
                Log.i("uid_sync", "run: " + resp);
                JSONObject jsonObject = new JSONObject(resp);
                jsonObject = jsonObject.getJSONObject("data");
                int uid = jsonObject.getInt("Uid");
                // There is no lower bound here: any differing value, including 0, replaces the
                // stored uid.
                if(uid!=session.getUid()){
                    // The passed-in session serves only for the comparison; the session obtained
                    // from the application is the one changed and saved.
                    Session origin = ZeronerMyApplication.getInstance().getSession();
                    origin.setUid(uid);
                    ZeronerMyApplication.getInstance().saveSession(origin);

                }



            }}
        }catch (Exception e){e.printStackTrace();}
    }
}
