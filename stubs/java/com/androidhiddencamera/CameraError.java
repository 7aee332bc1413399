/*
 * Stand-in for the hiddencamera library (com.kevalpatel2106:hiddencamera, package
 * com.androidhiddencamera), a library not served to this project, standing in with it for the
 * device's camera. Written from the app's callers (WithOutFaceWebActivity and the background
 * capture service); holds only the members the app calls.
 */
package com.androidhiddencamera;

/**
 * Codes given to HiddenCameraService.onCameraError.
 */
public final class CameraError {

    /**
     * No camera with the asked facing, or it could not be opened (in use, no permission).
     */
    public static final int ERROR_CAMERA_OPEN_FAILED = 1122;
    /**
     * The picture could not be written to its file.
     */
    public static final int ERROR_IMAGE_WRITE_FAILED = 9854;

    private CameraError() {
    }
}
