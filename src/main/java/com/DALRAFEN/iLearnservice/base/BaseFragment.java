/*
 * Base for fragments that borrow services from their host activity: network requests use the host
 * BaseActivity's SpiceManager, the title goes to the host's support action bar, and drawer
 * selection goes to a NavDrawerActivity host. Progress and snackbar helpers match BaseActivity's,
 * with the dialog built on the activity and the root CoordinatorLayout looked up in the activity's
 * layout rather than the fragment's. The casts mean a host of another type fails with
 * ClassCastException.
 */
package com.DALRAFEN.iLearnservice.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.interfaces.OnClickListnerCallBack;
import com.DALRAFEN.iLearnservice.ui.activity.NavDrawerActivity;
import com.octo.android.robospice.SpiceManager;

public abstract class BaseFragment extends Fragment  implements OnClickListnerCallBack {
	CoordinatorLayout root;
	public Context mContext;
	private ProgressDialog progressDialog;
	protected RecyclerView recyclerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, so mContext is null if read before then.
		mContext = getActivity();
	}

	public void showProgress(String message) {
		if (progressDialog == null)
			progressDialog = new ProgressDialog(getActivity());
		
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
		if (root == null) {
			// Searching the activity means the snackbar anchors to the host layout even when the
			// fragment's view has no root.
			root = (CoordinatorLayout) getActivity().findViewById(R.id.root);
		}
		if (root != null)
			Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
	}
	protected SpiceManager getSpiceManager() {
		return ((BaseActivity) getActivity()).getSpiceManager();
	}
	protected void setUpRecyclerView(View view, int id, RecyclerView.Adapter adapter) {
		this.recyclerView = (RecyclerView) view.findViewById(id);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);
		// Fixed size tells RecyclerView that adapter changes never resize the list itself, so it
		// can skip measuring itself again on each change.
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
	}
	protected void setActivityTitle(int stringResourceId) {
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		// Activities without a support action bar are skipped silently.
		if (actionBar != null) {
			actionBar.setTitle(stringResourceId);
		}
	}
	protected void setNavDrawerSelectedItem(int menuId) {
		((NavDrawerActivity) getActivity()).setNavDrawerSelectedItem(menuId);
	}
}
