/*
 * Reacts to phone-state broadcasts: unless the current device's settings turn call alerts off, it
 * reads the call state, and while ringing it resolves the incoming number to a contact name and
 * sends a type 1 notification. The instance flag alertShown suppresses repeat notifications for
 * one second; ResetFlagTask, posted on the main looper, clears it. resolveCaller returns a
 * ContactName whose display name starts as the raw number and is replaced by the first contact
 * match, if any. Offhook and idle states do nothing.
 */
package com.telvelor.heart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.telvelor.heart.util.ZeronerMyApplication;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.StringUtils;

import java.lang.ref.WeakReference;

public class CallReceiver extends BroadcastReceiver {
    private final String logTag = getClass().getSimpleName();
    /**
     * Static, so it is shared across receiver instances and overwritten by each ringing broadcast.
     */
    private static String lastIncomingNumber = null;
    private AudioManager audioManager;
    private TelephonyManager telephonyManager;
    private WeakReference<Context> contextRef;

    /**
     * Looks up the contact name for a phone number; falls back to the number itself.
     */
    public static ContactName resolveCaller(Context context, String number) {
        Cursor phones = null;
        ContactName contact = new ContactName(number);
        // An empty number starts with an empty display name, but the lookup still runs and may
        // replace it.
        if (TextUtils.isEmpty(number))
            contact.setDisplayName("");
        try {
            Uri uri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(number));
            // The sort order carries " LIMIT 1" so at most one contact row comes back; when a row
            // exists its DISPLAY_NAME replaces the default.
            phones = context.getContentResolver().query(
                    uri,
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME,
                            ContactsContract.PhoneLookup.TYPE,
                            ContactsContract.PhoneLookup.LABEL},
                    null,
                    null,
                    ContactsContract.PhoneLookup.DISPLAY_NAME + " LIMIT 1");
            if (phones.moveToNext())
                contact.setDisplayName(phones.getString(phones.getColumnIndex(
                        ContactsContract.PhoneLookup.DISPLAY_NAME)));
        } catch (Exception ex) {
            // Any failure, including a null cursor making moveToNext throw, falls back to the raw
            // number as the display name.
            contact.setDisplayName(number);
        } finally {
            if (phones != null)
                phones.close();
        }

        return contact;
    }

    /**
     * Set true when a notification is sent and cleared one second later by ResetFlagTask; while
     * true, further ringing broadcasts to this instance return early.
     */
    boolean alertShown = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both flags are read per current device, so getSession must not be null when a call
        // arrives.
        boolean closeAll = DeviceSettingStore.getBoolean(context,ZeronerMyApplication.getInstance().getSession().getBluetoothDeviceId(),"CLOSE_ALL",false);
        boolean callEnabled = DeviceSettingStore.getBoolean(context,ZeronerMyApplication.getInstance().getSession().getBluetoothDeviceId(),"PHONE_CALL",true);
        // CLOSE_ALL defaults to false and PHONE_CALL to true, so with nothing stored for the
        // device the receiver goes on.
        if(closeAll || !callEnabled)
            return;
        // Only a weak reference to the context is kept; it is read right away to get the telephony
        // and audio services.
        contextRef = new WeakReference<Context>(context);
        telephonyManager = (TelephonyManager) contextRef.get()
                .getSystemService(Context.TELEPHONY_SERVICE);
        audioManager = (AudioManager) contextRef.get().getSystemService(
                Context.AUDIO_SERVICE);
        switch (telephonyManager.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
                // Reads the incoming number from the broadcast's "incoming_number" extra.
                lastIncomingNumber = intent.getStringExtra("incoming_number");

                ContactName callerInformation = resolveCaller(context,lastIncomingNumber);
                // The notification is sent only when StringUtils.isEmpty reports the resolved name
                // as not empty.
                if(!StringUtils.isEmpty(callerInformation.getDisplayName())){
                    if(alertShown){
                        return;
                    }

                    alertShown = true;
                    StringUtils.sendNotification(context, callerInformation.getDisplayName(), 1);
                    // allow the next alert after one second
                    new Handler(Looper.getMainLooper()).postDelayed(new ResetFlagTask(this), 1000);

                }

                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                break;
        }
    }
}
