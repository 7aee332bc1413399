/*
 * Lists the files of one subfolder, fetched from a web service, and opens the one the user taps.
 * onCreateView reads the 'from' and 'id' arguments and binds the views in initialize. It then
 * sends a GET request with code 1 for audio/video files or code 2 for knowledge-center files.
 * success parses the JSON for that code into listAudioVideo and attaches a new adapter. A tap
 * comes back through setOnItemClickListner, which either stores the item's details in DataHandler
 * and starts face verification, or opens a media, web or PDF screen, depending on the item type
 * and on whether a latitude and longitude are stored.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.AudioVideoDetailsAdapter;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.config.Router;
import com.DALRAFEN.iLearnservice.interfaces.IResponse;
import com.DALRAFEN.iLearnservice.interfaces.OnRecyclerViewItemClickListner;
import com.DALRAFEN.iLearnservice.model.ApiResponse;
import com.DALRAFEN.iLearnservice.model.SubFolderData;
import com.DALRAFEN.iLearnservice.network.GetRequest;
import com.DALRAFEN.iLearnservice.ui.Common_Eyes_verification.CommonVerificationEyesActivity;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.ui.activity.NewWebViewActivity;
import com.DALRAFEN.iLearnservice.utils.DialogUtil;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioVideoDetailsFragment extends BaseFragment implements View.OnClickListener, IResponse, OnRecyclerViewItemClickListner {

    public static final String TAG = "com.DALRAFEN.iLearnservice.ui.fragment.AudioVideoDetailsFragment";
    View rootView;
    private TextView emptyText;
    AudioVideoDetailsAdapter adapter;
    /**
     * Holds the items of the last response. It is indexed by adapter position in
     * setOnItemClickListner, so it must match what the adapter shows.
     */
    ArrayList<SubFolderData> listAudioVideo;
    private View progressBar;
    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerView rvAudioVideoDetails;
    CoordinatorLayout mRoot;
    /**
     * Copied from the 'from' argument. 'fromAudio' or 'fromVideo', in any case, picks the
     * audio/video path both when loading and on a tap, and any other value picks the
     * knowledge-center path.
     */
    String fromWhere = "";
    String subfolderId = "";
    /**
     * Read from DataHandler under 'channels_id' and used only by the branch in onCreateView.
     */
    String Channel_id = "";
    private DataHandler datHandler;


    /**
     * Sets no arguments, so the caller must attach a Bundle with 'from' and 'id' before the
     * fragment is shown, because onCreateView reads both of them without a check.
     */
    public static AudioVideoDetailsFragment newInstance() {
        AudioVideoDetailsFragment fragment = new AudioVideoDetailsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_audio_video_details, container, false);

        // Must exist before any tap, because setOnItemClickListner reads the stored coordinates
        // and writes item details through it.
        datHandler = new DataHandler(getActivity());
        Channel_id = datHandler.getData("channels_id");
        HomeActivity.currentFragment = new AudioVideoDetailsFragment();
        // When the 'from' key is absent this field becomes null, and the equalsIgnoreCase calls
        // below then throw.
        fromWhere = getArguments().getString("from");
        subfolderId = getArguments().getString("id");
        // The views must be bound before a request starts, because both request methods use mRoot
        // and progressBar.
        initialize();
        // Every channel value leads to the same choice. "fromAudio"/"fromVideo" (any case) loads
        // audio/video files, and anything else loads knowledge-center files for subfolderId.
        if(Channel_id.equalsIgnoreCase("2")){

            if (getArguments().getString("from").equalsIgnoreCase("fromAudio") || getArguments().getString("from").equalsIgnoreCase("fromVideo")) {
                getSubfolderAudioVideo(getArguments().getString("id"),"https://ilearnservice.example/webservice/rest/server.php?");
            } else {
                getSubfolderKnowledgeCenter(subfolderId,"https://ilearnservice.example/webservice/rest/server.php?");
            }

        }else if(Channel_id.equalsIgnoreCase("3")){
            if (getArguments().getString("from").equalsIgnoreCase("fromAudio") || getArguments().getString("from").equalsIgnoreCase("fromVideo")) {
                getSubfolderAudioVideo(getArguments().getString("id"), "https://ilearnservice.example/webservice/rest/server.php?");
            } else {
                getSubfolderKnowledgeCenter(subfolderId,"https://ilearnservice.example/webservice/rest/server.php?");
            }
        }else {

            if (getArguments().getString("from").equalsIgnoreCase("fromAudio") || getArguments().getString("from").equalsIgnoreCase("fromVideo")) {
                getSubfolderAudioVideo(getArguments().getString("id"), "https://ilearnservice.example/webservice/rest/server.php?");
            } else {
                getSubfolderKnowledgeCenter(subfolderId, "https://ilearnservice.example/webservice/rest/server.php?");
            }
        }

        return rootView;
    }

    @Override
    public void onClick(int position) {

    }

    /**
     * Resets listAudioVideo to a new empty list, so each time the view is created it starts with
     * no items.
     */
    void initialize() {
        rvAudioVideoDetails = rootView.findViewById(R.id.recycler_view);
        mRoot = rootView.findViewById(R.id.root);
        emptyText = rootView.findViewById(R.id.empty_list_text);
        progressBar = rootView.findViewById(R.id.progress_bar);


        PrefUtils.init(getActivity());
        listAudioVideo = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.progress_bar);

        emptyText = rootView.findViewById(R.id.empty_list_text);


        // A fixed size lets the RecyclerView skip measuring itself again when the adapter contents
        // change.
        rvAudioVideoDetails.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvAudioVideoDetails.setLayoutManager(mLayoutManager);
    }


    /**
     * When the network check fails, the method returns before the progress bar is shown or any
     * request is sent. Request code 1 sends the response to the 'Video' parser in success.
     */
    private void getSubfolderAudioVideo(String Id,String Url) {
        if (!DialogUtil.isNetworkAvailable(mRoot, 1, this, getActivity()))
            return;

        progressBar.setVisibility(View.VISIBLE);

        // The query carries the stored token, the service function name, the subfolder id and a
        // request for JSON output. Id is added exactly as given, without URL encoding.
        GetRequest getRequest = new GetRequest(getActivity(), Url + "wstoken=" + PrefUtils.getToken() + "&wsfunction=mobile_webservices_audio_video_file"+"&id="+Id+"&moodlewsrestformat=json");
        getRequest.setResponseListener(this);
        getRequest.request(1);
    }

    /**
     * Follows the same steps as getSubfolderAudioVideo but uses request code 2 and the
     * knowledge-center function, so success parses a 'files' array.
     */
    private void getSubfolderKnowledgeCenter(String Id,String Url) {
        if (!DialogUtil.isNetworkAvailable(mRoot, 2, this, getActivity()))
            return;

        progressBar.setVisibility(View.VISIBLE);

        GetRequest getRequest = new GetRequest(getActivity(), Url + "wstoken=" + PrefUtils.getToken() + "&wsfunction=mobile_webservices_knowledgecenter_file"+"&id="+Id+"&moodlewsrestformat=json");
        getRequest.setResponseListener(this);
        getRequest.request(2);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }

    }

    /**
     * Sends value in the 'message' extra with action 'custom-event-name' through
     * LocalBroadcastManager, so only receivers in this app registered for that action get it.
     */
    private void sendMessage(String value) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", value);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void success(ApiResponse response) {
        // The progress bar is hidden before the attachment check, so it is hidden even when the
        // fragment has already left its activity and the rest is skipped.
        progressBar.setVisibility(View.GONE);
        if (getActivity() != null) {
            // Code 1 expects a 'Video' array. Each entry must have id, videoname, video_file_name
            // and a boolean is_faceauth_required, and any missing key throws.
            if (response.requestCode == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(response.rawResponse);
                    JSONArray jsonArray = jsonObject.getJSONArray("Video");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        SubFolderData data = new SubFolderData();
                        data.id = obj.getString("id");
                        data.videoname = obj.getString("videoname");
                        data.video_file_name = obj.getString("video_file_name");
                        data.is_faceauth_required = obj.getBoolean("is_faceauth_required");
                        listAudioVideo.add(data);
                    }

                } catch (JSONException e) {
                    // A parse error stops the loop but keeps the entries already added. The
                    // adapter below is still set with them.
                    e.printStackTrace();
                }
                // A new adapter is built over the same list for every response.
                adapter = new AudioVideoDetailsAdapter(getActivity(), listAudioVideo, fromWhere);
                adapter.setOnViewItemClickListner(this);
                rvAudioVideoDetails.setAdapter(adapter);
                emptyText.setText("No Audio Video Found");
                // The message is shown only when the list is empty, for example when 'Video' has
                // zero entries or the first entry fails to parse.
                emptyText.setVisibility(listAudioVideo != null && !listAudioVideo.isEmpty() ? View.GONE : View.VISIBLE);
            }
            // Code 2 expects a 'files' array with id, filename, url, is_faceauth_required and type
            // for each entry.
            if (response.requestCode == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(response.rawResponse);
                    JSONArray jsonArray = jsonObject.getJSONArray("files");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        SubFolderData data = new SubFolderData();
                        data.id = obj.getString("id");
                        data.filename = obj.getString("filename");
                        data.url = obj.getString("url");
                        data.is_faceauth_required= obj.getBoolean("is_faceauth_required");
                        if (obj.getString("type")!=null){
                            data.type = obj.getString("type");
                        }
                        listAudioVideo.add(data);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter = new AudioVideoDetailsAdapter(getActivity(), listAudioVideo, fromWhere);
                adapter.setOnViewItemClickListner(this);
                rvAudioVideoDetails.setAdapter(adapter);

                emptyText.setText("File Not Found");
                // Uses the same visibility rule as the audio/video case, written with the
                // condition the other way round.
                emptyText.setVisibility(listAudioVideo == null || listAudioVideo.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void error() {
        // Only hides the progress bar. The list and the empty text stay as they were.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * position indexes listAudioVideo directly, so it must be a position reported by the current
     * adapter.
     */
    @Override
    public void setOnItemClickListner(int position) {

        if (fromWhere.equalsIgnoreCase("fromAudio") || fromWhere.equalsIgnoreCase("fromVideo")) {
            String Latitude = datHandler.getData("latitude");
            String Longitude = datHandler.getData("longitude");
            Boolean validateUserforprace=false;
            // The Intent below carries no extras, so the menu tag 'video', the file name and the
            // id reach the verification flow only through DataHandler.
            if (listAudioVideo.get(position).is_faceauth_required){
                datHandler.addData("menu","video");
                datHandler.addData("video_file_name", listAudioVideo.get(position).video_file_name);
                datHandler.addData("courseid", listAudioVideo.get(position).id);
                startActivity(new Intent(getActivity(), CommonVerificationEyesActivity.class));

            } else if (Latitude.equalsIgnoreCase("") && Longitude.equalsIgnoreCase("")) {
                    // Reached only when both stored coordinates are empty strings. If either one
                    // has a value, startLatLongMediaActivity is used instead.
                    Router.startMediaActivity(getActivity(), listAudioVideo.get(position).video_file_name);
            } else {
                    Router.startLatLongMediaActivity(getActivity(), listAudioVideo.get(position).video_file_name);
            }


        } else {

            // Items whose type is 'url', in any case, open their url in NewWebViewActivity at once
            // and skip the face and location checks.
            if (listAudioVideo.get(position).type.equalsIgnoreCase("url")){
                Intent i = new Intent(getContext(), NewWebViewActivity.class);
                i.putExtra("media_url", listAudioVideo.get(position).url);
                startActivity(i);

            }else {
                String Latitude = datHandler.getData("latitude");
                String Longitude = datHandler.getData("longitude");
                Boolean validateUserforprace=false;
                // Works like the audio/video path, but stores the url and the menu tag 'knc' in
                // place of the file name.
                if (listAudioVideo.get(position).is_faceauth_required){
                    datHandler.addData("url", listAudioVideo.get(position).url);
                    datHandler.addData("menu","knc");
                    datHandler.addData("courseid", listAudioVideo.get(position).id);
                    startActivity(new Intent(getActivity(), CommonVerificationEyesActivity.class));
                }else if (Latitude.equalsIgnoreCase("") && Longitude.equalsIgnoreCase("")) {
                    // Uses the same coordinate test as the media case: both empty picks
                    // startWithoutFacePdfActivity, and otherwise startWebViewPDFActivity opens the
                    // url.
                    Router.startWithoutFacePdfActivity(getContext(), listAudioVideo.get(position).url);
                } else {
                    Router.startWebViewPDFActivity(getContext(), listAudioVideo.get(position).url);
                }
            }

        }
    }
}
