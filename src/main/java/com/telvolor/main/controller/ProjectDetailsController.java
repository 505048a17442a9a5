/*
 * Fills a project details screen from one stored project record and opens the contact form and
 * full-screen image dialogs over it. setFields reads the record through ProjectsTable and writes
 * the name and coordinates into the caller's Bundle. It then loads the images with Glide and
 * refills four caller-owned pager adapters from comma-separated columns. showContactDialog later
 * reads the property name back from that same Bundle to prefill its form, so setFields needs to
 * have run on that Bundle first. Each setFields call clears the four adapters before refilling
 * them, so calling it again replaces the items instead of piling them up.
 */
package com.telvolor.main.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.adapter.ProjDetailsConsUpdatePagerAdapter;
import com.telvolor.adapter.ProjDetailsFloorPlansPagerAdapter;
import com.telvolor.adapter.ProjDetailsGalleryPagerAdapter;
import com.telvolor.adapter.ProjDetailsVideoPagerAdapter;
import com.telvolor.database.tables.ProjectsTable;
import com.telvolor.handler.ImageHandler;
import com.telvolor.handler.ProjectsHandler;
import com.telvolor.main.model.HomeFragmentModel;
import com.telvolor.util.DialogUtil;
import com.telvolor.util.ZoomableImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method uses the stored activity as its Glide context, its dialog owner and the source of
 * the input-method service.
 */
public class ProjectDetailsController {

    private final String TAG = getClass().getSimpleName();
    private HomeFragmentModel mModel;
    private BaseActivity mActivity;

    public ProjectDetailsController(BaseActivity activity) {
        mActivity = activity;
        mModel = new HomeFragmentModel(activity);
    }

    /**
     * There are four overloads, one for each adapter type, and each only attaches the given
     * adapter to the pager; the adapter's declared type picks the overload.
     */
    public void initPagerAdapter(ProjDetailsFloorPlansPagerAdapter adapter, ViewPager viewPager) {
        viewPager.setAdapter(adapter);
    }

    public void initPagerAdapter(ProjDetailsGalleryPagerAdapter adapter, ViewPager viewPager) {
        viewPager.setAdapter(adapter);
    }

    public void initPagerAdapter(ProjDetailsConsUpdatePagerAdapter adapter, ViewPager viewPager) {
        viewPager.setAdapter(adapter);
    }

    public void initPagerAdapter(ProjDetailsVideoPagerAdapter adapter, ViewPager viewPager) {
        viewPager.setAdapter(adapter);
    }

    /**
     * set the fields of the project details screen.
     */
    public void setFields(Bundle bundle, String id, ImageView ivCoverImg, TextView tvTitle,
                          TextView tvAddress, WebView wvOverview, ImageView ivLocationImg,
                          TextView tvFloorPlanName, TextView tvGalleryName, TextView tvConsUpdateName,
                          TextView tvFloorPlanCounter, TextView tvGalleryCounter,
                          TextView tvConsUpdateCounter, ProjDetailsFloorPlansPagerAdapter floorPlanAdapter,
                          ProjDetailsGalleryPagerAdapter galleryAdapter,
                          ProjDetailsConsUpdatePagerAdapter consUpdateAdapter, LinearLayout layoutLocation,
                          LinearLayout layoutFloorPlan, LinearLayout layoutGallery,
                          LinearLayout layoutConsUpdate, LinearLayout layoutVideos, WebView wvVideo,
                          ProjDetailsVideoPagerAdapter videoAdapter, TextView tvVideoCounter, ImageView ivMasterplanBtn,
                          ImageView ivLocationBtn, ImageView ivFloorPlanBtn, ImageView ivGalleryBtn,
                          ImageView ivConsUpdateBtn, ImageView ivVideoBtn, ImageView ivProjLogo,
                          RelativeLayout rlGetDirections, TextView tvLocationHeading) {

        // All four adapters are emptied before anything is read. This makes a reload for another
        // id replace the old items, and a section whose column turns out empty stays at zero
        // items.
        floorPlanAdapter.getList().clear();
        floorPlanAdapter.notifyDataSetChanged();

        galleryAdapter.getList().clear();
        galleryAdapter.notifyDataSetChanged();

        consUpdateAdapter.getList().clear();
        consUpdateAdapter.notifyDataSetChanged();

        videoAdapter.getList().clear();
        videoAdapter.notifyDataSetChanged();

        // The record is looked up by id, and every getter below is called on it without a null
        // check. So the record and each column it returns must be non-null for this method to
        // finish.
        ProjectsHandler projectDetails = new ProjectsTable().getProjectDetails(String.valueOf(id));

        Log.e(TAG, "COVER IMAGE: " + projectDetails.getImagesPath());

        // These three Bundle entries are how the rest of the screen gets the project;
        // showContactDialog reads the property name back from here.
        bundle.putString(AppConstants.BUNDLE_PROPERTY_NAME, projectDetails.getName());
        bundle.putString(AppConstants.BUNDLE_LONGITUDE, projectDetails.getLongitude());
        bundle.putString(AppConstants.BUNDLE_LATITUDE, projectDetails.getLatitude());

        // The cover is center-cropped to fill its view, while the logo below is loaded with no
        // transform at all.
        Glide.with(mActivity)
                .load(projectDetails.getProjImgPath())
                .apply(RequestOptions.centerCropTransform())
                .into(ivCoverImg);

        Glide.with(mActivity)
                .load(projectDetails.getProjLogoPath())
                .into(ivProjLogo);

        tvTitle.setText(projectDetails.getName());
        tvAddress.setText(projectDetails.getLocation());
        // The overview column is rendered as HTML text in UTF-8, with null passed for both the
        // base URL and the history URL.
        wvOverview.loadDataWithBaseURL(null, projectDetails.getOverview(), "text/html", "utf-8", null);
        // The location section itself is always shown; only its image and shortcut button change
        // with the data.
        layoutLocation.setVisibility(View.VISIBLE);

        // SET PROJECT LOCATION IMAGE
        if (!projectDetails.getLocationImagePath().isEmpty()) {
            ivLocationImg.setVisibility(View.VISIBLE);

            Glide.with(mActivity)
                    .load(projectDetails.getLocationImagePath())
                    .apply(RequestOptions.fitCenterTransform())
                    .into(ivLocationImg);
        } else {
            // With no location image, the view is removed from layout and the location shortcut
            // switches to its disabled drawable. Each section below follows the same pattern of
            // hiding and disabling.
            ivLocationImg.setVisibility(View.GONE);
            ivLocationBtn.setImageResource(R.drawable.shape_circle_disabled_location);
        }

        // If either coordinate is empty the directions bar is hidden. This method only hides it
        // and never shows it again.
        if (projectDetails.getLongitude().isEmpty() || projectDetails.getLatitude().isEmpty()) {
            rlGetDirections.setVisibility(View.GONE);
        }

        // SET FLOOR PLANS
        if (!projectDetails.getFloorPlanImagesPath().isEmpty()) {
            // Paths and titles are parallel comma lists. For example, "a.jpg,b.jpg" with
            // "Front,Back" gives two items, pairing path i with title i. The loop count follows
            // the paths, and a path without a title gets an empty one. split drops trailing empty
            // entries, so "Front," counts as one title.
            layoutFloorPlan.setVisibility(View.VISIBLE);
            String fpImages[] = projectDetails.getFloorPlanImagesPath().split(",");
            String fpTitles[] = projectDetails.getFloorPlanTitles().split(",");
            List<ImageHandler> imageHandlers = new ArrayList<>();
            for (int index = 0; index < fpImages.length; index++) {
                ImageHandler imageHandler = new ImageHandler();
                // Each item is tagged with this project's id, which the items built in
                // ViewPagerController do not get.
                imageHandler.setProjId(id);
                imageHandler.setImagePath(fpImages[index]);
                imageHandler.setImageTitle(index < fpTitles.length ? fpTitles[index] : "");
                imageHandlers.add(imageHandler);
            }
            // The new items are appended to the list the adapter already holds, then notify makes
            // the pager pick up the new count.
            floorPlanAdapter.getList().addAll(imageHandlers);
            floorPlanAdapter.notifyDataSetChanged();
        } else {
            layoutFloorPlan.setVisibility(View.GONE);
            ivFloorPlanBtn.setImageResource(R.drawable.shape_circle_disabled_floor_plan);
        }

        // SET GALLERY
        if (!projectDetails.getGalleryImagesPath().isEmpty()) {
            // Same pairing rule as the floor plans: one gallery item per path, with the title at
            // the same index, if any.
            layoutGallery.setVisibility(View.VISIBLE);
            String galleryImages[] = projectDetails.getGalleryImagesPath().split(",");
            String galleryTitles[] = projectDetails.getGalleryTitles().split(",");
            List<ImageHandler> imageHandlers = new ArrayList<>();
            for (int index = 0; index < galleryImages.length; index++) {
                ImageHandler imageHandler = new ImageHandler();
                imageHandler.setProjId(id);
                imageHandler.setImagePath(galleryImages[index]);
                imageHandler.setImageTitle(index < galleryTitles.length ? galleryTitles[index] : "");
                imageHandlers.add(imageHandler);
            }
            galleryAdapter.getList().addAll(imageHandlers);
            galleryAdapter.notifyDataSetChanged();

        } else {
            layoutGallery.setVisibility(View.GONE);
            ivGalleryBtn.setImageResource(R.drawable.shape_circle_disabled_gallery);
        }

        // SET CONS UPDATE
        if (!projectDetails.getConsUpdateImagesPath().isEmpty()) {
            // Same pairing rule for construction updates: one item per path, with the title at the
            // same index, if any.
            layoutConsUpdate.setVisibility(View.VISIBLE);
            String conUpdImages[] = projectDetails.getConsUpdateImagesPath().split(",");
            String conUpdTitles[] = projectDetails.getConsUpdateTitles().split(",");
            List<ImageHandler> imageHandlers = new ArrayList<>();
            for (int index = 0; index < conUpdImages.length; index++) {
                ImageHandler imageHandler = new ImageHandler();
                imageHandler.setProjId(id);
                imageHandler.setImagePath(conUpdImages[index]);
                imageHandler.setImageTitle(index < conUpdTitles.length ? conUpdTitles[index] : "");
                imageHandlers.add(imageHandler);
            }
            consUpdateAdapter.getList().addAll(imageHandlers);
            consUpdateAdapter.notifyDataSetChanged();
        } else {
            layoutConsUpdate.setVisibility(View.GONE);
            ivConsUpdateBtn.setImageResource(R.drawable.shape_circle_disabled_cons);
        }

        // SET VIDEOS
        if (!projectDetails.getVideoThumbnailPath().isEmpty()) {
            // Videos keep three parallel lists, and the thumbnail count drives the loop, so the
            // link list needs at least as many entries; a missing title is empty. The thumbnail
            // goes into the image path for the pager to show, and the link is kept separately as
            // the video path.
            layoutVideos.setVisibility(View.VISIBLE);
            String vdTitles[] = projectDetails.getVideoTitle().split(",");
            String thumbs[] = projectDetails.getVideoThumbnailPath().split(",");
            String videos[] = projectDetails.getVideoLink().split(",");
            List<ImageHandler> imageHandlers = new ArrayList<>();
            for (int index = 0; index < thumbs.length; index++) {
                ImageHandler imageHandler = new ImageHandler();
                imageHandler.setProjId(id);
                imageHandler.setImagePath(thumbs[index]);
                imageHandler.setVideoPath(videos[index]);
                imageHandler.setVideoTitle(index < vdTitles.length ? vdTitles[index] : "");
                imageHandlers.add(imageHandler);
            }
            videoAdapter.getList().addAll(imageHandlers);
            videoAdapter.notifyDataSetChanged();
        }else{
            layoutVideos.setVisibility(View.GONE);
            ivVideoBtn.setImageResource(R.drawable.shape_circle_disabled_video);
        }

        // SET COUNTERS
        tvFloorPlanCounter.setText((floorPlanAdapter.getCurrentPosition() + 1) + "/" + floorPlanAdapter.getCount());
        // Each counter reads as position plus one, a slash, and the item count. For example, an
        // adapter at position 0 holding 3 items shows "1/3".
        tvGalleryCounter.setText((galleryAdapter.getCurrentPosition() + 1) + "/" + galleryAdapter.getCount());
        tvConsUpdateCounter.setText((consUpdateAdapter.getCurrentPosition() + 1) + "/" + consUpdateAdapter.getCount());
        tvVideoCounter.setText((videoAdapter.getCurrentPosition() + 1) + "/" + videoAdapter.getCount());

    }

    /**
     * show a fullscreen contact us dialog.
     */
    public void showContactDialog(Bundle b) {

        b.getInt(AppConstants.BUNDLE_KEY_ID);

        // The dialog is full-screen and title-less, and it is not cancelable, so back does not
        // close it. The close button's handler is the only dismiss call for this dialog.
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_contact_us);
        dialog.setCancelable(false);

        final TextInputEditText etFirstName = dialog.findViewById(R.id.et_first_name);
        final TextInputEditText etLastName = dialog.findViewById(R.id.et_last_name);
        final TextInputEditText etContact = dialog.findViewById(R.id.et_contact_no);
        final TextInputEditText etEmail = dialog.findViewById(R.id.et_email);
        final TextInputEditText etProperty = dialog.findViewById(R.id.et_property);
        final TextInputEditText etMessage = dialog.findViewById(R.id.et_message);
        LinearLayout layout = dialog.findViewById(R.id.linear_contact);
        ScrollView scrollView = dialog.findViewById(R.id.scrollView);

        // Tapping the bare background of the form hides the keyboard.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyBoard(view);
            }
        });

        // Returning false leaves the touch unconsumed, so the scroll view still scrolls while
        // every touch also hides the keyboard.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyBoard(view);
                return false;
            }
        });

        ImageButton btnClose = dialog.findViewById(R.id.btn_close);
        Button btnSubmit = dialog.findViewById(R.id.btn_submit);

        // The property field is prefilled from the name that setFields put into the Bundle.
        etProperty.setText(b.getString(AppConstants.BUNDLE_PROPERTY_NAME));

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each value is trimmed, so a field holding only spaces counts as empty in the
                // check below.
                String firstName = etFirstName.getEditableText().toString().trim();
                String lastName = etLastName.getEditableText().toString().trim();
                String contactNo = etContact.getEditableText().toString().trim();
                String email = etEmail.getEditableText().toString().trim();
                String client = etProperty.getEditableText().toString().trim();
                String message = etMessage.getEditableText().toString().trim();

                // All six fields are required, including the prefilled property field, which the
                // user can clear.
                if (firstName.isEmpty() || lastName.isEmpty() || contactNo.isEmpty() || email.isEmpty()
                        || client.isEmpty() || message.isEmpty()) {
                    DialogUtil.showAlertDialog(mActivity, "Please fill up all required fields.");
                } else {
                    // setData is called after setType and clears any type set earlier, so the sent
                    // intent carries only the mailto URI, which together with SENDTO routes it to
                    // email apps. Recipient, subject and body travel as extras, with the body
                    // built as labelled lines.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setType("plain/text");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"inquiry@realestate.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Homefinder Mobile - Client Inquiry");
                    intent.putExtra(Intent.EXTRA_TEXT, "Contact Info \n"
                            + "\nFirst Name: " + firstName
                            + "\nLast Name: " + lastName
                            + "\nEmail: " + email
                            + "\nContact No.: " + contactNo
                            + "\n"
                            + "\nProject Inquiry: " + client
                            + "\nMessage: " + message
                            + "\n");
                    intent.setData(Uri.parse("mailto:inquiry@realestate.example"));
                    // The chooser lets the user pick the mail app. The dialog stays open
                    // afterwards, so the form keeps its contents.
                    mActivity.startActivity(Intent.createChooser(intent, "Send email..."));
                }
            }
        });

        dialog.show();
    }

    /**
     * Shows the fullscreen image in image dialog.
     */
    public void showImageDialog(String id, String type) {
        // Unlike the contact dialog, this one is cancelable, so back also dismisses it.
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image_screen);
        dialog.setCancelable(true);

        ZoomableImageView img = dialog.findViewById(R.id.ziv_img);
        ImageButton btnClose = dialog.findViewById(R.id.btn_close);

        ProjectsHandler projectDetails = new ProjectsTable().getProjectDetails(id);
        // The type picks which image column to show: the project image or the location image. Any
        // other type keeps the URL empty, and the placeholder and error drawables below cover both
        // loading and failure.
        String imgUrl = "";

        if (type.equals(AppConstants.BUNDLE_PROJ_IMG)) {
            imgUrl = projectDetails.getProjImgPath();
        } else if (type.equals(AppConstants.BUNDLE_LOCATION_IMG)) {
            imgUrl = projectDetails.getLocationImagePath();
        }

        Glide.with(mActivity)
                .load(imgUrl)
                .apply(RequestOptions.centerInsideTransform()
                        .fitCenter()
                        .placeholder(R.drawable.dummy)
                        .error(R.drawable.dummy))
                .into(img);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Any view attached to the window works here, since only its window token is used. Flag 0
     * hides the keyboard with no extra conditions.
     */
    public void hideKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
