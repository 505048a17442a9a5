/*
 * Shows the details of one notification. onCreate reads the notification id as an int from the
 * Intent's BUNDLE_NAME bundle under BUNDLE_KEY_ID. It then hands that id to
 * NotificationController.setFields along with the title, image and content views, the progress
 * spinner and the details container, and the controller fills them. The bundle is used without a
 * null check, so the screen needs to be started with it. The toolbar title is set on resume, and
 * the up arrow finishes the screen.
 */
package com.telvolor.main.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.main.controller.NotificationController;

public class NotificationDetailsScreen extends BaseActivity {

    // Controller
    private NotificationController mController;

    // Views
    private TextView tvTitle;
    private TextView tvContent;
    private ImageView ivImage;
    private ProgressBar spinner;
    private TextView mTitle;
    private ScrollView containerDetails;

    private Toolbar toolbar;

    /**
     * Package-private, unlike the other fields; it holds the bundle taken from the launching
     * Intent.
     */
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);

        mController = new NotificationController(this);

        // Bundle from notification
        bundle = getIntent().getBundleExtra(AppConstants.BUNDLE_NAME);

        // Declare views
        toolbar = findViewById(R.id.app_bar);
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        containerDetails = findViewById(R.id.container_details);
        spinner = findViewById(R.id.progress_spinner);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        ivImage = findViewById(R.id.im_image);

        // The same key is logged both as an int and as a string. Bundle returns 0 from getInt and
        // null from getString when the key is missing or holds the other type, so these logs show
        // which type was stored.
        Log.i(TAG, "Bundle key id = "+ bundle.getInt(AppConstants.BUNDLE_KEY_ID));
        Log.i(TAG, "Bundle key id = "+ bundle.getString(AppConstants.BUNDLE_KEY_ID));

        // Initialize actionbar
        mController.initToolbar(toolbar);

        // A null family keeps the view's default typeface and only applies bold.
        tvTitle.setTypeface(null, Typeface.BOLD);

        // The id is 0 when the key is missing or not stored as an int, and that 0 is what the
        // controller receives.
        mController.setFields(bundle.getInt(AppConstants.BUNDLE_KEY_ID),
                tvTitle,
                ivImage,
                tvContent,
                spinner,
                containerDetails);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitle.setText(getResources().getString(R.string.txtNotifications));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
