/*
 * Shows a face image saved earlier as Base64 under the "newimage" key and sends it to a
 * verification URL, then moves to the next screen based on the answer. onCreate reads the user id,
 * course id, menu and URLs from DataHandler and derives a quiz_course_type from the menu. If an
 * image is stored and the device is online, it starts NewUploadFileToServer. That task posts a
 * multipart form on a background thread and, back on the main thread, either routes by the stored
 * "menu" value and location or opens DisplayErrorImage. quiz_course_face_verify sends the same
 * data through Retrofit with the same routing, while saveImage rotates and shrinks the static
 * bitmap and passes it to UploadFileToServer. The fields lStrCaptureImageSend, courseid,
 * quiz_course_type, totalSize and progressDialog are shared by all of these paths, so onCreate
 * must fill them before any upload starts.
 */
package com.DALRAFEN.iLearnservice.ui.Common_Eyes_verification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.CameraPreview.CameraPreview;
import com.DALRAFEN.iLearnservice.ConnectionDetector.ConnectionDetector;
import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.api.ApiService;
import com.DALRAFEN.iLearnservice.model.AndroidMultiPartEntity;
import com.DALRAFEN.iLearnservice.model.ImageResponse;
import com.DALRAFEN.iLearnservice.model.SendBodyImage;
import com.DALRAFEN.iLearnservice.ui.activity.Attendance.PunchInActivity;
import com.DALRAFEN.iLearnservice.ui.activity.Attendance.PunchOutActivity;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.ui.activity.HomeBaseActivity;
import com.DALRAFEN.iLearnservice.ui.activity.LatLongMediaActivity;
import com.DALRAFEN.iLearnservice.ui.activity.MediaActivity;
import com.DALRAFEN.iLearnservice.ui.activity.WebViewActivity;
import com.DALRAFEN.iLearnservice.ui.activity.WithOutFaceWebActivity;
import com.DALRAFEN.iLearnservice.ui.activity.WithoutFacePdfActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Extends HomeBaseActivity, which supplies the setHeader call used in onCreate; every exit path
 * ends in finish(), so this screen does not stay on the back stack after a verdict.
 */
public class CommonEyeVerificationSubmitionActivity extends HomeBaseActivity {

	private Camera mCamera;
	private CameraPreview mPreview;
	private Button capture, switchCamera,Upload_file;
	private Context myContext;
	private LinearLayout cameraPreview,mainnlyt;
	private boolean cameraFront = false;
	static final Integer CAMERA = 5;
	public static int cameraId = 0;
	DataHandler dataHandler;
	/**
	 * Static, so it is shared by every instance; saveImage reads its frame from here, so it must
	 * hold a bitmap before that task runs.
	 */
	public static Bitmap bitmap;
	ConnectionDetector connectionDetector;
	/**
	 * lStrMSPIN is the user id sent with every request, and lStrCaptureImageSend holds the Base64
	 * image that every upload path sends. lStrCommonMenu decides where the two dialogs go.
	 */
	String lStrUsername = "", lStrMain = "no", lStrRunMain = "",
			lStrMSPIN = "", lStrCaptureImageSend = "",lStrCommonMenu="";
	ProgressDialog progressDialog;
	SendBodyImage sendBodyImage;
	/**
	 * Set in onCreate from the stored menu and sent by the multipart upload; it stays empty when
	 * no image is stored or the device is offline.
	 */
	String quiz_course_type="";
	/**
	 * Shared by both upload tasks; each sets it to the entity length before sending, so the
	 * progress listener can turn bytes into a percentage, e.g. 2500 of 10000 bytes gives 25.
	 */
	long totalSize = 0;
	private static final String TAG = CommonEyeVerificationSubmitionActivity.class.getSimpleName();
	int myNum = 0;
	CircleImageView imgLogo;
	TextView txt_Mspin, txt_version;
	EditText edt_intent;
	String isrunnning = "",fromwhere="",courseid="";
	/**
	 * Read from DataHandler in onCreate; face_quiz_verify_url is the endpoint for both the
	 * multipart post and the Retrofit call.
	 */
	String face_base_url="",face_base_verify_url="",face_quiz_verify_url="";
	private Camera.PictureCallback mPicture;
	/**
	 * Holds saveImage's rotated and then resized frame before it is encoded.
	 */
	Bitmap bMapRotate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_activity_eye_verification_submition);
		setHeader("iLearn Service Face Verification", true);
		// Lets network and disk work run on the main thread without StrictMode penalties.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		connectionDetector = new ConnectionDetector(this);
		dataHandler = new DataHandler(this);
		myContext = this;
		// Must run before the text and image views are used below, since it is what assigns them.
		initialize();
		lStrUsername = dataHandler.getData("MSPIN");
		lStrMSPIN = dataHandler.getData("MSPIN");
		fromwhere = dataHandler.getData("from_where");
		sendBodyImage = new SendBodyImage();
		courseid=dataHandler.getData("courseid");
		lStrCommonMenu = dataHandler.getData("menu");

		face_base_url = dataHandler.getData("face_base_url");
		face_base_verify_url = dataHandler.getData("face_base_verify_url");
		face_quiz_verify_url = dataHandler.getData("face_quiz_verify_url");

		// App version (major.minor)
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;


			// Keeps only the first two parts of versionName, e.g. "2.7.1" shows as "2.7". A name
			// without a dot makes the second nextToken throw NoSuchElementException, which this
			// catch does not cover.
			StringTokenizer tokens = new StringTokenizer(version, ".");
			String first = tokens.nextToken();
			String second = tokens.nextToken();
			txt_version.setText("App Version is : -"+first+"."+second);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		txt_Mspin.setText(lStrUsername);
		lStrCaptureImageSend = dataHandler.getData("newimage");

		// The preview is decoded before the emptiness check; if the bytes are not an image,
		// decodeByteArray returns null and the view shows nothing.
		byte[] decodedString = Base64.decode(lStrCaptureImageSend,
				Base64.DEFAULT);
		Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString,
				0, decodedString.length);
		imgLogo.setImageBitmap(decodedByte);

		// Uploading needs both a stored image and a connection; otherwise the screen just shows
		// the preview, or an offline toast.
		if (!lStrCaptureImageSend.equalsIgnoreCase("")) {

			if (connectionDetector.isConnectingToInternet()) {
				String lStrcommonMenus = dataHandler.getData("menu");
				sendBodyImage.setImage(lStrCaptureImageSend);
				sendBodyImage.setMspin(lStrMSPIN);
				sendBodyImage.setSource("ilearn");
				sendBodyImage.setQuiz_course_id(courseid);
				// Maps stored values to a type. For example, from_where "fromCourse" with menu
				// "courseasses" gives "course", menu "Punchout" gives "attendance", and
				// "courseasses" reached any other way falls through to "assessment".
				if (fromwhere.equalsIgnoreCase("fromCourse") && lStrcommonMenus.equalsIgnoreCase("courseasses")) {
                    quiz_course_type="course";
					sendBodyImage.setQuiz_course_type("course");
				} else {
					if (lStrcommonMenus.equalsIgnoreCase("video")) {
						quiz_course_type="video";
						sendBodyImage.setQuiz_course_type("video");
					} else if (lStrcommonMenus.equalsIgnoreCase("knc")) {
						quiz_course_type="knc";
						sendBodyImage.setQuiz_course_type("knc");
					} else if (lStrcommonMenus.equalsIgnoreCase("Punchin") || lStrcommonMenus.equalsIgnoreCase("Punchout")) {
						// courseid is reset after it was already copied into sendBodyImage, so
						// only the multipart upload, which reads the field, sends "0" for
						// attendance.
						courseid="0";
						quiz_course_type="attendance";
						sendBodyImage.setQuiz_course_type("attendance");
					}   else {
						quiz_course_type="assessment";
						sendBodyImage.setQuiz_course_type("assessment");
					}
				}


				if (sendBodyImage != null) {
					// Its onPostExecute parses the reply and performs the navigation.
					new NewUploadFileToServer().execute();
				}

			} else {
				Toast.makeText(getApplicationContext(),
						"Sorry! Not connected to internet", Toast.LENGTH_SHORT)
						.show();
			}

		}

	}

	/**
	 * Binds the layout views and puts a CameraPreview built from mCamera into the cPreview
	 * container.
	 */
	public void initialize() {
		cameraPreview = (LinearLayout) findViewById(R.id.cPreview);
		mainnlyt = (LinearLayout) findViewById(R.id.mainnlyt);
		mPreview = new CameraPreview(myContext, mCamera);
		cameraPreview.addView(mPreview);
		capture = (Button) findViewById(R.id.btnCam);

		switchCamera = (Button) findViewById(R.id.choose_file);

		imgLogo = (CircleImageView) findViewById(R.id.img_profile);
		txt_Mspin = (TextView) findViewById(R.id.txt_Mspin);
		txt_version = (TextView) findViewById(R.id.txt_version);
		edt_intent = (EditText) findViewById(R.id.edt_intent);
		Upload_file = (Button) findViewById(R.id.Upload_file);
	}

	/**
	 * Scales so the longer side equals maxSize and keeps the aspect ratio. For example, 1000x500
	 * gives a ratio of 2 and becomes 500x250, while 600x900 gives about 0.667 and becomes 333x500.
	 */
	public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();

		float bitmapRatio = (float) width / (float) height;
		if (bitmapRatio > 1) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		} else {
			height = maxSize;
			width = (int) (height * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	/**
	 * Decodes the Base64 string, forces the image to 800x800 without keeping its aspect ratio, and
	 * re-encodes it as a PNG. The input must decode to an image, or the null bitmap fails on
	 * scaling.
	 */
	public String resizeBase64Image(String base64image){
		byte [] encodeByte=Base64.decode(base64image.getBytes(),Base64.DEFAULT);
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inPurgeable = true;
		Bitmap image= BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length, options);
		image = Bitmap.createScaledBitmap(image, 800, 800, false);

		ByteArrayOutputStream baos = new  ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect on the output.
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte [] b=baos.toByteArray();
		System.gc();
		// NO_WRAP gives one unbroken line, unlike BitMapToString, whose DEFAULT flag inserts line
		// breaks.
		return Base64.encodeToString(b, Base64.NO_WRAP);

	}

	/**
	 * Encodes a bitmap as PNG and then DEFAULT-flag Base64, which adds line breaks; the 80 quality
	 * is ignored for PNG.
	 */
	public String BitMapToString(Bitmap bitmap){
		ByteArrayOutputStream baos = new  ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
		byte [] b=baos.toByteArray();
		String temp=Base64.encodeToString(b, Base64.DEFAULT);
		return temp;
	}

	/**
	 * Shows a dialog that cannot be dismissed without pressing OK. OK sends the punch menus back
	 * to CommonVerificationEyesActivity and every other menu to HomeActivity, finishing this
	 * screen either way; UploadFileToServer's failure paths call it.
	 */
	private void showAlert(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setTitle("Face Verification")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Toast.makeText(getApplicationContext(),
								"Face Verification",
								Toast.LENGTH_SHORT).show();
						if (lStrCommonMenu.equalsIgnoreCase("Punchin"))
						{

								Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, CommonVerificationEyesActivity.class);
								startActivity(intent);
								finish();

						} else if (lStrCommonMenu.equalsIgnoreCase("Punchout")){

								Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, CommonVerificationEyesActivity.class);
								startActivity(intent);
								finish();

						} else {
							Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, HomeActivity.class);
							startActivity(intent);
							finish();
						}

					}
				});
		builder.create().show();

	}


	/**
	 * Shows a non-cancelable error dialog with the server message. Its button sends the punch
	 * menus back to CommonVerificationEyesActivity. For other menus, an empty
	 * redirection_assessment_type goes to HomeActivity, and any other value just finishes,
	 * returning to the previous screen.
	 */
	public void DisplayErrorImage( String img,String msg)
	{
		final Dialog myDialog = new Dialog(CommonEyeVerificationSubmitionActivity.this);
		myDialog.setContentView(R.layout.new_popup_error);
		ImageView myImage = (ImageView) myDialog.findViewById(R.id.imgArticle);
		TextView txt_desc = (TextView) myDialog.findViewById(R.id.tvDesc);
		txt_desc.setText(msg);
		myDialog.setCancelable(false);
		// Shows the captured image, not the one returned by the server
		byte[] decodedString = Base64.decode(lStrCaptureImageSend,
				Base64.DEFAULT);
		Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString,
				0, decodedString.length);
		myImage.setImageBitmap(decodedByte);
		final Button myReadMoreButton = (Button) myDialog.findViewById(R.id.btReadMore);
		myReadMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lStrCommonMenu.equalsIgnoreCase("Punchin"))
				{
					Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, CommonVerificationEyesActivity.class);
					startActivity(intent);
					finish();
				} else if (lStrCommonMenu.equalsIgnoreCase("Punchout")) {
					Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, CommonVerificationEyesActivity.class);
					startActivity(intent);
					finish();
				} else {

					String redirection_assessment_type = dataHandler.getData("redirection_assessment_type");

					if (redirection_assessment_type.equalsIgnoreCase("")) {
						Toast.makeText(getApplicationContext(), redirection_assessment_type, Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, HomeActivity.class);
						startActivity(intent);
						finish();
					} else {
						finish();
					}

				}

				// Runs after finish(), so the dialog is closed while the activity is going away.
				myDialog.dismiss();

			}
		});
		// A transparent window background lets the popup layout's own shape show instead of the
		// default dialog frame.
		myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		myDialog.show();
	}


	/**
	 * Sends sendBodyImage to face_quiz_verify_url through Retrofit, and on Android Retrofit runs
	 * the callbacks on the main thread. The routing matches NewUploadFileToServer, except that
	 * "courseasses" skips the nav and redirection checks.
	 */
	public void quiz_course_face_verify() {

		progressDialog = new ProgressDialog(this,R.style.AppTheme_Dark_Dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Verifying Face...");
		progressDialog.show();


		// The FULL log level writes the whole request and response, including the Base64 image, to
		// the log.
		RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(face_quiz_verify_url).setLogLevel(RestAdapter.LogLevel.FULL);


		RestAdapter restAdapter = builder.build();
		ApiService service = restAdapter.create(ApiService.class);

		service.quiz_course_face_verify(sendBodyImage, new Callback<ImageResponse>() {
			@Override
			public void success(final ImageResponse imageResponse, Response response) {



				// A non-200 answer skips every branch and only dismisses the progress dialog.
				int status = response.getStatus();
				if (status == 200) {
					if (imageResponse != null) {

						if (imageResponse.getStatus() != null) {

							if (imageResponse.getStatus() == true) {


								if (imageResponse.getStatus() != null) {
									if (imageResponse.getStatus() == true) {

										Toast.makeText(
												getApplicationContext(),
												"Your face was recognised successfully :  "
														+ imageResponse.getMsg(),
												Toast.LENGTH_SHORT).show();

										String lStrcommonMenus = dataHandler.getData("menu");
										if (lStrcommonMenus.equalsIgnoreCase("")) {

											Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, HomeActivity.class);
											startActivity(intent);
											finish();


										} else if (lStrcommonMenus.equalsIgnoreCase("courseasses")) {


											String latitude = dataHandler.getData("latitude");
											String longitude = dataHandler.getData("longitude");
											String lStrurl = dataHandler.getData("url");


											// Empty latitude and longitude both pick the web
											// screen without location, and otherwise
											// WebViewActivity is used; both get the stored url as
											// media_url.
											if (latitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {


												Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, WithOutFaceWebActivity.class);
												intent.putExtra("media_url", lStrurl);
												startActivity(intent);
												finish();

											} else {

												Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, WebViewActivity.class);
												intent.putExtra("media_url", lStrurl);
												startActivity(intent);
												finish();
											}


										} else if (lStrcommonMenus.equalsIgnoreCase("video")) {


											String latitude = dataHandler.getData("latitude");
											String longitude = dataHandler.getData("longitude");
											String lStrfilename = dataHandler.getData("video_file_name");


											// Video picks MediaActivity without a stored location
											// and LatLongMediaActivity with one, passing
											// video_file_name rather than a URL.
											if (latitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {


												Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, MediaActivity.class);
												intent.putExtra("media_url", lStrfilename);
												startActivity(intent);
												finish();

											} else {


												Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, LatLongMediaActivity.class);
												intent.putExtra("media_url", lStrfilename);
												startActivity(intent);
												finish();
											}


										} else if (lStrcommonMenus.equalsIgnoreCase("knc")) {


											String latitude = dataHandler.getData("latitude");
											String longitude = dataHandler.getData("longitude");
											String lStrurl = dataHandler.getData("url");


											// "knc" opens WithoutFacePdfActivity with the stored
											// url whether or not a location is stored.
											if (latitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {


												Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, WithoutFacePdfActivity.class);
												intent.putExtra("media_url", lStrurl);
												startActivity(intent);
												finish();

											} else {


												Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, WithoutFacePdfActivity.class);
												intent.putExtra("media_url", lStrurl);
												startActivity(intent);
												finish();
											}


										} else if (lStrcommonMenus.equalsIgnoreCase("Punchin")) {


											Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, PunchInActivity.class);
											startActivity(intent);
											finish();

										} else if (lStrcommonMenus.equalsIgnoreCase("Punchout")) {

											Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, PunchOutActivity.class);
											startActivity(intent);
											finish();

										} else {

											Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, HomeActivity.class);
											startActivity(intent);
											finish();
										}


									}
								} else {
									Toast.makeText(
											CommonEyeVerificationSubmitionActivity.this,
											"Your face was recognised successfully True:  "
													+ imageResponse.getMsg(),
											Toast.LENGTH_SHORT).show();

								}

							} else {


								// A false status opens the error dialog with the server message,
								// which may be null.
								if (imageResponse.getMsg() != null) {

									DisplayErrorImage(imageResponse.getImg(), imageResponse.getMsg());

								} else {

									DisplayErrorImage(imageResponse.getImg(), imageResponse.getMsg());

								}

							}

						} else {

							if (imageResponse.getMsg() != null) {

								DisplayErrorImage(imageResponse.getImg(), imageResponse.getMsg());

							} else {

								DisplayErrorImage(imageResponse.getImg(), imageResponse.getMsg());

							}

						}

					}

				}
				// Reached on every 200 path, including after finish() has been called, so the
				// dialog never outlives the request.
				progressDialog.dismiss();
			}

			@Override
			public void failure(RetrofitError error) {

				// Only an HTTP error with a body gives a message; the cast assumes Retrofit
				// buffered the body as TypedByteArray. Network failures with no response just
				// close the dialog silently.
				if (error.getResponse() != null && error.getResponse().getBody() != null) {
					TypedByteArray typedByteArray = (TypedByteArray) error.getResponse().getBody();
					String bodyContent = new String(typedByteArray.getBytes());
					Log.v("failure", bodyContent);


					Toast.makeText(getApplicationContext(),
							bodyContent, Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
			}
		});

	}


	/**
	 * Keeps the server's msg so the multipart task's failure toast can show it; it keeps its
	 * previous value when a reply has no msg.
	 */
	String lStrMessages="";

	/**
	 * Shows a dialog on the main thread, posts the form in doInBackground, and then parses and
	 * routes in onPostExecute on the main thread.
	 */
	private class NewUploadFileToServer extends AsyncTask<Void, Integer, String> {
		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(CommonEyeVerificationSubmitionActivity.this, R.style.AppTheme_Dark_Dialog);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Verifying Face...");
			progressDialog.show();

			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {



		}

		@Override
		protected String doInBackground(Void... params) {
			return uploadFile();
		}

		@SuppressWarnings("deprecation")
		private String uploadFile() {
			String responseString = null;

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(face_quiz_verify_url);

			try {
				AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
						new AndroidMultiPartEntity.ProgressListener() {

							@Override
							public void transferred(long num) {
								publishProgress((int) ((num / (float) totalSize) * 100));
							}
						});

				// Copies each text part for the debug log, leaving out the image part.
				StringBuilder sb;

				sb = new StringBuilder();
				String lStrProctoring = dataHandler.getData("proctoring");
				// An empty stored proctoring value is sent as "no"; any other value is sent
				// unchanged.
				if (lStrProctoring.equalsIgnoreCase("")) {
					entity.addPart("proctoring",new StringBody("no"));
					sb.append("proctoring: " + "no" + "\n");
				}
				else
				{
					entity.addPart("proctoring",new StringBody(lStrProctoring));
					sb.append("proctoring: " + lStrProctoring + "\n");
				}
				// Adding file data to http body


				entity.addPart("image", new StringBody(lStrCaptureImageSend));

				entity.addPart("source", new StringBody("ilearn"));
				sb.append("source: " + "ilearn" + "\n");

				entity.addPart("mspin", new StringBody(lStrMSPIN));
				sb.append("mspin: " + lStrMSPIN + "\n");

				entity.addPart("quiz_course_id", new StringBody(courseid));
				sb.append("quiz_course_id: " + courseid + "\n");

				entity.addPart("quiz_course_type", new StringBody(quiz_course_type));
				sb.append("quiz_course_type: " + quiz_course_type + "\n");




				// Set before execute, so the listener divides by the real entity length while
				// bytes are written.
				totalSize = entity.getContentLength();
				httppost.setEntity(entity);

				Log.d("Request Body", sb.toString());
				System.out.println("Request Body:\n" + sb.toString());


				// Making server call
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity r_entity = response.getEntity();

				int statusCode = response.getStatusLine().getStatusCode();
				// A non-200 code returns a plain message instead of JSON, so onPostExecute's parse
				// fails and the JSONException path runs.
				if (statusCode == 200) {
					// Server response
					responseString = EntityUtils.toString(r_entity);
				} else {
					responseString = "Error occurred! Http Status Code: " + statusCode;
				}

			} catch (ClientProtocolException e) {
				// Exception texts are returned as the result too, and they likewise go to the
				// JSONException path.
				responseString = e.toString();
			} catch (IOException e) {
				responseString = e.toString();
			}
			// Runs after the try whether it succeeded or caught an exception, releasing the
			// client's connections.
			httpclient.getConnectionManager().shutdown();

			return responseString;

		}

		@Override
		protected void onPostExecute(final String result) {
			Log.e(TAG, "Response from server: " + result);
			progressDialog.dismiss();


			try {
				// The reply must have msg, img and status; any missing key throws JSONException.
				// getBoolean also accepts the strings "true" and "false".
				JSONObject jObject = new JSONObject(result);

				// msg is read before img, so a reply missing img still leaves the message for the
				// failure toast.
				lStrMessages = jObject.getString("msg");


                //Converting JSON to POJO
                ImageResponse imageResponse = new ImageResponse();
				imageResponse.setImg(jObject.getString("img"));
				imageResponse.setStatus(jObject.getBoolean("status"));
				imageResponse.setMsg(jObject.getString("msg"));


				if (imageResponse.getStatus() != null) {

					if (imageResponse.getStatus() == true) {


						if (imageResponse.getStatus() != null) {
							if (imageResponse.getStatus() == true) {


								Toast.makeText(
										getApplicationContext(),
										"Your face was recognised successfully :  "
												+ imageResponse.getMsg(),
										Toast.LENGTH_SHORT).show();

								String lStrcommonMenus = dataHandler.getData("menu");
								if (lStrcommonMenus.equalsIgnoreCase("")) {

									Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, HomeActivity.class);
									startActivity(intent);
									finish();


								} else if (lStrcommonMenus.equalsIgnoreCase("courseasses")) {

									// For course assessments, nav "yes" just finishes and returns
									// to the caller. Otherwise an empty
									// redirection_assessment_type opens the web screen and any
									// other value finishes.
									String latitude = dataHandler.getData("latitude");
									String longitude = dataHandler.getData("longitude");
									String redirection_assessment_type = dataHandler.getData("redirection_assessment_type");
									String lStrurl = dataHandler.getData("url");


									if (latitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {

										// The same nav and redirection rules apply in both
										// location branches; only the screen opened differs.
										String lStrNav = dataHandler.getData("nav");
										if (lStrNav.equalsIgnoreCase("yes"))
										{

											finish();

										}
										else {

											if (redirection_assessment_type.equalsIgnoreCase("")) {

												Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, WithOutFaceWebActivity.class);
												intent.putExtra("media_url", lStrurl);
												startActivity(intent);
												finish();
											} else {

												finish();
											}
										}

									} else {
										String lStrNav = dataHandler.getData("nav");
										if (lStrNav.equalsIgnoreCase("yes"))
										{

											finish();

										}else {

											if (redirection_assessment_type.equalsIgnoreCase("")) {

												Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, WebViewActivity.class);
												intent.putExtra("media_url", lStrurl);
												startActivity(intent);
												finish();
											} else {

												finish();
											}
										}
									}


								} else if (lStrcommonMenus.equalsIgnoreCase("video")) {


									String latitude = dataHandler.getData("latitude");
									String longitude = dataHandler.getData("longitude");
									String lStrfilename = dataHandler.getData("video_file_name");


									if (latitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {


										Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, MediaActivity.class);
										intent.putExtra("media_url", lStrfilename);
										startActivity(intent);
										finish();

									} else {


										Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, LatLongMediaActivity.class);
										intent.putExtra("media_url", lStrfilename);
										startActivity(intent);
										finish();
									}


								} else if (lStrcommonMenus.equalsIgnoreCase("knc")) {


									String latitude = dataHandler.getData("latitude");
									String longitude = dataHandler.getData("longitude");
									String lStrurl = dataHandler.getData("url");


									if (latitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {


										Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, WithoutFacePdfActivity.class);
										intent.putExtra("media_url", lStrurl);
										startActivity(intent);
										finish();

									} else {


										Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, WithoutFacePdfActivity.class);
										intent.putExtra("media_url", lStrurl);
										startActivity(intent);
										finish();
									}


								} else if (lStrcommonMenus.equalsIgnoreCase("Punchin")) {

									Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, PunchInActivity.class);
									startActivity(intent);
									finish();

								} else if (lStrcommonMenus.equalsIgnoreCase("Punchout")) {

									Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, PunchOutActivity.class);
									startActivity(intent);
									finish();

								} else {
									Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, HomeActivity.class);
									startActivity(intent);
									finish();
								}
							}
						} else {
							Toast.makeText(
									CommonEyeVerificationSubmitionActivity.this,
									"Your face was recognised successfully True:  "
											+ imageResponse.getMsg(),
									Toast.LENGTH_SHORT).show();

						}

					} else {


						// A false status opens the error dialog whether or not msg is null.
						if (imageResponse.getMsg() != null) {

							DisplayErrorImage(imageResponse.getImg(), imageResponse.getMsg());

						} else {

							DisplayErrorImage(imageResponse.getImg(), imageResponse.getMsg());

						}

					}

				} else {

					if (imageResponse.getMsg() != null) {

						DisplayErrorImage(imageResponse.getImg(), imageResponse.getMsg());

					} else {

						DisplayErrorImage(imageResponse.getImg(), imageResponse.getMsg());

					}

				}


			} catch (JSONException e1) {

				try {
					JSONObject jObject = new JSONObject(result);


					lStrMessages = jObject.getString("msg");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Shows the raw result, such as an HTTP error or exception text, before the
				// failure toast and redirect.
				Toast.makeText(
						getApplicationContext(),
						"Result :"
								+ result,
						Toast.LENGTH_SHORT).show();
				String redirection_assessment_type = dataHandler.getData("redirection_assessment_type");

				// An empty redirection_assessment_type goes home after a failure toast; any other
				// value just closes this screen.
				if (redirection_assessment_type.equalsIgnoreCase("")) {
					Toast.makeText(
							getApplicationContext(),
							"Your face recognition failed :  " + lStrMessages,
							Toast.LENGTH_SHORT).show();

					Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, HomeActivity.class);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
				e1.printStackTrace();
			}
			super.onPostExecute(result);

		}

	}

	/**
	 * Posts the image and user id as "img" and "username" to a fixed endpoint instead of the
	 * stored URLs; saveImage starts it after preparing the image.
	 */
	private class UploadFileToServer extends AsyncTask<Void, Integer, String> {
		@Override
		protected void onPreExecute() {


			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {


		}

		@Override
		protected String doInBackground(Void... params) {
			return uploadFile();
		}

		@SuppressWarnings("deprecation")
		private String uploadFile() {
			String responseString = null;

			HttpClient httpclient = new DefaultHttpClient();
			// Uses this endpoint on every call, so changes to the stored face_quiz_verify_url do
			// not reach this path.
			HttpPost httppost = new HttpPost("http://203.0.113.10:80/verify");


			try {
				AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
						new AndroidMultiPartEntity.ProgressListener() {

							@Override
							public void transferred(long num) {
								publishProgress((int) ((num / (float) totalSize) * 100));
							}
						});

				// Adding file data to http body


				entity.addPart("img", new StringBody(lStrCaptureImageSend));

				entity.addPart("username", new StringBody(lStrMSPIN));

				totalSize = entity.getContentLength();


				httppost.setEntity(entity);

				// Making server call
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity r_entity = response.getEntity();

				int statusCode = response.getStatusLine().getStatusCode();
				// Non-200 codes return an error string, which onPostExecute's parse turns into a
				// failure alert.
				if (statusCode == 200) {
					// Server response
					responseString = EntityUtils.toString(r_entity);
				} else {
					responseString = "Error occurred! Http Status Code: "
							+ statusCode;
				}

			} catch (ClientProtocolException e) {
				responseString = e.toString();
			} catch (IOException e) {
				responseString = e.toString();
			}

			return responseString;

		}

		@Override
		protected void onPostExecute(final String result) {
			Log.e(TAG, "Response from server: " + result);
			// This task does not create a dialog; it closes whichever one the shared
			// progressDialog field holds at that moment.
			progressDialog.dismiss();

			try {
				JSONObject jObject = new JSONObject(result);

				// On Android getString converts a JSON boolean to text, so true and "TRUE" both
				// match the check below.
				String lStrverified = jObject.getString("verified");

				if (lStrverified.equalsIgnoreCase("true")) {
					Toast.makeText(
							getApplicationContext(),
							"Your face was recognised successfully :  "
									+ lStrverified,
							Toast.LENGTH_SHORT).show();


					String lStrcommonMenus = dataHandler.getData("menu");
					// Copies the menu into the field that showAlert and DisplayErrorImage route
					// on.
					lStrCommonMenu=lStrcommonMenus;
					if (lStrcommonMenus.equalsIgnoreCase("")) {

						Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, HomeActivity.class);
						startActivity(intent);
						finish();


					} else if (lStrcommonMenus.equalsIgnoreCase("courseasses")) {


						String latitude = dataHandler.getData("latitude");
						String longitude = dataHandler.getData("longitude");
						String lStrurl = dataHandler.getData("url");


						if (latitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {


							// With nav "yes", finishing returns to the caller instead of opening
							// the web screen.
							String lStrNav = dataHandler.getData("nav");
							if (lStrNav.equalsIgnoreCase("yes"))
							{

								finish();

							}else {
								Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, WithOutFaceWebActivity.class);
								intent.putExtra("media_url", lStrurl);
								startActivity(intent);
								finish();
							}

						} else {

							String lStrNav = dataHandler.getData("nav");
							if (lStrNav.equalsIgnoreCase("yes"))
							{

								finish();

							}else {

								Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, WebViewActivity.class);
								intent.putExtra("media_url", lStrurl);
								startActivity(intent);
								finish();
							}
						}


					} else if (lStrcommonMenus.equalsIgnoreCase("video")) {


						String latitude = dataHandler.getData("latitude");
						String longitude = dataHandler.getData("longitude");
						String lStrfilename = dataHandler.getData("video_file_name");


						if (latitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {


							Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, MediaActivity.class);
							intent.putExtra("media_url", lStrfilename);
							startActivity(intent);
							finish();

						} else {


							Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, LatLongMediaActivity.class);
							intent.putExtra("media_url", lStrfilename);
							startActivity(intent);
							finish();
						}


					} else if (lStrcommonMenus.equalsIgnoreCase("knc")) {


						String latitude = dataHandler.getData("latitude");
						String longitude = dataHandler.getData("longitude");
						String lStrurl = dataHandler.getData("url");


						if (latitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {


							Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, WithoutFacePdfActivity.class);
							intent.putExtra("media_url", lStrurl);
							startActivity(intent);
							finish();

						} else {


							Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, WithoutFacePdfActivity.class);
							intent.putExtra("media_url", lStrurl);
							startActivity(intent);
							finish();
						}


					} else if (lStrcommonMenus.equalsIgnoreCase("Punchin")) {


						Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, PunchInActivity.class);
						startActivity(intent);
						finish();

					} else if (lStrcommonMenus.equalsIgnoreCase("Punchout")) {

						Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, PunchOutActivity.class);
						startActivity(intent);
						finish();

					} else {

						Intent intent = new Intent(CommonEyeVerificationSubmitionActivity.this, HomeActivity.class);
						startActivity(intent);
						finish();
					}

				} else {
					// A missing or false verified value shows the alert, whose OK button sends the
					// user home or back to the punch screen.
					showAlert("Your face recognition failed :  " + lStrverified);
				}

			} catch (JSONException e1) {

				// Non-JSON results, such as HTTP error or exception text, appear in the alert as
				// they were received.
				showAlert("Your face recognition failed :  " + result);
				e1.printStackTrace();
			}
			super.onPostExecute(result);

		}

	}


	/**
	 * Prepares the captured frame off the main thread, then uploads it. doInBackground writes
	 * lStrCaptureImageSend before onPostExecute starts UploadFileToServer, which reads it, and
	 * AsyncTask orders those two steps.
	 */
	public class saveImage extends AsyncTask<Bitmap, Void, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Uses its own pd field instead of progressDialog, so it does not disturb the dialog
			// the upload tasks share.
			pd = new ProgressDialog(CommonEyeVerificationSubmitionActivity.this, R.style.AppTheme_Dark_Dialog);
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			pd.setMessage("Image Processing...");
			pd.show();
		}

		@Override
		protected String doInBackground(Bitmap... params) {
			Bitmap bitmap = params[0];

			// Rotates the shared static bitmap, not the passed parameter
			Matrix matrix = new Matrix();
			// A -90 degree rotation turns the frame a quarter-turn counterclockwise, e.g. 640x480
			// becomes 480x640.
			matrix.postRotate(-90);
			bMapRotate = Bitmap.createBitmap(CommonEyeVerificationSubmitionActivity.bitmap, 0, 0,
					CommonEyeVerificationSubmitionActivity.bitmap.getWidth(),
					CommonEyeVerificationSubmitionActivity.bitmap.getHeight(), matrix, true);
			// Continuing the example, 480x640 has a ratio of 0.75, so it becomes 375x500.
			bMapRotate = getResizedBitmap(bMapRotate, 500);
			// The DEFAULT-flag Base64 from BitMapToString replaces whatever image onCreate loaded.
			lStrCaptureImageSend = BitMapToString(bMapRotate);


			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);


			pd.dismiss();
			// The connection is checked again here, since it may have changed while the image was
			// being processed.
			if (connectionDetector.isConnectingToInternet()) {
				new UploadFileToServer().execute();
			} else {
				Toast.makeText(getApplicationContext(),
						"Sorry! Not connected to internet", Toast.LENGTH_SHORT)
						.show();
			}


		}

	}


}
