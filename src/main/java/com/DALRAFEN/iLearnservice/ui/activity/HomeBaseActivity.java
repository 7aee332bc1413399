/*
 * Prepares a local DataHandler, a layout inflater and a main-thread Handler in onCreate, and
 * offers setHeader to inflate a shared header into the current layout. The header's overflow icon
 * logs the user out by blanking stored values and opening the login screen.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.storage.PreferenceHandler;

public class HomeBaseActivity extends AppCompatActivity {
    private ImageView img;

    Typeface FontBold, Font;
    private LayoutInflater inflater;
    private View popupView;
    private PopupWindow pw;


    DataHandler dataHandler;
    public String gStrDateTimePickerValue = "";

    public ProgressDialog barProgressDialog;
    Handler updateBarHandler;
    String ScrnTabCall;
    String lStrApiLink ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        dataHandler = new DataHandler(getApplicationContext());

        // A Handler created without a Looper binds to the current thread, which is the main thread
        // during onCreate.
        updateBarHandler = new Handler();


    }

    /**
     * Call this once, after setContentView with a layout that contains the vsHeader stub.
     * Inflating removes the stub from the view hierarchy, so a second call finds no stub and fails
     * on null.
     */
    public void setHeader(String lStrHeading, boolean lBlnStatus) {

        ViewStub stub = findViewById(R.id.vsHeader);
        View view = stub.inflate();

        TextView txtHeading = view.findViewById(R.id.txtHeading);
        txtHeading.setText(lStrHeading);

        ImageView img_Over = view.findViewById(R.id.img_Overflow);

        img_Over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Logout blanks the stored MSPIN and verify values and the login flag before the
                // login screen opens.
                dataHandler.addData("MSPIN", "");
                dataHandler.addData("verify", "");
                PreferenceHandler.getInstance(HomeBaseActivity.this).putBoolean("isLogin", false);
                Toast.makeText(getApplicationContext(), "Logout Sucessfully", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(HomeBaseActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so Back from the login screen does not return to
                // it.
                finish();

            }
        });
    }

}
