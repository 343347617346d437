/*
 * Owns the camera behind the camera fragment's live filtered preview. It opens a camera by index
 * through the fragment's feature checker, turns on continuous picture focus where the camera
 * supports it, and hands it to the GPU image renderer with the display rotation and a horizontal
 * flip for front cameras. The index starts at 0, and switching releases the current camera before
 * opening the next one.
 */
package com.telvelor.heart.fragment.main;

import android.hardware.Camera;

import com.telvelor.heart.util.camera.CameraFacingInfo;

class CameraSwitcher {
    final CameraFragment fragment;
    Camera camera;
    private int currentCameraIndex;

    CameraSwitcher(CameraFragment fragment) {
        this.fragment = fragment;
        currentCameraIndex = 0;
    }

    private void startCamera(final int cameraIndex) {
        camera = openCamera(cameraIndex);
        // Opening errors are caught and turned into null, so a camera that cannot be opened leaves
        // camera null and no preview is set up.
        if (camera == null) {
            return;
        }
        final Camera.Parameters parameters = camera.getParameters();

        if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);

        int orientation = fragment.featureChecker.getDisplayRotation(fragment.getActivity(), currentCameraIndex);
        CameraFacingInfo info = new CameraFacingInfo();
        fragment.featureChecker.getCameraInfo(currentCameraIndex, info);
        boolean flipHorizontal = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        fragment.gpuImage.setUpCamera(camera, orientation, flipHorizontal, false);
    }

    private Camera openCamera(int cameraIndex) {
        try {
            return fragment.featureChecker.openCamera(cameraIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void releaseCamera() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
    }

    public void startPreview() {
        final int cameraIndex = currentCameraIndex;
        startCamera(cameraIndex);
    }

    public void stopCamera() {
        releaseCamera();
    }

    public void switchCamera() {
        releaseCamera();
        // Wraps around the camera count: with 2 cameras, index 1 becomes (1 + 1) % 2 = 0.
        currentCameraIndex = (currentCameraIndex + 1) % fragment.featureChecker.getCameraCount();
        startCamera(currentCameraIndex);
    }
}
