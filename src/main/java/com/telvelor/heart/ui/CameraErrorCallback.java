/*
 * Handles camera errors for a PreviewView by logging the error code, releasing the camera through
 * the view, and then showing a short toast with that code in the middle of the screen.
 */
package com.telvelor.heart.ui;

import android.hardware.Camera;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

class CameraErrorCallback implements Camera.ErrorCallback {
	final PreviewView previewView;

	CameraErrorCallback(PreviewView previewView) {
		this.previewView = previewView;
	}

	@Override
	public void onError(int error, Camera camera) {
		Log.e("Camera_Preview", "onError()..." + error);
		previewView.releaseCamera();
		Toast toast = Toast.makeText(previewView.getContext(), "拍照时错误:"
				+ error, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
