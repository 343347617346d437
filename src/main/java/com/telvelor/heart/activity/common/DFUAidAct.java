/*
 * Runs a firmware update without first reading the device's version. It checks Bluetooth and
 * starts a DFU scan at once, and a timer task polls that scan once per second. A tap on the round
 * view always asks for confirmation. downloadFirmware starts a server lookup on a worker thread,
 * and resolveModelName turns a device name into a model code. DFU service broadcasts are received
 * while the activity is resumed and shown through showUpdateStatus; no wake lock is held here.
 */
package com.telvelor.heart.activity.common;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.dfu.DfuScanner;
import com.telvelor.heart.dfu.DfuService;
import com.telvelor.heart.model.BluetoothDeviceModel;
import com.telvelor.heart.ui.SleepRoundView;
import com.telvelor.heart.util.HttpUtil;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.Timer;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.SoftException;
import org.belveto.framework.model.controlMode.interf.INotification;

@ELayout(Layout = R.layout.activity_dfu_aid)
public class DFUAidAct extends IWOWNBaseAct implements View.OnClickListener {

    @EWidget(id = R.id.title)
    private TextView titleText;

    @EWidget(id = R.id.goBack)
    private ImageView backButton;

    @EWidget(id = R.id.sleepView)
    public SleepRoundView sleepView;

    @EWidget(id = R.id.tvError)
    TextView errorText;

    BluetoothDeviceModel deviceModel;

    BluetoothDevice bluetoothDevice;

    DfuScanner dfuScanner;

    /** 保存升级包路径 */
    String pendingPath = "";

    Handler handler = new DfuAidHandler(this);

    Timer timer = null;
    boolean isUpgrade = false;//是否处于升级状态
    int polls = 0;

    final void notifyScanDone() {
        // Posts the service starter to the main looper, so the start runs on the main thread
        // whichever thread calls this.
        new Handler(Looper.getMainLooper()).post(new DfuAidServiceStarter(this));
    }

    @Override
    public void initView(View view, Bundle bundle) {
        if (bundle != null)
            deviceModel = (BluetoothDeviceModel) bundle.getSerializable("bean");
        // Starts at tag 4099; the click handler here never reads the tag.
        sleepView.setTag(4099);
        titleText.setText(R.string.iwown_update);
        backButton.setOnClickListener(this);
        sleepView.setOnClickListener(this);
        checkDeviceConnection();
    }

    /**
     * 检查设备连接状态
     */
    private void checkDeviceConnection() {
    	sleepView.setEnabled(false);
        sleepView.setCurrentArc(0,0);//清空进度
        // With Bluetooth off, the not-open state is shown after 3000 ms; otherwise scanning begins
        // at once, without any connection check.
        if (!ZeronerMyApplication.getInstance().isBluetoothEnabled()) {
            new Handler(Looper.getMainLooper()).postDelayed(new DfuNotOpenRunnable(this), 3000);
        } else {
            startScan();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // sdk_version defaults to 0 when never stored; only the value 2 leads to finish here.
        int currentSdk = SharedPrefs.getInt(ZeronerMyApplication.getInstance().getApplicationContext(), "sdk_version", 0);
        if (currentSdk == 2) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A running scan is stopped so it does not outlive the screen.
        if (dfuScanner != null) {
            if (dfuScanner.scanning) {
                dfuScanner.stopScan();
            }
        }
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so broadcasts only reach the screen while it is
        // in front.
        LocalBroadcastManager.getInstance(
                this).unregisterReceiver(progressReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(progressReceiver, createDfuFilter());
    }

    /**
     * 根据状态更新显示文字
     *
     * @param state 状态
     */
    final void showUpdateStatus(final int state, int percent, int speed,
                                final boolean inBootloader) {
        // Negative states are DFU stages and other values are progress, except that with
        // inBootloader set the value is shown as an upload error. Completion posts a finish
        // runnable after 200 ms without sending any notification; an abort posts a
        // cancel-notification runnable and re-enables the view.
        switch (state) {
            case -6:
                errorText.setText(R.string.dfu_status_completed);//升级完成
                new Handler().postDelayed(new DfuAidFinishRunnable(this), 200);

                break;
            case -5:
                errorText.setText(R.string.dfu_status_disconnecting);//正在停止连接
                break;
            case -4:
                errorText.setText(R.string.dfu_status_validating);//准备开始升级
                break;
            case -3:
                errorText.setText(R.string.dfu_status_switching_to_dfu);//转化为dfu模式
                break;
            case -2:
                errorText.setText(R.string.dfu_status_starting);//开始升级
                break;
            case -1:
                errorText.setText(R.string.dfu_status_connecting);//正在连接设备
                break;
            case -7:
                errorText.setText(R.string.dfu_status_aborted);//升级关闭
                new Handler().postDelayed(new DfuAidCancelNotificationRunnable(this), 200);
                sleepView.setEnabled(true);
                break;
            default: {
                if (inBootloader) {
                    sleepView.setEnabled(true);
                    showUploadError(state);
                    break;
                }
                new Handler(Looper.getMainLooper()).post(new DfuProgressRunnable(this,state));
                errorText.setText(getString(R.string.progress, state));
                break;
            }
        }
    }


    private void confirmUpdate() {
        String content = getResources().getString(R.string.sure_update);
        // This method only shows the sure_update prompt; the listener bound to this activity
        // handles the answer.
        showConfirmDialog(content, new DfuDialogClickListener(this));
    }



    /**
     * 下载新固件
     */
    void downloadFirmware(String deviceName) {
        // Without network, a toast is shown and no lookup thread is started.
        if (!HttpUtil.isNetworkAvailable(ZeronerMyApplication.getInstance())) {
            showToast("Network error!");
            return;
        }

        // The lookup runs on its own thread so the network request does not block the UI.
        new Thread(new FirmwareCheckRunnable(this, deviceName)).start();
    }


    private void showUploadError(int state) {
        final String message = "Upload failed: " + no.nordicsemi.android.error.GattError.parse(state) + " ("
                + (state & ~0x3000)
                + ")";
        showToast(message);
    }


    /**
     * 根据设备名称获取设备型号
     * 
     * @param deviceName 设备名称
     * @return 型号
     */
    String resolveModelName(final String deviceName) {

        // Checks run in this order and the first match wins: a name containing both "HR-" and
        // "I5+" gives "I5H", one containing "I7S" gives "I7S2", and a name matching none falls
        // back to "I5+5".
        if (deviceName.contains("HR-"))
            return "I5H";
        if (deviceName.contains("I5+"))
            return "I5+5";
        if (deviceName.contains("I7S"))
            return "I7S2";
        if (deviceName.contains("V6"))
            return "V6";
        else
            return "I5+5";
    }

    final void showLastVersion() {
        errorText.setText(R.string.last_version);
        errorText.setVisibility(View.VISIBLE);
        sleepView.setTag(4096);
        sleepView.setEnabled(false);
    }



    private static IntentFilter createDfuFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS");
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR");
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG");
        return filter;
    }

    //扫描设备
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startScan() {
        // The scanning text is shown before the scanner starts; the timer task then runs
        // immediately and every 1000 ms after.
        errorText.setText(getString(R.string.scanner_devices));
        errorText.setVisibility(View.VISIBLE);
        dfuScanner = new DfuScanner(this, null, false);
        dfuScanner.startScanIfIdle();
        timer = new Timer();
        timer.schedule(new DfuScanTimerTask(this), 0, 1000);
    }

    final void stopDfuService() {
        stopService(new Intent(this, DfuService.class));
    }

    @Override
    public void handleException(SoftException exception) {

    }

    @Override
    public void registNotifications() {

    }

    @Override
    public String[] listNotificationInterests() {
        return new String[] { "RES_PROJECT_PUBLIC" };
    }

    @Override
    public void handNotification(INotification note) {
        // Notes are only logged; no type is acted on here.
        if ("RES_PROJECT_PUBLIC".equals(note.getName())) {
            Log.d("dfu_debug", "handNotification: "+note.getType());
            switch (note.getType()) {
                default:
                    break;
            }
        }
    }

    @Override
    public void removeNotifications() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                finish();
                break;
            case R.id.sleepView:
                // Every tap on the round view opens the confirmation, whatever its tag.
                confirmUpdate();
                break;
            default:
                break;
        }
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stored under "bean", the key initView reads back.
        if (deviceModel != null)
            savedInstanceState.putSerializable("bean", deviceModel);
    }

    // 监听 DFU 服务广播
    private final BroadcastReceiver progressReceiver = new DfuAidProgressReceiver(this);
}
