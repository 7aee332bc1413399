/*
 * Base for the app's activities, holding helpers shared by subclasses and their fragments. A
 * RoboSpice SpiceManager bound to APIService is started in onStart and asked to stop in onStop,
 * and BaseFragment reaches it through getSpiceManager. Progress shows either as a lazily built
 * dialog or as an inline view with id progress_bar; messages go to snackbars.
 */
package com.DALRAFEN.iLearnservice.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.api.service.APIService;
import com.DALRAFEN.iLearnservice.interfaces.OnClickListnerCallBack;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.octo.android.robospice.SpiceManager;

public abstract class BaseActivity extends AppCompatActivity implements OnClickListnerCallBack {
	CoordinatorLayout root;
	ProgressDialog progressDialog;

	private View progressBar;

	private SpiceManager mSpiceManager = new SpiceManager(APIService.class);
	public Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	/**
	 * One dialog is reused while it exists, so a second call only swaps the message; hideProgress
	 * drops it, so the next call builds a new one.
	 */
	public void showProgress(String message) {
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void showMessage(String message) {
		// The root CoordinatorLayout is cached after the first hit; if the layout has no view with
		// id root, the message is dropped and the lookup repeats on the next call.
		if (root == null) {
			root = (CoordinatorLayout) findViewById(R.id.root);
		}
		if (root != null)
			Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
	}
	@Override
	public void onStart() {
		super.onStart();
		mSpiceManager.start(this);
	}
	@Override
	public void onStop() {
		// The isStarted check makes onStop do nothing when the manager never started.
		if (mSpiceManager.isStarted()) {
			mSpiceManager.shouldStop();
		}
		super.onStop();
	}
	public SpiceManager getSpiceManager() {
		return mSpiceManager;
	}
	public boolean isUserLoggedIn() {
		// Any stored token, whatever its value, counts as logged in.
		return PrefUtils.getToken() != null;
	}
	public void showSnackbarForShortDuration(View view, String text) {
		createSnackbar(view, text, Snackbar.LENGTH_SHORT).show();
	}

	public void showSnackbarForLongDuration(View view, String text) {
		createSnackbar(view, text, Snackbar.LENGTH_LONG).show();
	}

	public void showSnackbarForInfiniteDuration(View view, String text) {
		createSnackbar(view, text, Snackbar.LENGTH_INDEFINITE).show();
	}

	private Snackbar createSnackbar(View view, String text, int duration) {
		return Snackbar.make(view, text, duration);
	}
	public long getCurrentUserId() {
		return PrefUtils.getUserId();
	}
	public void showLoading() {
		// Looked up on each call; hideLoading reuses the last view found and does nothing if none
		// was found.
		progressBar = findViewById(R.id.progress_bar);
		if (progressBar != null)
			progressBar.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
	}
}
