package com.DALRAFEN.iLearnservice.ui.Eyes_verification;

import com.DALRAFEN.iLearnservice.ui.activity.IntroActivity;

/**
 * Face re-verification of a registered user: IntroActivity's capture and upload, posted to the
 * verify URL stored at sign-in (DataHandler "face_base_verify_url"). A match opens HomeActivity; a
 * mismatch shows the server's message and lets the user take the picture again.
 */
public class VerificationEyesActivity extends IntroActivity {

    @Override
    protected String getHeading() {
        return "iLearn Service Face Verification";
    }

    @Override
    protected String getFaceUrlKey() {
        return "face_base_verify_url";
    }
}
