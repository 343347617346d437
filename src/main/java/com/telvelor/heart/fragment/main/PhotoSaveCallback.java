/*
 * Finishes a capture once the filtered photo is saved to the pictures folder: it deletes the
 * temporary raw file, restarts the camera preview, resumes continuous rendering and clears the
 * capturing flag, then records the saved path and frees the last photo bitmap.
 */
package com.telvelor.heart.fragment.main;

import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;

import com.telvelor.heart.util.StringUtils;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;

class PhotoSaveCallback implements GPUImage.OnPictureSavedListener {
    final PhotoTakenCallback photoCallback;
    final File file;
    final Camera camera;

    PhotoSaveCallback(PhotoTakenCallback photoCallback, File file, Camera camera) {
        this.photoCallback = photoCallback;
        this.file = file;
        this.camera = camera;
    }

    @Override
    public void onPictureSaved(String uri) {
        file.delete();
        camera.startPreview();
        photoCallback.fragment.previewView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        photoCallback.fragment.capturing = false;

        // The toast appears, and the share button takes the photo, only when a non-empty uri is returned.
        if (!StringUtils.isEmpty(uri)) {
            photoCallback.fragment.photoPath = Uri.parse(uri).getPath();
            photoCallback.fragment.showToast(uri);
        }

        // The bitmap is recycled only while still live, and the field is nulled so later code does
        // not reuse a recycled bitmap.
        if (photoCallback.fragment.lastPhoto != null && !photoCallback.fragment.lastPhoto.isRecycled()) {
            photoCallback.fragment.lastPhoto.recycle();
            photoCallback.fragment.lastPhoto = null;
            System.gc();
        }
    }

}
