/*
 * Shows one card per ProjectsHandler in a swipeable pager, with name, description, city name and a
 * featured image read from local storage by file name. Building a page also copies its background
 * image, city and project id into adapter fields, so those fields describe the last page built. A
 * card with a non-empty project image path opens ProjectDetailsScreen when tapped. Otherwise its
 * download button stays visible and a tap shows a prompt to download first. Downloading goes
 * through ProjectDetailsModel, whose callback refreshes the card in place and opens the details
 * screen once the confirmation dialog is dismissed.
 */
package com.telvolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.database.tables.CitiesTable;
import com.telvolor.handler.ProjectsHandler;
import com.telvolor.main.activity.ProjectDetailsScreen;
import com.telvolor.main.model.ProjectDetailsModel;
import com.telvolor.util.DialogUtil;

import java.util.ArrayList;

public class ProjectsPagerAdapter extends PagerAdapter {

    private final String TAG = this.getClass().getSimpleName();
    private BaseActivity mActivity;
    /**
     * Live list behind getCount and every card. The click handlers read it again at tap time, so
     * it should keep its order while pages are on screen.
     */
    private ArrayList<ProjectsHandler> mList;
    /**
     * A single model instance, created with the activity, serves every card's download button.
     */
    private ProjectDetailsModel mModel;
    private int currentPosition;
    /**
     * These are overwritten on each instantiateItem call. ViewPager builds neighbouring pages
     * ahead of time, so they can describe a page other than the one on screen.
     */
    private String backgroundUrl, cityLocation, projId;

    public ProjectsPagerAdapter(BaseActivity mActivity) {
        this.mActivity = mActivity;
        mList = new ArrayList<ProjectsHandler>();
        mModel = new ProjectDetailsModel(mActivity);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.content_projects, container, false);
        final ProjectsHandler handler = mList.get(position);
        CardView itemContainer = view.findViewById(R.id.container_item);
        final ImageButton btnDownload = view.findViewById(R.id.btn_download);
        final TextView tvProjName = view.findViewById(R.id.tv_project_name);
        final TextView tvDescription = view.findViewById(R.id.tv_description);
        final TextView tvLocation = view.findViewById(R.id.tv_location);
        final ImageView ivFeaturedImg = view.findViewById(R.id.iv_featured_img);

        tvProjName.setText(handler.getName());
        tvDescription.setText(handler.getDescription());

        // The view is tagged with the project id as a String, so a page view can be matched to its
        // project through getTag().
        view.setTag(String.valueOf(handler.getProjId()));
        Log.v(TAG, handler.getProjId());

        String cityName = new CitiesTable().getCityName(handler.getCityId());
        tvLocation.setText(cityName);
        setCityLocation(cityName);

        // Only the first comma-separated path is used. For example, "img/a.jpg,img/b.jpg" gives
        // "a.jpg". A path with no slash gives lastIndexOf -1, so the whole string is kept, and an
        // empty string gives an empty name.
        String[] imagesPaths = handler.getImagesPath().split(",");
        setBackgroundUrl(handler.getBackgroundImage());
        setProjId(handler.getProjId());

        // The featured image is stored locally under the file name of the first image path
        String imageName = imagesPaths[0].substring(imagesPaths[0].lastIndexOf('/') + 1);
        mActivity.loadImageFromStorage(imageName, ivFeaturedImg);

        // A non-empty project image path hides the download button. The card click below uses the
        // same test to decide whether the details screen can open.
        if (!handler.getProjImgPath().isEmpty() || !handler.getProjImgPath().equals("")) {
            btnDownload.setVisibility(View.GONE);
        }

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The project id is read from the list with the captured position at tap time, not
                // from the handler captured when the page was built.
                mModel.downloadProjectDetails(mList.get(position).getProjId(), new ProjectDetailsModel.onDataRetrieve() {
                    @Override
                    public void onDataRetrieve(ProjectsHandler responseHandler, boolean isSuccess) {
                        // On success, the views already on this page are refreshed from the
                        // response handler. The card shows the downloaded data without being
                        // rebuilt, and the button is hidden so it cannot be tapped again.
                        if (isSuccess) {
                            tvProjName.setText(responseHandler.getName());
                            tvDescription.setText(responseHandler.getDescription());
                            String cityName = new CitiesTable().getCityName(responseHandler.getCityId());
                            tvLocation.setText(cityName);

                            String[] imagesPaths = responseHandler.getImagesPath().split(",");
                            String imageName = imagesPaths[0].substring(imagesPaths[0].lastIndexOf('/') + 1);
                            mActivity.loadImageFromStorage(imageName, ivFeaturedImg);
                            btnDownload.setVisibility(View.GONE);

                            // Navigation waits until the dialog is dismissed, so the confirmation
                            // is seen before ProjectDetailsScreen opens.
                            DialogUtil.showAlertDialog(mActivity, "Download Complete.", new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Bundle bundle = new Bundle();
                                    // Unlike the image pager adapters, this adapter puts the id
                                    // into the bundle as a String under the same key.
                                    bundle.putString(AppConstants.BUNDLE_KEY_ID, mList.get(position).getProjId());
                                    mActivity.switchScreen(ProjectDetailsScreen.class, AppConstants.BUNDLE_NAME, bundle, false);
                                }
                            });
                        } else {
                            DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.responseError));
                        }
                    }
                });
            }
        });

        itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list entry is checked when the card is tapped, not the handler captured at
                // build time.
                if (!mList.get(position).getProjImgPath().isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putString(AppConstants.BUNDLE_KEY_ID, mList.get(position).getProjId());
                    mActivity.switchScreen(ProjectDetailsScreen.class, AppConstants.BUNDLE_NAME, bundle, false);
                } else {
                    DialogUtil.showAlertDialog(mActivity, "Please download the project contents to proceed.");
                }
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * After changing the returned list, callers must call notifyDataSetChanged() so the pager sees
     * the new count.
     */
    public ArrayList<ProjectsHandler> getList() {
        return mList;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getCityLocation() {
        return cityLocation;
    }

    public void setCityLocation(String cityLocation) {
        this.cityLocation = cityLocation;
    }

    /**
     * Returns the default display's height in pixels. c must be an Activity, otherwise the cast
     * throws ClassCastException. The method is static and does not touch adapter state.
     */
    public static int getScreenHeight(Context c) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }


    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

}
