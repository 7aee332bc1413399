/*
 * Lays out a category and subcategory form with a feedback text box, and applies two fonts loaded
 * from assets to its labels, input and button. The views are bound in assignViews and styled in
 * onCreate.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.R;

public class ExpressionActivity extends AppCompatActivity {

    private TextView tvLogin;
    private TextView txtLblCategory;
    private Spinner spnCategory;
    private TextView txtLblSubCategory;
    private Spinner spnSubCategory;
    private TextView txtLblFeedback;
    private EditText spnFeedback;
    private Button btnSendOtp;

    private void assignViews() {
        tvLogin = (TextView) findViewById(R.id.tv_login);
        txtLblCategory = (TextView) findViewById(R.id.txt_lbl_Category);
        spnCategory = (Spinner) findViewById(R.id.spn_Category);
        txtLblSubCategory = (TextView) findViewById(R.id.txt_lbl_subCategory);
        spnSubCategory = (Spinner) findViewById(R.id.spn_subCategory);
        txtLblFeedback = (TextView) findViewById(R.id.txt_lbl_Feedback);
        spnFeedback = (EditText) findViewById(R.id.spn_Feedback);
        btnSendOtp = (Button) findViewById(R.id.btn_send_otp);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expression);
        // createFromAsset throws a RuntimeException if the font file is missing from assets, so
        // both files must be packaged with the app.
        Typeface firaSansFont = Typeface.createFromAsset(getAssets(), "FiraSans-Regular.ttf");
        Typeface keplerFont = Typeface.createFromAsset(getAssets(), "KeplerStd-Capt.otf");
        // assignViews must come before the setTypeface calls, which would otherwise act on null
        // fields.
        assignViews();
        // The heading and the button get the Kepler face; the labels and the feedback box get Fira
        // Sans.
        tvLogin.setTypeface(keplerFont);
        txtLblCategory.setTypeface(firaSansFont);
        txtLblSubCategory.setTypeface(firaSansFont);
        txtLblFeedback.setTypeface(firaSansFont);
        spnFeedback.setTypeface(firaSansFont);
        btnSendOtp.setTypeface(keplerFont);
        btnSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
