package com.DALRAFEN.iLearnservice.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.CameraPreview.CameraPreview;
import com.DALRAFEN.iLearnservice.ConnectionDetector.ConnectionDetector;
import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Face registration, for a user the server reports as unregistered. The front camera takes a
 * picture, which is posted as Base64 text with the MSPIN to the add URL stored at sign-in
 * (DataHandler "face_base_url"). A reply with status true opens HomeActivity; otherwise the
 * server's msg is shown and the user can take the picture again.
 * VerificationEyesActivity is the same screen posting to the verify URL.
 */
@SuppressWarnings("deprecation")
public class IntroActivity extends HomeBaseActivity {

    private static final int CAMERA_REQUEST_CODE = 1;
    private Camera mCamera;
    private Camera.PictureCallback mPicture;
    private ConnectionDetector connectionDetector;
    private ProgressDialog progressDialog;
    private String lStrMSPIN = "", lStrFaceUrl = "", lStrCaptureImageSend = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        setHeader(getHeading(), true);
        connectionDetector = new ConnectionDetector(this);
        DataHandler datHandler = new DataHandler(getApplicationContext());
        lStrMSPIN = datHandler.getData("MSPIN");
        lStrFaceUrl = datHandler.getData(getFaceUrlKey());
        ((TextView) findViewById(R.id.txt_Mspin)).setText(lStrMSPIN);

        // The preview restarts after each picture, so the user can take another one.
        mPicture = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                camera.startPreview();
                lStrCaptureImageSend = Base64.encodeToString(data, Base64.NO_WRAP);
                if (connectionDetector.isConnectingToInternet()) {
                    new UploadFaceToServer().execute();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        };
        findViewById(R.id.btnCam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCamera == null) {
                    requestCamera();
                } else {
                    mCamera.takePicture(null, null, mPicture);
                }
            }
        });
        requestCamera();
    }

    protected String getHeading() {
        return "iLearn Service Face Registration";
    }

    /**
     * The DataHandler key of the URL the picture is posted to.
     */
    protected String getFaceUrlKey() {
        return "face_base_url";
    }

    private void requestCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /**
     * Opens the front camera (the first camera if there is none) and shows its preview.
     */
    private void openCamera() {
        int cameraId = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
            }
        }
        mCamera = Camera.open(cameraId);
        ((LinearLayout) findViewById(R.id.cPreview)).addView(new CameraPreview(this, mCamera));
    }

    @Override
    protected void onDestroy() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        super.onDestroy();
    }

    /**
     * Multipart POST of the text parts image, mspin and source, as
     * CommonEyeVerificationSubmitionActivity sends its verification. The body is built by httpmime
     * and sent with HttpURLConnection, because the platform carries its own older
     * org.apache.http.conn classes, which DefaultHttpClient's HTTPS connections trip over. The reply
     * is a JSON object with status (boolean) and msg.
     */
    private class UploadFaceToServer extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(IntroActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Verifying Face...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                MultipartEntity entity = new MultipartEntity();
                entity.addPart("image", new StringBody(lStrCaptureImageSend));
                entity.addPart("mspin", new StringBody(lStrMSPIN));
                entity.addPart("source", new StringBody("ilearn"));

                HttpURLConnection connection = (HttpURLConnection) new URL(lStrFaceUrl).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
                OutputStream out = connection.getOutputStream();
                entity.writeTo(out);
                out.close();

                int statusCode = connection.getResponseCode();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                }
                return "Error occurred! Http Status Code: " + statusCode;
            } catch (IOException e) {
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            String lStrMessage = result;
            try {
                JSONObject jObject = new JSONObject(result);
                lStrMessage = jObject.getString("msg");
                if (jObject.getBoolean("status")) {
                    Toast.makeText(getApplicationContext(), lStrMessage, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(IntroActivity.this, HomeActivity.class));
                    finish();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Not accepted: the dialog says why and the camera stays ready for another picture.
            new AlertDialog.Builder(IntroActivity.this)
                    .setTitle(getHeading())
                    .setMessage(lStrMessage)
                    .setCancelable(false)
                    .setPositiveButton("Try again", null)
                    .show();
        }
    }
}
