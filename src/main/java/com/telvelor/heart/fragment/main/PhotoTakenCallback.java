/*
 * Receives the JPEG bytes from a camera capture, writes them to a new output file, reads them back
 * and rotates the image by its EXIF angle. It then has the GPU image saver write the result to an
 * album named after the app, and the save callback finishes the capture and deletes the file.
 */
package com.telvelor.heart.fragment.main;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.telvelor.heart.R;
import com.telvelor.heart.util.BatteryLevelUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.belveto.framework.controller.util.imp.BitmapUtils;

class PhotoTakenCallback implements Camera.PictureCallback {
    final CameraFragment fragment;

    PhotoTakenCallback(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPictureTaken(byte[] bytes, final Camera camera) {
        // save picture
        final File file = fragment.createOutputFile(1);
        // Without a file nothing can be written, so the capture ends here and the save callback,
        // which restarts the preview, is never reached.
        if (file == null) {
            Log.d("ASDF", "Error creating media file, check storage permissions");
            return;
        }

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            fos.close();

            // Read the saved picture back and rotate it by the angle read from the file
            bytes = BitmapUtils.getBitmapByteFromPath(file.getAbsolutePath());
            final int degree = BatteryLevelUtil.getExifRotation(file.getAbsolutePath());

            // If reading back yields nothing, the bitmap is decoded straight from the file and
            // left unrotated.
            if (bytes != null) {
                fragment.lastPhoto = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                fragment.lastPhoto = CameraFragment.rotateBitmap(fragment.lastPhoto, 1f * degree);
            } else {
                fragment.lastPhoto = BitmapFactory.decodeFile(file.getAbsolutePath());
            }

            fragment.previewView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

            final String albumName = fragment.getResources().getString(R.string.app_name);
            // The name is the current time in milliseconds, so a capture at 1700000000000 ms
            // becomes 1700000000000.jpg.
            final String photoName = System.currentTimeMillis() + ".jpg";
            fragment.gpuImage.saveToPictures(fragment.lastPhoto, albumName, photoName, new PhotoSaveCallback(this, file, camera));
        } catch (final FileNotFoundException e) {
            Log.d("ASDF", "File not found: " + e.getMessage());
        } catch (final IOException e) {
            Log.d("ASDF", "Error accessing file: " + e.getMessage());
        }
    }

}
