/*
 * Runs the firmware-update screen: it checks the Bluetooth link, obtains device info, decides
 * whether newer firmware exists, then scans and pushes the update while showing progress. initView
 * sends a request and calls checkDeviceConnection, whose delayed tasks lead to a 1048594 reply in
 * handNotification; that reply goes to UpdateCheckTask on a worker thread, and the outcome is
 * written into sleepView's tag. The tag decides what a tap on sleepView does, and powerState, set
 * by 1048640 replies, gates startUpdate. Progress returns through onDfuProgress, and the GATT
 * connection is shared through GattHolder.
 */
package com.telvelor.heart.util.i6update;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.IWOWNBaseAct;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

@SuppressWarnings("deprecation")
@SuppressLint({ "NewApi", "HandlerLeak" })
@ELayout (Layout = R.layout.activity_dfu)
public class DeviceActivity extends IWOWNBaseAct implements View.OnClickListener {
	@EWidget (id = R.id.title)
	private TextView titleText;
	@EWidget (id = R.id.goBack)
	private ImageView backButton;
	@EWidget (id = R.id.sleepView)
	public SleepRoundView sleepView;
	@EWidget (id = R.id.metaballView)
	MetaballView metaballView;
	@EWidget (id = R.id.tvError)
	TextView errorText;
	private BluetoothAdapter bluetoothAdapter;
	DfuCallback dfuCallback;
	DfuScanner dfuHelper;
	// Set by checkFirmwareFile whenever a newer version is reported, even when no file exists at
	// that path.
	String firmwarePath = "";
	// -1 until a 1048640 power reply arrives, then 1 when its key code is above 50 and 0
	// otherwise; an update starts only at 1.
	private int powerState = -1;
	/** The server's answer on a newer firmware, worked out off the main thread; null until then. */
	Boolean updateNeeded;
	private boolean busy = false;
	BroadcastReceiver gattUpdateReceiver;
	BroadcastReceiver progressReceiver;
	BroadcastReceiver connectionReceiver;
	public DfuManager dfuManager;
	// Holds whichever DeviceActivity last ran initView; null before that.
	public static DeviceActivity instance ;
	int updateStep ;
	boolean rebooting = false;
	// Created by initDfuHelper and cancelled in onDestroy.
	Timer progressTimer = null;
	boolean pendingConnect = false;
	// Filled from the 1048594 reply or restored from the saved bundle; ConnectTimeoutTask reads
	// null as no reply.
	BluetoothDeviceModel deviceModel;
	BluetoothDevice device;
	HashMap<String,BluetoothDevice> devicesByAddress;
	ArrayList<BluetoothDevice> scannedDevices;
	private BluetoothAdapter.LeScanCallback leScanCallback = new DeviceScanCallback(this);
	
public static DeviceActivity getInstance()
{
	return instance;
}
	// Dispatches a sleepView tap by its tag: 4097 reruns the connection check, and 4098 starts the
	// update at powerState 1 and otherwise shows a power toast. 4096, 4099 and any other tag do
	// nothing. Each setTag call in this code passes an int, boxed to the Integer this cast
	// expects.
	private void handleTagClick(View view) {
		switch ((Integer)view.getTag()) {
		case 4097:
			checkDeviceConnection();
			break;
		case 4098:
			if(powerState==1){
				startUpdate();
			}else if(powerState==0){
				showToast(R.string.device_power);
			}else{
				showToast(R.string.getting_device_power);
			}
			break;
		default:
			break;
		}
	}
	
	// True only when the server reports a version newer than the device's and the firmware file is
	// already on disk. fetchLatestVersion makes a blocking network call, so this belongs off the
	// main thread.
	boolean checkFirmwareFile(BluetoothDeviceModel bean) {
		boolean isFirmwareFileExists = false;
		
		String model = bean.getDeviceModel();
		String deviceVersion = bean.getDeviceVersion();
		String latestVersion = fetchLatestVersion(model);
		if(isNewerVersion(latestVersion,deviceVersion)){
			firmwarePath = getFirmwareFilePath(bean.getDeviceModel());
			if(StringUtils.isEmpty(firmwarePath)){
				return false;
			}
			File file = new File(firmwarePath);
			if(file.exists()){
				isFirmwareFileExists = true;
			}
		}
		return isFirmwareFileExists;
	}

	// Compares dotted versions piece by piece as integers, and the first difference decides.
	// Different piece counts, empty input or equal versions give false. Example: 1.10.2 against
	// 1.9.5 is true at the second piece, since 10 > 9; 2.0 against 1.9.9 is false because the
	// counts differ.
	private boolean isNewerVersion(String latest,String current){
		if(StringUtils.isEmpty(latest)||StringUtils.isEmpty(current)){
			return false;
		}
		String[] latestPieces = latest.split("\\.");
		String[] currentPieces = current.split("\\.");
		
		if(latestPieces.length != currentPieces.length){
			return false;
		}
			for (int i = 0; i < latestPieces.length; i++) {
				String latestPiece = latestPieces[i];
				String currentPiece = currentPieces[i];
				
				if(StringUtils.toInt(latestPiece, 0)>StringUtils.toInt(currentPiece, 0)){
					return true;
				}else if(StringUtils.toInt(latestPiece, 0)<StringUtils.toInt(currentPiece, 0)){
					return false;
				}
			}
		return false;
	}
	
	@SuppressWarnings("unused")
	private String fetchLatestVersion(String model) {
		if(!HttpUtil.isNetworkConnected(ZeronerMyApplication.getInstance())){
			return "";
		}
		String latestVersion = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("company", "Iwon3");
			// Exact names are tested first, so the contains test for I5H only catches names none
			// of them matched. A model outside the list sends no model key, and a null model
			// throws from equals before any request.
			if (model.equals("I7S")) {
				jsonObject.put("model","I7");
			}else if(model.equals("I7S2")){
				jsonObject.put("model","I72");
			}
			else if (model.equals("I5+5")) {
				jsonObject.put("model", "I5");
			} else if (model.equals("V6")) {
				jsonObject.put("model", "V6");
			} else if (model.equals("I6HR")) {
				jsonObject.put("model","I6HR");
			} else if (model.equals("I6BO")) {
				jsonObject.put("model","I6BO");
			} else if (model.equals("I6H9")) {
				jsonObject.put("model","I6H9");
			} else if (model.equals("I6NH")) {
				jsonObject.put("model","I6NH");
			}else if(model.contains("I5H")){
				jsonObject.put("model", "I5H_PL");
			}

			HttpResultEntry  result = HttpUtil.requestBlocking("firmware_check", jsonObject.toString());
			if(result!=null){
				latestVersion = result.getVersion();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return latestVersion;
	}
	private final BroadcastReceiver stateReceiver = new StateReceiver(this) ;

	// A disconnect during the update marks rebooting and runs RebootTask 1.5 s later; a connect
	// clears the flag, and other states are ignored. new Handler() binds to the calling thread's
	// looper, so the caller needs one.
	void handleDfuStep( int state) {
		if (state == BluetoothGatt.STATE_DISCONNECTED) {
			rebooting = true;
			new Handler().postDelayed(new RebootTask(this), 1500) ;
			return;
		}
		if (state == BluetoothGatt.STATE_CONNECTED) {
			rebooting = false;
		}
	}
	// Records the step, hands it to dfuManager and sends it to the device as a string, with
	// command 101 in mode 2 and 100 in every other mode.
	final void setUpdateStep( int step) {
		updateStep = step;
		dfuManager.setStep(step);
		if(dfuManager.mode == 2) {
			DfuProtocol.sendCommand(this, 101, String.valueOf(step));
		} else {
			DfuProtocol.sendCommand(this, 100, String.valueOf(step));
		}
	}

	// Clears bits 0x1000 and 0x2000 before printing the number, so 0x2085 prints as 133.
	private void showUploadError( int error) {
		showToast("Upload failed: " + no.nordicsemi.android.error.GattError.parse(error) + " (" + (error & ~0x3000) + ")");
	}
	private Handler handler;
	// sleepView is disabled and its arc reset, the animation shows at once, and after 3 s one task
	// reports the result. Bluetooth off is tested first, so only the first failing condition
	// shows; only the connected path hides an old error at once and goes on to ConnectCheckTask.
	private void checkDeviceConnection() {
		this.sleepView.setEnabled(false);
		this.sleepView.setCurrentArc(0,0);
		new Handler(Looper.getMainLooper()).post(new ShowProgressTask(this));
		ZeronerMyApplication zeronerApp = ZeronerMyApplication.getInstance();
		if (!zeronerApp.isBluetoothEnabled()) {
			new Handler(Looper.getMainLooper()).postDelayed(new BluetoothOffTask(this), 3000L);
		} else if (!zeronerApp.getDeviceState().isConnect()) {
			new Handler(Looper.getMainLooper()).postDelayed(new NotConnectedTask(this), 3000L);
		} else {
			this.errorText.setVisibility(View.GONE);
			new Handler(Looper.getMainLooper()).postDelayed(new ConnectCheckTask (this), 3000L);
		}
	}

	private void sendProjectRequest() {
		sendNotification(new Notification("CMD_PROJECT_PUBLIC", this.mediatorName, 1048632, null));
	}
	// Without a live connection only a toast is shown. A stored sdk_version of 2 picks the SDK tip
	// text, but both dialogs use the same confirm listener.
	private void startUpdate() {
		if (!ZeronerMyApplication.getInstance().getDeviceState().isConnect()) {
			showToast(R.string.iwown_not_connect);
			return;
		}
		String updateTip = getResources().getString(R.string.sure_update);
		int sdkVersion = SharedPrefs.getInt(ZeronerMyApplication.getInstance().getApplicationContext(), "sdk_version", 0);
		if(sdkVersion == 2){
			showConfirmDialog(getString(R.string.app_sdk_tip), new UpdateConfirmListener(this));
		}else{
			showConfirmDialog(updateTip, new UpdateConfirmListener(this));
		}
	}
	// Disabling sleepView stops repeat taps, and ScanTask runs on a new thread so the scan does
	// not block the UI.
	final void startUpgradeThread() {
		
		this.sleepView.setEnabled(false);
		
		new Thread(new ScanTask(this)).start();
	}
	
	// Tag 4096 falls to the default case in handleTagClick and sleepView is disabled, so taps do
	// nothing.
	final void showLastVersion() {
		
		this.errorText.setText(R.string.last_version);
		this.errorText.setVisibility(View.VISIBLE);
		this.metaballView.setVisibility(View.GONE);
		this.sleepView.setTag(4096);
		this.sleepView.setEnabled(false);
	}
	
	// DfuTimerTask runs at once and then every second on the Timer's own thread until onDestroy
	// cancels progressTimer.
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) final void initDfuHelper(){
		dfuHelper = new DfuScanner(this, null, false);
		dfuHelper.startScanIfIdle();
		progressTimer = new Timer();
		progressTimer.schedule(new DfuTimerTask(this), 0, 1000);
	}
	
	// Broadcasts step 1, which gattUpdateReceiver picks up because initView registered it for
	// BluetoothGattUpdate.
	final void performUpdate() {
		this.errorText.setText(R.string.dfu_updateing);
		Intent intent = new Intent();
		int baudRate = 1;
		if (updateStep == 4) {
			baudRate = 240;
			dfuManager.setBaudRate(baudRate);
		}
		// The link speed depends only on mode: 1 gives 240 and any other mode gives 1. Example:
		// step 4 in mode 2 sets dfuManager's baud rate to 240 but the link speed to 1.
		baudRate = (dfuManager.mode == 1) ? 240 : 1;
		dfuManager.getLinkConfig().setSpeed(baudRate);
		intent.setAction("BluetoothGattUpdate");
		intent.putExtra("step",  1);
		sendBroadcast(intent);
	}

	final void stopDfuService() {
		stopService(new Intent(this, DfuService.class));
	}
	
	// Builds the path from the session's firmware file name under the dfu disk-cache folder.
	// Returns an empty string when the SD card is unavailable, the name is empty or any step
	// throws, such as a null session.
	public String getFirmwareFilePath( String model) {
		String filePath = "";
		Session sessionModel =  ZeronerMyApplication.getInstance().getSession();
		try {
			if (SDCardUtils.sdIsAvailable()) {
				String url = sessionModel.getFirmwareFileName();
				if(!StringUtils.isEmpty(url)){
					filePath = BitmapUtils.getDiskCacheDir(FrameworkApplication.getFrameworkInstance(),"dfu").getAbsolutePath()+File.separator+url;
				}
			}
		} catch (Exception e) {
			filePath = "";
			e.printStackTrace();
		}
		return filePath;
	}
	
	// 100 means done, -7 aborted, and any other value is a percentage, or an error code when error
	// is true. Completion requests 1048618 again, stores isbind as true and runs CompletedTask 200
	// ms later; an abort runs AbortedTask after the same delay and re-enables sleepView.
	public void onDfuProgress( int progress, boolean error) {
		switch (progress) {
		case 100:
			errorText.setText(R.string.dfu_status_completed);
			sendNotification(new Notification("CMD_PROJECT_PUBLIC", this.mediatorName, 1048618,null));
			SharedPrefs.putBoolean(ZeronerMyApplication.getInstance(), "isbind", true) ;
			new Handler().postDelayed(new CompletedTask(this), 200);
			return;
		case -7:
			errorText.setText(R.string.dfu_status_aborted);
			new Handler().postDelayed(new AbortedTask(this), 200);
			this.sleepView.setEnabled(true);
			return;
		default:
			if (!error) {
				new Handler(Looper.getMainLooper()).post(new ProgressUpdateTask(this, progress));
				errorText.setText(getString(R.string.progress, progress));
			} else {
				this.sleepView.setEnabled(true);
				showUploadError(progress);
			}
			return;

		}
	}

	// Needs a non-null GATT in GattHolder with its services already discovered, since before
	// discovery getServices returns an empty list and nothing is collected. The four device-info
	// characteristics go into dfuManager's list and the control point goes into GattHolder, and
	// only then is dfuManager told they are ready.
	public void collectCharacteristics() {
		
		List<BluetoothGattService> list = GattHolder.getGatt().getServices();
		for (BluetoothGattService service : list) {
			for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
				if (characteristic.getUuid().equals(DfuProtocol.DEVICE_MAC_UUID)) {
					dfuManager.characteristics.add(characteristic) ;
					continue;
				}
				if (characteristic.getUuid().equals(DfuProtocol.DEVICE_NAME_UUID)) {
					dfuManager.characteristics.add(characteristic) ;
					continue;
				}
				if (characteristic.getUuid().equals(DfuProtocol.HARDWARE_VERSION_UUID)) {
					dfuManager.characteristics.add(characteristic) ;
					continue;
				}
				if (characteristic.getUuid().equals(DfuProtocol.FIRMWARE_VERSION_UUID)) {
					dfuManager.characteristics.add(characteristic) ;
					continue;
				}
				if (characteristic.getUuid().equals(DfuProtocol.CONTROL_POINT_UUID)) {
					GattHolder.setCharacteristic(characteristic);
				}
			}
		}
		dfuManager.onCharacteristicsReady() ;
	}
	
	@Override
	public void handNotification(INotification notification) {
		
		if(("RES_PROJECT_PUBLIC").equals(notification.getName())){
			Log.d("dfu_debug", "handNotification: "+notification.getType()) ;
			switch (notification.getType()) {
			
			// Runs in two passes: while updateNeeded is null, a non-null model only starts
			// UpdateCheckTask. A later pass with updateNeeded set shows the result and resets it
			// to null, so a future reply starts a fresh check.
			case 1048594:
				deviceModel  = (BluetoothDeviceModel) notification.getObj();
				// checkFirmwareFile makes a network request, so it runs on a worker thread; the reply
				// comes back here with its answer.
				if(deviceModel!=null&&updateNeeded==null){
					new Thread(new UpdateCheckTask(this, notification)).start();
					break;
				}
				metaballView.setVisibility(View.GONE);
				// A non-null deviceModel with a null updateNeeded already left through the break
				// above, so this unboxing follows that check.
				if(deviceModel!=null&&!updateNeeded){
					this.errorText.setText(R.string.last_version);
					this.errorText.setVisibility(View.VISIBLE);
					this.metaballView.setVisibility(View.GONE);
					this.sleepView.setTag(4096);
					this.sleepView.setEnabled(false);
					this.sleepView.setCurrentArc(0, 720);
				}else if(deviceModel==null){
					this.errorText.setText(R.string.device_info_not_get);
					this.errorText.setVisibility(View.VISIBLE);
					this.sleepView.setTag(4097);
					this.sleepView.setEnabled(true);
					this.sleepView.setCurrentArc(0, 720);
				}else{
					this.sleepView.setEnabled(true);
					this.errorText.setText(R.string.click_update);
					this.errorText.setVisibility(View.VISIBLE);
					this.sleepView.setTag(4098);
					this.sleepView.setCurrentArc(0, 720);
					if(powerState==1){
						startUpdate();
					}else if(powerState==0){
						showToast(R.string.device_power);
					}else{
						showToast(R.string.getting_device_power);
					}
				}
				updateNeeded = null;
				break;
				
			// Key codes above 50 set powerState to 1 and others to 0, so 51 allows updating and 50
			// does not; any other object type leaves powerState unchanged.
			case 1048640:
				if(notification.getObj() instanceof Power){
					if(notification.getObj()==null){
						break;
					}
					int keyCode = ((Power)notification.getObj()).getKeyCode();
					
					if(keyCode>50){
						powerState = 1;
					}else{
						powerState = 0;
					}
				}
				
				break;
			default:
				break;
			}
		}
		
	}

	@Override
	public void handleException(SoftException exception) {
		
		
	}

	// Fields and dfuManager are set up before sendProjectRequest and checkDeviceConnection run,
	// since the tasks they post read them. Tag 4099 makes taps do nothing until a check result
	// sets another tag.
	@Override
	public void initView(View view, Bundle bundle) {
		instance = this;
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		devicesByAddress = new HashMap<String, BluetoothDevice>();
		scannedDevices = new ArrayList<BluetoothDevice>();
		handler = new Handler();
		dfuManager = new DfuManagerImpl(this);
		if(bundle!=null){
			deviceModel = (BluetoothDeviceModel) bundle.getSerializable("bean");
		}

		this.sleepView.setTag(4099);
		this.titleText.setText(R.string.iwown_update);
		this.backButton.setOnClickListener(this);
		this.sleepView.setOnClickListener(this);
		sendProjectRequest();
		checkDeviceConnection() ;
		gattUpdateReceiver = new GattUpdateReceiver(this);
		progressReceiver = new ProgressReceiver(this);
		connectionReceiver = new ConnectionReceiver(this) ;
		registerReceiver(gattUpdateReceiver, new IntentFilter("BluetoothGattUpdate"));
		registerReceiver(progressReceiver, new IntentFilter("ProgressUpdate"));
		registerReceiver(connectionReceiver, new IntentFilter("ConnectionState"));
		
	}

	@Override
	public String[] listNotificationInterests() {
		
		return new String[]{"RES_PROJECT_PUBLIC"};
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		int sdkVersion = SharedPrefs.getInt(ZeronerMyApplication.getInstance().getApplicationContext(),
				"sdk_version", 0);
		if(sdkVersion == 2){
			finish() ;
		}
		dfuManager.release() ;
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sleepView:
			handleTagClick(view);
			break;
		case R.id.goBack:
			this.finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void registNotifications() {
		
		
	}

	@Override
	public void removeNotifications() {
		
		
	}

	// If unregistering throws IllegalArgumentException, the exception is logged and the receivers
	// after it in the try stay registered.
	@Override
	protected void onDestroy() {
		Log.d("ScanActivity", "ondestroy");
		dfuCallback = null;
		if (GattHolder.getGatt() != null) {
			GattHolder.getGatt().close();
		}
		SharedPrefs.putBoolean(ZeronerMyApplication.getInstance(), "isbind", true) ;
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		try {
			unregisterReceiver(gattUpdateReceiver);
			unregisterReceiver(progressReceiver);
			unregisterReceiver(connectionReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// deviceModel is saved under bean only when present; initView reads it back.
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		if(deviceModel!=null){
			bundle.putSerializable("bean", deviceModel);
		}
	}
}
