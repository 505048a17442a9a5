/*
 * Shows one project's details screen: onCreate reads a Bundle from the launching intent, binds
 * every view, sizes several blocks as fractions of the screen height, and hands four view pagers
 * and their adapters to ProjectDetailsController. Each pager reports page changes to a 1-based
 * "current/total" label and to its adapter. The controller fills the views and adapters in
 * onResume through setFields, so it depends on everything created in onCreate. Section buttons
 * scroll the screen to their containers, while the contact, image and directions views open
 * controller dialogs or a maps app built from the bundle's coordinates.
 */
package com.telvolor.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.adapter.ProjDetailsConsUpdatePagerAdapter;
import com.telvolor.adapter.ProjDetailsFloorPlansPagerAdapter;
import com.telvolor.adapter.ProjDetailsGalleryPagerAdapter;
import com.telvolor.adapter.ProjDetailsVideoPagerAdapter;
import com.telvolor.main.controller.ProjectDetailsController;

public class ProjectDetailsScreen extends BaseActivity implements View.OnClickListener {

    //Data
    private Bundle bundle;

    //Controller
    private ProjectDetailsController mController;

    //Variables
    private float x1, x2, y1, y2;


    //Layout
    private Toolbar toolbar;

    /**
     * Section containers that onClick scrolls into view; several are also passed to the controller
     * in onResume.
     */
    private RelativeLayout containerProjImg;
    private RelativeLayout containerProjName;
    private LinearLayout containerLocation;
    private LinearLayout containerMasterplan;
    private LinearLayout containerFloorPlans;
    private LinearLayout containerGallery;
    private LinearLayout containerConsUpdate;
    private LinearLayout containerVideo;
    private RelativeLayout containerGetDirection;

    private ImageView ivProjImg;
    private ImageView ivLocationImg;
    private ImageView ivLogo;

    private TextView tvProjName;
    private TextView tvProjAddress;
    private TextView tvPlanName;
    private TextView tvPlanItemNo;
    private TextView tvGalleryName;
    private TextView tvGalleryItemNo;
    private TextView tvConsName;
    private TextView tvConsItemNo;
    private TextView tvVideoItemNo;
    private TextView tvLocation;

    /**
     * Shows the master plan; it is filled by the controller, not loaded here.
     */
    private WebView wvMasterplan;

    private ImageView btnMasterplan;
    private ImageView btnLocation;
    private ImageView btnFloorPlan;
    private ImageView btnGallery;
    private ImageView btnConsUpdate;
    private ImageView btnVideo;

    private Button btnContact;
    private Button btnGetDirections;

    /**
     * One pager per media section, each paired with the adapter of the same section below.
     */
    private ViewPager vpFloorPlans;
    private ViewPager vpGallery;
    private ViewPager vpConsUpdate;
    private ViewPager vpVideos;

    private WebView wvVideo;

    //Adapter
    private ProjDetailsFloorPlansPagerAdapter floorPlansPagerAdapter;
    private ProjDetailsGalleryPagerAdapter galleryPagerAdapter;
    private ProjDetailsConsUpdatePagerAdapter consUpdatePagerAdapter;
    private ProjDetailsVideoPagerAdapter videoPagerAdapter;

    //------------------------------------------------------------------------------------

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_project_details1);

        mController = new ProjectDetailsController(this);
        // The launching intent must carry a Bundle under AppConstants.BUNDLE_NAME. Later steps
        // read the project ID, the coordinates and dialog data from it, so a missing extra stops
        // the screen at the next line.
        bundle = getIntent().getBundleExtra(AppConstants.BUNDLE_NAME);
        Log.d(TAG, "Project Id: " +  bundle.getString(AppConstants.BUNDLE_KEY_ID));

        //Initialize toolbar
        toolbar = findViewById(R.id.app_bar);

        //Initialize layout
        containerProjImg = findViewById(R.id.container_proj_img);
        containerProjName = findViewById(R.id.container_proj_name);
        containerLocation = findViewById(R.id.container_location);
        containerMasterplan = findViewById(R.id.container_masterplan);
        containerFloorPlans = findViewById(R.id.container_floor_plans);
        containerGallery = findViewById(R.id.container_gallery);
        containerConsUpdate = findViewById(R.id.container_cons);
        containerVideo = findViewById(R.id.container_videos);
        containerGetDirection = findViewById(R.id.container_button);

        ivProjImg = findViewById(R.id.iv_proj_image);
        ivLocationImg = findViewById(R.id.iv_location_img);
        ivLogo = findViewById(R.id.iv_logo);

        tvProjName = findViewById(R.id.tv_project_name);
        tvProjAddress = findViewById(R.id.tv_address);
        tvPlanName = findViewById(R.id.tv_floor_plan_name);
        tvPlanItemNo = findViewById(R.id.tv_plan_item_number);
        tvGalleryName = findViewById(R.id.tv_gallery_name);
        tvGalleryItemNo = findViewById(R.id.tv_gallery_item_number);
        tvConsName = findViewById(R.id.tv_cons_name);
        tvConsItemNo = findViewById(R.id.tv_cons_item_number);
        tvVideoItemNo = findViewById(R.id.tv_video_item_number);
        wvMasterplan = findViewById(R.id.wv_masterplan);
        tvLocation = findViewById(R.id.tv_location_heading);

        btnMasterplan = findViewById(R.id.btn_masterplan);
        btnLocation = findViewById(R.id.btn_location);
        btnFloorPlan = findViewById(R.id.btn_floor_plans);
        btnGallery = findViewById(R.id.btn_gallery);
        btnConsUpdate = findViewById(R.id.btn_cons_update);
        btnVideo = findViewById(R.id.btn_video);

        btnContact = findViewById(R.id.btn_contact);
        btnGetDirections = findViewById(R.id.btn_get_directions);

        vpFloorPlans = findViewById(R.id.vp_floor_plans);
        vpGallery = findViewById(R.id.vp_gallery);
        vpConsUpdate = findViewById(R.id.vp_cons_update);
        vpVideos = findViewById(R.id.vp_video);

        wvVideo = findViewById(R.id.wv_video);

        //set dynamic height for the containers
        ViewGroup.LayoutParams paramProjImg = containerProjImg.getLayoutParams();
        // Heights scale with the display height in pixels and are truncated by the int cast. For
        // example, on a 1920 px screen the project image gets 1440, the location image 960, the
        // location heading 153 (from 153.6) and the directions bar 249 (from 249.6). They are set
        // before the first layout pass, so the new values are used when the screen is first drawn.
        paramProjImg.height = (int) (0.75 * getScreenHeight(this));

        ViewGroup.LayoutParams paramLocationImg = ivLocationImg.getLayoutParams();
        paramLocationImg.height = (int) (0.5 * getScreenHeight(this));

        ViewGroup.LayoutParams paramLocationHeading = tvLocation.getLayoutParams();
        paramLocationHeading.height = (int) (0.08 * getScreenHeight(this));

        ViewGroup.LayoutParams paramGetDirection = containerGetDirection.getLayoutParams();
        paramGetDirection.height = (int) (0.13 * getScreenHeight(this));

        //Initialize Pager Adapters
        floorPlansPagerAdapter = new ProjDetailsFloorPlansPagerAdapter(this);
        // Each adapter is built with this activity as its Context and kept in a field, because
        // both the page listeners and setFields in onResume use the same instances.
        galleryPagerAdapter = new ProjDetailsGalleryPagerAdapter(this);
        consUpdatePagerAdapter = new ProjDetailsConsUpdatePagerAdapter(this);
        videoPagerAdapter = new ProjDetailsVideoPagerAdapter(this);

        // Pagers are handed to the controller with their adapters before the page listeners are
        // attached, so the listeners always report on an adapter that is already in place.
        mController.initPagerAdapter(floorPlansPagerAdapter, vpFloorPlans);
        mController.initPagerAdapter(galleryPagerAdapter, vpGallery);
        mController.initPagerAdapter(consUpdatePagerAdapter, vpConsUpdate);
        mController.initPagerAdapter(videoPagerAdapter, vpVideos);

        //Initialize page change listeners
        vpFloorPlans.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager positions start at 0, so the label adds 1. Selecting the third of five
                // floor plans gives position 2 and shows "3/5". The total is read from the adapter
                // when the page is selected, so it follows whatever the controller has loaded by
                // then.
                tvPlanItemNo.setText((position + 1) + "/" + floorPlansPagerAdapter.getCount());
                // Keeps the adapter's idea of the current page in step with the pager. The
                // gallery, construction and video listeners below follow the same pattern.
                floorPlansPagerAdapter.setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vpGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvGalleryItemNo.setText((position + 1) + "/" +  galleryPagerAdapter.getCount());
                galleryPagerAdapter.setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vpConsUpdate.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvConsItemNo.setText((position + 1) + "/" +  consUpdatePagerAdapter.getCount());
                consUpdatePagerAdapter.setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vpVideos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvVideoItemNo.setText((position + 1) + "/" +  videoPagerAdapter.getCount());
                videoPagerAdapter.setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //Initialize Listeners
        btnMasterplan.setOnClickListener(this);
        // All ten click registrations point at this activity, and onClick has one case for each of
        // these view IDs.
        btnLocation.setOnClickListener(this);
        btnFloorPlan.setOnClickListener(this);
        btnConsUpdate.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        btnVideo.setOnClickListener(this);
        btnContact.setOnClickListener(this);
        btnGetDirections.setOnClickListener(this);
        ivProjImg.setOnClickListener(this);
        ivLocationImg.setOnClickListener(this);

        initToolbar(toolbar);
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so project content is loaded again whenever
        // the screen returns to the foreground. The bundle and the project ID come first, and the
        // views, containers, adapters and counters follow, so the controller can fill them in and
        // show or hide sections.
        mController.setFields(bundle,
                bundle.getString(AppConstants.BUNDLE_KEY_ID),
                ivProjImg,
                tvProjName,
                tvProjAddress,
                wvMasterplan,
                ivLocationImg,
                tvPlanName,
                tvGalleryName,
                tvConsName,
                tvPlanItemNo,
                tvGalleryItemNo,
                tvConsItemNo,
                floorPlansPagerAdapter,
                galleryPagerAdapter,
                consUpdatePagerAdapter,
                containerLocation,
                containerFloorPlans,
                containerGallery,
                containerConsUpdate,
                containerVideo,
                wvVideo,
                videoPagerAdapter,
                tvVideoItemNo,
                btnMasterplan,
                btnLocation,
                btnFloorPlan,
                btnGallery,
                btnConsUpdate,
                btnVideo,
                ivLogo,
                containerGetDirection,
                tvLocation);
    }

    //------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        ViewParent vp;
        // Dispatch is by view ID. The six section buttons scroll to a container, and the other
        // four views start a dialog or leave for the maps app.
        switch (v.getId()) {
            case R.id.btn_masterplan:
                vp = containerMasterplan.getParent();
                // Asking the parent to treat the container as its focused child makes a scrolling
                // parent bring that container into view. Every section case repeats this with its
                // own container.
                vp.requestChildFocus(containerMasterplan, containerMasterplan);
                break;
            case R.id.btn_location:
                vp = containerLocation.getParent();
                vp.requestChildFocus(containerLocation, containerLocation);
                break;
            case R.id.btn_floor_plans:
                vp = containerFloorPlans.getParent();
                vp.requestChildFocus(containerFloorPlans, containerFloorPlans);
                break;
            case R.id.btn_gallery:
                vp = containerGallery.getParent();
                vp.requestChildFocus(containerGallery, containerGallery);
                break;
            case R.id.btn_cons_update:
                vp = containerConsUpdate.getParent();
                vp.requestChildFocus(containerConsUpdate, containerConsUpdate);
                break;
            case R.id.btn_video:
                vp = containerVideo.getParent();
                vp.requestChildFocus(containerVideo, containerVideo);
                break;
            case R.id.btn_contact:
                // The contact dialog receives the whole bundle rather than just the ID, so it can
                // read any project field it needs.
                mController.showContactDialog(bundle);
                break;
            case R.id.iv_location_img:
                // Both image views open the same dialog. The second argument picks which image of
                // the project to show: the location image here, the project image in the last
                // case.
                mController.showImageDialog(bundle.getString(AppConstants.BUNDLE_KEY_ID),
                        AppConstants.BUNDLE_LOCATION_IMG);
                break;
            case R.id.btn_get_directions:
                // The destination is "latitude,longitude" taken from the bundle as strings. For
                // example, "14.5" and "121.0" give a daddr value of 14.5,121.0.
                String url = "http://maps.google.com/maps?daddr="
                        + bundle.getString(AppConstants.BUNDLE_LATITUDE) + ","
                        + bundle.getString(AppConstants.BUNDLE_LONGITUDE);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                // Limiting the intent to this package means only that maps app can handle it. No
                // other app is offered, and startActivity throws ActivityNotFoundException if the
                // package is absent.
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
                break;
            case R.id.iv_proj_image:
                mController.showImageDialog(bundle.getString(AppConstants.BUNDLE_KEY_ID), AppConstants.BUNDLE_PROJ_IMG);
                break;
        }
    }

    //------------------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's home arrow closes this screen and returns to whatever launched it.
        // Returning true marks the item as handled.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //-------------------------------------------------------------------------

    public static int getScreenHeight(Context context) {
        // The context is cast to Activity to reach the window manager, so callers must pass an
        // Activity or the cast throws. The result is the default display's height in pixels, which
        // drives the fractional heights in onCreate.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

}
