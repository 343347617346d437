/*
 * Watches for content changes and, unless the current device's settings turn message alerts off,
 * reads the newest inbox SMS and sends a type 2 notification for it. A message counts only when
 * unread, received within 30 seconds of the check, and not seen before, judged by a key built from
 * address, body and date. findContactName turns the sender address into a contact name, or "" when
 * none is found or the lookup fails, and the notification text becomes "SMS:" plus name or
 * address, a colon and the body.
 */
package com.telvelor.heart.receiver;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;

import com.telvelor.heart.util.ZeronerMyApplication;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.StringUtils;

public class SmsContentObserver extends ContentObserver {

    public SmsContentObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    /**
     * Used for the settings reads, the inbox query and the contact lookup in onChange.
     */
    private Context context;

    /**
     * Returns the first matching contact's display name, or "" on a null cursor, no rows or any
     * exception; the cursor is closed in finally.
     */
    public String findContactName(Context context,String address){
        Cursor cursor = null;
        try {
            // 1、获得ContentResolver
            ContentResolver resolver = context.getContentResolver();
            String projection[] = {
                    ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ContactsContract.PhoneLookup.NUMBER };
            // The phone lookup matches the same number in any format.
            cursor = resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address)), projection, null, null, null);
            if (cursor == null) {
                return "";

            } else {
                if (cursor.getCount() > 0) {
                    cursor.moveToPosition(0);
                    String name = cursor.getString(cursor.getColumnIndex(projection[0]));
                    return name;
                } else {
                    return "";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
    }
    /**
     * Key of the last message handled; repeated change callbacks for the same inbox row build the
     * same key and are skipped.
     */
    String lastMessageKey = "";
    /**
     * Stores the wall-clock time when a new key was last accepted.
     */
    long lastMessageTime = 0;

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange);
        System.out.println("Observer onchange"+uri);
        boolean closeAll = DeviceSettingStore.getBoolean(context,ZeronerMyApplication.getInstance().getSession().getBluetoothDeviceId(),"CLOSE_ALL",false);
        boolean msgEnabled = DeviceSettingStore.getBoolean(context,ZeronerMyApplication.getInstance().getSession().getBluetoothDeviceId(),"MESSAGE",true);
        Log.d("closeMessage","onChange: "+msgEnabled);
        // MESSAGE defaults to true and CLOSE_ALL to false, so with no stored setting alerts stay
        // on.
        if(closeAll || !msgEnabled)
            return;
        final String SMS_URI_INBOX = "content://sms/inbox";

        Uri uriSMSURI = Uri.parse(SMS_URI_INBOX);
        if(context==null)
            return;
        // Sorting by date descending with " LIMIT 1" returns only the newest inbox row.
        Cursor cur = context.getContentResolver().query(uriSMSURI, null, null, null, " date desc LIMIT 1");
        if (cur == null) {
            return;
        }
        if (cur.moveToNext()) {
            String address = cur.getString(cur.getColumnIndex("address"));
            String body = cur.getString(cur.getColumnIndex("body"));
            int isRead=cur.getInt(cur.getColumnIndex("read"));
            long receiveDate = cur.getLong(cur.getColumnIndex("date"));
            long currentTime = System.currentTimeMillis();
            // Concatenates address, body and date, e.g. "123", "hi", 1000 gives "123hi1000"; a new
            // date makes even an identical text count as new.
            String messageKey = address + body + receiveDate;
            if (!lastMessageKey.equals(messageKey)) {
                lastMessageKey = messageKey;
                lastMessageTime = currentTime;

                // only unread messages received within the last 30 seconds
                if(receiveDate + 30000 >= currentTime){
                    if(isRead!=1){
                        String name = "";

                        // When the address is empty or equals the excluded number, name stays ""
                        // and the notification text is just "SMS:".
                        if(!StringUtils.isEmpty(address) && !address.equals("705224124"))
                        {
                            name = findContactName(context,address);
                            // Without a contact match the address stands in for the name before
                            // the colon and body.
                            if(StringUtils.isEmpty(name))
                                name = address + ":" + body;
                            else
                                name = name + ":" + body;
                        }
                        System.out.println("pushMsg by observer.");
                        StringUtils.sendNotification(context, "SMS:" + name, 2);
                    }
                }
            }
        }
        cur.close();
    }


}
