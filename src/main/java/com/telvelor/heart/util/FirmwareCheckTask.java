/*
 * Maps the connected device's model string to a firmware model code, asks the server for the
 * latest firmware with a blocking request, and records the answer in the saved session. When the
 * server version is newer than the device's, it stores the short file name and starts the download
 * through HttpUtil.downloadFirmware with the handler. A null result clears both firmware fields.
 */
package com.telvelor.heart.util;

import android.os.Handler;

import com.telvelor.heart.model.BluetoothDeviceModel;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.records.HttpResultEntry;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

class FirmwareCheckTask implements Runnable {
    final HttpUtil helper;
    final BluetoothDeviceModel device;
    final Handler handler;


    FirmwareCheckTask(HttpUtil helper, BluetoothDeviceModel device, Handler handler) {
        this.helper = helper;
        this.device = device;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {

            String customerModel = "I7";
            // contains is a substring test, so order matters: "I7S2" is checked before "I7S",
            // making a model "I7S2" give "I72" rather than "I7"; a model matching none of these
            // keeps the default "I7".
            if (device.getDeviceModel().contains("I7S2")) {
                customerModel = "I72";
            } else if (device.getDeviceModel().contains("I7S")) {
                customerModel = "I7";
            } else if (device.getDeviceModel().contains("V6")) {
                customerModel = "V6";
            } else if (device.getDeviceModel().contains("I5+")) {
                customerModel = "I5";
            } else if (device.getDeviceModel().contains("I5H")) {
                customerModel = "I5H_PL";
            }else if (device.getDeviceModel().contains("I6HR")) {
                customerModel = "I6HR";
            } else if (device.getDeviceModel().contains("I6BO")) {
                customerModel = "I6BO";

            }
            else if (device.getDeviceModel().contains("I6H9")) {
                customerModel = "I6H9";
            }
            else if (device.getDeviceModel().contains("I6NH")) {
                customerModel = "I6NH";
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("company", "Iwon3");
            jsonObject.put("model", customerModel);
            // Blocks the calling thread until the request finishes, so run needs a worker thread;
            // the catch blocks below handle the interruption and execution errors it can throw.
            HttpResultEntry result = HttpUtil.requestBlocking("firmware_check", jsonObject.toString());


            // Entered when no result came back, to clear the stored firmware, or when the server
            // version is newer; an equal or older version leaves the session as it was.
            if (result == null || HttpUtil.isVersionNewer(result.getVersion(), device.getDeviceVersion())) {

                Session session = ZeronerMyApplication.getInstance().getSession();
                if (result != null) {
                    session.setFirmware(result.getVersion());
                    if (HttpUtil.isVersionNewer(result.getVersion(), device.getDeviceVersion())) {
                        session.setFirmwareFileName(HttpUtil.toShortFileName(result.getPath()));
                        HttpUtil.downloadFirmware(result.getPath(), handler);
                    }
                } else {
                    session.setFirmwareFileName("");
                    session.setFirmware("");

                }
                // Both branches change the session in place, so it is saved once here.
                ZeronerMyApplication.getInstance().saveSession(session);
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
