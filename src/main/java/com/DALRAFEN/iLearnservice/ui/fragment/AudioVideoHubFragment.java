/*
 * Shows a searchable list of audio or video subfolders fetched from a web service, and lets the
 * user open one or move to another tab. onResume, the Audio and Video toggles and an emptied
 * search box all call getFolderSubfolder, whose reply arrives in success. success splits the
 * subfolders into listAudio and listVideo by their parent folder's name, and isAudioTab decides
 * which list a new AudioVideoAdapter shows. Typing any other text filters that adapter. Tapping an
 * item stores its coordinates in DataHandler and opens AudioVideoDetailsFragment, while the other
 * tab-bar buttons store an assessment flag and send a local broadcast. Channel_id, read from
 * DataHandler in onCreateView, selects the colours and, for channel "2", the font.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.AudioVideoAdapter;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.interfaces.IResponse;
import com.DALRAFEN.iLearnservice.interfaces.OnRecyclerViewClickListner;
import com.DALRAFEN.iLearnservice.model.ApiResponse;
import com.DALRAFEN.iLearnservice.model.SubFolderData;
import com.DALRAFEN.iLearnservice.network.GetRequest;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.utils.DialogUtil;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioVideoHubFragment extends BaseFragment implements View.OnClickListener,
        IResponse, OnRecyclerViewClickListner {
    View rootView;
    CoordinatorLayout mRoot;
    RecyclerView rvAudioVideo;
    private RecyclerView.LayoutManager mLayoutManager;
    AudioVideoAdapter audioVideoAdapter;
    private View progressBar;
    private TextView emptyText;
    private DataHandler datHandler;
    EditText etSearch;
    ImageView ivSearch, ivCourses,
            ivAssessments,
            ivAudioVideo,
            ivKnowledge;
    TextView tvCourses,
            tvAssessments,
            tvAudioVideo,
            tvKnowledge,
            tvAudio,
            tvVideo;
    /**
     * Read from DataHandler under "channels_id" in onCreateView. "1" and "2", compared ignoring
     * case, pick the primary and Nexa colour schemes, and any other value, including the empty
     * default, falls to the truevalue scheme.
     */
    String Channel_id = "";
    LinearLayout llCourses,
            llAssessments,
            llAudioVideo,
            llKnowledge;
    /**
     * Starts true, but onResume sets it false, so a freshly shown screen binds video. The Audio
     * and Video toggles set it before each request, and success reads it when the reply is handled
     * to choose the list to bind.
     */
    boolean isAudioTab = true; //if audio tab is selected

    /**
     * Both lists are cleared at the start of every success call and refilled from that reply, so
     * they hold only the latest response.
     */
    ArrayList<SubFolderData> listAudio;
    ArrayList<SubFolderData> listVideo;
    RelativeLayout rlAudio, rlVideo, rlTop;
    Typeface fira;

    public AudioVideoHubFragment() {

    }

    /**
     * Order matters here: the layout must be inflated before initialize looks up views in
     * rootView, and initialize must run before setupUI and the etSearch listeners use the fields
     * it fills. The Fira font is loaded here so onResume can apply it for channel "2".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_audio_video_hub, container, false);
        // Stores a newly built AudioVideoHubFragment in HomeActivity's static currentFragment
        // field.
        HomeActivity.currentFragment = new AudioVideoHubFragment();
        datHandler = new DataHandler(getActivity());
        Channel_id = datHandler.getData("channels_id");
        initialize();
        setupUI(mRoot);
        fira = Typeface.createFromAsset(getActivity().getAssets(), "FiraSans-Regular.ttf");

        // Hides the "Search" hint while the box has focus and restores it when focus leaves.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etSearch.setHint("");
                } else {
                    etSearch.setHint("Search");
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Clearing the search box reloads from the server instead of filtering. Any other
                // text filters the current adapter, once the first reply has made one. All three
                // channel branches pass the same base URL.
                if (s.toString().length() == 0) {
                    if (Channel_id.equalsIgnoreCase("1")) {
                        getFolderSubfolder("https://ilearn.example/webservice/rest/server.php?");
                    } else if (Channel_id.equalsIgnoreCase("2")) {
                        getFolderSubfolder("https://ilearn.example/webservice/rest/server.php?");
                    } else {
                        getFolderSubfolder("https://ilearn.example/webservice/rest/server.php?");
                    }
                } else {
                    if (audioVideoAdapter != null) audioVideoAdapter.getFilter().filter(s.toString());
                }
            }
        });

        // The search key only closes the keyboard, because filtering already runs on every text
        // change. Returning true consumes that action, and any other action returns false for
        // default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Each resume colours the Audio/Video tab for the channel, refetches the folder list and
     * resets the toggle to Video. For example, Channel_id "2" applies the Fira font to all six tab
     * and toggle labels plus the Nexa colour, while "1" and other values change only colours.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (Channel_id.equalsIgnoreCase("1")) {
            tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary));
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
            getFolderSubfolder("https://ilearn.example/webservice/rest/server.php?");
        } else if (Channel_id.equalsIgnoreCase("2")) {
            tvCourses.setTypeface(fira);
            tvAssessments.setTypeface(fira);
            tvAudioVideo.setTypeface(fira);
            tvKnowledge.setTypeface(fira);
            tvAudio.setTypeface(fira);
            tvVideo.setTypeface(fira);
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.colorNexa));
            tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.colorNexa));
            ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.colorNexa));
            getFolderSubfolder("https://ilearn.example/webservice/rest/server.php?");
        } else {
            tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.truevalue));
            ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.truevalue));
            rlTop.setBackgroundColor(getActivity().getResources().getColor(R.color.truevalue));
            getFolderSubfolder("https://ilearn.example/webservice/rest/server.php?");
        }

        // Video is drawn selected (white) and Audio unselected (transparent), matching isAudioTab
        // being set false below, so a reply handled afterwards binds listVideo.
        rlVideo.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_view_white));
        rlAudio.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_view_transparent));

        isAudioTab = false;
    }

    /**
     * Hides the soft keyboard using the focused view's window token; when nothing has focus there
     * is no token and it does nothing. HIDE_NOT_ALWAYS leaves a keyboard that was shown with
     * SHOW_FORCED on screen.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        //check if no view has focus:
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView != null) {
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Looks up every view from rootView, so it must run after inflation; tab-bar icons and labels
     * are searched inside the tab_bar view. It also sets a vertical LinearLayoutManager,
     * initialises PrefUtils so getFolderSubfolder can read the token, creates the empty lists, and
     * routes all seven clickable views to onClick(View).
     */
    void initialize() {
        rvAudioVideo = (RecyclerView) rootView.findViewById(R.id.rv_audio_video);
        rlTop = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        View tabBar = rootView.findViewById(R.id.tab_bar);
        mRoot = (CoordinatorLayout) rootView.findViewById(R.id.root);
        etSearch = (EditText) rootView.findViewById(R.id.et_search);
        ivSearch = (ImageView) rootView.findViewById(R.id.iv_search);
        llCourses = (LinearLayout) tabBar.findViewById(R.id.ll_courses);
        llAssessments = (LinearLayout) tabBar.findViewById(R.id.ll_assessments);
        llAudioVideo = (LinearLayout) tabBar.findViewById(R.id.ll_audio_video);
        llKnowledge = (LinearLayout) tabBar.findViewById(R.id.ll_knowledge_center);
        rlAudio = (RelativeLayout) rootView.findViewById(R.id.rl_audio);
        rlVideo = (RelativeLayout) rootView.findViewById(R.id.rl_video);

        ivCourses = (ImageView) tabBar.findViewById(R.id.iv_courses);
        ivAssessments = (ImageView) tabBar.findViewById(R.id.iv_assessments);
        ivAudioVideo = (ImageView) tabBar.findViewById(R.id.iv_audio_video);
        ivKnowledge = (ImageView) tabBar.findViewById(R.id.iv_knowledge_center);

        tvCourses = (TextView) tabBar.findViewById(R.id.tv_courses);
        tvAssessments = (TextView) tabBar.findViewById(R.id.tv_assessments);
        tvAudioVideo = (TextView) tabBar.findViewById(R.id.tv_audio_video);
        tvKnowledge = (TextView) tabBar.findViewById(R.id.tv_knowledge_center);
        tvAudio = (TextView) rootView.findViewById(R.id.tv_audio);
        tvVideo = (TextView) rootView.findViewById(R.id.tv_video);
        progressBar = rootView.findViewById(R.id.progress_bar);
        emptyText = (TextView) rootView.findViewById(R.id.empty_list_text);
        // Declares that changes in adapter content do not change the RecyclerView's own size,
        // letting it skip re-measuring on item updates.
        rvAudioVideo.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        rvAudioVideo.setLayoutManager(mLayoutManager);

        PrefUtils.init(getActivity());
        listAudio = new ArrayList<>();
        listVideo = new ArrayList<>();

        llCourses.setOnClickListener(this);
        llAssessments.setOnClickListener(this);
        llAudioVideo.setOnClickListener(this);
        llKnowledge.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        rlAudio.setOnClickListener(this);
        rlVideo.setOnClickListener(this);
    }


    /**
     * Left empty; this class reacts to list items in setOnItemClickListner.
     */
    @Override
    public void onClick(int position) {

    }

    /**
     * Assessments, Courses and Knowledge center record the "assessment" flag ("yes" only for
     * Assessments) and broadcast a message naming the tab. Audio/Video only recolours the tab bar
     * and makes no request. ivSearch has no case, so tapping it does nothing here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_assessments:
                datHandler.addData("assessment", "yes");
                sendMessage("myAssessmentsTabClick");
                break;
            case R.id.ll_audio_video:
                datHandler.addData("assessment", "no");
                // The selected tab takes the channel colour and the other three are reset to
                // colorText; the three branches differ only in that colour.
                if (Channel_id.equalsIgnoreCase("1")) {
                    tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary));
                    tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                    tvCourses.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                    tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                } else if (Channel_id.equalsIgnoreCase("2")) {
                    tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.colorNexa));
                    ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.colorNexa));
                    tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                    tvCourses.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                    tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                } else {
                    tvAudioVideo.setTextColor(getActivity().getResources().getColor(R.color.truevalue));
                    ivAudioVideo.setColorFilter(getActivity().getResources().getColor(R.color.truevalue));
                    tvAssessments.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivAssessments.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                    tvCourses.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivCourses.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                    tvKnowledge.setTextColor(getActivity().getResources().getColor(R.color.colorText));
                    ivKnowledge.setColorFilter(getActivity().getResources().getColor(R.color.colorText));
                }
                break;
            case R.id.ll_courses:
                datHandler.addData("assessment", "no");
                sendMessage("myCoursesTabClick");
                break;
            case R.id.ll_knowledge_center:
                datHandler.addData("assessment", "no");
                sendMessage("knowledgeCenterTabClick");
                break;
            // The Audio and Video toggles swap the white and transparent backgrounds, set
            // isAudioTab before requesting, and then reload the whole folder list.
            case R.id.rl_audio:
                rlAudio.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_view_white));
                rlVideo.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_view_transparent));
                isAudioTab = true;
                if (Channel_id.equalsIgnoreCase("1")) {
                    getFolderSubfolder("https://ilearn.example/webservice/rest/server.php?");
                } else if (Channel_id.equalsIgnoreCase("2")) {
                    getFolderSubfolder("https://ilearn.example/webservice/rest/server.php?");
                } else {
                    getFolderSubfolder("https://ilearn.example/webservice/rest/server.php?");
                }
                break;
            case R.id.rl_video:
                rlVideo.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_view_white));
                rlAudio.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_border_view_transparent));
                isAudioTab = false;
                if (Channel_id.equalsIgnoreCase("1")) {
                    getFolderSubfolder("https://ilearn.example/webservice/rest/server.php?");
                } else if (Channel_id.equalsIgnoreCase("2")) {
                    getFolderSubfolder("https://ilearn.example/webservice/rest/server.php?");
                } else {
                    getFolderSubfolder("https://ilearn.example/webservice/rest/server.php?");
                }
                break;
        }
    }

    /**
     * Sends a local broadcast with action "custom-event-name" and the tab name in the "message"
     * extra; LocalBroadcastManager delivers it only to receivers registered in this app process.
     */
    private void sendMessage(String msg) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", msg);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }


    /**
     * function to get sub folders
     */
    private void getFolderSubfolder(String Servive_url) {
        // Sends nothing when DialogUtil reports no network. Otherwise it shows the spinner and
        // appends the PrefUtils token, the mobile_webservices_audio_video_folders function and the
        // JSON format to the given base URL. Request code 1 is what success switches on, and the
        // logged copy masks the token as ***.
        if (DialogUtil.isNetworkAvailable(mRoot, 1, this, getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            GetRequest getRequest = new GetRequest(getActivity(), Servive_url
                    + "wstoken=" + PrefUtils.getToken()
                    + "&wsfunction=mobile_webservices_audio_video_folders"
                    + "&moodlewsrestformat=json");
            getRequest.setResponseListener(this);
            getRequest.request(1);
            Log.d("Audio request", Servive_url
                    + "wstoken=***"
                    + "&wsfunction=mobile_webservices_audio_video_folders"
                    + "&moodlewsrestformat=json");
        }
    }

    /**
     * Runs for each reply. The spinner is hidden and both lists are emptied before the detached
     * check, so a reply arriving after the fragment has left its activity still clears them but
     * binds nothing.
     */
    @Override
    public void success(ApiResponse response) {
        progressBar.setVisibility(View.GONE);
        listVideo.clear();
        listAudio.clear();
        if (getActivity() == null) return;
        switch (response.requestCode) {

            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(response.rawResponse);
                    JSONArray jsonArray = jsonObject.getJSONArray("folders");
                    JSONArray subFarray = jsonObject.getJSONArray("subfolders");
                    // Matches every folder against every subfolder by comparing the folder's id
                    // with the subfolder's folder_id, ignoring case, so cost grows as folders
                    // times subfolders. Example: folders {id "3", foldername "Video"} and {id "4",
                    // foldername "Audio"}, with subfolders whose folder_id is "3", "4" and "9",
                    // put the first subfolder in listVideo and the second in listAudio, and drop
                    // the third, which matches no folder.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject folderObj = jsonArray.getJSONObject(i);
                        for (int j = 0; j < subFarray.length(); j++) {
                            JSONObject subFobj = subFarray.getJSONObject(j);
                            if (folderObj.getString("id").equalsIgnoreCase(subFobj.getString("folder_id"))) {
                                ArrayList<SubFolderData> subFolarray = new ArrayList<>();
                                SubFolderData subfolderdata = new SubFolderData();
                                subfolderdata.id = subFobj.getString("id");
                                subfolderdata.folder_id = subFobj.getString("folder_id");
                                subfolderdata.subfoldername = subFobj.getString("subfoldername");
                                // Latitude and longitude are copied as strings. A missing key
                                // here, as with any other key, throws JSONException and ends the
                                // parse.
                                subfolderdata.latitude = subFobj.getString("latitude");
                                subfolderdata.longitude = subFobj.getString("longitude");
                                // Only a folder named "Video", ignoring case, feeds listVideo;
                                // every other folder name counts as audio.
                                if (folderObj.getString("foldername").equalsIgnoreCase("Video")) {
                                    listVideo.add(subfolderdata);
                                } else {
                                    listAudio.add(subfolderdata);
                                }
                            }

                        }
                    }
                    // isAudioTab picks the list to bind. True binds listAudio with the adapter's
                    // flag true, and false binds listVideo with it false. A new adapter replaces
                    // the old one on every successful response, so the search filter always acts
                    // on the newest one.
                    if (isAudioTab) {
                        if (getActivity() != null) {
                            audioVideoAdapter = new AudioVideoAdapter(getActivity(), listAudio, true);
                            audioVideoAdapter.setOnViewClickListner(this);
                            rvAudioVideo.setAdapter(audioVideoAdapter);
                        }
                    } else {
                        if (getActivity() != null) {
                            audioVideoAdapter = new AudioVideoAdapter(getActivity(), listVideo, false);
                            audioVideoAdapter.setOnViewClickListner(this);
                            rvAudioVideo.setAdapter(audioVideoAdapter);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Unknown error occurred. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Unknown error occurred. Please try again", Toast.LENGTH_SHORT).show();
                }
            default:
                break;
        }
    }

    /**
     * Hides the spinner even when detached, then shows the generic failure toast only while the
     * fragment is attached to an activity.
     */
    @Override
    public void error() {
        progressBar.setVisibility(View.GONE);
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), "Unknown error occurred. Please try again", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens AudioVideoDetailsFragment for the tapped subfolder. The id and a "from" marker
     * ("fromAudio" or "fromVideo", chosen by isAudio) go in the arguments, while latitude and
     * longitude are stored in DataHandler; the two branches differ only in that marker. The
     * transaction replaces containerView and is added to the back stack, so Back returns here and
     * onResume refetches.
     */
    @Override
    public void setOnItemClickListner(boolean isAudio, String id, String latitude, String longitude) {
        if (isAudio) {
            Fragment fragmentfa = new AudioVideoDetailsFragment();
            Bundle args = new Bundle();
            args.putString("id", id);
            args.putString("from", "fromAudio");
            datHandler.addData("latitude", latitude);
            datHandler.addData("longitude", longitude);
            fragmentfa.setArguments(args);
            FragmentManager manager = getActivity().getSupportFragmentManager();
            manager.beginTransaction()
                    .replace(R.id.containerView, fragmentfa)
                    .addToBackStack(null)
                    .commit();
        } else {
            Fragment fragmentfa = new AudioVideoDetailsFragment();
            Bundle args = new Bundle();
            args.putString("id", id);
            args.putString("from", "fromVideo");
            datHandler.addData("latitude", latitude);
            datHandler.addData("longitude", longitude);
            fragmentfa.setArguments(args);
            FragmentManager manager = getActivity().getSupportFragmentManager();
            manager.beginTransaction()
                    .replace(R.id.containerView, fragmentfa)
                    .addToBackStack(null)
                    .commit();
        }
    }


    /**
     * Called from onCreateView on mRoot, it walks the whole view tree depth first.
     */
    public void setupUI(View view) {

        // Set up a no-op touch listener on non-text views, recursing into view groups.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false consumes nothing, so each view keeps its normal touch
                    // handling.
                    return false;
                }

            });
        }
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    /**
     * Hides the keyboard with flag 0, using the window token of the activity's currently focused
     * view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }
}
