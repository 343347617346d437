/*
 * Ties a camera shutter callback to a PreviewView; onShutter runs no code.
 */
package com.telvelor.heart.ui;

import android.hardware.Camera;

class CameraShutterCallback implements Camera.ShutterCallback {
	final PreviewView previewView;

	CameraShutterCallback(PreviewView previewView) {
		this.previewView = previewView;
	}

	public void onShutter() {
	}
}
