/*
 * Shows the previous day's question and its options, fetched from a web service through Retrofit
 * with the stored device token. The success callback fills the question text, date and image
 * views, then puts the options into a RecyclerView through QustionAdapter; tapping an option image
 * opens FullImageView in a dialog. The Show button reads the options the user selected and turns
 * their positions into a letter string such as "A,C,". The reset button opens QuestionDayActivity
 * and finishes the host activity.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.ConnectionDetector.ConnectionDetector;
import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.QustionAdapter;
import com.DALRAFEN.iLearnservice.api.ApiService;
import com.DALRAFEN.iLearnservice.base.BaseFragment;
import com.DALRAFEN.iLearnservice.model.Expression.Option;
import com.DALRAFEN.iLearnservice.model.Expression.QuesOfDay;
import com.DALRAFEN.iLearnservice.model.Expression.Question;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;
import com.DALRAFEN.iLearnservice.ui.activity.QuestionDayActivity;
import com.DALRAFEN.iLearnservice.widgets.MontserratBoldTextView;
import com.DALRAFEN.iLearnservice.widgets.MontserratMediumTextView;
import com.DALRAFEN.iLearnservice.widgets.MontserratRegularTextView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PreviuosQuestionFragment extends BaseFragment
{
    View v;
    private int islogout = 0;
    private DataHandler datHandler;
    private ConnectionDetector connectionDetector;

    private MontserratRegularTextView txt_correct_Answers;
    private MontserratRegularTextView txtQuestion;
    private List<Option> optionList;
    List<Question> Questionlist;
    private RecyclerView recyclerView;
    private QustionAdapter mAdapter;
    private ImageView imgQuestionImage;
    String Channel_id = "";
    String lStrTToken ="";
    String lStrNewtoken="";
    String lSrdesignation = "";
    String is_Bestpractice="";
    String devicetoken="";

    MontserratMediumTextView txt_questiondate;
    MenuItem nav_comingsson;

    MontserratRegularTextView btnreset,btnShow;
    ProgressDialog dialog;
    /**
     * Rebuilt on each Show click from the options selected at that moment.
     */
    ArrayList<Integer>  Selectedpostions;
    ArrayList<String>  SendOptions;
/**
 * Comma-terminated letters of the selected options, set only when at least one option is selected
 * and a connection exists.
 */
String SendFianlAnswer="";
String lStrImage2="";
    String lStrImage3="";
    String lStrImage4="";
    String lStrImage5="";
    String lStrImage6="";
    /**
     * Id of the first question in the last successful response; it stays 0 until then.
     */
    int questionid=0;
    public PreviuosQuestionFragment()
    {

    }

    /**
     * Must run after the layout is inflated and before the network callback, which writes to these
     * views.
     */
    private void assignViews(View view)
    {
        txt_questiondate=(MontserratMediumTextView)view.findViewById(R.id.txt_questiondate);

        txt_correct_Answers=(MontserratRegularTextView) view.findViewById(R.id.txt_correct_Answers);
        btnreset=(MontserratRegularTextView)view.findViewById(R.id.btnreset);
        btnShow=(MontserratRegularTextView)view.findViewById(R.id.btnShow);

        imgQuestionImage=(ImageView)view.findViewById(R.id.img_question_image);
        txtQuestion=(MontserratRegularTextView) view.findViewById(R.id.txt_question);


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Both flags are set on the host activity's window, so they apply to the whole activity,
        // not only to this fragment's view.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // below line is to block screenshots and screen recording.....
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        v = inflater.inflate(R.layout.fragment_previuos_question, container, false);

        assignViews(v);

        connectionDetector = new ConnectionDetector(getActivity());
        // Created before any request so the Show button can iterate an empty list when no response
        // has arrived.
        optionList=new ArrayList<>() ;
        Questionlist=new ArrayList<>();
        Selectedpostions=new ArrayList<>();
        SendOptions=new ArrayList<>();
        recyclerView = (RecyclerView)v.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);

        datHandler = new DataHandler(getActivity());

        Channel_id = datHandler.getData("channels_id");
        lSrdesignation=datHandler.getData("designation");
        // devicetoken is the value sent with the request in QuestionOFtheDay.
        devicetoken = datHandler.getData("token");

        lStrTToken = PreferenceHandler.getInstance(getActivity()).getString("TOKEN");

        lStrNewtoken = datHandler.getData("token");
        // The question is requested only when a connection is reported; otherwise a toast is shown
        // and the option list stays empty.
        if (connectionDetector.isConnectingToInternet())
        {
            QuestionOFtheDay();
        }
        else
        {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        btnreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Finishing the host activity takes this screen off the back stack, so Back from
                // QuestionDayActivity does not return here.
                Intent i=new Intent(getActivity(), QuestionDayActivity.class);
                startActivity(i);
                getActivity().finish();

            }
        });

        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Selectedpostions.clear();
                String Selectedans="";


                // After a successful response the adapter's list reflects the user's selections;
                // before that, the empty optionList is used and the click ends in the "select"
                // toast.
                List<Option> options = mAdapter != null ? mAdapter.getOptionist() : optionList;
                for (int i = 0; i < options.size(); i++)
                {
                    Option option = options.get(i);
                    if (option.isSelected())
                    {
                        option.isSelected();
                        String Option_type=option.getOption_type();
                        String Option_text=option.getOption_text();
                        String Option_image=option.getOption_image();

                        // Every selected option counts toward the check below, even one whose
                        // position has no letter.
                        Selectedpostions.add(option.getFinalcheckedpos());

                        // Positions 1 to 6 map to letters A to F, each followed by a comma; for
                        // example, selected options at positions 1 and 3 give "A,C,". A position
                        // outside 1 to 6 adds no letter.
                        if(option.getFinalcheckedpos()==1){
                            Selectedans=Selectedans+"A,";
                        }
                        if(option.getFinalcheckedpos()==2){
                            Selectedans=Selectedans+"B,";
                        }
                        if(option.getFinalcheckedpos()==3){
                            Selectedans=Selectedans+"C,";
                        }
                        if(option.getFinalcheckedpos()==4) {
                            Selectedans=Selectedans+"D,";
                        }
                        if(option.getFinalcheckedpos()==5){
                            Selectedans=Selectedans+"E,";
                        }

                        if(option.getFinalcheckedpos()==6) {
                            Selectedans=Selectedans+"F,";
                        }

                    }
                }
                // An empty selection shows a prompt instead of storing an answer.
                if(Selectedpostions.size()>0)
                {
                    if (connectionDetector.isConnectingToInternet())
                    {
                        // Only stores the letter string in the field; no request is sent from this
                        // click handler.
                        SendFianlAnswer = Selectedans;
                    }
                    else
                    {
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_internet),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getActivity(), " Please Select Atleast One Answer", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return v;
    }

    public void QuestionOFtheDay() {
        // A new RestAdapter and service proxy are built on every call.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://service.example").build();

        ApiService service = restAdapter.create(ApiService.class);
        // The web service name and content type are sent as request parameters along with the
        // token.
        final String webservice = "mobile_webservices_get_previousdayQuestion";
        final String contenttype = "json";

        Callback<QuesOfDay> getquessofthedaycallback = new Callback<QuesOfDay>() {
            @Override
            public void success(QuesOfDay quesOfDay, Response response) {
                // The callback can arrive after the fragment is detached; returning avoids using a
                // null activity for views, Toast or Glide.
                if (getActivity() == null) return;

                if (quesOfDay != null) {
                    if (quesOfDay.getQuestion() != null) {
                        Questionlist = quesOfDay.getQuestion();

                        if (Questionlist != null && Questionlist.size() > 0) {
                            btnreset.setVisibility(View.VISIBLE);
                            btnShow.setVisibility(View.VISIBLE);
                            // Only the first question in the list is shown, and its id is kept.
                            questionid=Questionlist.get(0).getQuestionid();

                            if (Questionlist.get(0).getQuestion_text() != null) {
                                // Empty question text hides the question, date and correct-answer
                                // views.
                                if (Questionlist.get(0).getQuestion_text().equalsIgnoreCase("")) {
                                    txtQuestion.setVisibility(View.GONE);
                                    txt_questiondate.setVisibility(View.GONE);
                                    txt_correct_Answers.setVisibility(View.GONE);
                                } else {

                                    txtQuestion.setVisibility(View.VISIBLE);
                                    txt_questiondate.setVisibility(View.VISIBLE);
                                    txtQuestion.setText(Questionlist.get(0).getQuestion_text());
                                }

                                // The date is set whenever the question text is non-null, even
                                // when the date view was just hidden.
                                txt_questiondate.setText("Question Date "+Questionlist.get(0).getQuestiondate());
                            }
                            // The image loads only for a non-empty URL; otherwise the image view
                            // keeps whatever the layout gave it.
                            if (Questionlist.get(0).getQuestion_image() != null
                                    && !Questionlist.get(0).getQuestion_image().equalsIgnoreCase("")) {
                               Glide.with(getActivity()).load(Questionlist.get(0).getQuestion_image()).asBitmap().into(imgQuestionImage);
                            }
                        }
                    }

                    if (quesOfDay.getOptions() != null) {
                        optionList = quesOfDay.getOptions();
                        if (optionList != null) {
                            if (optionList.size() > 0) {
                                // The adapter gets the same list stored in optionList, so
                                // selections made in the adapter are what the Show button reads.
                                mAdapter = new QustionAdapter(getActivity(), (ArrayList<Option>) optionList, new QustionAdapter.OnItemClickedListner() {
                                    @Override
                                    public void ImageClicked(Option model) {
                                        // The option type is used as the dialog's title.
                                        FullImageView(model.getOption_type(), model.getOption_image());
                                    }
                                });
                                recyclerView.setHasFixedSize(true);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recyclerView.setAdapter(mAdapter);
                            } else {
                                // An empty options array shows a toast and leaves the RecyclerView
                                // without an adapter.
                                Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures are only logged; the user sees no message and the views keep their
                // layout state.
                Log.d("PrevQuestion", "Login fail::" + error.toString());

            }
        };

        // The request is asynchronous; the views are filled later in the callback above.
        service.QuestionOFtheDay(devicetoken,webservice,contenttype,getquessofthedaycallback);
    }


    /**
     * Shows an image in a dialog with the given title and a close button. An empty URL shows the
     * launcher icon, while a null URL leaves the image view as inflated.
     */
    public void FullImageView(String title,String imgurl) {

        LayoutInflater inflaterr = LayoutInflater.from(getActivity());
        // Inflated with no parent because the dialog supplies its own container.
        View layout = inflaterr.inflate(R.layout.image_layout, null);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setView(layout);
        final android.support.v7.app.AlertDialog alertDialog = builder.create();
        ImageView img, imgclose;
        MontserratBoldTextView tvtitle;

        img = (ImageView) layout.findViewById(R.id.dailog_img);
        imgclose = (ImageView) layout.findViewById(R.id.img_close);
        tvtitle=(MontserratBoldTextView)layout.findViewById(R.id.tv_optiontitle);
        tvtitle.setText(title);

        if (imgurl!= null) {
            if (imgurl.equalsIgnoreCase("")) {
                // Exceptions from Glide are printed and swallowed, so the dialog still opens
                // without the image.
                try {
                    Glide.with(getActivity()).load(R.mipmap.ic_launcher).into(img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Glide.with(getActivity()).load(imgurl).into(img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon is the only dismiss path set here.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }



    @Override
    public void onClick(int id) {

    }
}
