/*
 * Collects expression feedback by loading categories from a web service into a spinner, loading
 * the chosen category's subcategories into a second spinner, and posting the selected ids with
 * free text. The device token read from DataHandler in onCreateView is sent with every request, so
 * the views and stored values must be set up before Get_Category runs. Choosing a named category
 * sets categoryid, resets subcatid and triggers Get_Get_SubCategory; choosing a named subcategory
 * sets subcatid; tapping send validates the text and calls SendFeedback with both ids. All three
 * requests share one progress dialog field, and a successful send opens HomeActivity and finishes
 * the current activity.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.CategeoryAdapter;
import com.DALRAFEN.iLearnservice.adapter.SubCategeoryAdapter;
import com.DALRAFEN.iLearnservice.api.ApiService;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.model.Expression.Category;
import com.DALRAFEN.iLearnservice.model.Expression.CategoryaMain;
import com.DALRAFEN.iLearnservice.model.Expression.SubCategory;
import com.DALRAFEN.iLearnservice.model.Expression.SubCategoryMain;
import com.DALRAFEN.iLearnservice.model.response.UserDeviceResponse;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExpressionsFragment extends BaseFragment implements View.OnClickListener{

	private TextView tvLogin,txtLblCategory,txtLblSubCategory,txtLblFeedback;

	private Spinner spnCategory,spnSubCategory;
	private EditText spnFeedback;
	private Button btnSendOtp;

	View rootView;
	/**
	 * The token, MSPIN and channel id are filled from DataHandler in onCreateView; lStrFeedBack
	 * holds the text captured at the last send tap.
	 */
	String devicetoken="",lStrMSPIN="",Channel_id="",lStrFeedBack="";
	private DataHandler datHandler;
	/**
	 * Each request replaces this with a new dialog, so callbacks dismiss whichever dialog was
	 * created last.
	 */
	private ProgressDialog dialog;
	private List<Category> categoryList;
	private List<SubCategory> subCategoryList;
	CategeoryAdapter categeoryAdapter;
	SubCategeoryAdapter subCategeoryAdapter;
	String is_Bestpractice = "";
	/**
	 * Both ids stay 0 until a named row is picked; SendFeedback sends them as they are, so
	 * feedback sent before any pick carries 0 and 0.
	 */
	int categoryid  = 0;
	int subcatid = 0;

	/**
	 * Must run before any font or listener setup in onCreateView, since those steps use the fields
	 * bound here.
	 */
	private void assignViews(View v) {
		tvLogin = (TextView) v.findViewById(R.id.tv_login);

		txtLblCategory = (TextView) v.findViewById(R.id.txt_lbl_Category);
		spnCategory = (Spinner) v.findViewById(R.id.spn_Category);

		txtLblSubCategory = (TextView) v.findViewById(R.id.txt_lbl_subCategory);
		spnSubCategory = (Spinner) v.findViewById(R.id.spn_subCategory);

		txtLblFeedback = (TextView) v.findViewById(R.id.txt_lbl_Feedback);
        spnFeedback = (EditText) v.findViewById(R.id.spn_Feedback);

		btnSendOtp = (Button) v.findViewById(R.id.btn_send_otp);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	    rootView = inflater.inflate(R.layout.fragment_expressions, container, false);

		assignViews(rootView);     
		// Fonts
		Typeface.createFromAsset(getActivity().getAssets(), "FiraSans-Regular.ttf");
		Typeface keplerFont = Typeface.createFromAsset(getActivity().getAssets(), "KeplerStd-Capt.otf");

		tvLogin.setTypeface(keplerFont);

		txtLblCategory.setTypeface(keplerFont);
		txtLblSubCategory.setTypeface(keplerFont);
		txtLblFeedback.setTypeface(keplerFont);
		spnFeedback.setTypeface(keplerFont);
		btnSendOtp.setTypeface(keplerFont);

		// The token is read once here; later requests reuse it, so a token stored after this point
		// is not picked up until the view is recreated.
		datHandler = new DataHandler(getActivity());
		Channel_id = datHandler.getData("channels_id");
		lStrMSPIN = datHandler.getData("MSPIN");
		devicetoken= datHandler.getData("token");

		
		// The send button has its own listener, which is why the fragment's onClick(View) stays
		// empty.
		btnSendOtp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

                lStrFeedBack = spnFeedback.getText().toString();

                spnFeedback.setError(null);
                // Only an exactly empty string is rejected: for input "  " the check fails and the
                // spaces are sent as feedback.
                if (lStrFeedBack.equalsIgnoreCase("")) {
                    spnFeedback.setError("Enter Feedback");
                } else {
                    spnFeedback.setError(null);
                    SendFeedback();
                }

			}
		});



        // Setting an adapter normally makes the spinner report its first row as selected, so a
        // category list arriving from Get_Category can trigger a subcategory load without a tap.
        spnCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View view, int i, long id) {
                Log.i("Test", "onItemSelected i : " + i);
                Category category=(Category)spnCategory.getItemAtPosition(i);

                String categoryName=category.getCategoryname();

                // A row with a null or empty name is ignored, so categoryid keeps its last value
                // and no subcategory request is made.
                if (categoryName == null || categoryName.equals("")) {



                } else {

                    categoryid=category.getCategoryid();
                    // Resets the subcategory id so a subcategory from the previous category is not
                    // sent with the new one.
                    subcatid = 0;
                    Get_Get_SubCategory();

                }
            }

            public void onNothingSelected(AdapterView parent) {
                Log.i("Test", "onItemSelected  : " + parent);
            }
        });

        spnSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View view, int i, long id) {
                Log.i("Test", "onItemSelected i : " + i);
                SubCategory subcategory=(SubCategory)spnSubCategory.getItemAtPosition(i);

                String subcategoryName=subcategory.getSubcatname();

                // A row with no name leaves subcatid at its previous value, or at 0 if no named
                // subcategory of this category was picked.
                if (subcategoryName == null || subcategoryName.equals("")) {



                } else {

                    subcatid=subcategory.getSubcatid();

                }
            }

            public void onNothingSelected(AdapterView parent) {
                Log.i("Test", "onItemSelected  : " + parent);
            }
        });

		// Starts the chain: categories load, which fills the first spinner and in turn leads to
		// the subcategory load.
		Get_Category();			      
		 
		return rootView;
	}
	
	 // For Getting Category
    public void Get_Category() {
        // Showing progress dialog before making http request
        dialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...");
        dialog.show();
        datHandler.getData("channels_id");
        RestAdapter restAdapter = new RestAdapter.Builder()

                .setEndpoint("https://api.example")

                .build();
        // Adapter Class
        ApiService adapter = restAdapter.create(ApiService.class);

        // The token, service name, and "json" format go with the request; Retrofit delivers the
        // callback on the main thread, so views can be touched in it.
        adapter.Get_CategoryMain(devicetoken,"mobile_webservices_expressioncategory","json",new Callback<CategoryaMain>() {

            @Override
            public void success(CategoryaMain response, Response arg1) {
                // Stops if the fragment was detached while the request ran, since getActivity
                // would then be null and the views gone.
                if (!isAdded()) return;
                // Flushes pending fragment transactions, then checks again whether the fragment is
                // still added before dismissing.
                getFragmentManager().executePendingTransactions();
                if (isAdded()) {
                    dialog.dismiss();
                }
                // A null response or a null list leaves the spinner with its previous adapter, or
                // none on first load.
                if (response != null) {
                    if (response.getCategory() != null) {
                        categoryList = response.getCategory();

                        categeoryAdapter = new CategeoryAdapter(getActivity(), android.R.layout.simple_list_item_1, categoryList);
                        spnCategory.setAdapter(categeoryAdapter);

                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void failure(RetrofitError arg0) {
                // On failure the error is only logged; the spinner is left as it was, with no
                // message shown.
                dialog.dismiss();
                Log.d("Alex", "Login fail::" + arg0.toString());
            }
        });
    }


    // For Getting Sub Category
    public void Get_Get_SubCategory() {
        // Showing progress dialog before making http request
        dialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...");
        dialog.show();
        datHandler.getData("channels_id");
        RestAdapter restAdapter = new RestAdapter.Builder()

                .setEndpoint("https://api.example")

                .build();
        // Adapter Class
        ApiService adapter = restAdapter.create(ApiService.class);

        // Uses the categoryid set by the last named category selection; the reply's subcategory
        // list is read through getCategory.
        adapter.Get_SubCategory(devicetoken,"mobile_webservices_expressionsubcategory",categoryid,"json",new Callback<SubCategoryMain>() {

            @Override
            public void success(SubCategoryMain response, Response arg1) {
                if (!isAdded()) return;
                getFragmentManager().executePendingTransactions();
                if (isAdded()) {
                    dialog.dismiss();
                }
                if (response != null) {
                    if (response.getCategory() != null) {
                        subCategoryList = response.getCategory();

                        subCategeoryAdapter = new SubCategeoryAdapter(getActivity(), android.R.layout.simple_list_item_1, subCategoryList);
                        // A new adapter replaces the old list, and the spinner again reports its
                        // first row, which can set subcatid if that row has a name.
                        spnSubCategory.setAdapter(subCategeoryAdapter);

                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void failure(RetrofitError arg0) {
                // Failures only log, leaving the previous subcategory adapter and subcatid in
                // place.
                dialog.dismiss();
                Log.d("Alex", "Login fail::" + arg0.toString());
            }
        });
    }

    public void SendFeedback() {
        // Showing progress dialog before making http request
        dialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Sending Feedback...");
        dialog.show();
        datHandler.getData("channels_id");
        RestAdapter restAdapter = new RestAdapter.Builder()

                .setEndpoint("https://api.example")

                .build();
        // Adapter Class
        ApiService adapter = restAdapter.create(ApiService.class);


        // Sends categoryid, subcatid and the text captured by the send listener; with categoryid 3
        // and no named subcategory picked, subcatid goes out as 0.
        adapter.SendFeedback(devicetoken, "mobile_webservices_expressionfeedback", categoryid, subcatid, lStrFeedBack, "json", new Callback<UserDeviceResponse>() {

            @Override
            public void success(UserDeviceResponse response, Response arg1) {
                if (!isAdded()) return;
                getFragmentManager().executePendingTransactions();
                if (isAdded()) {
                    dialog.dismiss();
                }
                if (response != null) {
                    // Only a non-null status counts as success: its text is shown as a toast and
                    // the user is moved to HomeActivity.
                    if (response.getStatus() != null) {
                        Toast.makeText(getActivity(), response.getStatus(), Toast.LENGTH_SHORT).show();

                        dialog.dismiss();

                        Intent i = new Intent(getActivity(), HomeActivity.class);
                        startActivity(i);
                        // Finishing the activity removes this screen from the back stack, so Back
                        // from HomeActivity does not return to the form.
                        getActivity().finish();

                    } else {
                        // A null status only dismisses the dialog, leaving the typed feedback so
                        // it can be sent again.
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void failure(RetrofitError arg0) {
                // On failure the feedback text stays in the field and the user stays on the form.
                dialog.dismiss();
                Log.d("Alex", "Login fail::" + arg0.toString());
            }
        });
    }

    /**
     * Both click callbacks are empty; user actions are handled by the listeners set up in
     * onCreateView.
     */
    @Override
    public void onClick(int i) {}

    @Override
    public void onClick(View view) {}

}
