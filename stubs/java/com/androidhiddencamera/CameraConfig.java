/*
 * Stand-in for the hiddencamera library (com.kevalpatel2106:hiddencamera, package
 * com.androidhiddencamera), a library not served to this project, standing in with it for the
 * device's camera. Written from the app's callers (WithOutFaceWebActivity and the background
 * capture service); holds only the members the app calls.
 */
package com.androidhiddencamera;

import android.content.Context;

import com.androidhiddencamera.config.CameraFacing;
import com.androidhiddencamera.config.CameraImageFormat;
import com.androidhiddencamera.config.CameraRotation;

/**
 * What a capture uses: the camera facing, the image format and the rotation. Built with
 * getBuilder(context).set...().build().
 */
public class CameraConfig {

    private int facing = CameraFacing.REAR_FACING_CAMERA;
    /**
     * Kept as asked; the camera hands over JPEG bytes and they are written as they come.
     */
    private int imageFormat = CameraImageFormat.FORMAT_JPEG;
    private int imageRotation = CameraRotation.ROTATION_0;

    public CameraConfig() {
    }

    public static Builder getBuilder(Context context) {
        return new CameraConfig().new Builder();
    }

    int getFacing() {
        return facing;
    }

    int getImageRotation() {
        return imageRotation;
    }

    public class Builder {

        public Builder setCameraFacing(int cameraFacing) {
            facing = cameraFacing;
            return this;
        }

        public Builder setImageFormat(int format) {
            imageFormat = format;
            return this;
        }

        public Builder setImageRotation(int rotation) {
            imageRotation = rotation;
            return this;
        }

        public CameraConfig build() {
            return CameraConfig.this;
        }
    }
}
