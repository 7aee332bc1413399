/*
 * Static navigation helpers: each builds an explicit Intent for a screen or service, attaches the
 * extras the target expects, and starts it from the given context. Media, web and PDF screens all
 * receive their URL under "media_url"; the custom list screen receives its kind under
 * "fragment_type"; HomeActivity tabs are chosen through a "message" extra. openFile first asks the
 * system to view a URL and falls back to NewWebViewActivity when no installed app can handle it.
 */
package com.DALRAFEN.iLearnservice.config;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.DALRAFEN.iLearnservice.api.service.UserService;
import com.DALRAFEN.iLearnservice.model.response.KnowledgeCentre;
import com.DALRAFEN.iLearnservice.ui.activity.CustomListActivity;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.ui.activity.KnowledgeCentreActivity;
import com.DALRAFEN.iLearnservice.ui.activity.KnowledgeCentreBrochureActivity;
import com.DALRAFEN.iLearnservice.ui.activity.LatLongMediaActivity;
import com.DALRAFEN.iLearnservice.ui.activity.MainActivity;
import com.DALRAFEN.iLearnservice.ui.activity.MediaActivity;
import com.DALRAFEN.iLearnservice.ui.activity.NewWebViewActivity;
import com.DALRAFEN.iLearnservice.ui.activity.PerformanceActivity;
import com.DALRAFEN.iLearnservice.ui.activity.SplashActivity;
import com.DALRAFEN.iLearnservice.ui.activity.WebViewActivity;
import com.DALRAFEN.iLearnservice.ui.activity.WithOutFaceWebActivity;
import com.DALRAFEN.iLearnservice.ui.activity.WithoutFacePdfActivity;
import com.DALRAFEN.iLearnservice.utils.constants.Type;

import java.util.List;

/**
 * No instances are needed; every method is static.
 */
public class Router {

	/**
	 * The given flags replace any on the intent, so the caller decides how the back stack is
	 * treated, for example NEW_TASK | CLEAR_TASK to leave no earlier screens behind.
	 */
	public static void startLoginActivity(Context context, int flags) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(flags);
		context.startActivity(intent);
	}

	/**
	 * No extras are added, so UserService reads service_type as -1.
	 */
	public static void startUserService(Context context) {
		Intent iUserService = new Intent(context, UserService.class);
		context.startService(iUserService);
	}

	public static void startKnowledgeCentreBrochureActivity(Context context,
			KnowledgeCentre.List arrListBrochure) {
		Intent iBrochure = new Intent(context, KnowledgeCentreBrochureActivity.class);
		// KnowledgeCentre.List must be an ArrayList of Parcelables for this call; the target has
		// to read it back with the same "parcelable_arraylist" key.
		iBrochure.putParcelableArrayListExtra("parcelable_arraylist", arrListBrochure);
		context.startActivity(iBrochure);
	}

	public static void startPollActivity(Context context) {
		// Polls go through the custom list screen, so changing Type.CERTIFICATION changes what
		// this opens.
		startCustomListActivity(context, Type.CERTIFICATION);
	}

	public static void startHomeActivity(Context context) {
		Intent iHome = new Intent(context, HomeActivity.class);
		context.startActivity(iHome);
	}

	public static void startSplashActivity(Context context) {
		Intent iSplash = new Intent(context, SplashActivity.class);
		// NEW_TASK with CLEAR_TASK empties the current task before the splash screen starts, so
		// Back cannot return to screens opened earlier.
		iSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(iSplash);

	}

	public static void startCustomListActivity(Context context, int type) {
		Intent iCustomList = new Intent(context, CustomListActivity.class);
		// The int kind travels under "fragment_type"; the list screen picks its content from this
		// value.
		iCustomList.putExtra("fragment_type", type);
		context.startActivity(iCustomList);
	}

	public static void startMediaActivity(Context context, String mediaUrl) {
		Intent iMediaActivity = new Intent(context, MediaActivity.class);
		// Each media-style helper below uses this same "media_url" key; only the target activity
		// differs, so renaming the key means changing every target.
		iMediaActivity.putExtra("media_url", mediaUrl);
		context.startActivity(iMediaActivity);
	}
	public static void startLatLongMediaActivity(Context context, String mediaUrl) {
		Intent iLStLngMediaActivity = new Intent(context, LatLongMediaActivity.class);
		iLStLngMediaActivity.putExtra("media_url", mediaUrl);
		context.startActivity(iLStLngMediaActivity);
	}
	public static void startWithOutFaceWebActivity(Context context, String mediaUrl) {
		Intent iWithOutFaceWebActivity = new Intent(context, WithOutFaceWebActivity.class);
		iWithOutFaceWebActivity.putExtra("media_url", mediaUrl);
		context.startActivity(iWithOutFaceWebActivity);
	}
	public static void startWebViewActivity(Context context, String mediaUrl) {
		Intent iWebView = new Intent(context, WebViewActivity.class);
		iWebView.putExtra("media_url", mediaUrl);
		context.startActivity(iWebView);
	}

	public static void startWebViewPDFActivity(Context context, String mediaUrl) {
		Intent iWebViewPDF = new Intent(context, WithoutFacePdfActivity.class);
		iWebViewPDF.putExtra("media_url", mediaUrl);
		context.startActivity(iWebViewPDF);
	}
	public static void startWithoutFacePdfActivity(Context context, String mediaUrl) {
		Intent iPdfAct = new Intent(context, WithoutFacePdfActivity.class);
		iPdfAct.putExtra("media_url", mediaUrl);
		context.startActivity(iPdfAct);
	}

		public static void startPdffaceActivity(Context context, String mediaUrl) {
		// Opens the same WithoutFacePdfActivity as startWebViewPDFActivity, with the same extra.
		Intent iPdffaceActivity = new Intent(context, WithoutFacePdfActivity.class);
		iPdffaceActivity.putExtra("media_url", mediaUrl);
		context.startActivity(iPdffaceActivity);
	}

	public static void startProfileActivity(Context context) {
		// The profile screen is HomeActivity's MyProfileFragment, opened by the same message its tiles send.
		context.startActivity(new Intent(context, HomeActivity.class).putExtra("message", "myProfileTabClick"));
	}

	public static void startPerformanceActivity(Context context) {
		Intent iPerformance = new Intent(context, PerformanceActivity.class);
		context.startActivity(iPerformance);

	}

	public static void startPhoneActivity(Context context) {
	}

	public static void openFile(Context context, String url) {
		// Only ActivityNotFoundException is caught, so other exceptions, such as the
		// NullPointerException from Uri.parse on a null url, reach the caller.
		try {
		Intent iView = new Intent(Intent.ACTION_VIEW);
		iView.setData(Uri.parse(url));
		Log.d(KnowledgeCentreBrochureActivity.TAG, "fucj");
		context.startActivity(iView);
		}
		catch (ActivityNotFoundException exception){
			// No app can view the URL, fall back to the in-app web view
			Log.d(KnowledgeCentreBrochureActivity.TAG, "url is "+url);
			// The fallback passes the URL under the same "media_url" key as the other web screens.
			context.startActivity(new Intent(context, NewWebViewActivity.class).putExtra("media_url", url));
		}
	}

	public static void updatePassword(Context context) {

	}

	public static void startKnowledgeCentreActivity(Context context) {
		Intent iKC = new Intent(context, KnowledgeCentreActivity.class);
		context.startActivity(iKC);
	}
	public static void startAudioVideoActivity(Context context) {
		context.startActivity(new Intent(context, HomeActivity.class).putExtra("message", "audioVideoHubTabClick"));
	}

}
