/*
 * Main screen that hosts HomeFragment in fm_container and gets its toolbar, navigation drawer and
 * cloud messaging set up through HomeController. It also shows an unread-notification badge in the
 * action bar. The count lives in the SP_NOTIF preferences under SP_NOTIF_COUNT. The broadcast
 * receiver increments it, setNotifCounter reads it on resume and when the menu is built, and
 * NotificationScreen resets it to 0. The receiver is registered at the end of onCreate and
 * unregistered in onDestroy, so it keeps counting while this activity exists, even in the
 * background.
 */
package com.telvolor.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.main.controller.HomeController;
import com.telvolor.main.fragment.HomeFragment;
import com.telvolor.main.fragment.NavigationDrawerFragment;

public class HomeScreen extends BaseActivity implements
        View.OnClickListener,
        RecyclerView.OnItemTouchListener{

    private HomeController mController;

    private TextView notifBadge;

    private Toolbar toolbar;
    private Button notifBtn;
    private ImageView ivLogo;
    private NavigationDrawerFragment drawerFragment;
    private RelativeLayout notifCount;
    private TextView mTitle;

    // Bundle containing notification data from gcm
    private Bundle bundle;

    /**
     * Each "NOTIFICATION_COUNT_INTENT" broadcast adds exactly one. For example, a stored 2 is
     * read, 3 is written, and the badge shows "3".
     */
    private BroadcastReceiver notificationReceiver =
            new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Store new value to sp
            SharedPreferences.Editor editor =
                    getSharedPreferences(AppConstants.SP_NOTIF,
                            Context.MODE_PRIVATE).edit();
            // The count is read from the preferences rather than the editor, which holds no
            // pending change yet.
            int currentCount =
                    getSharedPreferences(AppConstants.SP_NOTIF,
                            Context.MODE_PRIVATE).getInt(AppConstants.SP_NOTIF_COUNT, 0);
            currentCount++;
            editor.putInt(AppConstants.SP_NOTIF_COUNT, currentCount);
            editor.apply();
            // The badge is null until onCreateOptionsMenu runs, which then shows the stored count.
            if (notifBadge != null) {
                notifBadge.setVisibility(View.VISIBLE);
                notifBadge.setText(String.valueOf(currentCount));
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mController = new HomeController(this);
        drawerFragment = new NavigationDrawerFragment();

        toolbar = findViewById(R.id.app_bar);
        ivLogo = toolbar.findViewById(R.id.iv_logo);

        // Bundle from notification
        bundle = getIntent().getBundleExtra(AppConstants.BUNDLE_NAME);

        // Initialize toolbar
        mController.initToolbar(toolbar);
        // Initialize navigation drawer
        mController.initDrawerLayout(toolbar, drawerFragment);
        // Initialize cloud messaging
        mController.initCloudMessaging();

        // Initialize home fragment
        Log.d(TAG, "FRAGMENT COUNT: "+ getFragmentManager().getBackStackEntryCount());
        // HomeFragment is added only when the back stack is empty; a back stack that already holds
        // entries, such as one restored after recreation, is left unchanged.
        if(getFragmentManager().getBackStackEntryCount() == 0) {
            switchFragment(new HomeFragment(),
                    R.id.fm_container,
                    AppConstants.FRAG_HOME,
                    true, false);
        }

        ivLogo.setOnClickListener(this);

        // Handle Notification Data from GCM
        if(bundle != null){
            // The bundle is present only when the launching Intent carried one under BUNDLE_NAME,
            // and the controller receives all of it.
            mController.handlePushNotifData(bundle);
        }

        SharedPreferences prefs = getSharedPreferences(AppConstants.SP_NAME,
                Context.MODE_PRIVATE);
        // The flag is written as true only the first time; a value that is already stored, even
        // false, is never overwritten here.
        if(!prefs.contains(AppConstants.SP_DOWNLOAD_COMPLETE)){
            prefs.edit().putBoolean(AppConstants.SP_DOWNLOAD_COMPLETE, true).apply();
        }

        // The action string must match the one the sender broadcasts; this registration is paired
        // with unregisterReceiver in onDestroy.
        registerReceiver(notificationReceiver,
                new IntentFilter("NOTIFICATION_COUNT_INTENT"));
    }

    /**
     * Refreshes the badge from the preferences, so a count cleared by NotificationScreen shows
     * when the user comes back. Before the menu exists notifBadge is null and this only reads the
     * value.
     */
    @Override
    protected void onResume() {
        // Set up notification count
        setNotifCounter();

        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.i(TAG, "oncreate options menu");
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem notif = menu.findItem(R.id.action_notif);
        MenuItemCompat.setActionView(notif,
                R.layout.action_bar_notification_icon);

        // The root of action_bar_notification_icon must be a RelativeLayout for this cast to
        // succeed.
        notifCount = (RelativeLayout) MenuItemCompat.getActionView(notif);
        notifBadge = notifCount.findViewById(R.id.badge_notification);
        notifBtn = notifCount.findViewById(R.id.btnNotif);
        // Taps on this button go to its own listener rather than onOptionsItemSelected, so both
        // paths call actionNotification.
        notifBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mController.actionNotification();
            }
        });

        // Logic is to show notification badge if there
        // are unviewed notification items
        setNotifCounter();
        // setNotifCounter can only hide the badge, so it is made visible here first and hidden
        // again only for "0". A count of 3 stays visible with text "3", and a count of 0 ends up
        // GONE.
        notifBadge.setVisibility(View.VISIBLE);

        if(notifBadge.getText().toString().equals("0"))
            notifBadge.setVisibility(View.GONE);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id){
            // Re-launches HomeScreen through switchScreen, the same action as tapping the logo in
            // onClick.
            case R.id.iv_logo:
                // Overide action bar button to
                // redirect to home screen

                switchScreen(HomeScreen.class, true);
                break;
            case R.id.action_filter:
                mController.actionFilterProjects();
                break;
            case R.id.action_notif:
                mController.actionNotification();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
       // Back presses go to BaseActivity.onBackPress instead of the default behaviour.
       onBackPress();
    }

    /**
     * Returns the toolbar found in onCreate; it is null if called before onCreate.
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onClick(View view) {
        // Only taps on the logo are handled; any other view using this listener is ignored.
        switch (view.getId()){
            case R.id.iv_logo:
                switchScreen(HomeScreen.class, true);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false means the RecyclerView always keeps and handles its own touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onDestroy() {
        // Matches the registerReceiver call in onCreate, so the receiver lives exactly as long as
        // this activity.
        unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }

    /**
     * Sets the notification badge value
     * using the shared prefs
     */
    private void setNotifCounter(){
        // Set up notification count
        int notifCounter = getSharedPreferences(AppConstants.SP_NOTIF,
                Context.MODE_PRIVATE).getInt(AppConstants.SP_NOTIF_COUNT, 0);

        // Only ever hides the badge, when the count is 0. Making a nonzero badge visible is left
        // to onCreateOptionsMenu and the receiver.
        if(notifBadge != null) {
            notifBadge.setText(String.valueOf(notifCounter));
            if(notifCounter == 0)
                notifBadge.setVisibility(View.GONE);
        }
    }
}
