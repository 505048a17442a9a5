/*
 * Opens a WebView on the video URL passed in the launching intent's bundle, with JavaScript
 * enabled. Links followed inside the page are loaded in the same view.
 */
package com.telvolor.main.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MediaController;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.R;

public class VideoScreen extends BaseActivity {

    private final String TAG = this.getClass().getSimpleName();

    private MediaController mediaController;
    private WebView webView;
    private Bundle bundle;
    private int position = 0 ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_screen);

        bundle = getIntent().getBundleExtra(AppConstants.BUNDLE_NAME);
        webView = findViewById(R.id.wv_video);

        // The path is read from the bundle nested under AppConstants.BUNDLE_NAME and then loaded
        // as a URL, so that extra must be present.
        String videoPath = bundle.getString(AppConstants.BUNDLE_VIDEO_PATH);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(videoPath);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL is loaded in this same WebView, and returning false lets the WebView go
                // on with the navigation too, so links never leave for an outside browser.
                view.loadUrl(url);
                return false;
            }
        });
    }


}
