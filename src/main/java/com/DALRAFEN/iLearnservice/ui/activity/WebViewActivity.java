/*
 * Shows a media page passed in the media_url extra inside a full-screen, secure WebView. The
 * orientation is chosen from the stored channel and assessment values, and cache, history and
 * cookies are cleared before loading. Back returns to HomeActivity when the stored from_where
 * value is fromCourse.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private String url;
    private DataHandler datHandler;
    String Channel_id ="",Orientationn = "", LstrCourseDetails = "";
    private View progressBar;

    @Override
    public void onClick(int resourceId) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datHandler = new DataHandler(getApplicationContext());
        Channel_id = datHandler.getData("channels_id");
        Orientationn = datHandler.getData("assessment");
        LstrCourseDetails = datHandler.getData("from_where");
        // Channel 2 always forces landscape. Other channels allow any orientation only when
        // assessment is yes, and otherwise force landscape.
        if (Channel_id.equalsIgnoreCase("2"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else {
            if(Orientationn.equalsIgnoreCase("yes"))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        // The no-title request comes before setContentView, which it must precede.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_web_view);
        Intent intent = getIntent();
        if (intent != null) {
            // Appends theme=more as a further query parameter after the given URL; a missing extra
            // makes url the literal text null&theme=more.
            url = intent.getStringExtra("media_url")+"&theme=more";
            Log.e("URL URL",url);
            Log.e("URL URL",url);
        }
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        // onPageFinished only hides the progress bar, which is assigned below but before loadUrl,
        // so it exists when the callback runs.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        progressBar = findViewById(R.id.progress_bar);


        webView.clearCache(true);
        webView.clearHistory();
        CookieManager.getInstance().removeAllCookie();
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if(LstrCourseDetails.equalsIgnoreCase("fromCourse")) {
            Intent intent = new Intent(WebViewActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
        else{
            finish();
        }
    }
}
