/*
 * Hosts CameraFragment in R.id.mirror_camera and listens for touches on that area. When a finger
 * lifts, it centres the focus marker on the touch, shows it, and asks the fragment's camera to
 * autofocus with MirrorAutoFocusCallback. The back key opens NewFrameAct before this screen
 * finishes.
 */
package com.telvelor.heart.activity.common;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.telvelor.heart.R;
import com.telvelor.heart.fragment.main.CameraFragment;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The smart camera the device tab opens: CameraFragment, where a tap focuses the camera there and
 * shows the focus marker until focus is found. The device tab closed the other screens, so leaving
 * opens the main frame again.
 */
@ELayout(Layout = R.layout.activity_mirror)
public class MirrorActivity extends IWOWNBaseAct implements View.OnTouchListener {

    @EWidget(id = R.id.mirror_camera)
    private View cameraLayout;

    @EWidget(id = R.id.focus)
    View focusView;

    private CameraFragment cameraFragment;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // After a recreation the fragment manager restores the fragment. It is therefore looked up
        // first and added only when absent, which avoids a second copy.
        cameraFragment = (CameraFragment) getSupportFragmentManager().findFragmentById(R.id.mirror_camera);
        if (cameraFragment == null) {
            cameraFragment = new CameraFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.mirror_camera, cameraFragment).commit();
        }
        cameraLayout.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Camera camera = cameraFragment.getCamera();
        // Nothing happens until the fragment has a camera.
        if (event.getAction() == MotionEvent.ACTION_UP && camera != null) {
            // Centres the marker on the touch: with an 80-px-wide marker, a lift at x 300 gives
            // setX(260).
            focusView.setX(event.getX() - focusView.getWidth() / 2f);
            focusView.setY(event.getY() - focusView.getHeight() / 2f);
            focusView.setVisibility(View.VISIBLE);
            camera.autoFocus(new MirrorAutoFocusCallback(this));
        }
        // Returning true for every event, ACTION_DOWN included, keeps the later ACTION_UP coming
        // to this listener.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Started before super.onBackPressed, which then finishes this screen.
        changeView(NewFrameAct.class);
        super.onBackPressed();
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {
    }
}
