/*
 * Shows one knowledge-centre tab as a list and opens a brochure screen for a tapped entry.
 * newInstance stores the tab in the arguments. onCreateView builds an empty adapter, then asks the
 * spice manager for the tab's list, using a cached copy and reloading it from the network once it
 * is older than one minute. The result replaces the adapter's dataset and switches between the
 * empty text and the list. The host must be a NavDrawerActivity, which is held in listener from
 * attach to detach.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.KnowledgeCentreAdapter;
import com.DALRAFEN.iLearnservice.api.request.KnowledgeCentreRequest;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.config.Router;
import com.DALRAFEN.iLearnservice.model.response.KnowledgeCentreResponse;
import com.DALRAFEN.iLearnservice.model.response.KnowledgeCentreTab;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.ui.activity.NavDrawerActivity;
import com.DALRAFEN.iLearnservice.ui.listner.NavDrawerInteractionListener;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.concurrent.TimeUnit;

public class CourseAssessmentFragment extends BaseFragment {

    public static final String TAG = CourseAssessmentFragment.class.getName();

    private KnowledgeCentreAdapter mAdapter;
    private TextView emptyText;
    private KnowledgeCentreResponse.List dataset;


    private NavDrawerInteractionListener listener;
    private View progressBar;
    private DataHandler datHandler;
    String Channel_id="";
    public CourseAssessmentFragment() {
    }

    public static CourseAssessmentFragment newInstance(KnowledgeCentreTab tab) {
        CourseAssessmentFragment fragment = new CourseAssessmentFragment();
        Bundle args = new Bundle();
        args.putParcelable("tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "on Create");
        View view = inflater.inflate(R.layout.frag_list, container, false);

        HomeActivity.currentFragment = new CourseAssessmentFragment();

        datHandler=new DataHandler(getActivity());
        Channel_id=datHandler.getData("channels_id");
        emptyText = view.findViewById(R.id.empty_list_text);
        emptyText.setText(R.string.message_empty_knowledge_centre);
        // dataset is still null on first creation, so the empty text shows until a result arrives.
        emptyText.setVisibility(dataset == null || dataset.isEmpty() ? View.VISIBLE : View.GONE);

        dataset = new KnowledgeCentreResponse.List();
        mAdapter = new KnowledgeCentreAdapter(getActivity(), dataset, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter must tag each clicked view with its position as an Integer, or this
                // cast throws.
                int pos = (int) view.getTag();
                // Logs the folder of item 0; an entry with an empty knowledgeCentreArrayList has none.
                if (!dataset.get(pos).knowledgeCentreArrayList.isEmpty())
                    Log.d(TAG, dataset.get((pos)).knowledgeCentreArrayList.get(0).folder);
                Bundle b = new Bundle();
                Log.d(TAG, "sending barData " + (listener == null));
                b.putParcelableArrayList("parcelable_arraylist", dataset.get(pos).knowledgeCentreArrayList);
                // The brochure activity receives the entry's whole knowledgeCentreArrayList.
                Router.startKnowledgeCentreBrochureActivity(getActivity(), dataset.get(pos).knowledgeCentreArrayList);
            }
        });

        // The tab argument is required; newInstance always sets it.
        KnowledgeCentreTab tab = getArguments().getParcelable("tab");
        progressBar = view.findViewById(R.id.progress_bar);
        setActivityTitle(R.string.knowledge_centre);
        setUpRecyclerView(view, R.id.recycler_view, mAdapter);

        KnowledgeCentreRequest request = new KnowledgeCentreRequest(tab.name);
        // The cache key is 2 followed by the tab name, so tab Videos gives 2Videos and each tab is
        // cached separately; a cached list older than 60000 ms is fetched again.
        getSpiceManager().getFromCacheAndLoadFromNetworkIfExpired(request, ("2" + tab.name), TimeUnit.MINUTES.toMillis(1), new RequestListener<KnowledgeCentreResponse.List>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                progressBar.setVisibility(View.GONE);
                // Only the text changes; its visibility stays as it was set at creation.
                emptyText.setText("Unknown error occurred. Please try again");
            }

            @Override
            public void onRequestSuccess(KnowledgeCentreResponse.List result) {
                progressBar.setVisibility(View.GONE);
                // A null or empty result shows the empty text and hides the list; otherwise the
                // reverse.
                dataset = result;
                mAdapter.setDataset(dataset);
                emptyText.setVisibility(dataset == null || dataset.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(dataset == null || dataset.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });

        return view;
    }

    @Override
    public void onClick(int id) {
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();

        // Marks the knowledge-centre drawer item again each time the fragment resumes.
        setNavDrawerSelectedItem(R.id.v_knowledge_centre);
    }

    @Override
    public void onAttach(Context context) {
        Log.d(TAG, "onAttach");
        super.onAttach(context);
        try {
            // The cast fails for any other host; the exception is rethrown, so attaching stops
            // there.
            listener = (NavDrawerActivity) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException("The activity must implment fragment interaction listener");
        }
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "onDeatch called");
        super.onDetach();

        // Cleared so the fragment holds no reference to the activity after detach.
        listener = null;
    }
}
