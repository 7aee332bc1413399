/*
 * Shows text in the light Montserrat face loaded from app assets; each constructor runs the shared
 * font step after the parent constructor, so views built in code or inflated from XML all get it.
 */
package com.DALRAFEN.iLearnservice.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MontserratLightTextView extends TextView {

    public MontserratLightTextView(Context context) {
        super(context);
        setFont(context);
    }

    public MontserratLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public MontserratLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(context);
    }

    /**
     * Skips loading while isInEditMode is true, as in a layout preview; otherwise createFromAsset
     * throws if the file is absent.
     */
    private void setFont(Context context) {
        if (!isInEditMode())
            setTypeface(Typeface.createFromAsset(context.getAssets(), "Montserrat-Light.otf"));
    }
}
