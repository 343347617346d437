package com.telvelor.heart.util.camera;

/** Which way a camera faces: one of Camera.CameraInfo's CAMERA_FACING_ values. */
public class CameraFacingInfo {
    /**
     * Filled in by CameraFeatureChecker.getCameraInfo, so one instance can be reused across camera
     * ids.
     */
    public int facing;
}
