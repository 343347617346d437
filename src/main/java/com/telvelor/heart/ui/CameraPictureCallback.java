/*
 * Ties a camera picture callback to a PreviewView; onPictureTaken receives the picture bytes and
 * has an empty body.
 */
package com.telvelor.heart.ui;

import android.hardware.Camera;

class CameraPictureCallback implements Camera.PictureCallback {
	final PreviewView previewView;

	CameraPictureCallback(PreviewView previewView) {
		this.previewView = previewView;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
	}
}
