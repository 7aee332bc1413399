/*
 * Shows the user's certificates, fetched through a RoboSpice request, in a vertical RecyclerView
 * whose header is tinted by a stored channel id. onCreateView inflates the layout, binds the views
 * in initialize, colours the top bar and then starts the request. The success callback builds the
 * layout manager and adapter from the response, copies the items into dataset and switches the
 * empty-list text and progress bar. Failure only hides the progress bar. A static helper, separate
 * from this flow, sizes a ListView to the total height of its rows.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.CertificatesAdapter;
import com.DALRAFEN.iLearnservice.api.request.CertificationRequest;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.model.response.Base;
import com.DALRAFEN.iLearnservice.model.response.CertificationResponse;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;

public class MyCertificatesFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "com.DALRAFEN.iLearnservice.ui.fragment.MyCertificatesFragment";

    View rootView;
    private ArrayList<Base> dataset;
    private View progressBar;
    RecyclerView rvCertificate;
    CertificatesAdapter certificatesAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private DataHandler datHandler;

    private TextView emptyText;
    RelativeLayout rlTop;
    String Channel_id = "";

    public static MyCertificatesFragment newInstance() {
        return new MyCertificatesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_certificates,container,false);
        // The fragment is published through a static field on HomeActivity, so the activity can
        // reach whichever fragment is currently shown.
        HomeActivity.currentFragment = this;
        // initialize must run before the tint and the request, because both use rlTop, and the
        // success callback uses the views and the dataset list created there.
        initialize();
        datHandler = new DataHandler(getActivity());
        Channel_id = datHandler.getData("channels_id");
        // Channel "1" gets colorPrimary, "2" gets colorNexa, and any other stored value falls
        // through to truevalue.
        if (Channel_id.equalsIgnoreCase("1")) {
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));

        } else if (Channel_id.equalsIgnoreCase("2")) {
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorNexa));


        } else {
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.truevalue));

        }

        getCertificates();
        return  rootView;
    }
    void initialize(){
        rvCertificate = (RecyclerView) rootView.findViewById(R.id.rv_certificate);
        rlTop = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        progressBar = rootView.findViewById(R.id.progress_bar);
        emptyText = (TextView) rootView.findViewById(R.id.empty_list_text);
        emptyText.setVisibility(dataset != null && !dataset.isEmpty() ? View.GONE : View.VISIBLE);
        PrefUtils.init(getActivity());
        dataset = new ArrayList<>();
    }
    private void getCertificates(){
        CertificationRequest certificationRequest = new CertificationRequest();
        // The listener runs after onCreateView has returned, so the list stays empty until the
        // response arrives.
        getSpiceManager().execute(certificationRequest, new RequestListener<CertificationResponse.List>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onRequestSuccess(CertificationResponse.List certificationResponse) {
                rvCertificate.setHasFixedSize(true);
                mLayoutManager = new LinearLayoutManager(getActivity());
                rvCertificate.setLayoutManager(mLayoutManager);
                // The adapter is built straight from the response list, while dataset gets its own
                // copy of the items and is used only to decide whether the empty-list text shows.
                certificatesAdapter = new CertificatesAdapter(getActivity(), certificationResponse);
                rvCertificate.setAdapter(certificatesAdapter);
                dataset.addAll(certificationResponse);
                emptyText.setVisibility(dataset.isEmpty() ? View.VISIBLE : View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // The list's current width is wrapped in an UNSPECIFIED spec, so each row is measured
        // without a width limit.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back in as the convertView, so the adapter can reuse
            // one view to measure every position.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The dividers sit only between rows, so count minus one of them are added. For example,
        // three 40px rows with a 2px divider give 120 + 2 × 2 = 124px. For an empty adapter,
        // Math.max keeps the divider term at 0, so the height becomes 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(int resId) {

    }

    @Override
    public void onClick(View v) {

    }

}
