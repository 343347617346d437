/*
 * Shows the bound band's picture, name, connection state, firmware and app versions, battery
 * level, last sync time and a drink-reminder switch, and opens the settings, target, camera and
 * unbind screens from its rows. initView wires the click listeners and the image loader, and shows
 * a tip in place of the info block when no device id is stored. Updates arrive through
 * handNotification. It first repaints the connection look and sets connectedAndBound from the live
 * connection and the saved "isbind" flag. Then, only for a connected and bound device, it acts on
 * the notification's type code to show the name and firmware, the stored battery level, or a fresh
 * Power reading. The battery value and firmware version are written to SharedPrefs and read back
 * for display, and onResume and onHiddenChanged redraw the switch and the view from stored values.
 */
package com.telvelor.heart.fragment.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.DFUAct;
import com.telvelor.heart.activity.common.IWOWNBaseFragment;
import com.telvelor.heart.activity.common.MirrorActivity;
import com.telvelor.heart.activity.common.SettingAct;
import com.telvelor.heart.activity.common.TargetSetting;
import com.telvelor.heart.adapter.OnItemClickListener;
import com.telvelor.heart.db.BraceletDataManager;
import com.telvelor.heart.model.BluetoothDeviceModel;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.TbV3BraceletDeviceModel;
import com.telvelor.heart.util.ActivityStack;
import com.telvelor.heart.util.BatteryLevelUtil;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.HttpUtil;
import com.telvelor.heart.util.LoadingDialog;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.iwown.android_iwown_ble.model.Power;

import java.util.ArrayList;
import java.util.List;

import org.belveto.framework.controller.net.bitmap.FinalBitmap;
import org.belveto.framework.controller.net.bitmap.tsz.bitmap.core.BitmapDisplayConfig;
import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * 设备信息界面
 */
@ELayout(Layout = R.layout.fragment_device)
public class DeviceHomeFragment extends IWOWNBaseFragment implements OnClickListener, OnItemClickListener {

    @EWidget(id = R.id.device_head)
    private ImageView deviceHeadImage;
    /**
     * Its width, not its text, shows the charge level; setViewWidth sets it from the stored
     * "power" value.
     */
    @EWidget(id = R.id.tv_blength)
    private TextView batteryBarView;
    /**
     * The four colorN labels are always recoloured together by setTextColors: the edittext_new
     * colour while connected and bound, the gray_device colour otherwise.
     */
    @EWidget(id = R.id.color1)
    private TextView color1Text;
    @EWidget(id = R.id.color2)
    private TextView color2Text;
    @EWidget(id = R.id.color3)
    private TextView color3Text;
    @EWidget(id = R.id.color4)
    private TextView color4Text;
    @EWidget(id = R.id.device_tip)//没有设备时显示的文本提示
    TextView tipText;
    @EWidget(id = R.id.connect_state)
    private ImageView connectStateImage;
    @EWidget(id = R.id.device_name)
    private TextView deviceNameText;
    @EWidget(id = R.id.device_time)
    private TextView syncTimeText;
    @EWidget(id = R.id.device_version)
    private TextView deviceVersionText;
    @EWidget(id = R.id.App_version)
    private TextView appVersionText;
    @EWidget(id = R.id.device_battery)
    private TextView batteryText;
    @EWidget(id = R.id.device_setting)//设备设置
    private RelativeLayout deviceSettingLayout;
    @EWidget(id = R.id.target_setting)//运动目标
    private RelativeLayout targetSettingLayout;
    @EWidget(id = R.id.smart_camera)//智能相机
    private RelativeLayout smartCameraLayout;

    @EWidget(id = R.id.tv_new_bind)
    private TextView bindText;

    /**
     * Always toggled opposite to tipText: when one is VISIBLE the other is GONE, both in initView
     * and in refreshView.
     */
    @EWidget(id = R.id.device_info)
    LinearLayout deviceInfoLayout;

    private FinalBitmap bitmapLoader;//bitmap工具
    /**
     * Built in initView as a 200 by 200 config with a 200 px corner, and passed to every head
     * image load in refreshView.
     */
    private BitmapDisplayConfig bitmapConfig = null;
    /**
     * Acts as the drink-reminder switch; its tag holds the Boolean state that refreshDrinkSwitch
     * sets and a click flips.
     */
    @EWidget(id = R.id.drinkCheckBox)
    private TextView drinkCheckView;
    private List<TbV3BraceletDeviceModel> deviceModels;
    private LinearLayout headerLayout;
    private LoadingDialog loadingDialog;
    /**
     * Starts true and is rewritten on every handNotification; refreshView reads it to decide
     * whether the last sync time is shown.
     */
    public Boolean connectedAndBound = true;
    public String label = "";

    /**
     * 设置控件文字颜色
     */
    private void setTextColors(int color) {
        color1Text.setTextColor(color);
        color2Text.setTextColor(color);
        color3Text.setTextColor(color);
        color4Text.setTextColor(color);
    }

    /**
     * 切换喝水提醒开关
     */
    private void toggleDrinkSwitch(View view) {
        Session session = ZeronerMyApplication.getInstance().getSession();
        // The tag must already hold a Boolean, as refreshDrinkSwitch sets it, because !isOpen
        // unboxes it.
        Boolean isOpen = (Boolean) view.getTag();
        switch (view.getId()) {
            case R.id.drinkCheckBox:
                // The inverse of the tag is saved per device id and then read back, so the
                // drawable follows what the store returns; e.g. tag true saves false, reads false
                // and shows ic_switch_off1.
                DeviceSettingStore.save(getActivity(), session.getBluetoothDeviceId(), "DRINK", !isOpen);
                boolean drinkOn = DeviceSettingStore.getBoolean(getActivity(), session.getBluetoothDeviceId(), "DRINK", false);
                if (drinkOn) {
                    drinkCheckView.setBackgroundResource(R.drawable.ic_switch_on1);
                } else {
                    drinkCheckView.setBackgroundResource(R.drawable.ic_switch_off1);
                }
                break;

            default:
                break;
        }
        // The tag is flipped whatever the view id, so after the example above it holds false and
        // the next click saves true.
        isOpen = !isOpen;
        view.setTag(isOpen);
    }

    /**
     * 充电条显示
     */
    private void setViewWidth(TextView tv, int width) {
        ViewGroup.LayoutParams params = tv.getLayoutParams();//通过控件得到它的LayoutParams
        params.width = width;//params中有一个width属性
        tv.setLayoutParams(params);//把LayoutParams放回到它的原控件上
    }

    private void handleDeviceNotification(INotification in) {
        // Called only from the 1048594 case of handNotification, and only while the network is
        // connected.
        BluetoothDeviceModel deviceM = (BluetoothDeviceModel) in.getObj();
        // The firmware is checked on a new worker thread on every call, and it runs even when deviceM
        // is null.
        new Thread(new FirmwareCheckRunnable(this, deviceM)).start();
        // The DFU screen opens only when the device model string equals "I5+5" and the stored
        // "sdk_version" is 2, and at most once per fragment instance because dfuShown is then
        // cleared.
        if(deviceM!=null && deviceM.getDeviceModel().equals("I5+5") && SharedPrefs.getInt(ZeronerMyApplication.getInstance().getApplicationContext(), "sdk_version", 0)==2 && dfuShown){
            Intent intent = new Intent(getActivity(), DFUAct.class);
            startActivity(intent);
            dfuShown = false;
        }
    }

    /**
     * True until the DFU screen has been opened once by handleDeviceNotification.
     */
    boolean dfuShown = true;
    /**
     * 更新界面信息
     */
    private void refreshView(){
        Session session = ZeronerMyApplication.getInstance().getSession();

        // A non-null, non-empty image path is loaded through bitmapLoader with bitmapConfig;
        // otherwise the device_big_circle drawable is shown.
        if (session.getDeviceImagePath()!=null&&!session.getDeviceImagePath().equals("")) {
            bitmapLoader.display(deviceHeadImage,StringUtils.valueOrDefault(session.getDeviceImagePath(), "") , bitmapConfig);
        }else{
            deviceHeadImage.setImageResource(R.drawable.device_big_circle);
        }
        // A device name equal to the "unknown" string resource, or none, means no device is known,
        // so the tip is shown in place of the info block.
        if (StringUtils.valueOrDefault(session.getBluetoothDeviceName(), getString(R.string.unknow)).equals(getResources().getString(R.string.unknow))) {
            tipText.setVisibility(View.VISIBLE);
            deviceInfoLayout.setVisibility(View.GONE);
         } else {
            tipText.setVisibility(View.GONE);
            deviceInfoLayout.setVisibility(View.VISIBLE);
         }

        // Only while the device is connected and bound is the saved last sync time added to the
        // label.
        if (connectedAndBound){
            String lastSync = SharedPrefs.getString(ZeronerMyApplication.getInstance().getApplicationContext(), "LastSyncTime", "");
            // An empty stored time leaves just the label; otherwise the time is appended directly
            // after the label with no separator.
            if (lastSync.equals("")) {
                syncTimeText.setText(getResources().getString(R.string.synchronization_time_1));
            } else {
                syncTimeText.setText(getResources().getString(R.string.synchronization_time_1) + lastSync);
            }
        }else{
            syncTimeText.setText(getResources().getString(R.string.synchronization_time_1));
        }
    }

    /**
     * 刷新喝水提醒状态
     */
    private void refreshDrinkSwitch() {
        Session session = ZeronerMyApplication.getInstance().getSession();
        // The command goes out only while connected, but the switch below is drawn from the store
        // either way.
        if (ZeronerMyApplication.getInstance().getDeviceState().isConnect()) {
            sendNotification(new Notification("CMD_PROJECT_PUBLIC", mediatorName, 1048618, null));
        }
        
        // Read per Bluetooth device id with a default of false, so a device with no saved value
        // shows the switch off.
        boolean drinkOn = DeviceSettingStore.getBoolean(getActivity(), session.getBluetoothDeviceId(), "DRINK", false);
        if (drinkOn) {
            drinkCheckView.setBackgroundResource(R.drawable.ic_switch_on1);
        } else {
            drinkCheckView.setBackgroundResource(R.drawable.ic_switch_off1);
        }
        // The tag is set to the drawn state so the next click toggles from what the user sees.
        drinkCheckView.setTag(drinkOn);
    }
    long lastTime = 0;
    int counter = 0;
    boolean pending = false;

    private void resetState(){

    }
    private void showAppVersion(){
        // The installed versionName is appended to the title; if the package lookup throws, the
        // trace is printed and the text is left as it was.
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            appVersionText.setText(getString(R.string.app_version_title)+info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String[] listNotificationInterests() {
        // Subscribes to the one notification name that handNotification acts on below.
        return new String[] { "RES_PROJECT_PUBLIC" };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handNotification(INotification in) {
        // The connection state, the bind flag and connectedAndBound are set on every notification,
        // whatever its name.
        boolean isBind = SharedPrefs.getBoolean(ZeronerMyApplication.getInstance(), "isbind", false);
        // Three looks: connected and bound; bound but disconnected (still offers unbind, grey
        // text); and not bound, which also covers connected but unbound (offers add device, grey
        // text).
        if(ZeronerMyApplication.getInstance().getDeviceState().isConnect()&&isBind){
            connectStateImage.setImageResource(R.drawable.home_img_connection);
            bindText.setText(R.string.unbind_device);
            setTextColors(getResources().getColor(R.color.edittext_new));
            connectedAndBound = true;
        }else if (!ZeronerMyApplication.getInstance().getDeviceState().isConnect()&&isBind){
            connectStateImage.setImageResource(R.drawable.home_img_disconnect);
            bindText.setText(R.string.unbind_device);
            setTextColors(getResources().getColor(R.color.gray_device));
            connectedAndBound = false;
        }else{
            connectStateImage.setImageResource(R.drawable.home_img_disconnect);
            bindText.setText(R.string.add_device);
            setTextColors(getResources().getColor(R.color.gray_device));
            connectedAndBound = false;
        }
        // The type codes are handled only for RES_PROJECT_PUBLIC while connected and bound;
        // otherwise the view is refreshed only when connectedAndBound is false.
        if (("RES_PROJECT_PUBLIC".equals(in.getName())&&ZeronerMyApplication.getInstance().getDeviceState().isConnect()&&isBind)) {
            // refreshView runs before the switch, so the image, tip and sync label are updated for
            // every type code, including ones no case handles.
            refreshView();
            int type = in.getType();

            switch (type) {
                case 1048594:
                    Session session = ZeronerMyApplication.getInstance().getSession();
                    // The stored device record is looked up by user id and device id, and its
                    // firmware version is saved under "deviceVersion" and then read back for the
                    // label.
                    TbV3BraceletDeviceModel model = BraceletDataManager.getInstance().queryDevice(String.valueOf(session.getUid()), session.getBluetoothDeviceId());
                    resetState();
                    if(connectedAndBound) {
                        deviceNameText.setText(session.getBluetoothDeviceName());//设备名称
                        SharedPrefs.putString(getActivity(), "deviceVersion", model.getBluetoothDeviceVersion());//保存固件版本
                        deviceVersionText.setText(getResources().getString(R.string.iwown_version) + ":" + SharedPrefs.getString(getActivity(), "deviceVersion", ""));
                    }
                    if (HttpUtil.isNetworkConnected(ZeronerMyApplication.getInstance())) {
                        handleDeviceNotification(in);
                    }
                    break;
                case 1048599:
                    // Shows the stored level without reading a new one; the 1048640 case below is
                    // where a new level is stored.
                    batteryText.setText(SharedPrefs.getInt(getActivity(), "power", 0) + "%");
                    // The bar width is BatteryLevelUtil.toBarWidth of the level divided by 7 in
                    // integer arithmetic, kept at least 1; e.g. a result of 140 gives 20, while 6
                    // gives 0 and is raised to 1.
                    setViewWidth(batteryBarView,BatteryLevelUtil.toBarWidth(getActivity(),SharedPrefs.getInt(getActivity(), "power", 0))/7>1?BatteryLevelUtil.toBarWidth(getActivity(),SharedPrefs.getInt(getActivity(), "power", 0))/7:1);
                    deviceVersionText.setText(getResources().getString(R.string.iwown_version) + ":" + SharedPrefs.getString(getActivity(), "deviceVersion", ""));
                    break;
                case 1048640:
                    // The instanceof test alone already rejects null; the reading's key code is
                    // stored as the new "power" level before the text and bar are redrawn from it.
                    if (in.getObj() instanceof Power&&in.getObj()!=null) {
                        Power powers = (Power) in.getObj();
                        SharedPrefs.putInt(getActivity(), "power", powers.getKeyCode());
                        batteryText.setText(SharedPrefs.getInt(getActivity(), "power", 0)+"%");
                        setViewWidth(batteryBarView,BatteryLevelUtil.toBarWidth(getActivity(),SharedPrefs.getInt(getActivity(), "power", 0))/7>1?BatteryLevelUtil.toBarWidth(getActivity(),SharedPrefs.getInt(getActivity(), "power", 0))/7:1);
                    }
                    break;
            }
        }else if(!connectedAndBound&&isBind){
            refreshView();
        }else if(!connectedAndBound&&!isBind){
            refreshView();
        }

    }

    /**
     * 运动目标设置
     */
    public void openTargetSetting() {
        startActivity(new Intent(getActivity(), TargetSetting.class));
    }

    public void openMirror() {
        Intent intent = new Intent(getActivity(), MirrorActivity.class);
        // The camera screen is started in a new task, and then ActivityStack is asked to finish
        // all the activities it tracks.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        Session session = ZeronerMyApplication.getInstance().getSession();
        // Only a null or empty device id hides the info block here; otherwise the layout's own
        // visibility is kept until refreshView runs.
        if (session.getBluetoothDeviceId() == null || session.getBluetoothDeviceId().equals("")) {
            tipText.setVisibility(View.VISIBLE);
            deviceInfoLayout.setVisibility(View.GONE);
        }
        deviceNameText.setText(session.getBluetoothDeviceName());//设备名称
        // The page starts with the disconnected, add-device look until the first notification
        // repaints it.
        connectStateImage.setImageResource(R.drawable.home_img_disconnect);
        bindText.setText(R.string.add_device);
        deviceSettingLayout.setOnClickListener(this);
        targetSettingLayout.setOnClickListener(this);
        smartCameraLayout.setOnClickListener(this);
        bindText.setOnClickListener(this);
        deviceModels = new ArrayList<>();

        drinkCheckView.setOnClickListener(this);

        bitmapLoader = FinalBitmap.create(getActivity());
        bitmapConfig = bitmapLoader.loadDefautConfig();
        // The loaded image is scaled to 200 by 200 and the corner radius of 200 px is applied on
        // display.
        bitmapConfig.setBitmapHeight(200);//对图片的大小进行压缩
        bitmapConfig.setBitmapWidth(200);
        bitmapConfig.setCornerPx(200);
        headerLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ui_error, null)
                .findViewById(R.id.header_childone);

        showAppVersion();
        // Clicks on the head image are handed to TestModeClickListener, which receives this
        // fragment.
        deviceHeadImage.setOnClickListener(new TestModeClickListener(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_setting:
                changeView(SettingAct.class);
                break;
            case R.id.target_setting:
                openTargetSetting();
                break;
            case R.id.smart_camera:
                openMirror();
                break;
            case R.id.tv_new_bind:
                startBindDevice();
                break;
            case R.id.drinkCheckBox:
                // The switch changes only while a device is connected; otherwise a toast is shown
                // and neither the tag nor the store is touched.
                if (!checkDeviceConnection()) {
                    showToast(R.string.try_aglin_connect_device);
                    return;
                }

                toggleDrinkSwitch(v);
                break;

            default:
                break;
        }
    }


    @Override
    public void onRightViewClick(View view, int position) {
    }

    /**
     * 手环解绑提醒框
     */
    final LoadingDialog getLoadingDialog() {
        // The dialog is created lazily once and reused; while the fragment has no activity, null
        // is returned.
        if (loadingDialog == null && getActivity() != null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        return loadingDialog;
    }

    /**
     * 手环解绑确认弹窗
     */
    private void startBindDevice() {
            // The same dialog is reused, so its message and confirm listener are set again on
            // every call; DeviceUnbindClickListener holds the confirm action.
            getLoadingDialog().setMessage(getResources().getString(R.string.is_aglin_bind_device));
            getLoadingDialog().setConfirmListener(new DeviceUnbindClickListener(this));
            showDialog(getLoadingDialog());
     }

    @Override
    public void onResume() {
        super.onResume();
        // The switch is redrawn first, which also sends its own command when connected, before the
        // 1048632 command is sent with an empty mediator name.
        refreshDrinkSwitch();
        resetState();
        sendNotification(new Notification("CMD_PROJECT_PUBLIC", "",
                1048632, null));

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("hinteen",""+ZeronerMyApplication.getInstance().getDeviceState().isConnect());
        // Work is done only when the fragment becomes visible, not when it is hidden.
        if(!hidden){
            resetState();
            refreshDrinkSwitch();
            refreshView();
        }
    }

}
