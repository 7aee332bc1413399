/*
 * Shows a list of knowledge-centre items handed over by the launching intent, and opens an item's
 * url when its row is tapped. onCreate reads the MSPIN value from DataHandler and draws it on a
 * rotated label. It then copies the passed list into dataset, shows either the empty message or
 * the recycler view, and titles the screen after the first item's folder. Finally it builds the
 * adapter and attaches it through setUpRecyclerView. The adapter and the click listener share
 * dataset, so the listener reads the clicked view's tag as an index into that same list.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.CustomListAdapter;
import com.DALRAFEN.iLearnservice.base.BaseActivity;
import com.DALRAFEN.iLearnservice.config.Router;
import com.DALRAFEN.iLearnservice.model.response.Base;
import com.DALRAFEN.iLearnservice.model.response.KnowledgeCentre;
import com.DALRAFEN.iLearnservice.utils.constants.Type;

import java.util.ArrayList;

public class KnowledgeCentreBrochureActivity extends BaseActivity {

    public static final String TAG = KnowledgeCentreBrochureActivity.class.getName();
    private TextView emptyText;
    private CustomListAdapter mAdapter;
    private ArrayList<Base> dataset;
    private View progressBar;
    String mspin = "";
    private DataHandler datHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_list);

        Log.d(TAG, "activity_created");

        datHandler=new DataHandler(getApplicationContext());
        // mspin must be loaded here, before the label at the next step displays it.
        mspin = datHandler.getData("MSPIN");

        Typeface old_face = Typeface.createFromAsset(getAssets(),"KeplerStd-Capt.otf");
        Typeface.createFromAsset(getAssets(), "FiraSans-Regular.ttf");

        // Rotated MSPIN label
        TextView tv = (TextView)findViewById(R.id.txtview);
        tv.setText(mspin);
        tv.setTypeface(old_face);
        tv.setRotation(45);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        dataset = new ArrayList<Base>();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras with a list under this key, because the list is
        // added to dataset directly.
        ArrayList<KnowledgeCentre> knowledgeCenter = bundle.getParcelableArrayList("parcelable_arraylist");

        // Store the new models locally
        dataset.addAll(knowledgeCenter);

        emptyText = (TextView) findViewById(R.id.empty_list_text);
        emptyText.setText(R.string.message_empty_knowledge_centre);
        emptyText.setVisibility(dataset == null || dataset.isEmpty()? View.VISIBLE : View.GONE);


        View recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setVisibility(dataset != null && !dataset.isEmpty() ? View.VISIBLE : View.GONE);

        // With an empty list the screen keeps its default title; otherwise the first item's folder
        // names the whole screen.
        if (!dataset.isEmpty()) {
            KnowledgeCentre modelHeader = (KnowledgeCentre) dataset.get(0);
            setTitle(modelHeader.folder);
        }

        mAdapter = new CustomListAdapter(this, dataset, Type.KNOWLEDGE_CENTER_BROCHURE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is unboxed to an int, so the clicked view must carry an Integer tag.
                int index = (int) v.getTag();

                Log.d( TAG, "position is " + String.valueOf(index));

                // This cast holds because dataset is filled only from the KnowledgeCentre list
                // passed in the intent.
                final KnowledgeCentre model = (KnowledgeCentre) dataset.get(index);

                Router.openFile(KnowledgeCentreBrochureActivity.this, model.url);
            }
        });

        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        setUpRecyclerView(findViewById(R.id.recycler_view), mAdapter);
    }


    /**
     * The view passed in must be a RecyclerView, and it gets a vertical linear list.
     * setHasFixedSize tells it that changes to its content do not resize it.
     */
    protected void setUpRecyclerView(View view, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        RecyclerView recyclerView = (RecyclerView) view;

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The action-bar up arrow acts the same as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(int position) {

    }
}
