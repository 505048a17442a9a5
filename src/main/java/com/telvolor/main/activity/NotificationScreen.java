/*
 * Lists notifications in a RecyclerView backed by NotificationListAdapter. NotificationController
 * configures the list and, through requestItem, loads the items using the spinner, error container
 * and empty container. On every resume the shared unread count under SP_NOTIF_COUNT is reset to 0,
 * which HomeScreen picks up on its next resume to hide the badge. The launching Intent's bundle,
 * when there is one, is marked as having had its counter cleared.
 */
package com.telvolor.main.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.adapter.NotificationListAdapter;
import com.telvolor.main.controller.NotificationController;

public class NotificationScreen extends BaseActivity{

    private NotificationController mController;
    private NotificationListAdapter adapter;
    private RecyclerView rvNotifs;
    private LinearLayout containerError;
    private LinearLayout containerEmpty;
    private ProgressBar spinner;
    private TextView mTitle;
    private Toolbar toolbar;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_screen);

        mController = new NotificationController(this);

        // Declare views
        toolbar = findViewById(R.id.app_bar);
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        rvNotifs = findViewById(R.id.rv_notifs);
        spinner = findViewById(R.id.progress_spinner);
        containerError = findViewById(R.id.container_error);
        containerEmpty = findViewById(R.id.container_empty);

        // Initialize adapter
        adapter = new NotificationListAdapter(this);

        // Initialize actionbar
        mController.initToolbar(toolbar);
        mController.initRecyclerView(rvNotifs, adapter);
        // The request runs once in onCreate, not on resume, so returning to this screen does not
        // reload the list.
        mController.requestItem(adapter,
                spinner,
                containerError,
                containerEmpty);

        // Bundle from notification
        bundle = getIntent().getBundleExtra(AppConstants.BUNDLE_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clear and reset sp to 0
        SharedPreferences.Editor editor =
                getSharedPreferences(AppConstants.SP_NOTIF,
                        Context.MODE_PRIVATE).edit();
        // The reset happens on every resume, so notifications counted while this screen was in the
        // background are cleared as soon as it comes back.
        editor.putInt(AppConstants.SP_NOTIF_COUNT, 0);
        editor.apply();

        // Mark the notif counter as cleared in the bundle
        if(bundle != null)
            bundle.putBoolean(AppConstants.BUNDLE_NOTIF_CLEAR_COUNTER, true);

        // Unlike the other screens, the title is a literal string rather than a string resource.
        mTitle.setText("News & Events");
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
