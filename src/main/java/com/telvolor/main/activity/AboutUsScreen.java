/*
 * Shows the about-us content in a WebView with JavaScript enabled. onCreate builds the model with
 * this activity, sets up the toolbar and WebView, then asks the model for the content. The model's
 * callback loads the string as HTML whatever the bLoaded flag says. The toolbar title is set on
 * each resume, and the up arrow closes the screen.
 */
package com.telvolor.main.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.main.model.AboutUsModel;

public class AboutUsScreen extends BaseActivity {

    private AboutUsModel mModel;

    private TextView tvContent;
    private TextView mTitle;
    private WebView webView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        mModel = new AboutUsModel(this);
        toolbar = findViewById(R.id.app_bar);
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        webView = findViewById(R.id.webview);

        // Initialize toolbar
        initToolbar(toolbar);

        // The chrome client and JavaScript are set before the request, so they are in place
        // whenever the callback loads the page.
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);

        // Retrieve data
        mModel.getAboutUs(new AboutUsModel.onDataRetrieve() {
            // A null base URL means the content has no origin of its own, so relative links and
            // resources in it do not resolve against any site.
            @Override
            public void onDataRetrieve(String content, boolean bLoaded) {
                // Set value to webview
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the title is restored each time the screen comes back to the
        // foreground.
        mTitle.setText(getResources().getString(R.string.btnAboutUs));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's home arrow finishes this activity, returning to whatever started it; every
        // other item goes to BaseActivity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
