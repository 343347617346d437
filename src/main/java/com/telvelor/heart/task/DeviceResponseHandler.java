/*
 * Decodes packets from a Bluetooth LE device into model objects and passes each one to onResult.
 * The packet type that onDataReceived receives chooses the decoder. Most branches read single-byte
 * fields from byte 4 onward, while others hand the whole packet to a model's own parse method
 * along with the context given at construction. Type 0x00 and 0x01 packets also go through
 * handleSdkVersion, which stores a version number in shared preferences based on the packet's
 * first byte. onResult and onRawData do nothing here, so a subclass must override them to use the
 * decoded objects.
 */
package com.telvelor.heart.task;

import android.content.Context;

import com.telvelor.heart.model.TbV3HeartRateHourModel;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.iwown.android_iwown_ble.bluetooth.BleCallback;
import com.iwown.android_iwown_ble.bluetooth.BleManager;
import com.iwown.android_iwown_ble.model.Alerm;
import com.iwown.android_iwown_ble.model.CurrData_0x29;
import com.iwown.android_iwown_ble.model.DeviceSetting;
import com.iwown.android_iwown_ble.model.FMdeviceInfo;
import com.iwown.android_iwown_ble.model.HeartRateDetial;
import com.iwown.android_iwown_ble.model.HeartRateParams;
import com.iwown.android_iwown_ble.model.KeyModel;
import com.iwown.android_iwown_ble.model.Power;
import com.iwown.android_iwown_ble.model.QuietModeInfo;
import com.iwown.android_iwown_ble.model.Result;
import com.iwown.android_iwown_ble.model.ScheduleResult;
import com.iwown.android_iwown_ble.model.SportType;
import com.iwown.android_iwown_ble.model.TB_v3_sleep_data;
import com.iwown.android_iwown_ble.model.TB_v3_sport_data;
import com.iwown.android_iwown_ble.model.UserInfo;
import com.iwown.android_iwown_ble.utils.ByteUtil;
import com.iwown.android_iwown_ble.utils.LogUtil;
import com.iwown.android_iwown_ble.utils.StringUtil;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Extends BleCallback so that the BLE manager can deliver status changes and packets through the
 * overridden callbacks.
 */
public class DeviceResponseHandler extends BleCallback {
    /**
     * Passed to the parsers for types 0x1A, 0x28, 0x29 and 0x51, which take it along with the
     * packet.
     */
    private Context context;

    public DeviceResponseHandler(Context context) {
        this.context = context;
        // Registration happens in the constructor, so the handler receives callbacks as soon as it
        // exists; it is registered with the BleManager instance obtained for this context.
        BleManager.getInstance(context).registerCallback(this);
    }

    @Override
    public void onStatusChanged(int status) {
        super.onStatusChanged(status);
    }

    /**
     * Receives every decoded model. For types 0x06, 0x15 and 0x19 it receives null when the packet
     * length does not fit the layout.
     */
    public void onResult(int type,  Result vo) {
    }

    /**
     * Receives the bytes after the five-byte header of a type 0x00 packet whose first byte is
     * 0x25.
     */
    public void onRawData(int type, final byte[] data) {

    }

    @Override
    public void onDataReceived(int type, final byte[] data) {
        // All fifteen start at zero, and only the chosen 0x19 branch fills them, as far as it
        // needs; other types never use them.
        int temp1 = 0, temp2 = 0, temp3 = 0, temp4 = 0, temp5 = 0, temp6 = 0, temp7 = 0, temp8 = 0, temp9 = 0, temp10 = 0, temp11 = 0, temp12 = 0, temp13 = 0, temp14 = 0, temp15 = 0;
        // Types with no case fall through with no callback.
        switch (type) {
            case 0x00:
                // An empty type 0x00 packet is dropped before data[0] is read, because reading it
                // would throw.
                if (data.length == 0) {
                    break;
                }
                // Packets starting with 0x25 skip device-info parsing and handleSdkVersion; the
                // return leaves the whole method, not just the switch.
                if (data[0] == 0x25) {
                    if (data.length >= 5) {
                        // With exactly 5 bytes, copyOfRange returns an empty array; with fewer,
                        // onRawData is not called at all.
                        onRawData(type, Arrays.copyOfRange(data, 5, data.length));
                    }
                    return;
                }
                // A packet shorter than 22 bytes has no address; the rest is read from 16 bytes on.
                if (data.length < 16) {
                    break;
                }
                FMdeviceInfo bean = new FMdeviceInfo();
                byte[] model = Arrays.copyOfRange(data, 6, 10);
                bean.setModel(StringUtil.bytesToString(model));

                // Big-endian 16-bit value from bytes 10 and 11, so 0x01, 0x2C gives 1*256+44 =
                // 300.
                int oadmode = (data[10] & 0xFF) * 256 + (data[11] & 0xFF);
                bean.setOadmode(oadmode);


                String swversion = (data[12] & 0xFF) + "." + (data[13] & 0xFF) + "." + (data[14] & 0xFF) + "." + (data[15] & 0xFF);
                bean.setSwversion(swversion);
                int intSwversion = ByteUtil.bytesToVersion(Arrays.copyOfRange(data, 12, 16));
                bean.setIntSwversion(intSwversion);


                // Only packets of at least 22 bytes supply bytes 16 to 21 for the address; shorter
                // packets leave it unset on the bean.
                if (data.length >= 22) {
                    byte[] blemac = Arrays.copyOfRange(data, 16, 22);
                    bean.setBleAddr(ByteUtil.bytesToAddress(blemac));
                }


                onResult(type, bean);
                // Runs after onResult, so the preference is updated only after the listener has
                // seen the bean.
                handleSdkVersion(data);
                break;
            case 0x01://电量
                if (data.length < 4) {
                    break;
                }
                // Byte 0 only decides whether anything is reported, and byte 4 becomes the Power
                // value. A 4-byte packet passes the check, and copyOfRange(data, 4, 5) then
                // returns one zero byte instead of throwing, because a start index equal to the
                // length is allowed.
                byte[] innon = Arrays.copyOfRange(data, 0, 1);
                int able = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                int innonInt = ByteUtil.bytesToInt(innon);
                // A zero first byte suppresses both the Power result and the version update.
                if (innonInt != 0) {
                    onResult(type, new Power(able));
                    handleSdkVersion(data);
                }
                break;
            case 0x06://安静模式
                // The first test is implied by the second. Byte 8 is read for the end minute, so
                // an 8-byte packet gets it from a zero-padded copy.
                if(4<=data.length&&8<=data.length) {
                    QuietModeInfo info = new QuietModeInfo();
                    info.setOpened(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5)));
                    info.setStartHour(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6)));
                    info.setStartMin(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7)));
                    info.setEndHour(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8)));
                    info.setEndMin(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9)));
                    onResult(type,info);
                }else{
                    LogUtil.log("06数据：" +data.length);
                    // A short packet still produces a callback, with null in place of the info.
                    onResult(type,null);
                }
                break;
            case 0x19://设备设置信息
                // the number of setting fields depends on the packet length
                DeviceSetting setting = null;
                // Every branch skips byte 9: fields 1 to 5 come from bytes 4 to 8 and the rest
                // from byte 10 on. Lengths 11 to 14 give seven fields, 15 gives ten, 16 gives
                // eleven, 18 gives thirteen, 19 gives fourteen and 20 gives fifteen, each passed
                // to the DeviceSetting constructor with that many arguments. At length 11, byte 11
                // comes from a zero-padded copy.
                if (data.length >= 11 && data.length < 15 ) {
                    temp1 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                    temp2 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6));
                    temp3 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7));
                    temp4 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8));
                    temp5 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9));
                    temp6 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 10, 11));
                    temp7 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 11, 12));
                    setting = new DeviceSetting(temp1,temp2,temp3,temp4,temp5,temp6,temp7);
                }else if(data.length == 15){
                    temp1 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                    temp2 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6));
                    temp3 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7));
                    temp4 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8));
                    temp5 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9));
                    temp6 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 10, 11));
                    temp7 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 11, 12));
                    temp8 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 12, 13));
                    temp9 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 13, 14));
                    temp10 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 14, 15));
                    setting = new DeviceSetting(temp1,temp2,temp3,temp4,temp5,temp6,temp7,temp8,temp9,temp10

                            );
                } else if(data.length == 16){
                    temp1 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                    temp2 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6));
                    temp3 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7));
                    temp4 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8));
                    temp5 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9));
                    temp6 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 10, 11));
                    temp7 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 11, 12));
                    temp8 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 12, 13));
                    temp9 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 13, 14));
                    temp10 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 14, 15));
                    temp11= ByteUtil.bytesToInt(Arrays.copyOfRange(data, 15, 16));

                    setting = new DeviceSetting(temp1,temp2,temp3,temp4,temp5,temp6,temp7,temp8,temp9,temp10,temp11
                    );
                }else if (data.length == 18){
                    temp1 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                    temp2 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6));
                    temp3 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7));
                    temp4 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8));
                    temp5 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9));
                    temp6 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 10, 11));
                    temp7 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 11, 12));
                    temp8 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 12, 13));
                    temp9 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 13, 14));
                    temp10 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 14, 15));
                    temp11= ByteUtil.bytesToInt(Arrays.copyOfRange(data, 15, 16));
                    temp12= ByteUtil.bytesToInt(Arrays.copyOfRange(data, 16, 17));
                    temp13= ByteUtil.bytesToInt(Arrays.copyOfRange(data, 17, 18));
                    setting = new DeviceSetting(temp1,temp2,temp3,temp4,temp5,temp6,temp7,temp8,temp9,temp10,temp11,temp12,temp13
                    );

                }else if (data.length == 19){
                    temp1 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                    temp2 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6));
                    temp3 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7));
                    temp4 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8));
                    temp5 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9));
                    temp6 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 10, 11));
                    temp7 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 11, 12));
                    temp8 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 12, 13));
                    temp9 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 13, 14));
                    temp10 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 14, 15));
                    temp11= ByteUtil.bytesToInt(Arrays.copyOfRange(data, 15, 16));
                    temp12= ByteUtil.bytesToInt(Arrays.copyOfRange(data, 16, 17));
                    temp13= ByteUtil.bytesToInt(Arrays.copyOfRange(data, 17, 18));
                    temp14= ByteUtil.bytesToInt(Arrays.copyOfRange(data, 18, 19));
                    setting = new DeviceSetting(temp1,temp2,temp3,temp4,temp5,temp6,temp7,temp8,temp9,temp10,temp11,temp12,temp13,temp14
                    );

                }else if (data.length == 20){
                    temp1 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                    temp2 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6));
                    temp3 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7));
                    temp4 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8));
                    temp5 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9));
                    temp6 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 10, 11));
                    temp7 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 11, 12));
                    temp8 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 12, 13));
                    temp9 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 13, 14));
                    temp10 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 14, 15));
                    temp11= ByteUtil.bytesToInt(Arrays.copyOfRange(data, 15, 16));
                    temp12= ByteUtil.bytesToInt(Arrays.copyOfRange(data, 16, 17));
                    temp13= ByteUtil.bytesToInt(Arrays.copyOfRange(data, 17, 18));
                    temp14= ByteUtil.bytesToInt(Arrays.copyOfRange(data, 18, 19));
                    temp15= ByteUtil.bytesToInt(Arrays.copyOfRange(data, 19, 20));
                    setting = new DeviceSetting(temp1,temp2,temp3,temp4,temp5,temp6,temp7,temp8,temp9,temp10,temp11,temp12,temp13,temp14,temp15
                    );
                }
                // Lengths under 11, length 17 and lengths over 20 match no branch, so setting
                // stays null and onResult receives null.
                onResult(type, setting);
                break;
            case 0x15://闹钟
                Alerm alerm = null;
                // Uses the same length test as type 0x06, but the null stays in alerm and onResult
                // is called after the if on both paths.
                if(4<=data.length&&8<=data.length) {
                    alerm = new Alerm();
                    alerm.setId(ByteUtil.bytesToInt(Arrays.copyOfRange(data,4, 5)));
                    alerm.setFlag(ByteUtil.bytesToInt(Arrays.copyOfRange(data,5, 6)));
                    alerm.setRepeat(ByteUtil.bytesToInt(Arrays.copyOfRange(data,6, 7)));
                    alerm.setHour(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8)));
                    alerm.setMin(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9)));
                }else{
                    LogUtil.log("15数据：" +data.length);
                }
                onResult(type,alerm);
                break;

            case 0x1A:
                // The whole packet, header included, goes to SportType.parse with no length check
                // here.
                onResult(type, SportType.parse(data, context));
                break;

            case 0x1D:
                if (data.length < 4) {
                    break;
                }
                ScheduleResult myresult=new ScheduleResult();
                // Only byte 4 is decoded; a 4-byte packet supplies it from a zero-padded copy.
                int scheduleResult=ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                myresult.setResult(scheduleResult);
                onResult(type, myresult);
                break;
            case 0x1E:
                if (data.length < 6) {
                    break;
                }
                ScheduleResult myresultTemp;
                // Reads bytes 4, 5 and 6; a 6-byte packet passes the check, and byte 6 comes from
                // a zero-padded copy.
                int first=ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                int second=ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6));
                int third=ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7));
                myresultTemp=new ScheduleResult(first,second,third);
                onResult(type,myresultTemp);
                break;
            case 0x21://用户信息
                if (data.length < 8) {
                    break;
                }
                UserInfo userInfo = new UserInfo();
                userInfo.setHeight(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5)));
                userInfo.setWeight(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6)));
                userInfo.setGender(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7)));
                userInfo.setAge(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8)));
                // The target is the only two-byte field, bytes 8 and 9 combined by ByteUtil. An
                // 8-byte packet gets two zero bytes here, and a 9-byte packet gets one.
                userInfo.setTarget(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 10)));
                onResult(type, userInfo);
                break;
            case 0x29:
                onResult(type, CurrData_0x29.parse(data, context));
                break;
            case 0x28:
                if (data.length < 10) {
                    break;
                }
                // Byte 9 selects the decoder: 0x00 means sleep data, 0xFF means nothing is
                // reported, and any other value means sport data. The 0xFF mask compares the
                // unsigned byte, because a Java byte holding 0xFF is -1.
                if (data[9] == 0x00) {
                    onResult(type, TB_v3_sleep_data.parse(data, context));
                } else if ((data[9] & 0xFF) != 0xFF) {
                    // The year is byte 6 plus 2000, and the month and day are stored zero-based;
                    // the month's +1 and -1 cancel when setting the Calendar, whose months are
                    // zero-based.
                    int year = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7)) + 2000;
                    int month = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8)) + 1;
                    int day = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9)) + 1;
                    Calendar cal = Calendar.getInstance();
                    cal.set(year, month - 1, day);
                    int weekday = cal.get(Calendar.DAY_OF_WEEK);
                    int defaultStep = 10000;
                    onResult(type, TB_v3_sport_data.parse(data, context, defaultStep));
                }
                break;
            case 0x40:
                if (data.length < 4) {
                    break;
                }
                int keyCode=ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                onResult(type, new KeyModel(keyCode));
                break;
            case 0x50://心率参数
                if (data.length < 8) {
                    break;
                }
                HeartRateParams heartRateParams = new HeartRateParams();
                // Bytes 4 to 7 are single fields, and bytes 8 and 9 form the version through the
                // same helper used for the type 0x00 software version.
                heartRateParams.setHeartrateExist(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5)));
                heartRateParams.setStrong(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6)));
                heartRateParams.setTime(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7)));
                heartRateParams.setStatue(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8)));
                heartRateParams.setVersion(ByteUtil.bytesToVersion(Arrays.copyOfRange(data, 8, 10)));
                onResult(type, heartRateParams);
                break;
            case 0x51:
                if (data.length < 8) {
                    break;
                }
                // Parsing and logging happen before the date test, so a record that is later
                // dropped is still parsed and logged.
                HeartRateDetial heartRateDetial = HeartRateDetial.parse(data, context);
                LogUtil.log("心率数据"+heartRateDetial.toString());
                int year = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7)) + 2000;
                int month = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8)) + 1;
                int day = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9)) + 1;
                Calendar cal = Calendar.getInstance();
                cal.set(year, month - 1, day);
                int weekday = cal.get(Calendar.WEEK_OF_YEAR);
                // The record is dropped only when year, month and day all decode to 0xFF; a single
                // differing value lets it through.
                if ((year-2000) != 0xFF || (month-1) != 0xFF || (day-1) != 0xFF) {

                    onResult(type, heartRateDetial);
                }
                break;
            case 0x53://小时心率
                // No length check here; when the parser returns null, nothing is reported.
                TbV3HeartRateHourModel tbV3HeartRateHourModel = TbV3HeartRateHourModel.parse(data);
                if(tbV3HeartRateHourModel != null) {
                    LogUtil.log("小时心率数据"+tbV3HeartRateHourModel.toString());
                    onResult(type, tbV3HeartRateHourModel);
                }
                break;
        }
    }

    /**
     * Only the type 0x00 and 0x01 paths call this. A first byte of 0x22 stores 2 and 0x23 stores 3
     * under "sdk_version"; any other value leaves the stored preference unchanged. It writes
     * through the application context from ZeronerMyApplication, not the handler's own context.
     */
    private void handleSdkVersion(byte[] data){
        if(data.length>=4) {
            int command = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 0, 1));
            if (command == 0x22) {
                SharedPrefs.putInt(ZeronerMyApplication.getInstance().getApplicationContext(), "sdk_version", 2);
            } else if (command == 0x23) {
                SharedPrefs.putInt(ZeronerMyApplication.getInstance().getApplicationContext(), "sdk_version", 3);
            }
        }
    }
}
