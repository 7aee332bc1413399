/*
 * Displays one question of the day, passed in through the launching Intent as a parcelable
 * QuesOfDay, together with its answer options in a list. onCreate reads stored identity values and
 * takes the parcel. When the device is online and the parcel is present, it calls
 * QuestionOFtheDay, which fills in the question text, date and image and binds the options to a
 * QustionAdapter. Tapping an option's image opens FullImageView, a dialog that uses the option's
 * type as its title and shows the option's image. The two bottom buttons either close the screen
 * or go to the home screen.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class CorrectAnswerActivity extends AppCompatActivity {
    MontserratMediumTextView txt_questiondate;
    MontserratRegularTextView txt_correct_Answers;
    MontserratRegularTextView btnreset,btnShow;
    private RecyclerView recyclerView;
    private DataHandler datHandler;
    private int islogout = 0;
    private ConnectionDetector connectionDetector;
    ProgressDialog dialog;
    String Channel_id ="",lStrTToken = "",lStrNewtoken = "";
    String lSrdesignation = "";
    String is_Bestpractice = "";
    String devicetoken = "";
    private QustionAdapter mAdapter;
    ArrayList<Integer> Selectedpostions;
    ArrayList<String> SendOptions;
    String SendFianlAnswer = "",lStrImage2 = "",lStrImage3 = "",lStrImage4 = "",lStrImage5 = "",lStrImage6 = "";
    /**
     * Replaced in onCreate by the Intent extra "Data", so it becomes null if the caller passed
     * none.
     */
    QuesOfDay questionListres;
    List<Question> Questionlist;
    private List<Option> optionList;
    MenuItem nav_comingsson;
    private ImageView imgQuestionImage;
    private MontserratRegularTextView txtQuestion;
    /**
     * Id of the first question, set only when that question's text is non-empty; it stays 0
     * otherwise.
     */
    int questionid = 0;

    /**
     * Must run after setContentView, because each lookup searches the inflated layout; the
     * recycler view is looked up separately in onCreate.
     */
    private void assignViews() {
        txt_questiondate = (MontserratMediumTextView) findViewById(R.id.txt_questiondate);
        txt_correct_Answers = (MontserratRegularTextView) findViewById(R.id.txt_correct_Answers);
        btnreset = (MontserratRegularTextView) findViewById(R.id.btnreset);
        btnShow = (MontserratRegularTextView) findViewById(R.id.btnShow);

        imgQuestionImage = (ImageView) findViewById(R.id.img_question_image);
        txtQuestion = (MontserratRegularTextView) findViewById(R.id.txt_question);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings and blanks it in
        // the recent apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_correct_answer);
        assignViews();
        connectionDetector = new ConnectionDetector(this);
        optionList = new ArrayList<>();
        Questionlist = new ArrayList<>();
        Selectedpostions = new ArrayList<>();
        SendOptions = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        questionListres = new QuesOfDay();
        datHandler = new DataHandler(CorrectAnswerActivity.this);
        // Channel id, designation and device token come from the local DataHandler store, and the
        // TOKEN value comes from PreferenceHandler.
        Channel_id = datHandler.getData("channels_id");
        lSrdesignation = datHandler.getData("designation");
        devicetoken = datHandler.getData("token");
        lStrTToken = PreferenceHandler.getInstance(CorrectAnswerActivity.this).getString("TOKEN");
        lStrNewtoken = datHandler.getData("token");
        // The empty QuesOfDay assigned above is overwritten here, so questionListres is null when
        // the Intent has no "Data" extra.
        questionListres = getIntent().getParcelableExtra("Data");
        // Rendering needs both a connection and the parcel; without either, a toast appears and
        // the views keep the state they have in the layout.
        if (connectionDetector.isConnectingToInternet()) {
            if (questionListres != null) {
                QuestionOFtheDay();
            } else {
                Toast.makeText(this, "No Record Found", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        btnreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Only closes this screen, returning to the activity below it in the back stack.
               finish();
            }
        });

        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the home screen and finishes this one, so Back from home does not come
                // back here.
                Intent in = new Intent(CorrectAnswerActivity.this,HomeActivity.class);
                startActivity(in);
                finish();
            }
        });
    }

    /**
     * Fills the screen from questionListres. Only the first question of the list is shown, and the
     * options are bound whether or not any question exists. For example, a parcel with an empty
     * question list and three options still lists the three options, while both buttons keep their
     * layout visibility.
     */
    public void QuestionOFtheDay() {
        if (questionListres != null) {
            if (questionListres.getQuestion() != null) {
                Questionlist = questionListres.getQuestion();
                if (Questionlist != null && Questionlist.size() > 0) {
                    // INVISIBLE keeps the reset button's space in the layout while leaving only
                    // the show button pressable.
                    btnreset.setVisibility(View.INVISIBLE);
                    btnShow.setVisibility(View.VISIBLE);
                    if (Questionlist.get(0).getQuestion_text() != null) {
                        // An empty question text hides the text, the date and the correct-answers
                        // label; the date text is still set below even when it is hidden.
                        if (Questionlist.get(0).getQuestion_text().equalsIgnoreCase("")) {
                            txtQuestion.setVisibility(View.GONE);
                            txt_questiondate.setVisibility(View.GONE);
                            txt_correct_Answers.setVisibility(View.GONE);
                        } else {
                            questionid = Questionlist.get(0).getQuestionid();
                            txtQuestion.setVisibility(View.VISIBLE);
                            txt_questiondate.setVisibility(View.VISIBLE);
                            txtQuestion.setText(Questionlist.get(0).getQuestion_text());
                        }
                        txt_questiondate.setText("Question Date "+ Questionlist.get(0).getQuestiondate());
                    }
                    // The image is handled whether or not the text was empty; a null or empty URL
                    // leaves the image view as laid out.
                    if (Questionlist.get(0).getQuestion_image() != null) {
                        if (!Questionlist.get(0).getQuestion_image().equalsIgnoreCase("")) {
                            // asBitmap makes Glide decode the image as a still bitmap, so an
                            // animated GIF shows only its first frame.
                            Glide.with(CorrectAnswerActivity.this)
                               .load(Questionlist.get(0).getQuestion_image())
                               .asBitmap()
                                    .into(imgQuestionImage);
                        }
                    }

                }
            }
            if (questionListres.getOptions() != null) {
                optionList = questionListres.getOptions();
                if (optionList != null) {
                    if (optionList.size() > 0) {

                        // The adapter takes an ArrayList, so the option list is cast; each tap on
                        // an option image calls FullImageView with the option's type as title and
                        // its image URL.
                        mAdapter = new QustionAdapter(CorrectAnswerActivity.this, (ArrayList<Option>) optionList, new QustionAdapter.OnItemClickedListner() {
                            @Override
                            public void ImageClicked(Option model) {
                                FullImageView(model.getOption_type(), model.getOption_image());
                            }
                        });
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        recyclerView.setAdapter(mAdapter);

                    } else {
                        // The toast appears only for a present but empty option list; a null list
                        // shows nothing.
                        Toast.makeText(this, "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Builds and shows a dialog with a title and one image. An empty URL shows the launcher icon,
     * a non-empty one loads from the URL, and a null URL loads nothing, so the layout's default
     * image stays. Errors thrown by Glide while starting a load are printed, and the dialog still
     * opens.
     */
    public void FullImageView(String title, String imgURL) {

        LayoutInflater li = LayoutInflater.from(this);
        // Inflated without a parent because the dialog supplies its own container.
        final View promptsView = li.inflate(R.layout.image_layout, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptsView);

        final ImageView dailog_img = (ImageView) promptsView
                .findViewById(R.id.dailog_img);

        final ImageView imgclose = (ImageView) promptsView
                .findViewById(R.id.img_close);

        final MontserratBoldTextView Title = (MontserratBoldTextView) promptsView
                .findViewById(R.id.tv_optiontitle);

        Title.setText(title);
        if (imgURL != null) {
            if (imgURL.equalsIgnoreCase("")) {
                try {
                    Glide.with(CorrectAnswerActivity.this)
                            .load(R.mipmap.ic_launcher)
                            .into(dailog_img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Glide.with(CorrectAnswerActivity.this)
                            .load(imgURL)
                            .into(dailog_img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The dialog is created before the close listener so that the listener can capture it as a
        // final local.
        final AlertDialog alertDialog = alertDialogBuilder.create();

        imgclose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

}
