/*
 * Runs a firmware update for the connected band. It asks the device for its version through the
 * framework's notifications, checks a server for a newer firmware on a worker thread, and offers
 * the update when a newer package file is on disk. Depending on the battery reading, it then asks
 * the user to confirm, shows a low-battery toast or shows a battery-pending toast. The round
 * view's integer tag records the screen's state and decides what a tap does. Progress from the DFU
 * service arrives as local broadcasts while the activity is resumed and is shown through
 * showUpdateStatus. A dim-screen wake lock is held from initView until onDestroy.
 */
package com.telvelor.heart.activity.common;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.dfu.DfuScanner;
import com.telvelor.heart.dfu.DfuService;
import com.telvelor.heart.model.BluetoothDeviceModel;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.records.HttpResultEntry;
import com.telvelor.heart.ui.MetaballView;
import com.telvelor.heart.ui.SleepRoundView;
import com.telvelor.heart.util.HttpUtil;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.iwown.android_iwown_ble.model.Power;

import java.io.File;
import java.util.Timer;
import java.util.concurrent.ExecutionException;

import org.belveto.framework.controller.net.bitmap.tsz.utils.BitmapUtils;
import org.belveto.framework.controller.util.imp.FrameworkApplication;
import org.belveto.framework.controller.util.imp.SDCardUtils;
import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.imp.SoftException;
import org.belveto.framework.model.controlMode.interf.INotification;
import org.json.JSONException;
import org.json.JSONObject;

@ELayout(Layout = R.layout.activity_dfu)
public class DFUAct extends IWOWNBaseAct implements View.OnClickListener {

    @EWidget(id = R.id.title)
    private TextView titleText;

    @EWidget(id = R.id.goBack)
    private ImageView backButton;

    @EWidget(id = R.id.sleepView)
    public SleepRoundView sleepView;

    @EWidget(id = R.id.metaballView)
    MetaballView metaballView;

    @EWidget(id = R.id.tvError)
    TextView errorText;

    /**
     * Device version info, restored from the saved "bean" entry on recreation and replaced by
     * every version notification; null means the device did not report it.
     */
    BluetoothDeviceModel deviceModel;

    BluetoothDevice bluetoothDevice;

    DfuScanner dfuScanner;

    /** 保存升级包路径 */
    String firmwarePath = "";

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    /**
     * Set only by the battery notification in handNotification: readings above 50 give 1, anything
     * else gives 0; it stays -1 until the first reading arrives.
     */
    private int devicePower = -1;// -1 未知，0 电量不足，1 电量充足

    /** The server's answer on a newer firmware, worked out off the main thread; null until then. */
    Boolean updateNeeded;

    Timer timer = null;
    boolean isUpgrade = false;//是否处于升级状态
    /**
     * Bound to this activity; registered in onResume and unregistered in onPause, so progress is
     * only shown while the screen is in front.
     */
    private final BroadcastReceiver progressReceiver = new DfuProgressReceiver(this);

    @Override
    public void initView(View view, Bundle bundle) {
        // A saved state carries the device model under "bean", written by onSaveInstanceState, so
        // a recreated screen keeps what it knew before the version reply arrives again.
        if (bundle != null)
            deviceModel = (BluetoothDeviceModel) bundle.getSerializable("bean");
        // Tag 4099 is the starting state; handleUpdateClick ignores it, so taps do nothing until a
        // reply or a check sets another tag.
        sleepView.setTag(4099);
        titleText.setText(R.string.iwown_update);
        backButton.setOnClickListener(this);
        sleepView.setOnClickListener(this);
        // The version request goes out before the connection check; its answer comes back through
        // handNotification as a version notification.
        requestDeviceInfo();
        checkDeviceConnection();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "screen");
        // Not reference counted, so the single release in onDestroy frees it however many times it
        // was acquired.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
    }

    /**
     * 检查设备连接状态
     */
    private void checkDeviceConnection() {

    	sleepView.setEnabled(false);
        sleepView.setCurrentArc(0,0);//清空进度
        // The reset runnable is posted at once, and the follow-up runnable chosen below runs 3000
        // ms later, so the bluetooth-off, disconnected or ready state always lands after the
        // reset.
        new Handler(Looper.getMainLooper()).post(new DfuResetRunnable(this));

        // Bluetooth being off takes precedence; the connection state is only asked about when the
        // adapter is on.
        if (!ZeronerMyApplication.getInstance().isBluetoothEnabled()) {
            new Handler(Looper.getMainLooper()).postDelayed(new DfuBluetoothOffRunnable(this), 3000);
        } else {
            if (!ZeronerMyApplication.getInstance().getDeviceState().isConnect()) {
                new Handler(Looper.getMainLooper()).postDelayed(new DfuDisconnectedRunnable(this), 3000);
            } else {
                errorText.setVisibility(View.GONE);//将错误文本隐藏
                new Handler(Looper.getMainLooper()).postDelayed(new DfuReadyRunnable(this), 3000);
            }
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
        // Pairs with the acquire in initView; this is the only place the lock is let go.
        wakeLock.release();
        // A scanner exists only after startScan has run; a running scan is stopped so it does not
        // outlive the screen.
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
        // Negative states are DFU stages, each mapped to its own message; any other value is a
        // progress percent, or an error code when inBootloader is set. For example, state 42 with
        // inBootloader false posts the progress runnable and shows the progress string formatted
        // with 42.
        switch (state) {
            case -6:
                errorText.setText(R.string.dfu_status_completed);//升级完成
                // On completion, notification 1048618 goes to the framework before the finish
                // runnable is posted with a 200 ms delay.
                sendNotification(new Notification("CMD_PROJECT_PUBLIC", mediatorName, 1048618, null));
                new Handler().postDelayed(new DfuActFinishRunnable(this), 200);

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
                new Handler().postDelayed(new DfuAbortedRunnable(this), 200);
                // After an abort the round view is enabled again so the user can tap it once more.
                sleepView.setEnabled(true);
                break;
            default: {
                // With inBootloader set, the view is re-enabled and the state is reported as an
                // upload error instead of as progress.
                if (inBootloader) {
                    sleepView.setEnabled(true);
                    showUploadError(state);
                    break;
                }
                new Handler(Looper.getMainLooper()).post(new DfuUpdateProgressRunnable(this,state));
                errorText.setText(getString(R.string.progress, state));
                break;
            }
        }
    }

        private void handleUpdateClick(View view) {
        // initView sets tag 4099 before attaching the click listener, so the Integer cast always
        // finds a tag.
        int tag = (Integer) view.getTag();
        switch (tag) {
            // Tag 4097 is set when device info could not be read; a tap here reruns the whole
            // connection check.
            case 4097://未连接状态
                //可重新检查设备，若设备已经连接，进行更新判断
                checkDeviceConnection();
                break;
            // Tag 4098 is set when an update is available; the update only starts with a known
            // high battery reading, otherwise a toast says whether the reading is low or still
            // pending.
            case 4098://检查更新
                if (devicePower == 1) { //设备电量充足开始升级
                    startFirmwareUpdate();
                } else if (devicePower == 0) {
                    showToast(R.string.device_power);
                } else {
                    showToast(R.string.getting_device_power);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否更新：向服务器查询新版本号并与设备版本比较，并判断更新包是否存在
     */
    boolean needsUpdate(BluetoothDeviceModel model) {
        // Returns true only when the server version is newer than the device's and the package
        // path resolves to an existing file; every other outcome, including no network, gives
        // false. It must run off the main thread because queryFirmwareVersion blocks on the HTTP
        // request.
        boolean isNeed = false;
        String model_id = model.getDeviceModel();
        String hardwareVersion = model.getDeviceVersion();

        // Model "I5+3" is never offered an update and skips the server query entirely.
        if (model_id.equals("I5+3")){
            return false;
        }
        String newVersion = queryFirmwareVersion(model_id);

        boolean isNewer = isVersionNewer(newVersion, hardwareVersion);

        // 网络更新
        if (isNewer) {
            // Sets the firmwarePath field as a side effect, so the field holds the path from the
            // last check that found a newer version.
            firmwarePath = getFirmwarePath(model.getDeviceModel());
            if (StringUtils.isEmpty(firmwarePath)) {
                return isNeed;
            }
            if (!new File(firmwarePath).exists()) {
                return isNeed;
            }
            isNeed = true;
        }
        return isNeed;
    }

    /**
     * 将新版本号与设备当前版本号进行比较
     * 
     * @param newVersion
     *            校验所获得的新版本号(服务器返回的结果)
     * @param oldVersion
     *            当前设备中私有协议所获得的版本号
     * @return true 新版本比旧版本新的时候，
     */
    private boolean isVersionNewer(String newVersion,
                                          String oldVersion) {
        // Segments are compared numerically from left to right and the first unequal one decides.
        // "1.2.10" against "1.2.9" gives 1=1, 2=2, 10>9, so true; equal versions give false.
        if (StringUtils.isEmpty(newVersion) || StringUtils.isEmpty(oldVersion)) {
            return false;
        }
        String[] aNewVersions = newVersion.split("\\.");
        String[] aCurrVersions = oldVersion.split("\\.");
        // Versions with different segment counts are never treated as newer: "1.3" against "1.2.9"
        // gives false.
        if (aNewVersions.length != aCurrVersions.length) {
            return false;
        }

        for (int i = 0; i < aNewVersions.length; i++) {
            String newSegment = aNewVersions[i];
            String curSegment = aCurrVersions[i];
            if (StringUtils.toInt(newSegment, 0) > StringUtils.toInt(curSegment, 0)) {
                return true;
            } else if (StringUtils.toInt(newSegment, 0) < StringUtils.toInt(curSegment, 0)) {
                return false;
            }
        }
        return false;
    }

    /**
     * 查询服务器上的固件版本号
     */
    private String queryFirmwareVersion(String model) {
        // Returns "" without network, on any caught exception, or when the request gives no
        // result; isVersionNewer then reports no update.
        if (!HttpUtil.isNetworkAvailable(ZeronerMyApplication.getInstance())) {
            return "";
        }
        String version = "";
        JSONObject params = new JSONObject();
        try {
            //检查是否有新的更新版本
            params.put("company", "Iwon3");
            // Device model codes are mapped to the server's model names; a code matching none of
            // these sends the request without a "model" key.
            if (model.equals("I7S")) { //对应服务器数据库表格
                params.put("model", "I7");
            } else if (model.equals("I7S2")) {
                params.put("model", "I72");
            } else if (model.equals("I5+5")) {
                params.put("model", "I5");
            } else if (model.equals("V6")) {
                params.put("model", "V6");
            } else if(model.contains("I5H")){
                params.put("model", "I5H_PL");
            }
            // Blocking request, which is why the caller has to be on a worker thread.
            HttpResultEntry httpResultEntry = HttpUtil.requestBlocking("firmware_check", params.toString());
            if (httpResultEntry != null) {
                version = httpResultEntry.getVersion();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取设备信息
     */
    private void requestDeviceInfo() {
        //根据需要需求获取某些设备信息
        sendNotification(new Notification("CMD_PROJECT_PUBLIC", mediatorName, 1048632, null));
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
    	// Only "RES_PROJECT_PUBLIC" notes are handled; the type picks between a version reply and
    	// a battery reading.
    	if ("RES_PROJECT_PUBLIC".equals(note.getName())) {
    		Log.d("dfu_debug", "handNotification: "+note.getType());
            switch (note.getType()) {
                case 1048594://设备版本信息
                    // The note's object replaces the stored model even when it is null, which
                    // leads to the "info not got" branch below.
                    deviceModel = (BluetoothDeviceModel) note.getObj();
                    // The server is asked on a worker thread; the reply comes back here with its answer.
                    if (deviceModel != null && updateNeeded == null) {
                        // Starting the check returns at once with updateNeeded still null; the
                        // rest of this case runs only on a later pass, once updateNeeded holds an
                        // answer.
                        new Thread(new UpdateCheckTask(this, note)).start();
                        break;
                    }
                    metaballView.setVisibility(View.GONE);
                    // Three outcomes follow. Latest version gives tag 4096 and a disabled view; no
                    // device info gives tag 4097 and an enabled view, so a tap rechecks; an update
                    // gives tag 4098 and starts at once if the battery allows.
                    if (deviceModel != null && !updateNeeded) {//没有新的更新
                            errorText.setText(R.string.last_version);
                            errorText.setVisibility(View.VISIBLE);
                            metaballView.setVisibility(View.GONE);
                            sleepView.setTag(4096);
                            sleepView.setEnabled(false);
                            sleepView.setCurrentArc(0, 720);
                    } else if (deviceModel == null) {//未能获取设备信息
                        errorText.setText(R.string.device_info_not_get);
                        errorText.setVisibility(View.VISIBLE);
                        sleepView.setTag(4097);
                        sleepView.setEnabled(true);
                        sleepView.setCurrentArc(0, 720);
                    } else { //有新的更新
                        sleepView.setEnabled(true);
                        errorText.setText(R.string.click_update);
                        errorText.setVisibility(View.VISIBLE);
                        sleepView.setTag(4098);
                        sleepView.setCurrentArc(0, 720);
                        if (devicePower == 1) { //设备电量充足开始升级
                            startFirmwareUpdate();
                        } else if (devicePower == 0) {
                            showToast(R.string.device_power);
                        } else {
                            showToast(R.string.getting_device_power);
                        }
                    }
                    // Cleared so the next version report triggers a fresh server check instead of
                    // reusing this answer.
                    updateNeeded = null;
                    break;
                case 1048640://设备电量
                    if (note.getObj() instanceof Power) {
                        if (note.getObj() != null) {
                            Power devicePower = (Power) note.getObj();
                            int power = devicePower.getKeyCode();
                            // Above 50 counts as enough charge; a reading of exactly 50 counts as
                            // too low.
                            if (power > 50) {
                                this.devicePower = 1;

                            } else {
                                this.devicePower = 0;
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 携带更新所需要的数据开始更新
     */
    private void startFirmwareUpdate() {
        // Only a connected device gets the confirmation dialog; otherwise a toast reports that
        // there is no connection.
        if (ZeronerMyApplication.getInstance().getDeviceState().isConnect()) {

            String content = getResources().getString(R.string.sure_update);
            int currentSdk = SharedPrefs.getInt(ZeronerMyApplication.getInstance().getApplicationContext(), "sdk_version", 0);
            //<--2.0 sdk 使用不同的提示文字-->
            if (currentSdk == 2) {
                // With sdk_version 2 the dialog shows a different prompt text.
                content = getString(R.string.app_sdk_tip);
            }
            showConfirmDialog(content, new DfuConfirmClickListener(this));
        } else {
            showToast(R.string.iwown_not_connect);
        }
    }

    /**
     * 开始升级 (在子线程中开始升级，方式可能会阻塞)
     */
    final void startUpdateThread() {
        // The view is disabled before the worker starts, so a second tap cannot launch another
        // update thread.
        sleepView.setEnabled(false);
        new Thread(new DfuUpdateRunnable(this)).start();
    }

    final void showLastVersion() {
        errorText.setText(R.string.last_version);
        errorText.setVisibility(View.VISIBLE);
        metaballView.setVisibility(View.GONE);
        sleepView.setTag(4096);
        sleepView.setEnabled(false);
    }

    private static IntentFilter createDfuFilter() {
        // Lists the DFU service's progress, error and log broadcast actions, which the progress
        // receiver gets while registered.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS");
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR");
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG");
        return filter;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void startScan() {
        // The scan starts only if none is running, and the timer task polls every 1000 ms starting
        // immediately.
        dfuScanner = new DfuScanner(this, null, false);
        dfuScanner.startScanIfIdle();
        timer = new Timer();
        timer.schedule(new DfuScanPollTask(this), 0, 1000);
    }

    final void stopDfuService() {
        stopService(new Intent(this, DfuService.class));
    }

    /**
     * 获取固件路径
     */
    public String getFirmwarePath(String deviceCode) {
        // Returns "" when storage is unavailable, the session has no firmware file name, or any
        // exception is thrown. Otherwise it returns the name placed inside the "dfu" disk cache
        // directory. The file's existence is not checked here; needsUpdate does that.
        String fileName = "";
        Session session = ZeronerMyApplication.getInstance().getSession();
        try {
            if (SDCardUtils.sdIsAvailable()) {
                String firmwareFileName = session.getFirmwareFileName();
                if (!StringUtils.isEmpty(firmwareFileName)) {
                    fileName = BitmapUtils.getDiskCacheDir(
                            FrameworkApplication.getFrameworkInstance(), "dfu")
                            .getAbsolutePath() + File.separator + firmwareFileName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            fileName = "";
        }
        return fileName;
    }

    @Override
    public void removeNotifications() {

    }

    private void showUploadError(int state) {
        // The message combines the parsed GATT error text with the state value after its 0x3000
        // bits are cleared.
        final String message = "Upload failed: " + no.nordicsemi.android.error.GattError.parse(state) + " ("
                + (state & ~0x3000)
                + ")";
        showToast(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                finish();
                break;
            case R.id.sleepView:
                handleUpdateClick(v);
            default:
                break;
        }
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stored under "bean", the key initView reads back on recreation.
        if (deviceModel != null)
            savedInstanceState.putSerializable("bean", deviceModel);
    }
}
