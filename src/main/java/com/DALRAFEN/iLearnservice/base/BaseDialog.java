/*
 * Base for dialogs, with the same progress-dialog and snackbar helpers as BaseActivity but tied to
 * the context passed to the constructor. The progress dialog is built from that context on first
 * use and dropped when hidden; messages go to a CoordinatorLayout with id root inside the dialog's
 * own content, found once and then cached.
 */
package com.DALRAFEN.iLearnservice.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.interfaces.OnClickListnerCallBack;

public abstract class BaseDialog extends Dialog implements OnClickListnerCallBack {

	public Context mContext;
	 CoordinatorLayout root;
	 ProgressDialog progressDialog;

	public BaseDialog(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void showProgress(String message) {
		if (progressDialog == null)
			progressDialog = new ProgressDialog(mContext);
		
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Clearing the field lets the next showProgress create a new dialog instead of reusing
			// a dismissed one.
			progressDialog = null;
		}
	}

	public void showMessage(String message) {
		if (root == null) {
			root = (CoordinatorLayout) findViewById(R.id.root);
		}
		if (root != null)
			Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
	}
}
