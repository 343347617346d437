package com.telvelor.heart.ui;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A plain camera preview: the back camera shows on the surface while it lives, and is released
 * when it goes or on a camera error.
 */
public class PreviewView extends SurfaceView implements SurfaceHolder.Callback {
	private Camera camera;

	public PreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// If there is no back camera, open() returns null. The following call then throws, and
			// the catch releases.
			camera = Camera.open();
			camera.setErrorCallback(new CameraErrorCallback(this));
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure releases the camera, so it is not left held.
			releaseCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	public void takePicture() {
		if (camera != null) {
			camera.takePicture(new CameraShutterCallback(this), null, new CameraPictureCallback(this));
		}
	}

	public void releaseCamera() {
		if (camera != null) {
			camera.release();
			// Cleared so takePicture and later releases do nothing.
			camera = null;
		}
	}
}
