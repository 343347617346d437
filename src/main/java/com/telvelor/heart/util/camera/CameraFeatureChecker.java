package com.telvelor.heart.util.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

/**
 * The device's cameras: how many there are, which way each faces, and how far its picture is
 * turned on the display.
 */
public class CameraFeatureChecker {

    public CameraFeatureChecker(Context context) {
    }

    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private boolean hasCamera(int facing) {
        CameraFacingInfo info = new CameraFacingInfo();
        // Camera ids run from 0 to the count minus one, and one info object is refilled for each.
        for (int id = 0; id < getCameraCount(); id++) {
            getCameraInfo(id, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    public void getCameraInfo(int id, CameraFacingInfo info) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(id, cameraInfo);
        info.facing = cameraInfo.facing;
    }

    /**
     * The degrees the camera's picture is turned by to stand upright on the activity's display. A
     * front camera's mirroring is left to the renderer.
     */
    public int getDisplayRotation(Activity activity, int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        // Surface.ROTATION_0 to ROTATION_270 are 0 to 3.
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera example: orientation 270 with the display at 90 gives (270 + 90) % 360
            // = 0.
            return (info.orientation + degrees) % 360;
        }
        // Adding 360 keeps the value non-negative before the modulo. Example: orientation 90 with
        // the display at 270 gives 180.
        return (info.orientation - degrees + 360) % 360;
    }
}
