/*
 * Shows the default camera's preview on the surface view and decodes frames one at a time with
 * ZXing's QRCodeReader. The camera is opened when the surface is created and released when it is
 * destroyed. Each frame is requested with a one-shot callback, and a new one is requested only
 * when decoding fails. After a code is read, scanning therefore stops until the surface is created
 * again. The beep player lives from initView until onDestroy.
 */
package com.telvelor.heart.activity.common;

import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telvelor.heart.R;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * Scans a QR code with the camera: a code read beeps and shows its text; the close button ends
 * the screen.
 */
@ELayout(Layout = R.layout.activity_qrcode)
public class QRCodeActivity extends IWOWNBaseAct implements SurfaceHolder.Callback, Camera.PreviewCallback {
    @EWidget(id = R.id.goBack)
    ImageView closeView;
    @EWidget(id = R.id.surfaceView)
    SurfaceView surfaceView;
    @EWidget(id = R.id.tvResult)
    TextView resultText;

    private Camera camera;
    private MediaPlayer beepPlayer;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        closeView.setOnClickListener(new CloseQRCodeClickListener(this));
        surfaceView.getHolder().addCallback(this);
        // MediaPlayer.create returns null when the sound cannot be prepared, hence the null checks
        // before each use.
        beepPlayer = MediaPlayer.create(this, R.raw.beep);
        if (beepPlayer != null) {
            beepPlayer.setOnCompletionListener(new RewindCompletionListener(this));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Any failure, such as the camera being busy, is only logged, leaving the screen without a
        // preview.
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Registered after startPreview, so the first frame delivered goes to onPreviewFrame.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Guards against surfaceCreated having failed to open the camera. Setting camera to null
        // lets a later surfaceCreated open a fresh one.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Decodes the frame; without a code in it, waits for the next one. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The whole preview is the area decoded: offsets 0,0, full width and height, not mirrored.
        // This relies on the default NV21 preview layout, whose first width*height bytes are the
        // luminance plane.
        Camera.Size size = cam.getParameters().getPreviewSize();
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            if (beepPlayer != null) {
                beepPlayer.start();
            }
            resultText.setText(text);
        } catch (ReaderException e) {
            // Re-registering here, and not on success, keeps a single frame in flight at a time
            // and ends the scan once text is shown.
            cam.setOneShotPreviewCallback(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Released here rather than in surfaceDestroyed, since the player is made once in
        // initView, not per surface.
        if (beepPlayer != null) {
            beepPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {
    }
}
