package com.DALRAFEN.iLearnservice.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.ui.fragment.MainFragment;

/**
 * The older sign-in screen (Router.startLoginActivity): it only hosts MainFragment, which finishes
 * this activity once the user is signed in.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores MainFragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MainFragment()).commit();
        }
    }
}
