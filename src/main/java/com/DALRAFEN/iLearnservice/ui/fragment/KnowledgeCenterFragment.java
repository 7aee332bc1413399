/*
 * Shows the knowledge-center folders as an expandable list of folders and their subfolders, with
 * the app's bottom tab bar coloured for the current channel. onCreateView binds the views in
 * initialize(), colours the tab bar from the stored channel id and requests the folder list.
 * success() turns the JSON reply into listDataHeader and listDataChild and builds a new
 * ExpandableListAdapter over them. Typing in the search box filters that adapter, and clearing the
 * box fetches the list again. A child click opens AudioVideoDetailsFragment for the chosen
 * subfolder, and the other tabs are reached through a local broadcast.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.ExpandableListAdapter;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.interfaces.IResponse;
import com.DALRAFEN.iLearnservice.model.ApiResponse;
import com.DALRAFEN.iLearnservice.model.SubFolderData;
import com.DALRAFEN.iLearnservice.network.GetRequest;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.utils.DialogUtil;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both View.OnClickListener, for the tab bar, and IResponse, whose success() and
 * error() receive the result of GetRequest.
 */
public class KnowledgeCenterFragment extends BaseFragment implements View.OnClickListener, IResponse {

    View rootView;
    LinearLayout llCourses, llAssessments, llAudioVideo, llKnowledge;
    ImageView ivCourses, ivAssessments, ivAudioVideo, ivKnowledge, ivSearch;
    TextView tvCourses, tvAssessments, tvAudioVideo, tvKnowledge;
    CoordinatorLayout mRoot;
    EditText etSearch;
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Folder names in the order the server lists them; group positions in the list index into
     * this.
     */
    List<String> listDataHeader;
    /**
     * Maps a folder name to its subfolders, so two folders with the same name share one key and
     * the later one replaces the earlier entry.
     */
    HashMap<String, List<SubFolderData>> listDataChild;
    /**
     * Flat list of every matched subfolder across all folders, rebuilt on each successful
     * response.
     */
    ArrayList<SubFolderData> listChild;
    private View progressBar;
    private TextView emptyText;
    Typeface fira;
    private DataHandler datHandler;
    RelativeLayout rlTop;
    /**
     * Replaced in onCreateView by the stored channel id, which picks the tab colour in both
     * onCreateView and onClick(View).
     */
    String Channel_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_knowledge_center, container, false);
        HomeActivity.currentFragment = new KnowledgeCenterFragment();

        datHandler = new DataHandler(getActivity());
        // Must run before setupUI(mRoot) and the channel branch below, because it assigns mRoot,
        // rlTop and the tab views those steps use.
        initialize();
        setupUI(mRoot);
        Channel_id = datHandler.getData("channels_id");

        // The font is applied only in the channel "2" branch.
        fira = Typeface.createFromAsset(getActivity().getAssets(), "FiraSans-Regular.ttf");
        //setting channel id based UI
        if (Channel_id.equalsIgnoreCase("1")) {



            tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

            ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary));

            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));

            // All three branches request the same address; only the colours and, for channel "2",
            // the typeface differ.
            getFolderSubfolder("https://ilearn.example/webservice/rest/server.php?");
        } else if (Channel_id.equalsIgnoreCase("2")) {



            // Channel "2" also sets the font on all four tab labels, which the other channels
            // leave as they are.
            tvCourses.setTypeface(fira);
            tvAssessments.setTypeface(fira);
            tvAudioVideo.setTypeface(fira);
            tvKnowledge.setTypeface(fira);
            tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.colorNexa));

            ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.colorNexa));

            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorNexa));
            getFolderSubfolder("https://ilearn.example/webservice/rest/server.php?");
        } else {

            // Any channel id other than "1" or "2" uses the truevalue colour.
            tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.truevalue));

            ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.truevalue));

            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.truevalue));

            getFolderSubfolder("https://ilearn.example/webservice/rest/server.php?");
        }

        // The hint is cleared while the box has focus and set back to "Search" when it loses
        // focus.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    etSearch.setHint("");

                } else {
                    etSearch.setHint("Search");
                }

            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                String text = charSequence.toString();

                // An empty box reloads the whole list from the server rather than undoing the
                // filter. For example, typing "ab" and then deleting both letters sends a new
                // request on the second deletion, and success() then builds a fresh adapter.
                if (text.length() == 0) {
                    boolean fromNexa = PreferenceHandler.getInstance(getActivity()).getBoolean
                            ("isfromnexa");
                    // Both branches send the same request, so the stored isfromnexa flag does not
                    // change the result.
                    if (fromNexa) {
                        getFolderSubfolder("https://ilearn.example/webservice/rest/server.php?");
                    } else {
                        getFolderSubfolder("https://ilearn.example/webservice/rest/server.php?");
                    }

                } else {
                    // Filtering narrows the adapter's current data without a request. The adapter
                    // is assigned only in success(), so before it there is nothing to filter.
                    if (listAdapter != null) listAdapter.getFilter().filter(text);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The search key only hides the keyboard, because filtering has already run on every
        // keystroke. Returning true consumes that action, and any other action returns false so it
        // gets its default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AudioVideoHubFragment.hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });


        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                AudioVideoDetailsFragment downloadedVideosFragment = new AudioVideoDetailsFragment();
                //store listview get child data in specific string
                String folderid_select = ((SubFolderData) listAdapter.getChild(groupPosition, childPosition)).id;

                //to pass data from current screen to another screen using Bundle
                Bundle bundleAudioVideo = new Bundle();
                bundleAudioVideo.putString("id", folderid_select);
                bundleAudioVideo.putString("from", "fromKnowledgeCenter");
                downloadedVideosFragment.setArguments(bundleAudioVideo);

                String foldername = listDataHeader.get(groupPosition);
                String subfoldername = ((SubFolderData) listAdapter.getChild(groupPosition, childPosition)).subfoldername;
                String latStr = ((SubFolderData) listAdapter.getChild(groupPosition, childPosition)).latitude;
                String longStr = ((SubFolderData) listAdapter.getChild(groupPosition, childPosition)).longitude;

                // The chosen subfolder's coordinates are stored under the keys latitude and
                // longitude before the details screen is opened.
                datHandler.addData("latitude", latStr);
                datHandler.addData("longitude", longStr);


                // replace() swaps this screen out of containerView, and addToBackStack(null) lets
                // Back return to it.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containerView, downloadedVideosFragment).addToBackStack(null).commit();


                // Returning false reports the click as not handled.
                return false;
            }
        });


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Tab views are looked up inside the included tab_bar view, not the root. The lists start
     * empty here so that success() can clear and refill them. PrefUtils.init must run before
     * getFolderSubfolder reads the token.
     */
    void initialize() {
        expListView = (ExpandableListView) rootView.findViewById(R.id.lvExp);
        rlTop = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        View tabBar = rootView.findViewById(R.id.tab_bar);
        mRoot = (CoordinatorLayout) rootView.findViewById(R.id.root);
        etSearch = (EditText) rootView.findViewById(R.id.et_search);
        ivSearch = (ImageView) rootView.findViewById(R.id.iv_search);
        llCourses = (LinearLayout) tabBar.findViewById(R.id.ll_courses);
        llAssessments = (LinearLayout) tabBar.findViewById(R.id.ll_assessments);
        llAudioVideo = (LinearLayout) tabBar.findViewById(R.id.ll_audio_video);
        llKnowledge = (LinearLayout) tabBar.findViewById(R.id.ll_knowledge_center);
        ivCourses = (ImageView) tabBar.findViewById(R.id.iv_courses);
        ivAssessments = (ImageView) tabBar.findViewById(R.id.iv_assessments);
        ivAudioVideo = (ImageView) tabBar.findViewById(R.id.iv_audio_video);
        ivKnowledge = (ImageView) tabBar.findViewById(R.id.iv_knowledge_center);
        tvCourses = (TextView)tabBar.findViewById(R.id.tv_courses);
        tvAssessments = (TextView)tabBar.findViewById(R.id.tv_assessments);
        tvAudioVideo = (TextView)tabBar.findViewById(R.id.tv_audio_video);
        tvKnowledge = (TextView)tabBar.findViewById(R.id.tv_knowledge_center);
        progressBar = rootView.findViewById(R.id.progress_bar);
        emptyText = (TextView) rootView.findViewById(R.id.empty_list_text);
        PrefUtils.init(getActivity());


        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        listChild = new ArrayList<>();

        llCourses.setOnClickListener(this);
        llAssessments.setOnClickListener(this);
        llAudioVideo.setOnClickListener(this);
        llKnowledge.setOnClickListener(this);
    }


    /**
     * No-op; this fragment takes no action for position-based clicks.
     */
    @Override
    public void onClick(int position) {

    }

    @Override
    public void onClick(View view) {
        // Each tab writes the assessment flag first. It is "yes" only for the assessments tab and
        // "no" for the other three.
        switch (view.getId()) {
            case R.id.ll_courses:
                datHandler.addData("assessment", "no");
                // Switching to another tab is left to whatever receives the broadcast, not done
                // here.
                sendMessage("myCoursesTabClick");
                break;

            case R.id.ll_assessments:
                datHandler.addData("assessment", "yes");
                sendMessage("myAssessmentsTabClick");
                break;

            case R.id.ll_audio_video:
                datHandler.addData("assessment", "no");
                sendMessage("audioVideoHubTabClick");
                break;

            // The knowledge tab sends no broadcast, because it is the current screen. It only
            // recolours the tabs, giving the selected one the channel colour and the other three
            // colorText.
            case R.id.ll_knowledge_center:
                datHandler.addData("assessment", "no");
                if (Channel_id.equalsIgnoreCase("1")) {

                    tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary));

                    tvCourses.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                } else if (Channel_id.equalsIgnoreCase("2")) {


                    tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.colorNexa));
                    ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.colorNexa));


                    tvCourses.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                } else {
                    tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.truevalue));
                    ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.truevalue));

                    tvCourses.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                    tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.colorText));

                }
                break;

        }
    }

    /**
     * Sends a local broadcast with the action "custom-event-name", carrying the tab name under
     * "message". It reaches only receivers in this app registered for that action.
     */
    private void sendMessage(String s) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", s);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private void getFolderSubfolder(String BaseUrl) {
        // Without a network, it returns before showing the progress bar, so no request is sent and
        // the current list stays.
        if (!DialogUtil.isNetworkAvailable(mRoot, 1, this, getActivity())) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);

        // The URL is built as the base address, then the stored token, then the folder web-service
        // function and the json format. The 1 passed to request() is the code that success()
        // checks.
        GetRequest request = new GetRequest(getActivity(), BaseUrl + "wstoken=" + PrefUtils.getToken() + "&wsfunction=mobile_webservices_knowledgecenter_folders&moodlewsrestformat=json");

        request.setResponseListener(this);
        request.request(1);

        // The logged address leaves out the wstoken parameter.
        Log.d("KnowledgeCenter request", BaseUrl + "wsfunction=mobile_webservices_knowledgecenter_folders&moodlewsrestformat=json");
    }


    @Override
    public void success(ApiResponse response) {
        // The progress bar is hidden before the attachment check, so it is cleared even when the
        // fragment has been detached.
        progressBar.setVisibility(View.GONE);
        if (getActivity() == null)
            return;
        // Only request code 1, the folder request, is handled; any other code is ignored.
        if (response.requestCode == 1) {
            try {

                JSONObject jsonObject = new JSONObject(response.rawResponse);

                // Both arrays are read before the lists are cleared. A missing "folders" or
                // "subfolders" key therefore throws and shows the error toast, while the
                // previously shown data stays in place.
                JSONArray folderArray = jsonObject.getJSONArray("folders");
                JSONArray subFolderArray = jsonObject.getJSONArray("subfolders");

                // Clearing first stops a reload, such as one triggered by an empty search, from
                // duplicating headers and children.
                listDataHeader.clear();
                listDataChild.clear();
                listChild.clear();

                // Each folder is compared with every subfolder, folders × subfolders checks in
                // all. Ids are compared as strings, ignoring case. For example, folder id "3" with
                // subfolders whose folder_id values are "3", "5" and "3" gets two children. A
                // folder with no match keeps its header but gets no map entry.
                for (int i = 0; i < folderArray.length(); i++) {
                    JSONObject folderobject = folderArray.getJSONObject(i);
                    listDataHeader.add(folderobject.getString("foldername"));
                    ArrayList<SubFolderData> child = new ArrayList<SubFolderData>();

                    for (int j = 0; j < subFolderArray.length(); j++) {
                        JSONObject subfolderObject = subFolderArray.getJSONObject(j);

                        if (folderobject.getString("id").equalsIgnoreCase(subfolderObject.getString("folder_id"))) {
                            SubFolderData subFolderData = new SubFolderData();
                            subFolderData.id = subfolderObject.getString("id");
                            subFolderData.folder_id = subfolderObject.getString("folder_id");
                            subFolderData.subfoldername = subfolderObject.getString("subfoldername");
                            subFolderData.latitude = subfolderObject.getString("latitude");
                            subFolderData.longitude = subfolderObject.getString("longitude");

                            child.add(subFolderData);
                            listChild.add(subFolderData);
                            // The put runs again on each match, but always stores the same list
                            // under the same key, so the entry ends up holding all of the folder's
                            // matches.
                            listDataChild.put(listDataHeader.get(i), child);


                        }
                    }
                }

                // A new adapter is built on every success, so any filter applied to the previous
                // adapter is lost.
                listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
                expListView.setAdapter(listAdapter);

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Unknown error occurred. Please try again", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Unknown error occurred. Please try again", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * On a failed request it hides the progress bar and, if the fragment is still attached, shows
     * a toast.
     */
    @Override
    public void error() {

        progressBar.setVisibility(View.GONE);
        if (getActivity() == null)
            return;
        Toast.makeText(getActivity(), "Unknown error occurred. Please try again", Toast.LENGTH_SHORT).show();
    }


    /**
     * Walks the view tree depth-first from the view passed in, which is mRoot in onCreateView. It
     * gives every view that is not an EditText a touch listener returning false, so each touch
     * still goes on to the view's normal handling.
     */
    public void setupUI(View view) {

        //Set a no-op touch listener on every non-text box view.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    /**
     * Hides the soft keyboard using the window token of the activity's focused view, so it expects
     * some view to have focus when called.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }
}
