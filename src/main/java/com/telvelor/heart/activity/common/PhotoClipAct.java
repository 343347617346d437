/*
 * Loads the picture behind the intent's data URI into the crop view and lets the user turn it a
 * quarter turn per tap. On save it shows the progress dialog and posts CropImageTask on the shared
 * handler. saveBitmap writes a bitmap to the path fixed once in initView. The source extra is also
 * read once in initView. A picture that cannot be read is not shown; message 2222 goes to the
 * handler instead.
 */
package com.telvelor.heart.activity.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;
import com.telvelor.heart.R;
import com.telvelor.heart.ui.ProcessDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * Cuts the picture of the intent's data to the frame the user sets, saves it as a file of its own
 * and reports the file: 1048639 for the bracelet's picture (source "DeviceBindName"), else 1048627.
 */
@ELayout(Layout = R.layout.activity_photo_clip)
public class PhotoClipAct extends IWOWNBaseAct implements View.OnClickListener {
    @EWidget(id = R.id.goBack)
    ImageView backButton;
    @EWidget(id = R.id.cropImageView)
    CropImageView cropImageView;
    @EWidget(id = R.id.ivRotate)
    ImageView rotateView;
    @EWidget(id = R.id.btnSave)
    Button btnSave;

    /**
     * Receives message 2222 for an unreadable picture and the posted rotation-hint and crop tasks.
     */
    final Handler handler = new PhotoClipHandler(this);
    ProcessDialog progressDialog;
    Bitmap clipBitmap;
    String source;
    String savePath;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        source = getIntent().getStringExtra("source");
        // The name carries the current time in ms, as photo_<ms>.png, so each opening of the
        // screen gets a new name. Only the path is made here; the file itself is written by
        // saveBitmap.
        savePath = new File(getFilesDir(), "photo_" + System.currentTimeMillis() + ".png").getPath();
        progressDialog = new ProcessDialog(this);
        Bitmap picture = null;
        // Try-with-resources closes the stream. Any IOException or runtime exception from opening
        // or decoding is logged, and picture stays null.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        // decodeStream also returns null for data it cannot decode, so both failures end here with
        // message 2222 and an empty crop view.
        if (picture == null) {
            handler.sendEmptyMessage(2222);
        } else {
            cropImageView.setImageBitmap(picture);
        }
        // Posted rather than run directly, so it runs only after initView has returned.
        handler.post(new RotationHintTask(this));
        backButton.setOnClickListener(this);
        rotateView.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivRotate:
                // Each tap adds another 90 degrees, so four taps bring the picture back to where
                // it started.
                cropImageView.rotateImage(90);
                break;
            case R.id.btnSave:
                // Shown before the task is posted, so it is up while the crop task runs.
                progressDialog.show();
                handler.post(new CropImageTask(this));
                break;
            // Only the back button is left, so any other id closes the screen.
            default:
                finish();
                break;
        }
    }

    /**
     * Writes a PNG to savePath, replacing any file already there; PNG is lossless, so the quality
     * of 100 has no effect. It returns compress's result, or false when the file cannot be opened
     * or written. The stream is closed on both paths.
     */
    boolean saveBitmap(Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(savePath)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {
    }
}
