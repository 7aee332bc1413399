/*
 * Stand-in for the hiddencamera library (com.kevalpatel2106:hiddencamera, package
 * com.androidhiddencamera), a library not served to this project, standing in with it for the
 * device's camera. Written from the app's callers (WithOutFaceWebActivity and the background
 * capture service); holds only the members the app calls.
 */
package com.androidhiddencamera.config;

public final class CameraImageFormat {

    public static final int FORMAT_JPEG = 849;
    public static final int FORMAT_PNG = 545;

    private CameraImageFormat() {
    }
}
