/*
 * Lists the user's stored bracelets in a swipeable list and lets the user switch the active one,
 * delete an inactive one, start a re-bind or open the QR scanner. reloadDevices refills deviceList
 * from BraceletDataManager and shows or hides the empty-state header. It runs on resume, when the
 * fragment is shown again, after a delete or a switch, and when a RES_PROJECT_PUBLIC notification
 * of type 1048594 arrives. Tapping a row that is not the session's current device opens a
 * confirmation dialog through bindDevice; confirming leads to switchDevice, which flips the stored
 * enable flags, reloads the list and writes the new device into the Session. initView has to run
 * before any reload, since it creates deviceList, the adapter and headerLayout.
 */
package com.telvelor.heart.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.IWOWNBaseFragment;
import com.telvelor.heart.activity.common.QRCodeActivity;
import com.telvelor.heart.activity.common.SettingAct;
import com.telvelor.heart.adapter.BraceletDeviceAdapter;
import com.telvelor.heart.db.BraceletDataManager;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.TbV3BraceletDeviceModel;
import com.telvelor.heart.ui.SwipeListView;
import com.telvelor.heart.util.ActivityStack;
import com.telvelor.heart.util.LoadingDialog;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The fragment is its own listener for the two title-bar buttons, for row taps and for taps on a
 * row's swipe-revealed right view.
 */
@ELayout(Layout = R.layout.fragment_bracelet_device_list)
public class BraceletDeviceListFragment extends IWOWNBaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, com.telvelor.heart.adapter.OnItemClickListener {

    @EWidget(id = R.id.title)
    private TextView titleView;

    @EWidget(id = R.id.ivScanCode)
    private ImageView scanCodeView;

    @EWidget(id = R.id.tvRight)
    private ImageView rightView;

    @EWidget(id = R.id.listView)
    private SwipeListView listView;

    private List<TbV3BraceletDeviceModel> deviceList;
    private BraceletDeviceAdapter deviceAdapter;
    private LinearLayout headerLayout;
    private LoadingDialog loadingDialog;

    /**
     * Only this one name is subscribed to, and handNotification checks for the same name again
     * before it reads the type.
     */
    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    @Override
    public void handNotification(INotification notification) {
        if ("RES_PROJECT_PUBLIC".equals(notification.getName())) {
            int type = notification.getType();
            switch (type) {
                // The session's current device record is read and written back as read, and then
                // the list is reloaded so the rows match storage.
                case 1048594:{
                    Session session = ZeronerMyApplication.getInstance().getSession();
                    TbV3BraceletDeviceModel deviceModel = BraceletDataManager.getInstance().queryDevice(String.valueOf(session.getUid()), session.getBluetoothDeviceId());
                    if(deviceModel != null){
                        BraceletDataManager.getInstance().updateDevice(String.valueOf(session.getUid()), session.getBluetoothDeviceId(), deviceModel);
                    }
                    reloadDevices();
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initViews();
    }

    /**
     * A device with no Bluetooth id cannot be bound, so a toast is shown instead of the dialog.
     */
    private void bindDevice(TbV3BraceletDeviceModel deviceModel) {
        if (!StringUtils.isEmpty(deviceModel.getBluetoothDeviceId())) {
            // A device with no name is shown under the "unknow" string in the prompt.
            getLoadingDialog().setMessage(getString(R.string.bind_device_by_address, StringUtils.getOrDefault(deviceModel.getBluetoothDeviceName(), getString(R.string.unknow))));
            // The listener keeps this fragment and the tapped model, so confirming can reach
            // switchDevice with that device.
            getLoadingDialog().setOnConfirmListener(new BraceletItemClickListener(this,deviceModel));
            showDialog(getLoadingDialog());
        } else {
            showToast(R.string.bracelet_mac_error);
        }
    }

    // Called from the bind confirmation listener: makes the given device the active one.
    void switchDevice(TbV3BraceletDeviceModel deviceModel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", deviceModel.getBluetoothDeviceId());
        params.put("device_name", deviceModel.getBluetoothDeviceName());
        // The switch request is sent with the new id and name before storage or the session
        // change.
        sendNotification(new Notification("CMD_PROJECT_PUBLIC", mediatorName, 1048597, params));
        Session session = ZeronerMyApplication.getInstance().getSession();
        TbV3BraceletDeviceModel currentModel = BraceletDataManager.getInstance()
                .queryDevice(String.valueOf(session.getUid()), session.getBluetoothDeviceId());
        // The enable flags change and the list reloads only when the session's current device is
        // found in storage; the session is updated in either case.
        if (currentModel != null) {
            // The flag is stored as the string "0" or "1"; onRightViewClick parses it to refuse
            // deleting the device marked 1.
            currentModel.setEnable(String.valueOf(0));
            BraceletDataManager.getInstance().updateDevice(String.valueOf(session.getUid()), session.getBluetoothDeviceId(), currentModel);
            TbV3BraceletDeviceModel selectedModel = BraceletDataManager.getInstance()
                    .queryDevice(String.valueOf(session.getUid()), deviceModel.getBluetoothDeviceId());
            if (selectedModel != null) {
                selectedModel.setEnable(String.valueOf(1));
                BraceletDataManager.getInstance().updateDevice(String.valueOf(session.getUid()), deviceModel.getBluetoothDeviceId(), selectedModel);
            }
            reloadDevices();
        }
        session.setBluetoothDeviceId(deviceModel.getBluetoothDeviceId());
        session.setBluetoothDeviceName(deviceModel.getBluetoothDeviceName());
        ZeronerMyApplication.getInstance().saveSession(session);
        // getActivity is null once the fragment is detached, so the session is then saved only
        // through the application.
        if (getActivity() != null) {
            SharedPrefs.putObject(getActivity(), "PARAM_SESSION", session);
        }
    }

    private void initViews() {
        rightView.setOnClickListener(this);
        scanCodeView.setOnClickListener(this);
        titleView.setText(R.string.device_name);
        deviceList = new ArrayList<TbV3BraceletDeviceModel>();
        deviceAdapter = new BraceletDeviceAdapter(deviceList, getActivity(), listView.getRightViewWidth(), this);
        // This header holds the empty-state view that reloadDevices shows or hides.
        View headerView =  LayoutInflater.from(getActivity()).inflate(R.layout.ui_error, null);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.header_childone);
        // With a header present, list positions are offset by one. onItemClick uses
        // getItemAtPosition to account for this, while onRightViewClick indexes deviceList directly
        // with the adapter's position.
        listView.addHeaderView(headerView);
        listView.setAdapter(deviceAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ivScanCode://扫描二维码
                openScanCode();
                break;
            case R.id.tvRight:
                startAlignBind();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again after hide gets this callback but no onResume, so the list is
        // reloaded here too.
        if (!hidden) {
            reloadDevices();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        TbV3BraceletDeviceModel deviceModel = (TbV3BraceletDeviceModel) listView.getItemAtPosition(position);
        // A null item, which the header row can give, is ignored.
        if(deviceModel != null){
            Session session = ZeronerMyApplication.getInstance().getSession();
            // Tapping the device that is already current opens SettingAct instead of asking to
            // bind it again.
            if(!session.getBluetoothDeviceId().equals(deviceModel.getBluetoothDeviceId())){
                bindDevice(deviceModel);
            }else{
                changeView(SettingAct.class);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Besides the immediate reload, BraceletRefreshRunnable runs one second later on the main
        // thread with a reference to this fragment.
        new Handler(Looper.getMainLooper()).postDelayed(new BraceletRefreshRunnable(this), 1000L);
        reloadDevices();
    }

    final void sendSyncCommand(){
        sendNotification(new Notification("CMD_PROJECT_PUBLIC", mediatorName, 1048618, null));
    }

    private void deleteDevice(TbV3BraceletDeviceModel deviceModel) {
        BraceletDataManager.getInstance().deleteDevice(deviceModel);
        reloadDevices();
    }

    /**
     * deviceList is the adapter's own list, so it is cleared and refilled in place rather than
     * replaced, and the adapter is then told it changed.
     */
    private void reloadDevices() {
        if (deviceList.size() > 0) {
            deviceList.clear();
        }
        // All stored devices are loaded, without the uid that queryDevice calls pass.
        List<TbV3BraceletDeviceModel> devices = BraceletDataManager.getInstance().queryAllDevices();
        if (devices != null && devices.size() > 0) {
            deviceList.addAll(devices);
            // The empty-state header is shown when the query returns null or an empty list, and
            // hidden otherwise.
            headerLayout.setVisibility(View.GONE);
        }else{
            headerLayout.setVisibility(View.VISIBLE);
        }
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * One dialog is created lazily and shared by binding and re-binding; each use overwrites its
     * message and confirm listener. This returns null if the fragment is detached when first
     * called.
     */
    final LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            if(getActivity() != null)
            loadingDialog = new LoadingDialog(getActivity());
        }
        return loadingDialog;
    }

    private void openScanCode(){
        Intent intent = new Intent(getActivity(), QRCodeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
        // After the scanner starts in a new task, the current activity is finished through
        // ActivityStack.
        ActivityStack.getInstance().finishCurrent();
    }

    private void startAlignBind(){
        getLoadingDialog().setMessage(getResources().getString(R.string.is_aglin_bind_device));
        // The same shared dialog gets the re-bind message and a BraceletUnbindClickListener as its
        // confirm action.
        getLoadingDialog().setOnConfirmListener(new BraceletUnbindClickListener(this));
        showDialog(getLoadingDialog());
    }

    @Override
    public void onRightViewClick(View view, int position) {
        // A position outside deviceList is ignored.
        if (position >= 0 && position< deviceList.size()) {
            // The right view is closed before any toast or delete, so the row returns to its
            // normal state.
            listView.hideRightView();
            TbV3BraceletDeviceModel deviceModel = deviceList.get(position);
            // The enable value is parsed with 0 as the fallback, so a device with a missing flag
            // can be deleted.
            int enable = StringUtils.parseInt(deviceModel.getEnable(), 0);
            if(enable == 1){
                showToast(R.string.not_delete_using_device);
                return;
            }

            // The last remaining device is kept: with one disabled device in the list, a toast is
            // shown and nothing is deleted.
            if(deviceList.size() == 1){
                showToast(R.string.not_delete_last_device);
                return;
            }
            deleteDevice(deviceModel);
        }
    }
}
