/*
 * Loads today's question from mobile_webservices_get_todayQuestion when online, fills the text,
 * date, optional image and option list, then lets the user submit. The answer button builds the
 * letter string from the adapter's options and calls mobile_webservices_get_myquestionanwser with
 * questionid, which the load step set. mAdapter and questionid are shared between the load
 * callback and the answer button, so a submit only makes sense after a successful load. Tapping an
 * option image opens FullImageView.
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

/**
 * Today's question: shows the first question and its options, sends the ticked options as answer
 * letters ("A,C,") and opens CorrectAnswerActivity with the server's reply as its "Data" extra.
 */
public class QuestionDayActivity extends AppCompatActivity {

    /**
     * Progress shown while the answer is sent; both callbacks dismiss it.
     */
    ProgressDialog dialog;
    MontserratMediumTextView txt_questiondate;
    MontserratRegularTextView txtQuestion, btnShow;
    private ImageView imgQuestionImage;
    private RecyclerView recyclerView;
    private QustionAdapter mAdapter;
    private DataHandler datHandler;
    private ConnectionDetector connectionDetector;
    String devicetoken = "";
    /**
     * Id of the first loaded question; stays 0 until the load succeeds.
     */
    int questionid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and keeps the window content out of screen recordings and
        // the recent-apps thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_question_day);
        txt_questiondate = (MontserratMediumTextView) findViewById(R.id.txt_questiondate);
        txtQuestion = (MontserratRegularTextView) findViewById(R.id.txt_question);
        btnShow = (MontserratRegularTextView) findViewById(R.id.btnShow);
        imgQuestionImage = (ImageView) findViewById(R.id.img_question_image);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        connectionDetector = new ConnectionDetector(this);
        datHandler = new DataHandler(this);
        devicetoken = datHandler.getData("token");
        // Offline, the screen stays empty and the answer button is not made visible here.
        if (connectionDetector.isConnectingToInternet()) {
            QuestionOFtheDay();
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows 1 to 6 are the letters A to F, each followed by a comma.
                String answer = "";
                // mAdapter is set only by the load callback, which is also where btnShow is made
                // visible.
                for (Option option : mAdapter.getOptionist()) {
                    int pos = option.getFinalcheckedpos();
                    // Example: options at checked positions 1 and 3 selected give "A,C,"; a
                    // selected option at position 0 or 7 adds nothing.
                    if (option.isSelected() && pos >= 1 && pos <= 6) {
                        answer += "ABCDEF".charAt(pos - 1) + ",";
                    }
                }
                // An empty string means no selected option had a position from 1 to 6.
                if (answer.equals("")) {
                    Toast.makeText(QuestionDayActivity.this, " Please Select Atleast One Answer", Toast.LENGTH_SHORT).show();
                } else if (connectionDetector.isConnectingToInternet()) {
                    AnswerOfTheQuestion(answer);
                } else {
                    Toast.makeText(QuestionDayActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uses the token read in onCreate; Retrofit 1 runs these callbacks on the main thread.
     */
    public void QuestionOFtheDay() {
        ApiService service = new RestAdapter.Builder().setEndpoint("https://api.example").build().create(ApiService.class);
        service.QuestionOFtheDay(devicetoken, "mobile_webservices_get_todayQuestion", "json", new Callback<QuesOfDay>() {
            @Override
            public void success(QuesOfDay qad, Response response) {
                List<Question> questions = qad.getQuestion();
                // Both the question list and the option list must be non-empty, otherwise nothing
                // is shown.
                if (questions == null || questions.isEmpty() || qad.getOptions() == null || qad.getOptions().isEmpty()) {
                    Toast.makeText(QuestionDayActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the first question is shown and answered, even if the reply holds more.
                Question question = questions.get(0);
                questionid = question.getQuestionid();
                txtQuestion.setText(question.getQuestion_text());
                txt_questiondate.setText("Question Date " + question.getQuestiondate());
                // An empty or missing image URL leaves the image view as the layout set it.
                if (question.getQuestion_image() != null && !question.getQuestion_image().equals("")) {
                    Glide.with(QuestionDayActivity.this).load(question.getQuestion_image()).asBitmap().into(imgQuestionImage);
                }
                // The cast holds only if the converter built the options list as an ArrayList.
                mAdapter = new QustionAdapter(QuestionDayActivity.this, (ArrayList<Option>) qad.getOptions(), new QustionAdapter.OnItemClickedListner() {
                    @Override
                    public void ImageClicked(Option model) {
                        // The option type goes in as the dialog title.
                        FullImageView(model.getOption_type(), model.getOption_image());
                    }
                });
                recyclerView.setAdapter(mAdapter);
                // Made visible once mAdapter and questionid are set.
                btnShow.setVisibility(View.VISIBLE);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("QuestionDay", "fail::" + error.toString());
                // A failed request gives the same message as an empty reply.
                Toast.makeText(QuestionDayActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * answer is the letter string built by the button, such as "A,C,".
     */
    public void AnswerOfTheQuestion(String answer) {
        dialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        dialog.setIndeterminate(true);
        // Not cancelable, so the user cannot act on the screen while the request is open.
        dialog.setCancelable(false);
        dialog.setMessage("Sending Data...");
        dialog.show();
        ApiService service = new RestAdapter.Builder().setEndpoint("https://api.example").build().create(ApiService.class);
        service.AnswerOfTheQuestion(devicetoken, "mobile_webservices_get_myquestionanwser", questionid, answer, "json", new Callback<QuesOfDay>() {
            @Override
            public void success(QuesOfDay reply, Response response) {
                dialog.dismiss();
                Intent intent = new Intent(QuestionDayActivity.this, CorrectAnswerActivity.class);
                // putExtra stores the reply object itself, so QuesOfDay must be Serializable or
                // Parcelable for this call to compile.
                intent.putExtra("Data", reply);
                startActivity(intent);
                // Closing here keeps Back from returning to an already answered question.
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();
                Log.d("QuestionDay", "fail::" + error.toString());
                // The screen stays open with the ticks in place, so the user can send again.
                Toast.makeText(QuestionDayActivity.this, "Your answer could not be sent, please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The option's image at full size in a dialog, titled with the option; closes from its icon.
     */
    public void FullImageView(String title, String url) {
        // Inflated with no parent; the dialog takes the view through setView.
        View layout = LayoutInflater.from(this).inflate(R.layout.image_layout, null);
        // Created before the close listener so the listener can dismiss this dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(layout).create();
        ImageView dailog_img = (ImageView) layout.findViewById(R.id.dailog_img);
        ImageView img_close = (ImageView) layout.findViewById(R.id.img_close);
        MontserratBoldTextView tv_optiontitle = (MontserratBoldTextView) layout.findViewById(R.id.tv_optiontitle);
        tv_optiontitle.setText(title);
        Glide.with(this).load(url).into(dailog_img);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
