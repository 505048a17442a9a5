/*
 * Runs the navigation drawer panel: a browse section that expands into area buttons and then into
 * a city list for the chosen area, links to the about and privacy screens, external web and social
 * pages, and a contact dialog. onCreateView builds the widgets once and routes every click to
 * onClick. The host has to call setUpDrawer before the drawer-closing buttons are used, since only
 * setUpDrawer stores the drawer layout. City data is loaded by the controller into the city
 * adapter whenever an area is chosen.
 */
package com.telvolor.main.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.telvolor.AppConstants;
import com.telvolor.R;
import com.telvolor.adapter.NavCityListAdapter;
import com.telvolor.adapter.NavProjectListAdapter;
import com.telvolor.main.activity.AboutUsScreen;
import com.telvolor.main.activity.HomeScreen;
import com.telvolor.main.activity.PrivacyPolicyScreen;
import com.telvolor.main.controller.NavigationDrawerController;
import com.telvolor.util.ViewAnimatorSlideUpDown;
import com.wajahatkarim3.easyflipview.EasyFlipView;

/**
 * One onClick handles every button in the drawer by switching on the view id.
 */
public class NavigationDrawerFragment extends Fragment implements View.OnClickListener  {

    private final String TAG = getClass().getSimpleName();

    private View mView;
    private HomeScreen mActivity;
    private NavigationDrawerController mController;

    private ActionBarDrawerToggle myDrawerToggle;


    private Button btnAboutUs, btnPrivacy, btnWebsite, btnFacebook,
            btnYoutube,btnPursuit, btnContactUs,  btnMetroManila, btnGreaterManila,
            btnVisayas, btnMindanao;

    private NavCityListAdapter navCityListAdapter;
    private NavProjectListAdapter navProjectListAdapter;


    private Button btnBrowse, btnArea, btnCity;
    private ImageButton btnClose;

    private RecyclerView rvCities, rvProjects;
    private LinearLayout containerAreas, containerCities;

    private DrawerLayout drawerLayout;

    //Animated Button Flip
    private EasyFlipView fv;

    /**
     * Used only to check whether the Facebook app is installed before a Facebook link is opened.
     */
    private PackageManager pm ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to HomeScreen, whose switchScreen opens the about and
        // privacy screens.
        mActivity = (HomeScreen) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Widgets and listeners are set up only on the first inflate; later calls return the
        // cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
            mController = new NavigationDrawerController(mActivity);

            btnBrowse = mView.findViewById(R.id.btn_browse);
            btnAboutUs = mView.findViewById(R.id.btn_about_us);
            btnPrivacy = mView.findViewById(R.id.btn_privacy);
            btnClose = mView.findViewById(R.id.btn_close);
            btnWebsite = mView.findViewById(R.id.btn_website);
            btnFacebook = mView.findViewById(R.id.btn_facebook);
            btnYoutube = mView.findViewById(R.id.btn_youtube);
            btnPursuit = mView.findViewById(R.id.btn_pursuit);
            btnContactUs = mView.findViewById(R.id.btn_contact_us);
            btnMetroManila = mView.findViewById(R.id.btn_metro_manila);
            btnGreaterManila = mView.findViewById(R.id.btn_greater_manila);
            btnVisayas = mView.findViewById(R.id.btn_visayas);
            btnMindanao = mView.findViewById(R.id.btn_mindanao);

            rvCities = mView.findViewById(R.id.rv_cities);
            containerAreas = mView.findViewById(R.id.container_areas);
            containerCities = mView.findViewById(R.id.container_cities);

            btnArea = mView.findViewById(R.id.btn_area);


            /****************INITIALIZATIONOFCITYLIST***********************/
            navCityListAdapter =new NavCityListAdapter(mActivity);

            /****************INITIALIZATIONOFCITYLIST***********************/


            /****************INITIALIZATIONOFPROJECTLIST***********************/
            navProjectListAdapter = new NavProjectListAdapter(mActivity);
            /****************INITIALIZATIONOFPROJECTLIST***********************/

            pm = getActivity().getPackageManager();

            // The controller sets up the city list with its adapter; its rows stay empty until an
            // area button loads cities.
            mController.initRecyclerView(rvCities, navCityListAdapter);


            btnBrowse.setOnClickListener(this);
            btnAboutUs.setOnClickListener(this);
            btnPrivacy.setOnClickListener(this);
            btnClose.setOnClickListener(this);
            btnMetroManila.setOnClickListener(this);
            btnGreaterManila.setOnClickListener(this);
            btnVisayas.setOnClickListener(this);
            btnMindanao.setOnClickListener(this);
            btnWebsite.setOnClickListener(this);
            btnFacebook.setOnClickListener(this);
            btnYoutube.setOnClickListener(this);
            btnPursuit.setOnClickListener(this);

            btnArea.setOnClickListener(this);
            rvCities.setOnClickListener(this);
            btnContactUs.setOnClickListener(this);




        }


        return mView;
    }

    /**
     * Links the drawer to the toolbar's navigation button and keeps the layout for the later
     * closeDrawer calls in onClick.
     */
    public void setUpDrawer(DrawerLayout mDrawerLayout, Toolbar mToolBar) {
        drawerLayout = mDrawerLayout;

        myDrawerToggle = new ActionBarDrawerToggle(mActivity, drawerLayout, mToolBar, R.string.open, R.string.close) ;
        drawerLayout.addDrawerListener(myDrawerToggle);

        // Makes the toggle's indicator match whether the drawer is open right now. The custom
        // drawer icon is set afterwards, so that icon is what the toolbar shows.
        myDrawerToggle.syncState();
        mToolBar.setNavigationIcon(R.drawable.ic_drawer);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_area:
                // Go back from the city list to the area list
                ViewAnimatorSlideUpDown.slideUp(containerCities);
                // The swap waits 400 ms, so the city list's slide-up plays before it is hidden and
                // the area list slides in.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewAnimatorSlideUpDown.slideDown(containerCities);
                        containerCities.setVisibility(View.GONE);
                        containerAreas.setVisibility(View.VISIBLE);
                        ViewAnimatorSlideUpDown.slideDown(containerAreas);
                    }
                }, 400);
                break;

            case R.id.btn_browse:

                // isShown is false when either container or any of its parents is not visible.
                // Browse then opens the area list with an up arrow; otherwise it collapses
                // whichever list is open.
                if(!containerAreas.isShown() && !containerCities.isShown()){
                    ViewAnimatorSlideUpDown.slideDown(containerAreas);
                    containerAreas.setVisibility(View.VISIBLE);
                    btnBrowse.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_location), null,
                            mActivity.getResources().getDrawable(R.drawable.ic_arrow_up), null);
                }else {

                    ViewAnimatorSlideUpDown.slideUp(containerCities);
                    if(containerAreas.getVisibility() == View.VISIBLE) {
                        ViewAnimatorSlideUpDown.slideUp(containerAreas);
                    }

                    // Both lists are hidden whichever one was open, and the arrow turns back to
                    // point right to show the collapsed state.
                    containerAreas.setVisibility(View.GONE);
                    containerCities.setVisibility(View.GONE);

                    ViewAnimatorSlideUpDown.slideDown(containerCities);
                    ViewAnimatorSlideUpDown.slideDown(containerAreas);

                    btnBrowse.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.ic_location), null,
                            mActivity.getResources().getDrawable(R.drawable.ic_arrow_right), null);

                }
                break;

            case R.id.btn_about_us:
                mActivity.switchScreen(AboutUsScreen.class, false);
                // Closing the drawer here relies on setUpDrawer having stored drawerLayout.
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case  R.id.btn_privacy:
                mActivity.switchScreen(PrivacyPolicyScreen.class, false);
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.btn_close:
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.btn_metro_manila:
                // Loads the cities of the chosen area into the city adapter through the
                // controller, then swaps the area list for the city list. The other three area
                // buttons do the same with their own location constant.
                mController.requestItems(AppConstants.LOCATION_METRO_MANILA, navCityListAdapter, btnArea);
                containerCities.setVisibility(View.VISIBLE);
                ViewAnimatorSlideUpDown.slideChildrenOf(containerCities,2);
                containerAreas.setVisibility(View.GONE);
                break;

            case R.id.btn_greater_manila:
                mController.requestItems(AppConstants.LOCATION_GREATER_MANILA, navCityListAdapter, btnArea);
                containerCities.setVisibility(View.VISIBLE);
                ViewAnimatorSlideUpDown.slideChildrenOf(containerCities,2);
                containerAreas.setVisibility(View.GONE);
                break;

            case R.id.btn_visayas:
                mController.requestItems(AppConstants.LOCATION_VISAYAS, navCityListAdapter, btnArea);
                containerCities.setVisibility(View.VISIBLE);
                ViewAnimatorSlideUpDown.slideChildrenOf(containerCities,2);
                containerAreas.setVisibility(View.GONE);
                break;

            case R.id.btn_mindanao:
                mController.requestItems(AppConstants.LOCATION_MINDANAO, navCityListAdapter, btnArea);
                containerCities.setVisibility(View.VISIBLE);
                ViewAnimatorSlideUpDown.slideChildrenOf(containerCities,2);
                containerAreas.setVisibility(View.GONE);
                break;

            case R.id.btn_website:
                // ACTION_VIEW with an https URI lets the device open the page in a browser.
                Intent website = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/"));
                mActivity.startActivity(website);
                break;

            case R.id.btn_facebook:
                // The web page is the default; it is replaced below only when the Facebook app is
                // present.
                Uri facebookUri = Uri.parse(AppConstants.AVIDA_FACEBOOK_URL);
                try {
                    // Open the page in the Facebook app when it is installed and enabled
                    ApplicationInfo info = pm.getApplicationInfo("com.facebook.katana", 0);
                    // An installed but disabled app keeps the web URL, since the app could not
                    // handle the fb URI.
                    if(info.enabled) {
                        facebookUri = Uri.parse("fb://page/000000000000");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // NameNotFoundException means the app is not installed; the web URL set above
                    // is still opened below.
                    Log.e(TAG, e.getMessage());
                }

                Intent facebook = new Intent(Intent.ACTION_VIEW, facebookUri);
                mActivity.startActivity(facebook);
                break;

            case R.id.btn_youtube:
                Uri youtubeUri = Uri.parse(AppConstants.AVIDA_YOUTUBE_URL);
                Intent youTube = new Intent(Intent.ACTION_VIEW, youtubeUri);
                mActivity.startActivity(youTube);
                break;

            case R.id.btn_pursuit:
                Intent pursuit = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.AVIDA_PURSUIT_URL));
                mActivity.startActivity(pursuit);
                break;

            case R.id.btn_contact_us:
                // The controller builds and shows the contact dialog; the drawer stays open.
                mController.showContactDialog();
                break;

            case R.id.rv_cities:
                // A click on the city list closes the drawer.
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
        }

    }
}
