/*
 * Shows a web page full screen, taking its address from the "media_url" extra of the launching
 * intent. Caching is turned off, and the view's cache and history and the shared cookie store are
 * all cleared before the page loads. A progress view is hidden once the page finishes. The MSPIN
 * value stored in DataHandler is drawn over the page as rotated text in a custom font.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.base.BaseActivity;

public class NewWebViewActivity extends BaseActivity {
    private WebView webView;
    private String url;
    private View progressBar;
    private DataHandler datHandler;
    String NewNewlStrMSPIN = "";
    String Channel_id = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen mode hides the status bar while the page is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_web_view);

        Intent intent = getIntent();

        if (intent != null) {
            // getStringExtra gives null when the intent carries no "media_url" extra, and that
            // value is what loadUrl receives below.
            url = intent.getStringExtra("media_url");
            Log.e("URL URL", url);
            Log.e("URL URL", url);
        }

        webView = (WebView) findViewById(R.id.web_view);
        // LOAD_NO_CACHE makes every resource come from the network, and clearCache below also
        // drops anything cached from earlier visits.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        // The callback reads the progressBar field, which is assigned just below, before loadUrl
        // starts any load that could finish.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        progressBar = findViewById(R.id.progress_bar);
        webView.clearCache(true);
        webView.clearHistory();

        // CookieManager is a process-wide singleton, so this removes cookies for every WebView in
        // the app, not just this one.
        CookieManager.getInstance().removeAllCookie();
        webView.loadUrl(url);


        datHandler = new DataHandler(getApplicationContext());
        // The "MSPIN" entry is read from DataHandler each time the activity is created and becomes
        // the watermark text.
        NewNewlStrMSPIN = datHandler.getData("MSPIN");
        Typeface typeface = Typeface.createFromAsset(getAssets(), "KeplerStd-Capt.otf");
        Typeface firaSans = Typeface.createFromAsset(getAssets(), "FiraSans-Regular.ttf");
        // Rotated MSPIN text shown as a watermark over the page
        TextView watermark = (TextView) findViewById(R.id.txtview);
        watermark.setText(NewNewlStrMSPIN);
        watermark.setTypeface(typeface);
        // A negative rotation turns the text 60 degrees counterclockwise.
        watermark.setRotation(-60);
    }

    @Override
    public void onClick(int id) {

    }
}
