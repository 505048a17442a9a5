/*
 * Drives a home screen hosted by a BaseActivity. It sets up the toolbar and navigation drawer,
 * subscribes to four Firebase Messaging topics, routes incoming push data, keeps a notification
 * badge count, and runs a full-screen dialog that filters projects by property type, area and
 * city. initDrawerLayout must run before the filter dialog opens, because it fills the area id
 * list that decides which area buttons the dialog shows. Inside the dialog, the button listeners
 * share one Bundle and the six toggle flags, each choice writes keys into that Bundle, and Apply
 * hands it to a new HomeFragment. Push data types are matched against the same topic constants
 * used for subscription.
 */
package com.telvolor.main.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.adapter.CityListAdapter;
import com.telvolor.database.tables.AreasTable;
import com.telvolor.database.tables.CitiesTable;
import com.telvolor.database.tables.ProjectsTable;
import com.telvolor.handler.ProjectsHandler;
import com.telvolor.main.activity.NotificationScreen;
import com.telvolor.main.fragment.HomeFragment;
import com.telvolor.main.fragment.NavigationDrawerFragment;
import com.telvolor.main.model.HomeModel;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

public class HomeController {
    private final String TAG = getClass().getSimpleName();

    private BaseActivity mActivity;

    /**
     * Toggle flags for the dialog's two property types and four areas. They are null until
     * actionFilterProjects sets all six to false, and the listeners unbox them, so they must not
     * be read before the dialog has been opened.
     */
    private Boolean mCondoIsToggled;
    private Boolean mHouseIsToggled;
    private Boolean mMetroManilaToggled;
    private Boolean mGreaterManilaToggled;
    private Boolean mVisayasToggled;
    private Boolean mMindanaoToggled;

    /**
     * Distinct area and city ids of all stored projects, filled by setUpAvailableFilters. The
     * filter dialog hides any area button whose paired id is absent from availableAreaIds.
     */
    private ArrayList<Integer> availableAreaIds = new ArrayList<>();
    private ArrayList<Integer> availableCityIds = new ArrayList<>();

    /**
     * Model that the push handler uses to fetch a new project or show a notification by id.
     */
    private HomeModel mModel;

    public HomeController(BaseActivity mActivity) {
        this.mActivity = mActivity;
        this.mModel = new HomeModel(mActivity);

    }

    public void initToolbar(Toolbar toolbar){
        mActivity.setSupportActionBar(toolbar);
    }

    /**
     * Installs the drawer fragment into its container, wires it to the drawer and toolbar, then
     * gathers the area and city ids. Until this runs the id lists stay empty, so a filter dialog
     * opened earlier would hide all four area buttons.
     */
    public void initDrawerLayout(Toolbar toolbar, NavigationDrawerFragment mNavDrawerFragment){
        DrawerLayout drawerLayout = mActivity.findViewById(R.id.layout_drawer);
        mActivity.switchFragment(mNavDrawerFragment, R.id.layout_navigation_drawer, AppConstants.FRAG_NAVIGATION_DRAWER, false, false);
        mNavDrawerFragment.setUpDrawer(drawerLayout, toolbar);
        setUpAvailableFilters();
    }

    /**
     * Walks every project once and adds each area and city id only if it is not already present,
     * so the lists keep first-seen order without duplicates. Ids come back as strings and are
     * parsed here, so a non-numeric id throws NumberFormatException. Calling this again adds no
     * duplicates, since the contains check also covers ids from earlier runs.
     */
    private void setUpAvailableFilters(){
        ProjectsTable projectsTable = new ProjectsTable();
        ArrayList<ProjectsHandler> projects = projectsTable.getProjects();
        for (ProjectsHandler projectsHandler : projects){
            if(!availableAreaIds.contains(Integer.parseInt(projectsHandler.getAreaId()))){
                availableAreaIds.add(Integer.parseInt(projectsHandler.getAreaId()));
            }
            if(!availableCityIds.contains(Integer.parseInt(projectsHandler.getCityId()))){
                availableCityIds.add(Integer.parseInt(projectsHandler.getCityId()));
            }
        }
    }

    public void initCloudMessaging(){
        mActivity.getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        // Three of these topic constants are the values handlePushNotifData dispatches on;
        // TOPIC_PUBLIC has no branch there.
        FirebaseMessaging.getInstance().subscribeToTopic(AppConstants.TOPIC_PUBLIC);
        FirebaseMessaging.getInstance().subscribeToTopic(AppConstants.TOPIC_NEW_PROJECT);
        FirebaseMessaging.getInstance().subscribeToTopic(AppConstants.TOPIC_UPDATE_PROJECT);
        FirebaseMessaging.getInstance().subscribeToTopic(AppConstants.TOPIC_NEW_NOTIF);
    }

    public void actionNotification() {
       mActivity.switchScreen(NotificationScreen.class, false);
    }

    /**
     * Builds and shows the filter dialog. A new Bundle is made and all six flags are reset to
     * false on each call, so every opening starts with no property type, location or city chosen.
     * All the listeners below close over this one Bundle and the adapter.
     */
    public void actionFilterProjects(){

        final Bundle bundle =  new Bundle();

        mMetroManilaToggled = mGreaterManilaToggled = mVisayasToggled = mMindanaoToggled = mCondoIsToggled = mHouseIsToggled = false;
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_filter_projects);
        // Not cancelable, so back presses and outside touches do not close it; only the close
        // button or Apply dismisses it.
        dialog.setCancelable(false);

        ImageView iconCondo = dialog.findViewById(R.id.iv_condo);
        ImageView iconHouse = dialog.findViewById(R.id.iv_house);
        TextView labelCondo = dialog.findViewById(R.id.tv_condo);
        TextView labelHouse = dialog.findViewById(R.id.tv_house);

        ImageButton closeButton = dialog.findViewById(R.id.btn_close);
        final LinearLayout btnCondo = dialog.findViewById(R.id.btn_condo);
        final LinearLayout btnHouse = dialog.findViewById(R.id.btn_house_lots);
        final Button metroManila = dialog.findViewById(R.id.btn_metro_manila);
        final Button greaterManila = dialog.findViewById(R.id.btn_greater_manila);
        final Button visayas = dialog.findViewById(R.id.btn_visayas);
        final Button mindanao = dialog.findViewById(R.id.btn_mindanao);
        Button btnApply = dialog.findViewById(R.id.btn_apply);
        RecyclerView cityList = dialog.findViewById(R.id.rv_cities);

        // One adapter per dialog: the area listeners refill it, and Apply reads its selected city.
        final CityListAdapter adapter = new CityListAdapter(mActivity);
        initRecyclerView(cityList, adapter);

        // hide the areas that have no projects
        if(!availableAreaIds.contains(32)){
            // Each area button stays visible only when the id paired with it here was found among
            // the projects' area ids.
            metroManila.setVisibility(View.GONE);
        }
        if(!availableAreaIds.contains(243)){
            greaterManila.setVisibility(View.GONE);
        }
        if(!availableAreaIds.contains(244)){
            mindanao.setVisibility(View.GONE);
        }
        if(!availableAreaIds.contains(170)) {
            visayas.setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Pressing condo always greys the house button first, which keeps the two types exclusive.
        // Turning condo on also resets every area button and clears the city selection, all area
        // flags, the location and the city list, so the user picks an area again and the list is
        // rebuilt for the new type. Turning it off only stores PROPERTY_TYPE_NONE and keeps the
        // current area and cities.
        btnCondo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 btnHouse.setBackgroundColor(mActivity.getResources().getColor(R.color.colorGrayBg));
                iconHouse.setBackgroundResource(R.drawable.btn_houselot_off);
                iconHouse.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorDarkGray));
                labelHouse.setTextColor(mActivity.getResources().getColor(R.color.colorDarkGray));

                if (mCondoIsToggled) {
                    btnCondo.setBackgroundColor(mActivity.getResources().getColor(R.color.colorGrayBg));
                    iconCondo.setBackgroundResource(R.drawable.btn_condo_off);
                    iconCondo.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorDarkGray));
                    labelCondo.setTextColor(mActivity.getResources().getColor(R.color.colorDarkGray));
                    bundle.putString(AppConstants.BUNDLE_PROPERTY_TYPE, AppConstants.PROPERTY_TYPE_NONE);
                } else {
                    btnCondo.setBackgroundColor(mActivity.getResources().getColor(R.color.colorDarkGray));
                    iconCondo.setBackgroundResource(R.drawable.btn_condo_on);
                    iconCondo.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorWhite));
                    labelCondo.setTextColor(mActivity.getResources().getColor(R.color.colorWhite));
                    bundle.putString(AppConstants.BUNDLE_PROPERTY_TYPE, AppConstants.PROPERTY_TYPE_CONDO);

                    deselectArea(metroManila);
                    deselectArea(greaterManila);
                    deselectArea(mindanao);
                    deselectArea(visayas);
                    clearSelectedCity(adapter);
                    toggleAllAreasExcept("");

                    bundle.putString(AppConstants.BUNDLE_LOCATION, "");
                    adapter.getList().clear();
                    adapter.notifyDataSetChanged();
                }
                // Flip condo and force house off to match the visuals set above. For example, with
                // condo on and house then pressed, the house handler sets mCondoIsToggled to
                // false, so a later condo press turns it on rather than off.
                mCondoIsToggled = !mCondoIsToggled;
                mHouseIsToggled = false;


            }
        });

        // Mirrors the condo listener with the roles swapped. The condo button is greyed first;
        // turning house on resets area, city and list and stores PROPERTY_TYPE_HOUSE, while
        // turning it off stores PROPERTY_TYPE_NONE.
        btnHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 btnCondo.setBackgroundColor(mActivity.getResources().getColor(R.color.colorGrayBg));
                iconCondo.setBackgroundResource(R.drawable.btn_condo_off);
                iconCondo.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorDarkGray));
                labelCondo.setTextColor(mActivity.getResources().getColor(R.color.colorDarkGray));

                if (mHouseIsToggled) {
                    btnHouse.setBackgroundColor(mActivity.getResources().getColor(R.color.colorGrayBg));
                    iconHouse.setBackgroundResource(R.drawable.btn_houselot_off);
                    iconHouse.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorDarkGray));
                    labelHouse.setTextColor(mActivity.getResources().getColor(R.color.colorDarkGray));
                    bundle.putString(AppConstants.BUNDLE_PROPERTY_TYPE, AppConstants.PROPERTY_TYPE_NONE);

                } else {
                    btnHouse.setBackgroundColor(mActivity.getResources().getColor(R.color.colorDarkGray));
                    iconHouse.setBackgroundResource(R.drawable.btn_houselot_on);
                    iconHouse.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorWhite));
                    labelHouse.setTextColor(mActivity.getResources().getColor(R.color.colorWhite));
                    bundle.putString(AppConstants.BUNDLE_PROPERTY_TYPE, AppConstants.PROPERTY_TYPE_HOUSE);

                    deselectArea(metroManila);
                    deselectArea(greaterManila);
                    deselectArea(mindanao);
                    deselectArea(visayas);

                    clearSelectedCity(adapter);
                    toggleAllAreasExcept("");

                    bundle.putString(AppConstants.BUNDLE_LOCATION, "");
                    adapter.getList().clear();
                    adapter.notifyDataSetChanged();


                }

                mHouseIsToggled = !mHouseIsToggled;
                mCondoIsToggled = false;




            }
        });

        // The four area listeners share one pattern. When off, the listener stores this area as
        // the location, clears the chosen city, highlights this button and greys the other three;
        // when on, it greys this button and empties the location. Either way the city list is
        // reloaded, this flag flips, and toggleAllAreasExcept clears the other three flags, so at
        // most one area counts as on. Trace: a first press stores LOCATION_METRO_MANILA and lists
        // its cities; a second press stores an empty location, which leaves the list empty.
        View.OnClickListener metroManilaClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!mMetroManilaToggled) {

                    bundle.putString(AppConstants.BUNDLE_LOCATION, AppConstants.LOCATION_METRO_MANILA);
                    clearSelectedCity(adapter);
                    changeArea(metroManila, greaterManila, visayas,mindanao);

                } else {
                    deselectArea(metroManila);
                    bundle.putString(AppConstants.BUNDLE_LOCATION, "");
                }

                getCitiesByArea(bundle, adapter);

                // The flip must come before toggleAllAreasExcept, which keeps this area's flag and
                // clears the rest, so pressing another area then starts from off.
                mMetroManilaToggled = !mMetroManilaToggled;
                toggleAllAreasExcept(AppConstants.LOCATION_METRO_MANILA);


            }
        };
        metroManila.setOnClickListener(metroManilaClick);

        View.OnClickListener greaterManilaClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mGreaterManilaToggled) {

                    bundle.putString(AppConstants.BUNDLE_LOCATION, AppConstants.LOCATION_GREATER_MANILA);
                    clearSelectedCity(adapter);

                    changeArea(greaterManila, metroManila, visayas, mindanao);

                } else {
                    deselectArea(greaterManila);
                    bundle.putString(AppConstants.BUNDLE_LOCATION, "");
                }
                getCitiesByArea(bundle, adapter);
                mGreaterManilaToggled = !mGreaterManilaToggled;
                toggleAllAreasExcept(AppConstants.LOCATION_GREATER_MANILA);

            }
        };
        greaterManila.setOnClickListener(greaterManilaClick);

        View.OnClickListener visayasClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mVisayasToggled) {

                    bundle.putString(AppConstants.BUNDLE_LOCATION, AppConstants.LOCATION_VISAYAS);
                    clearSelectedCity(adapter);

                    changeArea(visayas, metroManila, greaterManila, mindanao);

                } else {
                    deselectArea(visayas);
                    bundle.putString(AppConstants.BUNDLE_LOCATION, "");
                }
                getCitiesByArea(bundle, adapter);
                mVisayasToggled = !mVisayasToggled;
                toggleAllAreasExcept(AppConstants.LOCATION_VISAYAS);

            }
        };
        visayas.setOnClickListener(visayasClick);

        // Same pattern as the other area listeners, written inline; the pressed button is passed
        // to changeArea first.
        mindanao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mMindanaoToggled) {
                    bundle.putString(AppConstants.BUNDLE_LOCATION, AppConstants.LOCATION_MINDANAO);
                    clearSelectedCity(adapter);
                    changeArea(mindanao, metroManila, greaterManila, visayas);

                } else {
                    deselectArea(mindanao);
                    bundle.putString(AppConstants.BUNDLE_LOCATION, "");
                }
                getCitiesByArea(bundle, adapter);
                mMindanaoToggled = !mMindanaoToggled;
                toggleAllAreasExcept(AppConstants.LOCATION_MINDANAO);
            }
        });


        // Adds the adapter's selected city id and name to the Bundle and passes the Bundle as
        // arguments to a new HomeFragment shown in the main container. Keys never set in this
        // dialog are absent from the Bundle; for example, there is no property type if neither
        // condo nor house was pressed.
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "SELECTED CITY" + adapter.getCityIdSelected() + " " + adapter.getCityNameSelected());
                bundle.putString(AppConstants.BUNDLE_CITY_ID, String.valueOf(adapter.getCityIdSelected()));
                bundle.putString(AppConstants.BUNDLE_CITY_NAME, adapter.getCityNameSelected());
                HomeFragment fragment = new HomeFragment();
                fragment.setArguments(bundle);
                mActivity.switchFragment(fragment, R.id.fm_container, AppConstants.FRAG_HOME, true, false);
                dialog.dismiss();
            }
        });



        dialog.show();

    }

    /**
     * Two-column grid for the city list.
     */
    public void initRecyclerView(RecyclerView recyclerView, CityListAdapter adapter){
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Clears the list, stores the location's area id in the Bundle as BUNDLE_AREA_ID, and for a
     * non-empty location adds every city of that area, whatever the property type. The caller must
     * have put BUNDLE_LOCATION, since its value is compared with equals.
     */
    public void getCitiesWithProjectByArea(Bundle mBundle, CityListAdapter adapter){

        adapter.getList().clear();
        adapter.notifyDataSetChanged();

        String areaString = mBundle.getString(AppConstants.BUNDLE_LOCATION);
        String areaId = new AreasTable().getAreaId(areaString);
        mBundle.putString(AppConstants.BUNDLE_AREA_ID, String.valueOf(areaId));

        if (!areaString.equals("")) {
            adapter.getList().addAll(new CitiesTable().getCitiesByAreaId(areaId));
        }

        // Announces the whole refilled list as inserted from position 0; with an empty location
        // the count is zero.
        adapter.notifyItemRangeInserted(0, adapter.getItemCount());

    }

    /**
     * Rebuilds the city list for the Bundle's location and property type, and stores the resolved
     * area id back as BUNDLE_AREA_ID, which Apply then forwards. Every caller in the dialog writes
     * BUNDLE_LOCATION before calling, which the equals check needs. An empty location leaves the
     * list empty. Otherwise, for example, type CONDO lists only cities that have condo projects,
     * while type NONE lists all cities of the area.
     */
    public void getCitiesByArea(Bundle bundle, CityListAdapter adapter){

        CitiesTable citiesTable = new CitiesTable();

        // Clearing and notifying first drops the old rows before the new ones are announced as a
        // range insert.
        adapter.getList().clear();
        adapter.notifyDataSetChanged();

        String areaString = bundle.getString(AppConstants.BUNDLE_LOCATION);
        String areaId = new AreasTable().getAreaId(areaString);


        citiesTable.getCitiesWithProjectsByAreaId(areaId, bundle.getString(AppConstants.BUNDLE_PROPERTY_TYPE));
        bundle.putString(AppConstants.BUNDLE_AREA_ID, String.valueOf(areaId));


        if (!areaString.equals("")) {

            // A type not chosen, or chosen and turned off again, lists all of the area's cities.
            String propertyType = bundle.getString(AppConstants.BUNDLE_PROPERTY_TYPE);
            if(propertyType != null && !propertyType.equals(AppConstants.PROPERTY_TYPE_NONE) && !areaId.equals("")) {
                adapter.getList().addAll(new CitiesTable().getCitiesWithProjectsByAreaId(areaId, bundle.getString(AppConstants.BUNDLE_PROPERTY_TYPE)));
            }else{
                adapter.getList().addAll(new CitiesTable().getCitiesByAreaId(areaId));
            }

        }

        adapter.notifyItemRangeInserted(0, adapter.getItemCount());

    }


    /**
     * Highlights the pressed area with a dark background and white text, and greys the other
     * three; callers pass the pressed button first. Only the visuals change, not the flags.
     */
    public void changeArea(Button active, Button inactive1, Button inactive2, Button inactive3){
        active.setBackgroundColor(mActivity.getResources().getColor(R.color.colorDarkGray));
        inactive1.setBackgroundColor(mActivity.getResources().getColor(R.color.colorGrayBg));
        inactive2.setBackgroundColor(mActivity.getResources().getColor(R.color.colorGrayBg));
        inactive3.setBackgroundColor(mActivity.getResources().getColor(R.color.colorGrayBg));
        active.setTextColor(mActivity.getResources().getColor(R.color.colorWhite));
        inactive1.setTextColor(mActivity.getResources().getColor(R.color.colorDarkGray));
        inactive2.setTextColor(mActivity.getResources().getColor(R.color.colorDarkGray));
        inactive3.setTextColor(mActivity.getResources().getColor(R.color.colorDarkGray));
    }

    /**
     * Greys one area button; the flags and the Bundle are left to the caller.
     */
    public void deselectArea(Button active){
        active.setTextColor(mActivity.getResources().getColor(R.color.colorDarkGray));
        active.setBackgroundColor(mActivity.getResources().getColor(R.color.colorGrayBg));
    }

    /**
     * Does nothing when no city view is selected. Clearing the selection before a reload keeps a
     * stale highlighted view from staying selected, and a city of the old area out of the filter.
     */
    public void clearSelectedCity(CityListAdapter adapter){
        if(adapter.getCurrentView() != null) {
            adapter.getCurrentView().setSelected(false);
            adapter.setCurrentView(null);
            adapter.setCityIdSelected("");
            adapter.setCityNameSelected("");
        }
    }

    /**
     * Sets to false every area flag except the one for the constant passed in; an empty string
     * clears all four, as the property type listeners do. The check compares references, so
     * callers pass the AppConstants fields themselves.
     */
    public void toggleAllAreasExcept(String location){

        if(location != AppConstants.LOCATION_METRO_MANILA) {
            mMetroManilaToggled = false;
        }

        if(location != AppConstants.LOCATION_GREATER_MANILA) {
            mGreaterManilaToggled = false;
        }

        if(location != AppConstants.LOCATION_VISAYAS) {
            mVisayasToggled = false;
        }

        if(location != AppConstants.LOCATION_MINDANAO) {
            mMindanaoToggled = false;
        }

    }

    /**
     * Dispatches push data by its BUNDLE_NOTIF_TYPE. An update shows a new HomeFragment with the
     * incoming Bundle as arguments and the id as BUNDLE_PAGER_ID; a new project makes the model
     * download it by id; a new notification lowers the stored count and shows the notification. A
     * null or unknown type does nothing. The id is read as an int and turned into a string, and
     * Bundle.getInt gives 0 for a missing key.
     */
    public void handlePushNotifData(Bundle data){
        HomeFragment fragment ;
        String operation = data.getString(AppConstants.BUNDLE_NOTIF_TYPE);
        String id = String.valueOf(data.getInt(AppConstants.BUNDLE_KEY_ID));

        // May be null if the current layout lacks the badge; decrementNotifCounter checks for
        // that.
        TextView notifBadge = mActivity.findViewById(R.id.badge_notification);

        Log.i(TAG, "Type is "+operation);

        if(operation != null ) {

            if (operation.equals(AppConstants.TOPIC_UPDATE_PROJECT)) {
                data.putString(AppConstants.BUNDLE_PAGER_ID, id);
                fragment = new HomeFragment();
                fragment.setArguments(data);
                mActivity.switchFragment(fragment, R.id.fm_container, AppConstants.FRAG_HOME, false, true);
                Log.i(TAG, "op update project " + id);
            } else if (operation.equals(AppConstants.TOPIC_NEW_PROJECT)) {
                mModel.downloadNewProject(id);
            } else if(operation.equals(AppConstants.TOPIC_NEW_NOTIF)) {
                Log.i(TAG, "notificationid = " + id);
                decrementNotifCounter(notifBadge);
                mModel.showNotification(id);
            }
        }
    }

    /**
     * Shows the badge at zero. incrementNotifCounter parses this text, so it must hold an integer
     * before any increment.
     */
    public void initNotifCounter(TextView badge){
        badge.setText("0");
        badge.setVisibility(View.VISIBLE);
    }

    /**
     * Counts in the badge text only, without touching the stored count; for example, "4" becomes
     * "5".
     */
    public void incrementNotifCounter(TextView badge){
        int curVal = Integer.parseInt(badge.getText().toString());
        curVal++;
        badge.setText(String.valueOf(curVal));
    }

    /**
     * Works from the stored count in SP_NOTIF rather than the badge text: a stored 3 is written
     * back as 2 and the badge shows "2". A missing count reads as 0. apply() writes to disk in the
     * background, but later reads see the new value at once.
     */
    public void decrementNotifCounter(TextView badge){
        SharedPreferences notifSp = mActivity.getSharedPreferences(AppConstants.SP_NOTIF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = notifSp.edit();

        int curVal = mActivity.getSharedPreferences(AppConstants.SP_NOTIF, Context.MODE_PRIVATE)
                .getInt(AppConstants.SP_NOTIF_COUNT, 0);
        curVal--;
        editor.putInt(AppConstants.SP_NOTIF_COUNT, curVal);
        editor.apply();

        if(badge != null) {
            badge.setText(String.valueOf(curVal));
        }
    }

    /**
     * Resets both the stored count and the badge to 0. Unlike decrementNotifCounter, this method
     * needs a non-null badge.
     */
    public void clearNotifCounter(TextView badge){
        SharedPreferences notifSp = mActivity.getSharedPreferences(AppConstants.SP_NOTIF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=  notifSp.edit();
        editor.putInt(AppConstants.SP_NOTIF_COUNT, 0);
        editor.apply();

        badge.setText(String.valueOf(0));
    }
}
