/*
 * Displays a fixed download page in a WebView with JavaScript on, clearing cache, history and
 * cookies before loading and hiding the progress bar once the page finishes.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;

public class WebDownloadActivity extends AppCompatActivity {

    private WebView webView;
    private String url = "https://appstore.example/app";
    private DataHandler datHandler;
    private View progressBar;
    String Channel_id ="",Orientationn = "", LstrCourseDetails = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_download);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        // progressBar is looked up after this client is set but before loadUrl, so it is assigned
        // before onPageFinished can run.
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

}
