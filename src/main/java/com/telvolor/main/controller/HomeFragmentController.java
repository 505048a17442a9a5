/*
 * Fills the home screen's project pager and sets its page counter and background image. Each
 * loader first empties the adapter and notifies it, then refills it and updates the views. Some
 * loaders read the local projects table, either in full or by filter values. One builds a query
 * string from a Bundle, passes it to the model and refills the adapter only in the model's
 * callback. The class also blanks a project's stored image and asks the model to check for
 * updates, and the model's callback redraws the adapter.
 */
package com.telvolor.main.controller;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.adapter.ProjectsPagerAdapter;
import com.telvolor.database.tables.ProjectsTable;
import com.telvolor.handler.ProjectsHandler;
import com.telvolor.main.activity.SearchResultsScreen;
import com.telvolor.main.fragment.HomeFragment;
import com.telvolor.main.model.HomeFragmentModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * Use this class for altering the views inside the home fragment
 */
public class HomeFragmentController {

    private final String TAG = getClass().getSimpleName();
    private BaseActivity mActivity;

    /**
     * Created once per controller from the activity. The bundle-driven requestItems and checkProps
     * use it.
     */
    private HomeFragmentModel mModel;

    public HomeFragmentController(BaseActivity activity) {
        mActivity = activity;

        // Initialize Model
        mModel = new HomeFragmentModel(mActivity);
    }

    /**
     * Only attaches the adapter. The request methods load the items and notify the adapter after
     * every change.
     */
    public void initPagerAdapter(final ProjectsPagerAdapter adapter, ViewPager viewPager) {
        viewPager.setAdapter(adapter);
    }

    /**
     * Loads every project from the local table into the adapter. The clear is notified before the
     * refill, so the pager also sees the emptied state when the table returns fewer rows.
     */
    public void requestItems(final ProjectsPagerAdapter adapter, ViewPager viewPager, final ImageView background, final TextView counter) {
        Log.e(TAG, "REQ");
        adapter.getList().clear();
        adapter.notifyDataSetChanged();
        ProjectsTable projTable = new ProjectsTable();
        ArrayList<ProjectsHandler> list = projTable.getProjects();
        adapter.getList().addAll(list);
        adapter.notifyDataSetChanged();

        // The counter is 1-based: with current position 0 and an adapter count of 5, it reads "1
        // of 5".
        String pageCountText = (adapter.getCurrentPosition() + 1) + " of " + adapter.getCount();
        counter.setText(pageCountText);

        // The background follows the first project, the page shown first.
        if (!list.isEmpty()) {
            String bckgrndImage = list.get(0).getBackgroundImage();
            Glide.with(mActivity).load(bckgrndImage)
                    .apply(RequestOptions.centerCropTransform()).into(background);
        }
    }

    /**
     * Runs the same steps as requestItems(adapter, viewPager, background, counter). It clears the
     * adapter, refills it from the local projects table, sets the counter and loads the first
     * project's background.
     */
    public void requestItemsCheckDownload(final ProjectsPagerAdapter adapter, ViewPager viewPager, final ImageView background, final TextView counter) {
        Log.e(TAG, "REQ");
        adapter.getList().clear();
        adapter.notifyDataSetChanged();
        ProjectsTable projTable = new ProjectsTable();
        ArrayList<ProjectsHandler> list = projTable.getProjects();
        adapter.getList().addAll(list);
        adapter.notifyDataSetChanged();

        String pageCountText = (adapter.getCurrentPosition() + 1) + " of " + adapter.getCount();
        counter.setText(pageCountText);

        // The background follows the first project, the page shown first.
        if (!list.isEmpty()) {
            String bckgrndImage = list.get(0).getBackgroundImage();
            Glide.with(mActivity).load(bckgrndImage)
                    .apply(RequestOptions.centerCropTransform()).into(background);
        }
    }

    public void requestItems(Bundle bundle, final ProjectsPagerAdapter adapter) {
        adapter.getList().clear();
        adapter.notifyDataSetChanged();
        // Each key's value is checked for null before equals is called, so a missing key leaves
        // its part out. For example, type "T", city "3" and area "7" give
        // "property_type=T&city=3&area=7". City "0" drops the city part, but the area part is
        // added for any non-null value.
        String params = "";
        if (bundle.getString(AppConstants.BUNDLE_PROPERTY_TYPE) != null
                && bundle.containsKey(AppConstants.BUNDLE_PROPERTY_TYPE)
                && !bundle.getString(AppConstants.BUNDLE_PROPERTY_TYPE).equals(AppConstants.PROPERTY_TYPE_NONE)) {
            params = "property_type=" + bundle.getString(AppConstants.BUNDLE_PROPERTY_TYPE);
        }

        if(bundle.getString(AppConstants.BUNDLE_CITY_ID) != null
                && bundle.containsKey(AppConstants.BUNDLE_CITY_ID)
                && !bundle.getString(AppConstants.BUNDLE_CITY_ID).equals("0")){
            params += ("&city=" + bundle.getString(AppConstants.BUNDLE_CITY_ID));
        }

        if(bundle.getString(AppConstants.BUNDLE_AREA_ID) != null
                && bundle.containsKey(AppConstants.BUNDLE_AREA_ID)){
            params += ("&area=" + bundle.getString(AppConstants.BUNDLE_AREA_ID));
        }

        Log.e(TAG, "FILTERSSS" + params);
        mModel.getFilteredProjects(params, new HomeFragmentModel.onProjectsListener() {
            @Override
            public void onProjectsRetrieve(ArrayList<ProjectsHandler> list, boolean isItemsRetrieved) {
                // The adapter was cleared above, and its pager told, so on a failed or empty result
                // it stays empty.
                if (!list.isEmpty() && isItemsRetrieved) {
                    adapter.getList().addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Loads the projects from the local table that match the Bundle's area, city and type. When
     * nothing matches, it leaves the home screen for the search results screen.
     */
    public void requestFilteredItems(Bundle bundle, final ProjectsPagerAdapter adapter, ViewPager viewPager, final ImageView background, final TextView counter) {
        Log.e(TAG, "FILTERED REQ");
        adapter.getList().clear();
        adapter.notifyDataSetChanged();
        // An empty string stands for an absent filter and is passed as it is to
        // getFilteredProjects.
        String param_area = "";
        String param_city = "";
        String param_type = "";
        if(bundle.containsKey(AppConstants.BUNDLE_AREA_ID)){
            param_area = bundle.getString(AppConstants.BUNDLE_AREA_ID);
        }
        if(bundle.containsKey(AppConstants.BUNDLE_CITY_ID)){
            param_city = bundle.getString(AppConstants.BUNDLE_CITY_ID);
        }
        // PROPERTY_TYPE_NONE means no type was chosen, as in requestItems(Bundle, adapter).
        if(bundle.containsKey(AppConstants.BUNDLE_PROPERTY_TYPE)
                && !AppConstants.PROPERTY_TYPE_NONE.equals(bundle.getString(AppConstants.BUNDLE_PROPERTY_TYPE))){
            param_type = bundle.getString(AppConstants.BUNDLE_PROPERTY_TYPE);
        }
        ProjectsTable projTable = new ProjectsTable();
        ArrayList<ProjectsHandler> list = projTable.getFilteredProjects(param_area, param_city, param_type);
        adapter.getList().addAll(list);
        adapter.notifyDataSetChanged();

        // The counter is fixed to page 1 and does not read the adapter's current position, so an
        // adapter count of 7 gives "1 of 7".
        counter.setText("1 of " + adapter.getCount());
        // if no items found
        if (list.size() <= 0) {
            // Navigate to Home Screen
            mActivity.switchFragment(new HomeFragment(), R.id.fm_container, AppConstants.FRAG_HOME, true, false);
            // Navigate to Search Results Screen
            mActivity.switchScreen(SearchResultsScreen.class, false);
        }
        else{
            Log.i(TAG, "first item in filter: " + list.get(0).getName());
            // Follows the same background rule as requestItems: the first match's image,
            // center-cropped.
            String bckgrndImage_filt = list.get(0).getBackgroundImage();
            Glide.with(mActivity).load(bckgrndImage_filt)
                    .apply(RequestOptions.centerCropTransform()).into(background);
        }
    }

    /**
     * Blanks proj_img in the rows whose proj_id equals the given id. The id is put straight into
     * the where clause, so "a'b" becomes proj_id='a''b'.
     */
    public void focusOnPendingProject(String proj_id_pending){
        ProjectsTable projTable = new ProjectsTable();
        ContentValues values = new ContentValues();
        values.put("proj_img", "");
        // escape quotes so the id cannot break out of the SQL literal
        String escapedId = proj_id_pending == null ? null : proj_id_pending.replace("'", "''");
        projTable.update(values, "proj_id='" + escapedId + "'");
    }

    /**
     * Hands the update check to the model together with the download listener and the progress
     * bar. The callback ignores its list and flag and only tells the adapter to redraw.
     */
    public void checkProps(final ProjectsPagerAdapter adapter, HomeFragmentModel.DownloadListener downloadListener, ProgressBar progress_dl){
        mModel.checkNewUpdates(new HomeFragmentModel.onProjectsListener() {
            @Override
            public void onProjectsRetrieve(ArrayList<ProjectsHandler> list, boolean isItemsRetrieved) {
                adapter.notifyDataSetChanged();
            }
        }, downloadListener, progress_dl);
    }
}
