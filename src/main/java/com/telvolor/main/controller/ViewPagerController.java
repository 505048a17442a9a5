/*
 * Builds the item list for a single image pager from one stored project, chosen by the int id in
 * the Bundle. Three string flags in the Bundle choose which sections are appended: floor plans,
 * gallery and construction updates. Each flag counts only when it equals "true". Several true
 * flags add their sections to the same adapter in that order. Unlike ProjectDetailsController, the
 * adapter is not cleared first, so calling setFields twice on one adapter adds its items twice.
 */
package com.telvolor.main.controller;

import android.os.Bundle;
import android.util.Log;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.adapter.ImagePagerAdapter;
import com.telvolor.database.tables.ProjectsTable;
import com.telvolor.handler.ImageHandler;
import com.telvolor.handler.ProjectsHandler;
import com.telvolor.main.model.HomeFragmentModel;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerController {

    private final String TAG = getClass().getSimpleName();
    private HomeFragmentModel mModel;
    private BaseActivity mActivity;

    public ViewPagerController(BaseActivity activity) {
        mActivity = activity;
        mModel = new HomeFragmentModel(activity);
    }

    /**
     * set the fields of the view pager screen.
     */
    public void setFields(Bundle bundle, ImagePagerAdapter adapter) {

        // A missing id key reads as 0, and the id is turned into a string for the table lookup.
        int id = bundle.getInt(AppConstants.BUNDLE_KEY_ID);

        ProjectsHandler projectDetails = new ProjectsTable().getProjectDetails(String.valueOf(id));

        Log.d(TAG, "FLOOR PLANS: " + bundle.getString(AppConstants.BUNDLE_VIEW_FLOOR_PLANS));

        // SET FLOOR PLANS
        if (bundle.getString(AppConstants.BUNDLE_VIEW_FLOOR_PLANS) != null &&
                bundle.getString(AppConstants.BUNDLE_VIEW_FLOOR_PLANS).equals("true")) {
            // Floor plans pair paths and titles by index, as on the details screen, and a path
            // without a title gets an empty one. No project id is set on these items.
            String fpImages[] = projectDetails.getFloorPlanImagesPath().split(",");
            String fpTitles[] = projectDetails.getFloorPlanTitles().split(",");
            List<ImageHandler> imageHandlers = new ArrayList<>();
            for (int index = 0; index < fpImages.length; index++) {
                ImageHandler imageHandler = new ImageHandler();
                imageHandler.setImagePath(fpImages[index]);
                imageHandler.setImageTitle(index < fpTitles.length ? fpTitles[index] : "");
                imageHandlers.add(imageHandler);
            }
            // Each section notifies the adapter on its own, right after adding its items.
            adapter.getList().addAll(imageHandlers);
            adapter.notifyDataSetChanged();
        }

        // SET GALLERY
        if (bundle.getString(AppConstants.BUNDLE_VIEW_GALLERY) != null &&
                bundle.getString(AppConstants.BUNDLE_VIEW_GALLERY).equals("true")) {
            // Titles pair with paths by index, and a path without a title gets an empty one. There
            // is no emptiness check here, and splitting an empty string yields one empty entry, so
            // an empty column adds a single blank item.
            String galleryImages[] = projectDetails.getGalleryImagesPath().split(",");
            String galleryTitles[] = projectDetails.getGalleryTitles().split(",");
            List<ImageHandler> imageHandlers = new ArrayList<>();
            for (int index = 0; index < galleryImages.length; index++) {
                ImageHandler imageHandler = new ImageHandler();
                imageHandler.setImagePath(galleryImages[index]);
                imageHandler.setImageTitle(index < galleryTitles.length ? galleryTitles[index] : "");
                imageHandlers.add(imageHandler);
            }
            adapter.getList().addAll(imageHandlers);
            adapter.notifyDataSetChanged();
        }

        // SET CONS UPDATE
        if (bundle.getString(AppConstants.BUNDLE_VIEW_CONS_UPDATE) != null &&
                bundle.getString(AppConstants.BUNDLE_VIEW_CONS_UPDATE).equals("true")) {
            // Construction updates pair by index the same way and go after any floor plan and
            // gallery items added above.
            String conUpdImages[] = projectDetails.getConsUpdateImagesPath().split(",");
            String conUpdTitles[] = projectDetails.getConsUpdateTitles().split(",");
            List<ImageHandler> imageHandlers = new ArrayList<>();
            for (int index = 0; index < conUpdImages.length; index++) {
                ImageHandler imageHandler = new ImageHandler();
                imageHandler.setImagePath(conUpdImages[index]);
                imageHandler.setImageTitle(index < conUpdTitles.length ? conUpdTitles[index] : "");
                imageHandlers.add(imageHandler);
            }
            adapter.getList().addAll(imageHandlers);
            adapter.notifyDataSetChanged();
        }

    }
}
