/*
 * Shows the privacy policy in a WebView. onCreate sets up the toolbar, builds PrivacyPolicyModel
 * with this activity and asks it for the content. The callback enables JavaScript, sets a chrome
 * client and loads the string as HTML whatever bLoaded says. The title is set on each resume, and
 * the up arrow finishes the screen.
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
import com.telvolor.main.model.PrivacyPolicyModel;

public class PrivacyPolicyScreen extends BaseActivity {

    private PrivacyPolicyModel mModel;

    private TextView tvContent;
    private WebView webview;
    private Toolbar toolbar;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);


        toolbar = findViewById(R.id.app_bar);
        mTitle = toolbar.findViewById(R.id.toolbar_title);

        // Initialize toolbar
        initToolbar(toolbar);

        webview = findViewById(R.id.webview);

        mModel = new PrivacyPolicyModel(this);

        // Retrieve data
        mModel.getPrivacyPolicy(new PrivacyPolicyModel.onDataRetrieve() {
            @Override
            public void onDataRetrieve(String content, boolean bLoaded) {
                // Set value to webview
                webview.setWebChromeClient(new WebChromeClient());
                webview.getSettings().setJavaScriptEnabled(true);
                // The content is rendered as an HTML page as it is, so '#' and '%' need no escaping;
                // "utf-8" names the encoding of the string passed in.
                webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the title is restored whenever the screen returns to the
        // foreground.
        mTitle.setText(getResources().getString(R.string.btnPrivacyPolicy));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow finishes this activity; every other item goes to BaseActivity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
