/*
 * Stand-in for the hiddencamera library (com.kevalpatel2106:hiddencamera, package
 * com.androidhiddencamera), a library not served to this project, standing in with it for the
 * device's camera. Written from the app's callers (WithOutFaceWebActivity and the background
 * capture service); holds only the members the app calls.
 */
package com.androidhiddencamera;

import android.app.Service;
import android.hardware.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A service that takes pictures with the device camera, without showing anything. startCamera
 * opens the camera of the configured facing, takePicture asks it for a JPEG, writes the bytes to
 * a file in the cache dir and hands the file to onImageCapture. A camera that can't be found or
 * opened, or a file that can't be written, goes to onCameraError with a CameraError code.
 */
public abstract class HiddenCameraService extends Service {

    private Camera camera;

    public void startCamera(CameraConfig cameraConfig) {
        stopCamera();
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraConfig.getFacing()) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            onCameraError(CameraError.ERROR_CAMERA_OPEN_FAILED);
            return;
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            onCameraError(CameraError.ERROR_CAMERA_OPEN_FAILED);
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation(cameraConfig.getImageRotation());
        camera.setParameters(parameters);
        camera.startPreview();
    }

    public void takePicture() {
        if (camera == null) {
            onCameraError(CameraError.ERROR_CAMERA_OPEN_FAILED);
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes, Camera taken) {
                File imageFile = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpeg");
                try (FileOutputStream out = new FileOutputStream(imageFile)) {
                    out.write(bytes);
                } catch (IOException e) {
                    onCameraError(CameraError.ERROR_IMAGE_WRITE_FAILED);
                    return;
                }
                onImageCapture(imageFile);
            }
        });
    }

    public void stopCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public abstract void onImageCapture(File imageFile);

    public abstract void onCameraError(int errorCode);
}
