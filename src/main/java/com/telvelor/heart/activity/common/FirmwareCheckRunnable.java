/*
 * Checks for firmware for a band model. It maps the model to a request name and makes a blocking
 * firmware_check request; when an entry comes back, it shows an uploading message on the UI thread
 * and starts the download, whose result goes to the activity's handler.
 */
package com.telvelor.heart.activity.common;

import android.os.Handler;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import com.telvelor.heart.model.records.HttpResultEntry;
import com.telvelor.heart.util.HttpUtil;

class FirmwareCheckRunnable implements Runnable {

    final String model;
    final DFUAidAct activity;

    FirmwareCheckRunnable(DFUAidAct activity, String model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void run() {
        // The model I5+3 skips the whole check, and nothing reaches the handler.
        if (!model.equals("I5+3")) {
            JSONObject params = new JSONObject();
            try {
                params.put("company", "Iwon3");
                // Some models are renamed, so I7S is sent as I7 and I5+5 as I5; a model matching
                // no branch is sent with no model key.
                if (model.equals("I7S")) {
                    params.put("model", "I7");
                } else if (model.equals("I7S2")) {
                    params.put("model", "I72");
                } else if (model.equals("I5+5")) {
                    params.put("model", "I5");
                } else if (model.equals("V6")) {
                    params.put("model", "V6");
                } else if (model.contains("I5H")) {
                    params.put("model", "I5H_PL");
                }

                // Blocks this thread until the reply arrives; a null entry ends the run with
                // nothing sent to the handler.
                HttpResultEntry entry = HttpUtil.requestBlocking("firmware_check", params.toString());
                if (entry != null) {
                    new Handler(activity.getMainLooper()).post(new UploadingTextRunnable(this));
                    HttpUtil.runAsyncWithHandler(entry.getPath(), activity.handler);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupted or failed request sends -1 to the handler, while a JSONException
                // only prints its trace.
                activity.handler.sendEmptyMessage(-1);
            } catch (ExecutionException e) {
                e.printStackTrace();
                activity.handler.sendEmptyMessage(-1);
            }

        }
    }
}
