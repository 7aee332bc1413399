package com.DALRAFEN.iLearnservice.utils;

import android.widget.EditText;
import android.widget.TextView;

public class ValidationHelper {

    /**
     * True when the field is empty; the field then shows errorMsg.
     */
    public static boolean isBlank(EditText editText, String errorMsg) {
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(errorMsg);
            return true;
        }
        return false;
    }

    public static boolean isOtpValid(TextView otp) {
        return otp.getText().toString().length() == AppConstant.OTP_LENGTH;
    }
}
