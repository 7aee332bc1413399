package com.DALRAFEN.iLearnservice.ui.Common_Eyes_verification;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.CameraPreview.CameraPreview;
import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;

/**
 * Face capture before CommonEyeVerificationSubmitionActivity: shows the front camera, takes one
 * picture and keeps its JPEG bytes, Base64-encoded, under "newimage", which the submission screen
 * decodes, shows and uploads. The flow (punch in/out, course, video, knc) is already in "menu".
 */
public class CommonVerificationEyesActivity extends AppCompatActivity {

	static final int CAMERA = 5;
	private Camera mCamera;
	private CameraPreview mPreview;
	private LinearLayout cameraPreview;
	private Button capture;
	DataHandler dataHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_verification_eyes);
		dataHandler = new DataHandler(this);
		cameraPreview = (LinearLayout) findViewById(R.id.cPreview);
		capture = (Button) findViewById(R.id.btnCam);
		capture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mCamera != null) {
					capture.setEnabled(false);
					mCamera.takePicture(null, null, mPicture);
				}
			}
		});
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			// The preview goes first, so its surface is torn down while the camera is still open.
			cameraPreview.removeAllViews();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == CAMERA) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			} else {
				Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	private void openCamera() {
		if (mCamera != null) {
			return;
		}
		mCamera = Camera.open(findFrontFacingCamera());
		mCamera.setDisplayOrientation(90);
		// The picture is kept as a string in DataHandler, so the smallest size that still has 500 px
		// on its long side is taken instead of the camera's full resolution.
		Camera.Parameters parameters = mCamera.getParameters();
		Camera.Size pictureSize = null;
		for (Camera.Size size : parameters.getSupportedPictureSizes()) {
			if (Math.max(size.width, size.height) >= 500
					&& (pictureSize == null || size.width * size.height < pictureSize.width * pictureSize.height)) {
				pictureSize = size;
			}
		}
		if (pictureSize != null) {
			parameters.setPictureSize(pictureSize.width, pictureSize.height);
			mCamera.setParameters(parameters);
		}
		mPreview = new CameraPreview(this, mCamera);
		cameraPreview.addView(mPreview);
		capture.setEnabled(true);
	}

	private int findFrontFacingCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return i;
			}
		}
		return 0;
	}

	private Camera.PictureCallback mPicture = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// One line of Base64; the submission screen decodes it with Base64.DEFAULT, which reads it.
			dataHandler.addData("newimage", Base64.encodeToString(data, Base64.NO_WRAP));
			startActivity(new Intent(CommonVerificationEyesActivity.this, CommonEyeVerificationSubmitionActivity.class));
			finish();
		}
	};
}
