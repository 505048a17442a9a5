/*
 * Sets up a search results screen with a toolbar, whose title is set from a string resource in
 * onResume. NotificationController owns the toolbar setup, and the home arrow closes the screen.
 */
package com.telvolor.main.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.adapter.NotificationListAdapter;
import com.telvolor.main.controller.NotificationController;

public class SearchResultsScreen extends BaseActivity {

    private NotificationController mController;

    //Widgets
    private TextView mTitle;
    private Toolbar toolbar;
    private RecyclerView rvNotifs;

    // Adapter
    private NotificationListAdapter adapter;

    //Layout
    private LinearLayout containerError;
    private LinearLayout containerEmpty;

    private ProgressBar spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);

        mController = new NotificationController(this);

        toolbar = findViewById(R.id.app_bar);
        // The title view is looked up inside the toolbar, not the whole layout, so it must be a
        // child of app_bar.
        mTitle = toolbar.findViewById(R.id.toolbar_title);


        mController.initToolbar(toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Setting the title in onResume reapplies it each time the screen comes back to the
        // foreground.
        mTitle.setText(getResources().getString(R.string.txtSearchResults));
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
