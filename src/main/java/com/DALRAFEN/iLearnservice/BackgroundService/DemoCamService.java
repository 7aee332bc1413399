package com.DALRAFEN.iLearnservice.BackgroundService;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.DALRAFEN.iLearnservice.model.MessageEvent;
import com.androidhiddencamera.CameraConfig;
import com.androidhiddencamera.HiddenCameraService;
import com.androidhiddencamera.config.CameraFacing;
import com.androidhiddencamera.config.CameraImageFormat;
import com.androidhiddencamera.config.CameraRotation;

import org.greenrobot.eventbus.EventBus;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The background face capture of a proctored module. While it runs it takes a picture with the
 * front camera every CAPTURE_INTERVAL ms, without showing anything, and posts it as Base64 text
 * in a MessageEvent; WithOutFaceWebActivity sends it for verification. The camera is opened only
 * for each picture, so the face-check screens can use it in between. HomeActivity stops it.
 */
public class DemoCamService extends HiddenCameraService {

    private static final String TAG = "DemoCamService";
    public static final long CAPTURE_INTERVAL = 60000;

    private final Handler handler = new Handler();
    private CameraConfig cameraConfig;

    private final Runnable capture = new Runnable() {
        @Override
        public void run() {
            startCamera(cameraConfig);
            takePicture();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        cameraConfig = CameraConfig.getBuilder(this)
                .setCameraFacing(CameraFacing.FRONT_FACING_CAMERA)
                .setImageFormat(CameraImageFormat.FORMAT_JPEG)
                .setImageRotation(CameraRotation.ROTATION_270)
                .build();
        scheduleCapture();
        return START_NOT_STICKY;
    }

    @Override
    public void onImageCapture(File imageFile) {
        stopCamera();
        byte[] bytes = new byte[(int) imageFile.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(imageFile))) {
            in.readFully(bytes);
            EventBus.getDefault().post(new MessageEvent(Base64.encodeToString(bytes, Base64.DEFAULT)));
        } catch (IOException e) {
            Log.d(TAG, "Captured image not readable: " + e.getMessage());
        }
        scheduleCapture();
    }

    /**
     * The camera could not be opened (a face-check screen may hold it) or the picture not
     * written: this picture is skipped and the next one comes after the interval.
     */
    @Override
    public void onCameraError(int errorCode) {
        Log.d(TAG, "Camera error " + errorCode);
        stopCamera();
        scheduleCapture();
    }

    /**
     * Only one capture is ever pending, however often this is called.
     */
    private void scheduleCapture() {
        handler.removeCallbacks(capture);
        handler.postDelayed(capture, CAPTURE_INTERVAL);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(capture);
        stopCamera();
        super.onDestroy();
    }
}
