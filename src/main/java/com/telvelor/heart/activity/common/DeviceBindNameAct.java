/*
 * Edits the bound bracelet's name and picture. Both are stored in two places: the session through
 * saveSession, and the matching TbV3BraceletDeviceModel row if one exists for the user and device
 * id. A picked image goes to PhotoClipAct through startActivity, not for a result. The cut file's
 * path comes back later as notification 1048639, which is stored the same way and shown again.
 */
package com.telvelor.heart.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvelor.heart.R;
import com.telvelor.heart.db.BraceletDataManager;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.TbV3BraceletDeviceModel;
import com.telvelor.heart.util.ByteLimitTextWatcher;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;

import org.belveto.framework.controller.net.bitmap.FinalBitmap;
import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The bound bracelet's name and picture. A picture is chosen, cut in PhotoClipAct, and comes back
 * as 1048639 with its file, which the session and the bracelet's row keep.
 */
@ELayout(Layout = R.layout.activity_device_bind_name)
public class DeviceBindNameAct extends IWOWNBaseAct implements View.OnClickListener {
    /**
     * Request code for the system image picker; onActivityResult acts only on this one.
     */
    static final int PICK_PHOTO = 1;
    /** The name's limit in UTF-8 bytes. */
    static final int NAME_BYTES = 20;

    @EWidget(id = R.id.goBack)
    ImageView backButton;
    @EWidget(id = R.id.device_head)
    ImageView photoView;
    @EWidget(id = R.id.etName)
    EditText nameEdit;
    @EWidget(id = R.id.btnSave)
    Button btnSave;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        nameEdit.setText(ZeronerMyApplication.getInstance().getSession().getBluetoothDeviceName());
        // ByteLimitTextWatcher gets the field, null and the NAME_BYTES limit of 20.
        nameEdit.addTextChangedListener(new ByteLimitTextWatcher(nameEdit, null, NAME_BYTES));
        showPhoto();
        backButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    private void showPhoto() {
        String path = ZeronerMyApplication.getInstance().getSession().getDeviceImagePath();
        // With no stored path, the view keeps the picture the layout gives it.
        if (!StringUtils.isEmpty(path)) {
            FinalBitmap loader = FinalBitmap.create(this);
            loader.display(photoView, path, loader.loadDefautConfig());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_head:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
                break;
            case R.id.btnSave:
                // Trimmed first; an empty result keeps the old name, and the screen closes either
                // way.
                saveName(nameEdit.getText().toString().trim());
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without a Uri does nothing.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent clip = new Intent(this, PhotoClipAct.class);
            clip.setData(data.getData());
            // Marks the request as coming from this screen for PhotoClipAct.
            clip.putExtra("source", "DeviceBindName");
            startActivity(clip);
        }
    }

    private void saveName(String name) {
        // An empty name stores nothing, so the session and row keep the old name.
        if (name.isEmpty()) {
            return;
        }
        ZeronerMyApplication app = ZeronerMyApplication.getInstance();
        Session session = app.getSession();
        session.setBluetoothDeviceName(name);
        // The session is saved even when no bracelet row matches; the row is updated only if it
        // exists.
        app.saveSession(session);
        TbV3BraceletDeviceModel row = currentRow(session);
        if (row != null) {
            row.setBluetoothDeviceName(name);
            BraceletDataManager.getInstance().updateDevice(String.valueOf(session.getUid()), session.getBluetoothDeviceId(), row);
        }
    }

    /**
     * The row is keyed by the user id as a string plus the device id, and null comes back when
     * there is none.
     */
    private static TbV3BraceletDeviceModel currentRow(Session session) {
        return BraceletDataManager.getInstance().queryDevice(String.valueOf(session.getUid()), session.getBluetoothDeviceId());
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    @Override
    public void handNotification(INotification notification) {
        // Path is taken as a String; the session and row get it before showPhoto reads it back
        // from the session.
        if (notification.getType() == 1048639) {
            String path = (String) notification.getObj();
            ZeronerMyApplication app = ZeronerMyApplication.getInstance();
            Session session = app.getSession();
            session.setDeviceImagePath(path);
            app.saveSession(session);
            TbV3BraceletDeviceModel row = currentRow(session);
            if (row != null) {
                row.setPath(path);
                BraceletDataManager.getInstance().updateDevice(String.valueOf(session.getUid()), session.getBluetoothDeviceId(), row);
            }
            showPhoto();
        }
    }
}
