/*
 * Fetches the user's LMS performance summary once, when the view is created, and shows it as a
 * card list in a RecyclerView. UserPerformance builds a Retrofit RestAdapter and calls the
 * performance web function with the stored token. On success it adds the result to performanceList
 * and attaches a PerformanceAssessmentAdapter over that list. On failure it logs the error and
 * shows it in a toast, provided the fragment is still attached.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.PerformanceAssessmentAdapter;
import com.DALRAFEN.iLearnservice.api.ApiService;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.model.UserPerformance;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PerformanceAssesmentFragment extends BaseFragment {
    View v;
    private RecyclerView recyclerView;
    private List<UserPerformance> performanceList;
    String lStrToken = "", lStrUrl = "";
    private DataHandler datHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_performance_course, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.card_recycler_view);
        performanceList = new ArrayList<>();
        datHandler = new DataHandler(getActivity());
        // The token must be read before UserPerformance runs, because it is passed as the
        // request's first argument.
        lStrToken = PreferenceHandler.getInstance(getActivity()).getString("TOKEN");

        UserPerformance();


        return v;
    }

    public void UserPerformance() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://lms.example")
                .build();

        ApiService api = restAdapter.create(ApiService.class);
        // This is a callback-style Retrofit call: the request runs asynchronously and success or
        // failure is delivered back on the main thread, where the views can be touched.
        api.UserPerformance(lStrToken, "mobile_webservices_get_userlmsperformance","json", new Callback<UserPerformance>() {
            @Override
            public void success(UserPerformance userPerformance, Response response) {
                // Each success appends one item, so a single call gives the adapter one entry, and
                // calling again on the same instance would give two.
                performanceList.add(userPerformance);
                if (performanceList != null && performanceList.size() > 0) {

                    PerformanceAssessmentAdapter adapter = new PerformanceAssessmentAdapter(getActivity(), (ArrayList<UserPerformance>) performanceList);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setAdapter(adapter);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Skips logging and the toast once the fragment is detached, since getActivity
                // would then return null.
                if (getActivity() == null) return;
                Log.d("Performance", "Login fail::" + error.toString());
                Toast.makeText(getActivity(), " fail!" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    public void onClick(int id) {

    }
}
