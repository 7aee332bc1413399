/*
 * Shows a document from the media_url extra through the embedded Google Drive viewer, with the
 * user's MSPIN drawn over it as a rotated watermark. After each page load, injected JavaScript
 * removes the viewer's toolbar element. Landscape is forced only for channel 2, and cache, history
 * and cookies are cleared before loading.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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

public class WithoutFacePdfActivity extends BaseActivity{

    private WebView webView;
    private String url;
    private DataHandler datHandler;
    String NewNewlStrMSPIN = "";
    private View progressBar;
    String Channel_id ="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datHandler = new DataHandler(getApplicationContext());
        Channel_id = datHandler.getData("channels_id");
        // No orientation is requested here for channels other than 2.
        if(Channel_id.equalsIgnoreCase("2"))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.knc_layout_watermark);

        NewNewlStrMSPIN = datHandler.getData("MSPIN");

        // Both typefaces are loaded from the app's assets; only the Kepler face is applied, to the
        // watermark text.
        Typeface kepler = Typeface.createFromAsset(getAssets(), "KeplerStd-Capt.otf");
        Typeface fireSans = Typeface.createFromAsset(getAssets(), "FiraSans-Regular.ttf");
        TextView textView = (TextView) findViewById(R.id.txtview);
        textView.setText(NewNewlStrMSPIN);
        textView.setTypeface(kepler);
        // The MSPIN text is tilted 60 degrees counterclockwise so it lies diagonally over the
        // document.
        textView.setRotation(-60);

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("media_url");
            Log.e("urls",url);
        }
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){

            // Runs after every finished page, so the toolbar removal is attempted on each load,
            // including loads inside the viewer.
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                // Hide the document viewer's toolbar
                webView.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");

            }
        });
        progressBar = findViewById(R.id.progress_bar);

        webView.clearCache(true);
        webView.clearHistory();
        CookieManager.getInstance().removeAllCookie();
        // embedded=true asks the viewer for its embeddable layout, and the document address is
        // passed as its url parameter.
        webView.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url="+ url);
    }

    @Override
    public void onClick(int id) {

    }
}
