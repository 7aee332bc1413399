/*
 * Fetches the previous day's question from a web service, shows its text, date and image, and
 * lists its options in a RecyclerView through QustionAdapter so the user can pick answers.
 * onCreate reads the stored token and other values from DataHandler, then calls QuestionOFtheDay
 * only when a connection is available. A successful fetch sets questionid and builds the adapter.
 * The btnShow handler turns the selected options into a letter string in SendFianlAnswer. It then
 * calls AnswerOfTheQuestion, which sends questionid and that string and opens HomeActivity on a
 * non-null reply. Both fields must be set before AnswerOfTheQuestion runs.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.ConnectionDetector.ConnectionDetector;
import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.adapter.QustionAdapter;
import com.DALRAFEN.iLearnservice.api.ApiService;
import com.DALRAFEN.iLearnservice.model.Expression.Option;
import com.DALRAFEN.iLearnservice.model.Expression.QuesOfDay;
import com.DALRAFEN.iLearnservice.model.Expression.Question;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;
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

public class PrevQadActivity extends AppCompatActivity {
    ProgressDialog dialog;
    MontserratRegularTextView      btnreset,btnShow;
    private MontserratRegularTextView  txtQuestion, txt_correct_Answers;
    MontserratMediumTextView txt_questiondate;
    private int islogout = 0;
    /**
     * devicetoken is the token sent with both requests. SendFianlAnswer is written by the btnShow
     * handler and read by AnswerOfTheQuestion.
     */
    String Channel_id = "", lStrTToken = "", lStrNewtoken = "", lSrdesignation = "", is_Bestpractice = "",devicetoken="",SendFianlAnswer="";
    private DataHandler datHandler;

    private QustionAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Replaced by the options list from a successful fetch. It is the fallback source of
     * selections while no adapter exists.
     */
    private List<Option> optionList;
    List<Question> Questionlist;
    private ConnectionDetector connectionDetector;
    // All Image url
    String lStrImage2 = "", lStrImage3 = "", lStrImage4 = "", lStrImage5 = "", lStrImage6 = "";

    private ImageView imgQuestionImage;
    /**
     * Rebuilt on every btnShow click. Only its size is checked, to decide whether anything was
     * selected.
     */
    ArrayList<Integer> Selectedpostions;
    ArrayList<String> SendOptions;
    MenuItem nav_comingsson;
    /**
     * Id of the first question in the last successful fetch. It stays 0 until then and is sent
     * with the answer.
     */
    int questionid=0;
    /**
     * Must run after setContentView, because findViewById searches the layout inflated there.
     */
    private void assignViews() {
        txt_questiondate=(MontserratMediumTextView)findViewById(R.id.txt_questiondate);
        txt_correct_Answers=(MontserratRegularTextView)findViewById(R.id.txt_correct_Answers);
        btnreset=(MontserratRegularTextView)findViewById(R.id.btnreset);
        btnShow=(MontserratRegularTextView)findViewById(R.id.btnShow);
        imgQuestionImage=(ImageView)findViewById(R.id.img_question_image);
        txtQuestion=(MontserratRegularTextView)findViewById(R.id.txt_question);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE makes the window content secure, so the system blocks screenshots of this
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.fragment_previuos_question);
        assignViews();


        connectionDetector=new ConnectionDetector(PrevQadActivity.this);
        optionList = new ArrayList<Option>();
        Questionlist = new ArrayList<Question>();
        Selectedpostions = new ArrayList<Integer>();
        SendOptions = new ArrayList<String>();

        recyclerView = (RecyclerView)findViewById(R.id.my_recycler_view);

        recyclerView.setHasFixedSize(true);
        datHandler = new DataHandler(PrevQadActivity.this);
        Channel_id = datHandler.getData("channels_id");

        lSrdesignation = datHandler.getData("designation");
        // devicetoken and lStrNewtoken both come from the same "token" key. devicetoken is the one
        // passed to the service calls.
        devicetoken=datHandler.getData("token");
        lStrTToken = PreferenceHandler.getInstance(PrevQadActivity.this).getString("TOKEN");
        lStrNewtoken = datHandler.getData("token");
        // Without a connection only a toast is shown. The question and option list stay unfilled
        // until the screen is opened again.
        if(connectionDetector.isConnectingToInternet()){

            QuestionOFtheDay();
        }else{
            Toast.makeText(PrevQadActivity.this,getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
        }

        // Opens QuestionDayActivity and finishes this one, so Back does not return to this screen.
        btnreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PrevQadActivity.this,QuestionDayActivity.class));
                finish();
            }
        });

        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Selectedpostions.clear();
                String SendSelectedAnswerArray="";
                // The adapter's list is read when it exists, since it carries each option's
                // selected state. Before a fetch succeeds this falls back to optionList, which is
                // empty, so the click ends in the "select one" toast.
                List<Option> options = mAdapter != null ? mAdapter.getOptionist() : optionList;
                for (int i = 0; i < options.size(); i++) {
                    Option option = options.get(i);
                    if (option.isSelected()) {
                        boolean selected = option.isSelected();
                        String AnswerTitle = option.getOption_type();
                        String Answer = option.getOption_text();
                        String Answerimage = option.getOption_image();
                        Selectedpostions.add(option.getFinalcheckedpos());

                        // Each selected position 1 to 6 maps to a letter A to F followed by a
                        // comma. For example, positions 1 and 3 selected give "A,C,". A position
                        // outside 1 to 6 still counts in Selectedpostions but adds no letter.
                        if(option.getFinalcheckedpos()==1){
                            SendSelectedAnswerArray+="A,";
                        }
                        if(option.getFinalcheckedpos()==2){
                            SendSelectedAnswerArray+="B,";
                        }
                        if(option.getFinalcheckedpos()==3){
                            SendSelectedAnswerArray+="C,";
                        }
                        if(option.getFinalcheckedpos()==4){
                            SendSelectedAnswerArray+="D,";
                        }
                        if(option.getFinalcheckedpos()==5){
                            SendSelectedAnswerArray+="E,";
                        }
                        if(option.getFinalcheckedpos()==6){
                            SendSelectedAnswerArray+="F,";
                        }

                    }
                }
                // The request is sent only when at least one option is selected. The built string
                // is copied to SendFianlAnswer first, because AnswerOfTheQuestion reads that
                // field.
                if(Selectedpostions.size()>0){
                    if(connectionDetector.isConnectingToInternet()){
                        SendFianlAnswer=SendSelectedAnswerArray;
                        AnswerOfTheQuestion();
                    }else{
                        Toast.makeText(PrevQadActivity.this,getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(PrevQadActivity.this," Please Select Atleast One Answer", Toast.LENGTH_SHORT).show();
                }



            }
        });
    }

    /**
     * Builds a Retrofit RestAdapter on each call and makes an asynchronous request. The callback
     * fills the views, so it must run on the main thread, which Retrofit's Android callbacks do.
     */
    public void QuestionOFtheDay() {
        String channelId = datHandler.getData("channels_id");

           ApiService service = new RestAdapter.Builder().setEndpoint("https://api.example").build().create(ApiService.class);

        // Passes the device token, the service method name and "json" as the response format.
        service.QuestionOFtheDay(devicetoken,"mobile_webservices_get_previousdayQuestion", "json", new Callback<QuesOfDay>() {

            @Override
            public void success(QuesOfDay qad, Response response) {

                if (qad != null) {
                    if (qad.getQuestion() != null) {
                        Questionlist = qad.getQuestion();

                        // Only the first question is used. The buttons become visible only when
                        // the list holds at least one question.
                        if(Questionlist!=null&&Questionlist.size()>0){
                            btnreset.setVisibility(View.VISIBLE);
                            btnShow.setVisibility(View.VISIBLE);
                            questionid=Questionlist.get(0).getQuestionid();
                            if(Questionlist.get(0).getQuestion_text()!=null){

                                // Empty question text hides the question, date and correct-answer
                                // views. Otherwise the question and date are shown with the text.
                                if (Questionlist.get(0).getQuestion_text().equalsIgnoreCase("")) {
                                    txtQuestion.setVisibility(View.GONE);
                                    txt_questiondate.setVisibility(View.GONE);
                                    txt_correct_Answers.setVisibility(View.GONE);
                                }else{
                                    txtQuestion.setVisibility(View.VISIBLE);
                                    txt_questiondate.setVisibility(View.VISIBLE);
                                    txtQuestion.setText(Questionlist.get(0).getQuestion_text());
                                }
                                // The date text is set whenever the question text is non-null,
                                // even when its view was just hidden.
                                txt_questiondate.setText("Question Date "+Questionlist.get(0).getQuestiondate());

                            }
                            // The image loads only for a non-null, non-empty URL. asBitmap makes
                            // Glide decode it as a still bitmap.
                            if(Questionlist.get(0).getQuestion_image()!=null){
                                if (!Questionlist.get(0).getQuestion_image().equalsIgnoreCase("")) {
                                    Glide.with(PrevQadActivity.this)
                                            .load(Questionlist.get(0).getQuestion_image())
                                            .asBitmap()
                                            .into(imgQuestionImage);
                                }
                            }
                        }

                    }

                    // Options are handled separately from the question list, so they can appear
                    // even when no question came back.
                    if (qad.getOptions() != null) {
                        optionList = qad.getOptions();
                        if(optionList!=null){
                            if (optionList.size() > 0) {
                                // The cast requires the parsed options list to be an ArrayList.
                                // The listener opens the full-size dialog for a tapped option
                                // image.
                                mAdapter = new QustionAdapter(PrevQadActivity.this, (ArrayList<Option>) optionList, new QustionAdapter.OnItemClickedListner() {
                                    @Override
                                    public void ImageClicked(Option model) {
                                        FullImageView(model.getOption_type(), model.getOption_image());
                                    }
                                });
                                recyclerView.setHasFixedSize(true);
                                recyclerView.setLayoutManager(new LinearLayoutManager(PrevQadActivity.this));
                                recyclerView.setAdapter(mAdapter);

                            } else {
                                // An empty options list shows this toast. A null list shows
                                // nothing.
                                Toast.makeText(PrevQadActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                // A failed fetch is only logged, so the user sees no message and the screen stays
                // unfilled.
                Log.d("Alex", "Login fail::" + error.toString());

            }
        });
    }
    /**
     * Shows a progress dialog, then sends questionid and SendFianlAnswer. Both must already hold
     * the current question and the built letter string.
     */
    public void AnswerOfTheQuestion() {


        dialog = new ProgressDialog(PrevQadActivity.this,  R.style.AppTheme_Dark_Dialog);
        dialog.setIndeterminate(true);
        // The dialog cannot be cancelled by the user. Each callback below dismisses it, so the
        // screen is blocked only while the request is open.
        dialog.setCancelable(false);
        dialog.setMessage("Sending Data...");
        dialog.show();
        String channelId = datHandler.getData("channels_id");
        ApiService service = new RestAdapter.Builder()
                            .setEndpoint("https://api.example")
                            .build()
                            .create(ApiService.class);
        service.AnswerOfTheQuestion(devicetoken,"mobile_webservices_get_myquestionanwser",questionid,SendFianlAnswer,"json", new Callback<QuesOfDay>() {

            @Override
            public void success(QuesOfDay reply, Response response) {

                dialog.dismiss();

                // With a null reply the dialog closes and the user stays on this screen with no
                // message.
                if (reply != null) {

                    // Opens HomeActivity and finishes this screen, so Back does not return to the
                    // answered question.
                    startActivity(new Intent(PrevQadActivity.this,HomeActivity.class));
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();
                Log.d("Alex", "Login fail::" + error.toString());
                // Selections are kept after a failure, so the user can tap btnShow again to resend
                // the same answer.
                Toast.makeText(PrevQadActivity.this, "Your answer could not be sent, please try again.", Toast.LENGTH_SHORT).show();


            }
        });
    }
    /**
     * Shows an option's image in a dialog titled with its option type. A null URL leaves the image
     * view empty, and an empty URL shows the launcher icon.
     */
    public void FullImageView(String Title,String Url){ View alertLayout = LayoutInflater.from(PrevQadActivity.this).inflate(R.layout.image_layout, null);
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(PrevQadActivity.this);
        alertdialog.setView(alertLayout);
        // The dialog is created before the close listener so that listener can hold a final
        // reference to it and dismiss it.
        final AlertDialog dialog = alertdialog.create();
        ImageView iv_dl = (ImageView)alertLayout.findViewById(R.id.dailog_img);
        ImageView img_close = (ImageView)alertLayout.findViewById(R.id.img_close);
        MontserratBoldTextView tv_optiontitle = (MontserratBoldTextView)alertLayout.findViewById(R.id.tv_optiontitle);
        tv_optiontitle.setText(Title);
        if(Url!=null){
            if(Url.equalsIgnoreCase("")){
                try {
                    Glide.with(PrevQadActivity.this)

                            .load(R.mipmap.ic_launcher)
                            .into(iv_dl);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                try {
                    Glide.with(PrevQadActivity.this)
                            .load(Url)
                            .into(iv_dl);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
