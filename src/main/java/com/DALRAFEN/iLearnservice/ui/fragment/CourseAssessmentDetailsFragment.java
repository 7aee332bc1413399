/*
 * Loads the contents of one course from a web service, lists every module of every section, and
 * sends a tapped module to a web view or a face-verification screen. onCreateView reads the course
 * id and origin from the fragment arguments. getCourseAssessmentDetails then sends a GET with
 * request code 1, and the answer comes back through success() or error(), since this fragment is
 * the IResponse listener. For a JSON object reply, success() shows an enrollment message;
 * otherwise it flattens the array into listCourseAssessmentDetail, which the adapter shows. Taps
 * return through setOnItemClickListner, which reads that same list by position and passes values
 * on through DataHandler.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.CoursesAssessmentDetailAdapter;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.config.Router;
import com.DALRAFEN.iLearnservice.interfaces.IResponse;
import com.DALRAFEN.iLearnservice.interfaces.OnRecyclerViewItemClickListner;
import com.DALRAFEN.iLearnservice.model.ApiResponse;
import com.DALRAFEN.iLearnservice.model.CourseAssessmentArrayList;
import com.DALRAFEN.iLearnservice.model.CourseAssessmentDetail;
import com.DALRAFEN.iLearnservice.network.GetRequest;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;
import com.DALRAFEN.iLearnservice.ui.Common_Eyes_verification.CommonVerificationEyesActivity;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.utils.DialogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseAssessmentDetailsFragment extends BaseFragment implements View.OnClickListener, IResponse, OnRecyclerViewItemClickListner {
    public static final String TAG = CourseAssessmentDetailsFragment.class.getName();

    CoordinatorLayout mRoot;
    private View progressBar;
    private TextView emptyText;
    View rootView;
    /**
     * Origin label taken from the arguments; it is stored in DataHandler and handed to the
     * adapter.
     */
    String fromwhere = "";
    String ErrorMessage = "";
    String Channel_id = "";

    /*RecycleView*/
    RecyclerView rvCourseAssessmentDetail;
    private RecyclerView.LayoutManager mLayoutManager;
    CoursesAssessmentDetailAdapter coursesAssessmentDetailAdapter;
    ArrayList<CourseAssessmentDetail> listCourseAssessment;
    /**
     * Flat list of modules from all sections; the adapter is built on this list, so tap positions
     * index straight into it.
     */
    ArrayList<CourseAssessmentArrayList> listCourseAssessmentDetail;
    private DataHandler datHandler;
    public static CourseAssessmentDetailsFragment newInstance() {
        return new CourseAssessmentDetailsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_assessment_details, container, false);
        // Registers a new, separate instance with HomeActivity rather than this one.
        HomeActivity.currentFragment = new CourseAssessmentDetailsFragment();
        datHandler=new DataHandler(getActivity());
        Channel_id=datHandler.getData("channels_id");
        initialize();
        // getArguments() must be non-null and hold from_where and course_id, because newInstance()
        // sets no arguments itself.
        fromwhere = getArguments().getString("from_where");
        datHandler.addData("from_where",fromwhere);
        // The request is sent during view creation, so each newly created view reloads the course.
        getCourseAssessmentDetails(getArguments().getString("course_id"), "https://ilearn.example/webservice/rest/server.php?");
        return rootView;
    }


    @Override
    public void onClick(int id) {

    }

    /**
     * Must run before the request, since it binds emptyText, mRoot and progressBar, which
     * getCourseAssessmentDetails and success() use, and starts both lists empty for this view.
     */
    void initialize() {
        emptyText = rootView.findViewById(R.id.empty_list_text);
        emptyText.setText("Details not found!");

        rvCourseAssessmentDetail = rootView.findViewById(R.id.rv_course_assessment_detail);
        mRoot = rootView.findViewById(R.id.root);
        progressBar = rootView.findViewById(R.id.progress_bar);
        emptyText.setVisibility(View.INVISIBLE);
        listCourseAssessment = new ArrayList<>();
        listCourseAssessmentDetail = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
    private void getCourseAssessmentDetails(String course_id, String Url) {
        // With no network nothing is sent and the progress bar stays hidden; DialogUtil receives
        // this fragment and code 1.
        if (!DialogUtil.isNetworkAvailable(mRoot, 1, this,getActivity()))
            return;
        progressBar.setVisibility(View.VISIBLE);
        // Example: course 42 gives Url followed by
        // wstoken=<TOKEN>&wsfunction=core_course_get_contents&courseid=42&moodlewsrestformat=json,
        // so Url must end in ? for this to form a query string.
        String requestUrl = Url + "wstoken=" +
                PreferenceHandler.getInstance(getActivity()).getString("TOKEN") + "&wsfunction=core_course_get_contents" +
                "&courseid=" + course_id + "&moodlewsrestformat=json";
        GetRequest request = new GetRequest(getActivity(), requestUrl);
        request.setResponseListener(this);
        // Code 1 comes back as response.requestCode, which success() requires before it builds the
        // list.
        request.request(1);
    }

    @Override
    public void success(ApiResponse response) {
        JSONObject jo = null;
        progressBar.setVisibility(View.GONE);
        try {
            if (response.getResponseObject() != null) {
                // A reply that is a JSON array makes this constructor throw, which leaves jo null
                // so the list branch below runs; a null response object also leaves jo null.
                jo = new JSONObject(response.rawResponse);
                // optString yields an empty string, not null, for a missing key. So any JSON
                // object reply (the list itself is an array) is taken as an error.
                if (jo.optString("error") != null) {
                    ErrorMessage = jo.optString("message");
                    emptyText.setText("Your enrollment validity has ended.Please contact LMS Admin !");
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An object reply shows the enrollment text instead of the list, and no adapter is
        // attached.
        if (jo != null) {
            ErrorMessage = jo.optString("message");
            emptyText.setText(ErrorMessage);
            emptyText.setText("Your enrollment validity has ended.Please contact LMS Admin !");
            emptyText.setVisibility(View.VISIBLE);
        } else {
            // Skipped when detached, because the layout manager and adapter need the activity.
            if ((getActivity() != null) && (response.requestCode == 1)) {
                Gson gson = new Gson();
                ArrayList<CourseAssessmentDetail> courseAssessmentDetail;
                CourseAssessmentArrayList courseAssessmentArrayList;
                Type listType = new TypeToken<ArrayList<CourseAssessmentDetail>>() {
                }.getType();
                // Gson reads the whole array as sections into courseAssessmentDetail, which is
                // only appended to listCourseAssessment at the end; the rows shown come from the
                // separate JSONArray walk below.
                courseAssessmentDetail = gson.fromJson(response.rawResponse, listType);
                try {
                    JSONArray jsonArray = new JSONArray(response.rawResponse);
                    // Sections are flattened in order: sections holding 2 and 3 modules give 5
                    // rows, at positions 0 to 4.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject element = jsonArray.getJSONObject(i);
                        // A section with no modules key makes getJSONArray throw; the outer catch
                        // takes it, which ends the walk and keeps the rows added so far.
                        JSONArray arr = element.getJSONArray("modules");

                        if (arr != null) {
                            if (arr.length() > 0) {
                                for (int j = 0; j < arr.length(); j++) {
                                    JSONObject module = arr.getJSONObject(j);
                                    courseAssessmentArrayList = new CourseAssessmentArrayList();
                                    // A missing key is read as an empty string, so a module
                                    // without one (a label has no url) is still listed.
                                    courseAssessmentArrayList.id = module.optString("id");
                                    courseAssessmentArrayList.url = module.optString("url");
                                    courseAssessmentArrayList.name = module.optString("name");
                                    courseAssessmentArrayList.instance = module.optString("instance");
                                    courseAssessmentArrayList.visible = module.optString("visible");
                                    courseAssessmentArrayList.uservisible = module.optString("uservisible");
                                    courseAssessmentArrayList.visibleoncoursepage = module.optString("visibleoncoursepage");
                                    courseAssessmentArrayList.modicon = module.optString("modicon");
                                    courseAssessmentArrayList.modname = module.optString("modname");
                                    courseAssessmentArrayList.modplural = module.optString("modplural");
                                    courseAssessmentArrayList.indent = module.optString("indent");
                                    courseAssessmentArrayList.proctoring = module.optString("proctoring");
                                    // Boolean.valueOf is true only for the text true in any letter
                                    // case; a missing key gives an empty string and so false, and
                                    // 1 also gives false.
                                    courseAssessmentArrayList.is_faceauth_required = Boolean.valueOf(module.optString("is_video_faceauth_required"));
                                    // These three fields are left unset when their key is absent,
                                    // and setOnItemClickListner null-checks each of them.
                                    try {
                                        if (module.has("scorm_duration")) {
                                            if (module.getString("scorm_duration") != null) {
                                                courseAssessmentArrayList.scorm_duration = module.getString("scorm_duration");
                                            }
                                        }
                                        if (module.has("assessment_type")) {
                                            if (module.getString("assessment_type") != null) {
                                                courseAssessmentArrayList.assessment_type = module.getString("assessment_type");
                                            }
                                        }
                                        if (module.has("assessment_status")) {
                                            if (module.getString("assessment_status") != null) {
                                                courseAssessmentArrayList.assessment_status = module.getString("assessment_status");
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The list is not cleared here; initialize() makes a fresh one
                                    // each time the view is created.
                                    listCourseAssessmentDetail.add(courseAssessmentArrayList);
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // use this setting to improve performance if you know that changes
                // in content do not change the layout size of the RecyclerView
                rvCourseAssessmentDetail.setHasFixedSize(true);

                // use a linear layout manager
                mLayoutManager = new LinearLayoutManager(getActivity());
                rvCourseAssessmentDetail.setLayoutManager(mLayoutManager);
                coursesAssessmentDetailAdapter = new CoursesAssessmentDetailAdapter(getActivity(), listCourseAssessmentDetail,fromwhere);
                coursesAssessmentDetailAdapter.setOnViewItemClickListner(this);
                coursesAssessmentDetailAdapter.notifyDataSetChanged();
                rvCourseAssessmentDetail.setAdapter(coursesAssessmentDetailAdapter);

                // The Gson sections are kept apart from the flattened rows that the adapter shows.
                listCourseAssessment.addAll(courseAssessmentDetail);
            }
        }
    }

    @Override
    public void error() {
        // A detached fragment has no activity for showMessage, so nothing is shown.
        if (getActivity() == null)
            return;
        progressBar.setVisibility(View.GONE);
        showMessage("Unknown error occurred. Please try again");
    }

    /**
     * pos is the adapter position, which is a valid index into listCourseAssessmentDetail because
     * the adapter was built on that list. Values for the next screen are written to DataHandler
     * before any screen is started.
     */
    @Override
    public void setOnItemClickListner(int pos) {
        String latitude=datHandler.getData("latitude");
        String longitude=datHandler.getData("longitude");

        // proctoring is written only when present, so an earlier stored value stays otherwise.
        if(listCourseAssessmentDetail.get(pos).proctoring!=null) {
            datHandler.addData("proctoring", listCourseAssessmentDetail.get(pos).proctoring);
        }

        String status="";
        if(listCourseAssessmentDetail.get(pos).assessment_status!=null) {
            status= listCourseAssessmentDetail.get(pos).assessment_status;
        }
        // scorm_duration and assessment_type are blanked when absent, so an earlier item's values
        // do not carry over.
        if (listCourseAssessmentDetail.get(pos).scorm_duration != null) {
            datHandler.addData("scorm_duration", listCourseAssessmentDetail.get(pos).scorm_duration);
        }else {
            datHandler.addData("scorm_duration","");
        }
        if (listCourseAssessmentDetail.get(pos).assessment_type != null) {
            datHandler.addData("assessment_type", listCourseAssessmentDetail.get(pos).assessment_type);

        }else {
            datHandler.addData("assessment_type","");
        }

        Boolean visibility=false;
        // The web session sends it as assessment_id, with or without a face check.
        datHandler.addData("courseid", listCourseAssessmentDetail.get(pos).id);
        // Without face authentication, the url plus token opens directly: the no-face web activity
        // if both stored coordinates are empty, the standard web view if either is set. Example:
        // an empty latitude with longitude 12.3 picks startWebViewActivity.
        if (!listCourseAssessmentDetail.get(pos).is_faceauth_required) {
            if(latitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {
                Router.startWithOutFaceWebActivity(getActivity(), listCourseAssessmentDetail.get(pos).url + "&token=" + PreferenceHandler.getInstance(getActivity()).getString("TOKEN"));
            }else {
                Router.startWebViewActivity(getActivity(), listCourseAssessmentDetail.get(pos).url + "&token=" + PreferenceHandler.getInstance(getActivity()).getString("TOKEN"));
            }
        } else {
            // With face authentication, the target url, menu and nav values are stored before the
            // verification screen starts; the completion status is checked only in this branch.
            datHandler.addData("url", listCourseAssessmentDetail.get(pos).url+"&token="+PreferenceHandler.getInstance(getActivity()).getString("TOKEN"));
            datHandler.addData("menu", "courseasses");
            datHandler.addData("nav", "no");
            // The status matches complete in any letter case; such an item shows a toast and opens
            // nothing.
            if (status.equalsIgnoreCase("complete")){
                Toast.makeText(getActivity(),"You have already completed this assessment.",Toast.LENGTH_SHORT).show();
            }else {
                Intent commonScanINt = new Intent(getActivity(), CommonVerificationEyesActivity.class);
                startActivity(commonScanINt);
            }

        }
    }
}
