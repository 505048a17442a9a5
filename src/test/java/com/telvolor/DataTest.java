/*
 * Robolectric tests for the stored projects and cities, and for the calls that HomeModel and
 * HomeFragmentController make to the API. Each test first loads or starts StandInApi. A test that
 * stops it restarts it in finally, so later tests find it running. API answers arrive through
 * callbacks, so the tests collect them in AtomicReference holders and call StandInApi.await with a
 * condition on those holders before asserting.
 */
package com.telvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telvolor.adapter.ProjectsPagerAdapter;
import com.telvolor.database.AppDatabase;
import com.telvolor.database.tables.CitiesTable;
import com.telvolor.database.tables.ProjectsTable;
import com.telvolor.handler.AreaHandler;
import com.telvolor.handler.CityHandler;
import com.telvolor.handler.ProjectsHandler;
import com.telvolor.main.activity.HomeScreen;
import com.telvolor.main.controller.HomeFragmentController;
import com.telvolor.main.model.HomeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The database and the public calls that read the API. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * Builds a version-12 database by hand, then lets AppDatabase take it over, so its upgrade
     * path runs on existing rows.
     */
    @Test
    public void upgradeFromVersion12AddsUpdatedAtToStoredProjects() {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the same file name as the app's database, so the helper finds this file instead of
        // creating a fresh one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("propertiesManager"), null);
        // The current projects schema, with its created_at and updated_at columns cut out, serves
        // as the older table; ProjectsTable.ADD_CREATED_AT is then run on it, leaving updated_at
        // for the upgrade to add.
        old.execSQL(new ProjectsTable().getTableStructure().replace(", created_at text, updated_at text", ""));
        old.execSQL(ProjectsTable.ADD_CREATED_AT);
        old.execSQL("INSERT INTO projects (proj_id, proj_name, created_at) VALUES ('7', 'Old Tower', '2026-01-05 08:00:00')");
        // This older version number is what makes the helper call onUpgrade rather than onCreate.
        old.setVersion(12);
        // Closed so the helper opens its own connection to the file.
        old.close();
        // Constructing AppDatabase makes it the instance every Table uses; the helper opens the
        // file, and so upgrades it, lazily on the first query.
        new AppDatabase();

        ContentValues values = new ContentValues();
        values.put("updated_at", "2026-12-01 10:00:00");
        // This update succeeds only if the upgrade added updated_at, and the row inserted earlier
        // must still be there with its name.
        new ProjectsTable().update(values, "proj_id = ?", "7");
        ProjectsHandler project = new ProjectsTable().getProjectDetails("7");
        assertEquals("Old Tower", project.getName());
        assertEquals("2026-12-01 10:00:00", project.getUpdatedAt());
    }

    @Test
    public void storedProjectsAreFilteredByEveryGivenField() {
        // Fills the tables with the initial data; five projects are stored.
        StandInApi.loadInitialData();
        ProjectsTable projects = new ProjectsTable();

        // Empty strings mean no filter on that field, so all five projects come back.
        assertEquals(5, projects.getFilteredProjects("", "", "").size());
        // The string "null" for the city also means no city filter: area 32 with condominium gives
        // two projects.
        assertEquals(2, projects.getFilteredProjects("32", "null", "condominium").size());
        assertEquals("105", projects.getFilteredProjects("32", "2", "").get(0).getProjId());
        // No area-170 house-and-lot project is stored, and the result is an empty list, not null.
        assertTrue(projects.getFilteredProjects("170", "", "houseandlot").isEmpty());
        // An unknown id gives null rather than an empty project.
        assertNull(projects.getProjectDetails("999"));
        // Only the path's ending is compared, so the assertion does not depend on the prefix
        // before it.
        assertTrue(projects.getProjectDetails("101").getBackgroundImage().endsWith("/img/p101_background.png"));

        // Only the cities that have condominium projects in area 32 are returned; for
        // house-and-lot there are none.
        List<CityHandler> cities = new CitiesTable().getCitiesWithProjectsByAreaId("32", "condominium");
        assertEquals(2, cities.size());
        assertTrue(new CitiesTable().getCitiesWithProjectsByAreaId("32", "houseandlot").isEmpty());
        assertEquals("Santa Rosa", new CitiesTable().getCityName("3"));
    }

    /**
     * HomeModel needs a live activity; a created SplashScreen supplies one.
     */
    private static HomeModel homeModel() {
        return new HomeModel(Robolectric.buildActivity(SplashScreen.class).create().get());
    }

    @Test
    public void areaIdIsLookedUpByNameAtTheApi() {
        StandInApi.start();
        AtomicReference<AreaHandler> visayas = new AtomicReference<>();
        AtomicReference<AreaHandler> unknown = new AtomicReference<>();
        // A failed call leaves the holder null, which the wait below does not accept, so both
        // lookups must succeed.
        homeModel().getAreaId("Visayas", (area, isSuccessful) -> visayas.set(isSuccessful ? area : null));
        homeModel().getAreaId("Atlantis", (area, isSuccessful) -> unknown.set(isSuccessful ? area : null));
        StandInApi.await(() -> visayas.get() != null && unknown.get() != null);

        assertEquals(170, visayas.get().getId());
        // An unknown name still succeeds, but it yields an area whose id is 0.
        assertEquals(0, unknown.get().getId());
    }

    @Test
    public void citiesOfAnAreaComeFromTheApi() {
        StandInApi.start();
        AtomicReference<ArrayList<CityHandler>> cities = new AtomicReference<>();
        // The callback stores the list whether or not the call succeeded; the assertions then
        // check its contents.
        homeModel().getCitiesByArea(32, (list, isSuccessful) -> cities.set(list));
        StandInApi.await(() -> cities.get() != null);

        assertEquals(2, cities.get().size());
        assertEquals("Quezon City", cities.get().get(1).getCityName());
        assertEquals(2, cities.get().get(1).getId());
    }

    @Test
    public void apiCallsWithoutConnectionFailAndSaySo() {
        // With the API stopped, calls fail to connect; finally starts it again for the other
        // tests.
        StandInApi.stop();
        try {
            AtomicReference<Boolean> success = new AtomicReference<>();
            // The holder is set only when the callback runs, and it is true only for a success
            // with an empty list, so false shows that the failure was reported.
            homeModel().getCitiesByArea(32, (list, isSuccessful) -> success.set(isSuccessful && list.isEmpty()));
            StandInApi.await(() -> success.get() != null);

            assertFalse(success.get());
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            // The failure also raises an alert with the connection-error message.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.responseErrorConnection),
                    shadowOf(alert).getMessage().toString());
        } finally {
            StandInApi.start();
        }
    }

    /**
     * requestItems reads the area, city and property type from the bundle and fills the adapter
     * with the matching projects.
     */
    @Test
    public void requestItemsAsksTheApiForTheBundlesFilter() {
        StandInApi.loadInitialData();
        BaseActivity activity = Robolectric.buildActivity(SplashScreen.class).create().get();
        ProjectsPagerAdapter adapter = new ProjectsPagerAdapter(activity);
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.BUNDLE_PROPERTY_TYPE, AppConstants.PROPERTY_TYPE_CONDO);
        bundle.putString(AppConstants.BUNDLE_AREA_ID, "32");
        // City "0" means no city filter, so the area 32 condominiums are 101 and 105, as the table
        // test found.
        bundle.putString(AppConstants.BUNDLE_CITY_ID, "0");

        new HomeFragmentController(activity).requestItems(bundle, adapter);
        StandInApi.await(() -> adapter.getCount() == 2);
        assertEquals("101", adapter.getList().get(0).getProjId());
        assertEquals("105", adapter.getList().get(1).getProjId());
        // An empty image path means the project's contents are not downloaded yet.
        assertEquals("", adapter.getList().get(0).getProjImgPath());

        // PROPERTY_TYPE_NONE with city 1 leaves a single project.
        bundle.putString(AppConstants.BUNDLE_PROPERTY_TYPE, AppConstants.PROPERTY_TYPE_NONE);
        bundle.putString(AppConstants.BUNDLE_CITY_ID, "1");
        new HomeFragmentController(activity).requestItems(bundle, adapter);
        StandInApi.await(() -> adapter.getCount() == 1);
        assertEquals("Harbor Tower", adapter.getList().get(0).getName());

        // Repeats the request on the running home screen's own pager, after its first load has
        // ended, with area 170, which has no condominium projects.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_projects);
        StandInApi.await(() -> home.findViewById(R.id.progress_bar).getVisibility() == View.GONE
                && pager.getChildCount() > 0);
        bundle.putString(AppConstants.BUNDLE_AREA_ID, "170");
        new HomeFragmentController(home).requestItems(bundle, (ProjectsPagerAdapter) pager.getAdapter());
        // Requesting layout and idling the main looper let the pager take in the change before its
        // count is read.
        pager.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty result empties the adapter instead of keeping the previous pages.
        assertEquals(0, pager.getAdapter().getCount());
    }
}
