/*
 * Decides at startup whether to go straight to the home screen or to download the initial data
 * first, and handles the alert for a project that was updated. checkRequirements checks two stored
 * markers and calls SplashModel only when neither is set. It then moves on or quits depending on
 * the result the callback reports. showIconForUpdatedProject blanks the project's image column
 * once the user dismisses its alert, then reopens the home screen.
 */
package com.telvolor.main.controller;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.database.tables.ProjectsTable;
import com.telvolor.handler.SharedPrefHandler;
import com.telvolor.main.activity.HomeScreen;
import com.telvolor.main.fragment.HomeFragment;
import com.telvolor.main.model.SplashModel;
import com.telvolor.util.DialogUtil;

public class SplashController {

    private final String TAG = getClass().getSimpleName();
    private SplashModel mModel;
    private BaseActivity mActivity;

    public SplashController(BaseActivity activity) {
        mActivity = activity;
        mModel = new SplashModel(activity);
    }

    /**
     * check if initial data from api had been retrieve.
     */
    public void checkRequirements() {
        SharedPrefHandler sharedPrefHandler = new SharedPrefHandler();
        SharedPreferences preferences = mActivity.getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);

        // A missing key and a stored false both count as not downloaded.
        Boolean hasDownloaded = false;
        if (preferences.contains(AppConstants.SP_DOWNLOAD_COMPLETE)) {
            hasDownloaded = preferences.getBoolean(AppConstants.SP_DOWNLOAD_COMPLETE, false);
        }

        // Either marker on its own is enough to skip the download.
        if (sharedPrefHandler.hasDateModified(mActivity) || hasDownloaded) {
            mActivity.switchScreen(HomeScreen.class, true);
        } else {
            mModel.getInitialData(new SplashModel.onDataRetrieve() {

                @Override
                public void onDataRetrieve(boolean hasCompleted) {
                    if (hasCompleted) {
                        mActivity.switchScreen(HomeScreen.class, true);
                    } else {
                        // When the download fails, the activity is finished once the alert is
                        // dismissed, so the app closes instead of staying on the splash screen.
                        DialogUtil.showAlertDialog(mActivity, "Please try again...", new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mActivity.finish();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * set the specified project not visible anymore until the project has been redownload.
     */
    public void showIconForUpdatedProject(final String id, String name) {

        DialogUtil.showAlertDialog(mActivity,
                name + " has been updated, please redownload the property resources to view.",
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The write happens only after the user dismisses the alert. It blanks
                        // just proj_img on rows whose proj_id equals the given id, and the rows
                        // themselves are kept.
                        ProjectsTable projectsTable = new ProjectsTable();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("proj_img", "");

                        projectsTable.update(contentValues, "proj_id='" + id + "'");
                        new HomeFragment();
                        // CLEAR_TOP makes a home screen already in the back stack come to the
                        // front, closing the activities above it.
                        mActivity.switchScreen(HomeScreen.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
                    }
                });
    }
}
