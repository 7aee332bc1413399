package com.DALRAFEN.iLearnservice;

import android.hardware.Camera;
import android.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device's front camera for tests: takePicture hands the picture callbacks the image set by
 * {@link #show}. Use with {@code @Config(shadows = FaceCamera.class)}.
 */
@Implements(Camera.class)
public class FaceCamera extends ShadowCamera {

	private static byte[] picture = new byte[0];

	@RealObject
	private Camera camera;

	/** Puts a front camera on the device that photographs this image. */
	public static void show(byte[] image) {
		picture = image;
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, info);
	}

	/** The face the stand-in has registered for this MSPIN. */
	public static byte[] registeredFace(String mspin) throws Exception {
		String json = StandIn.get("https://service.example/stand-in/face?mspin=" + mspin);
		return Base64.decode(new org.json.JSONObject(json).getString("image"), Base64.DEFAULT);
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		if (shutter != null) {
			shutter.onShutter();
		}
		if (raw != null) {
			raw.onPictureTaken(null, camera);
		}
		if (jpeg != null) {
			jpeg.onPictureTaken(picture, camera);
		}
	}
}
