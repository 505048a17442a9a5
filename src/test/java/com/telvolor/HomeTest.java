/*
 * Robolectric tests for the home screen: the project pager and its page counter, downloading a
 * project, the update check at start, the filter dialog and push messages. setUp only loads the
 * initial data, and each test opens HomeScreen itself, so it can change stored rows first.
 * openHome waits through awaitPager until the progress bar is gone and pages exist. Pages are
 * found by the project id they are tagged with.
 */
package com.telvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.telvolor.database.tables.CitiesTable;
import com.telvolor.database.tables.ProjectsTable;
import com.telvolor.main.activity.HomeScreen;
import com.telvolor.main.activity.ProjectDetailsScreen;
import com.telvolor.main.activity.SearchResultsScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Tests that change the tables do so before openHome, because the screen reads them when it
 * starts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private HomeScreen home;

    @Before
    public void setUp() {
        StandInApi.loadInitialData();
    }

    private void openHome() {
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        awaitPager();
    }

    /** Waits for the pager's pages and for the update check to end. */
    private void awaitPager() {
        // The null check keeps the condition from throwing while the bar is not yet in the view
        // tree.
        StandInApi.await(() -> home.findViewById(R.id.progress_bar) != null
                && home.findViewById(R.id.progress_bar).getVisibility() == View.GONE
                && pager().getChildCount() > 0);
    }

    private ViewPager pager() {
        return home.findViewById(R.id.vp_projects);
    }

    private String counter() {
        return ((TextView) home.findViewById(R.id.tv_pagination)).getText().toString();
    }

    /**
     * Each page view is tagged with its project id, so a page is found whatever its position.
     */
    private View page(String projId) {
        return pager().findViewWithTag(projId);
    }

    /**
     * Returns null when no alert has been shown.
     */
    private String latestAlert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    /**
     * Dismissing runs the alert's dismiss listener; idling then runs the work that listener posts.
     */
    private void dismissLatestAlert() {
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pagerShowsOneCardPerStoredProjectAndCountsThePages() {
        openHome();

        // The counter shows the current page plus one, of the total: five stored projects.
        assertEquals("1 of 5", counter());
        View first = page("101");
        assertEquals("Harbor Tower", ((TextView) first.findViewById(R.id.tv_project_name)).getText().toString());
        assertEquals("Makati", ((TextView) first.findViewById(R.id.tv_location)).getText().toString());
        // A project with no stored image path shows its download button.
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_download).getVisibility());

        // Page index 2 shows as "3 of 5".
        pager().setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("3 of 5", counter());
    }

    @Test
    public void downloadingACardStoresTheProjectAndOpensItsDetails() {
        openHome();
        // Opening a card before its contents are downloaded only shows an alert.
        page("101").findViewById(R.id.container_item).performClick();
        assertEquals("Please download the project contents to proceed.", latestAlert());

        page("101").findViewById(R.id.btn_download).performClick();
        StandInApi.await(() -> "Download Complete.".equals(latestAlert()));

        // The stored image path now points to the cover, and the file is saved under the same name
        // in the app's private directory.
        assertTrue(new ProjectsTable().getProjectDetails("101").getProjImgPath().endsWith("/img/p101_cover1.png"));
        assertTrue(new File(home.getDir("AvidaLand", Context.MODE_PRIVATE), "p101_cover1.png").isFile());
        // doDownloadInternal is also called directly, with the address built from the
        // telvolor.api.host system property and the image path; it returns true for this file.
        assertTrue(home.doDownloadInternal(System.getProperty("telvolor.api.host") + "img/p101_cover2.png",
                "p101_cover2.png", "AvidaLand"));
        // The card hides its download button once the project is stored.
        assertEquals(View.GONE, page("101").findViewById(R.id.btn_download).getVisibility());
        // Closing the alert opens the project's details, with its id in the bundle.
        dismissLatestAlert();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(ProjectDetailsScreen.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getBundleExtra("bundle_avidaland").getString("bundle_key_id"));
    }

    @Test
    public void updateCheckStoresNewProjectsAndMarksChangedOnesForDownload() {
        ProjectsTable projects = new ProjectsTable();
        // Project 105 is removed so the update check sees it as new.
        projects.deleteProjectById("105");
        ContentValues downloaded = new ContentValues();
        downloaded.put("proj_img", "cover.png");
        // A null where marks every row as downloaded.
        projects.update(downloaded, null);
        ContentValues older = new ContentValues();
        older.put("updated_at", "2026-01-01 00:00:00");
        // 101 gets an older update time, so the check treats it as changed.
        projects.update(older, "proj_id = ?", "101");

        openHome();

        // After the check, the new 105 and the changed 101 have empty image paths, which marks
        // them for download; the unchanged 102 keeps its path.
        assertEquals("", projects.getProjectDetails("105").getProjImgPath());
        assertEquals("", projects.getProjectDetails("101").getProjImgPath());
        assertEquals("cover.png", projects.getProjectDetails("102").getProjImgPath());
        assertEquals(View.VISIBLE, page("101").findViewById(R.id.btn_download).getVisibility());
        assertEquals(View.GONE, page("102").findViewById(R.id.btn_download).getVisibility());
    }

    private Dialog openFilter() {
        // clickMenuItem triggers the filter action as if it were tapped; the dialog it opens is
        // the latest one.
        shadowOf(home).clickMenuItem(R.id.action_filter);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * type and area are the view ids of the dialog's buttons; idling after apply lets the result
     * be handled.
     */
    private void applyFilter(Dialog filter, int type, int area) {
        filter.findViewById(type).performClick();
        filter.findViewById(area).performClick();
        filter.findViewById(R.id.btn_apply).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void filterShowsTheMatchingProjectsAndResetShowsAll() {
        openHome();
        Dialog filter = openFilter();
        for (int area : new int[]{R.id.btn_metro_manila, R.id.btn_greater_manila, R.id.btn_visayas, R.id.btn_mindanao}) {
            assertEquals(View.VISIBLE, filter.findViewById(area).getVisibility());
        }
        filter.findViewById(R.id.btn_condo).performClick();
        filter.findViewById(R.id.btn_metro_manila).performClick();
        RecyclerView cities = filter.findViewById(R.id.rv_cities);
        // Condo in this area lists two cities.
        assertEquals(2, cities.getAdapter().getItemCount());

        filter.findViewById(R.id.btn_apply).performClick();
        awaitPager();
        assertEquals("1 of 2", counter());
        assertTrue(page("101") != null && page("105") != null);

        // Reset brings all five projects back.
        home.findViewById(R.id.btn_reset).performClick();
        awaitPager();
        assertEquals("1 of 5", counter());
    }

    @Test
    public void filterWithoutPropertyTypeUsesTheAreaAlone() {
        openHome();
        Dialog filter = openFilter();
        filter.findViewById(R.id.btn_condo).performClick();
        // A second tap on the condo button clears the property type, so only the area filters.
        filter.findViewById(R.id.btn_condo).performClick();
        filter.findViewById(R.id.btn_greater_manila).performClick();
        assertEquals(1, ((RecyclerView) filter.findViewById(R.id.rv_cities)).getAdapter().getItemCount());

        filter.findViewById(R.id.btn_apply).performClick();
        awaitPager();
        assertEquals("1 of 1", counter());
        assertTrue(page("102") != null);
    }

    @Test
    public void filterForgetsTheCityOfTheAreaLeftAndScrolledRowsShowTheirOwnSelection() {
        openHome();
        Dialog filter = openFilter();
        filter.findViewById(R.id.btn_metro_manila).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView cities = filter.findViewById(R.id.rv_cities);
        // Selects the area's first city, then switches to another area; the city must not carry
        // over, so the result is that other area's single project.
        cities.getChildAt(0).findViewById(R.id.btn_city).performClick();
        filter.findViewById(R.id.btn_greater_manila).performClick();
        filter.findViewById(R.id.btn_apply).performClick();
        awaitPager();
        assertEquals("1 of 1", counter());
        assertTrue(page("102") != null);

        // Forty more cities in area 32 make the list long enough that rows are recycled while it
        // scrolls.
        for (int city = 10; city < 50; city++) {
            new CitiesTable().insertToTable(String.valueOf(city), String.valueOf(city), "Town " + city, "32");
        }
        filter = openFilter();
        filter.findViewById(R.id.btn_metro_manila).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        cities = filter.findViewById(R.id.rv_cities);
        // Makati, the first row, is selected; at each scroll step, every visible row must be
        // selected only if it is Makati, which fails if a recycled row keeps another row's
        // selection.
        cities.getChildAt(0).findViewById(R.id.btn_city).performClick();
        for (int step = 0; step < 40; step++) {
            cities.scrollBy(0, 40);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int row = 0; row < cities.getChildCount(); row++) {
                Button city = cities.getChildAt(row).findViewById(R.id.btn_city);
                assertEquals(city.getText().toString(), "Makati".equals(city.getText().toString()), city.isSelected());
            }
        }
    }

    @Test
    public void filterWithNoMatchOpensTheSearchResults() {
        openHome();
        // No house-and-lot project exists in Visayas, so the screen opens SearchResultsScreen
        // instead of an empty pager.
        applyFilter(openFilter(), R.id.btn_house_lots, R.id.btn_visayas);

        assertEquals(SearchResultsScreen.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Hands a message to the messaging service directly, with the payload under its data key, then
     * idles so the work it posts to the main thread runs.
     */
    private void push(String data) {
        RemoteMessage message = new RemoteMessage.Builder("app@fcm").addData("data", data).build();
        Robolectric.buildService(PushMessagingService.class).create().get().onMessageReceived(message);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedNotificationsRaiseTheBadge() {
        ActivityController<HomeScreen> created = Robolectric.buildActivity(HomeScreen.class).create();
        // The count broadcast alone raises the stored count to 1.
        created.get().sendBroadcast(new Intent("NOTIFICATION_COUNT_INTENT"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SharedPreferences count = created.get().getSharedPreferences("sp_notification", Context.MODE_PRIVATE);
        assertEquals(1, count.getInt("sp_notif_count", 0));
        // The activity is destroyed and the stored count cleared, so the second part starts from
        // zero.
        created.destroy();
        count.edit().clear().commit();

        openHome();
        // Two new_notification pushes then give a badge of 2.
        push("{\"type\":\"new_notification\",\"id\":1}");
        push("{\"type\":\"new_notification\",\"id\":2}");

        TextView badge = home.findViewById(R.id.badge_notification);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void pushedProjectUpdateAsksForADownloadAndKeepsThePage() {
        ProjectsTable projects = new ProjectsTable();
        ContentValues downloaded = new ContentValues();
        downloaded.put("proj_img", "cover.png");
        // Every project is first marked as downloaded.
        projects.update(downloaded, null);
        openHome();
        // The third page is shown before the push, to check that the pager keeps its position
        // after reloading.
        pager().setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // An update_project push clears that project's image path and asks for a redownload
        // through an alert.
        push("{\"type\":\"update_project\",\"project_id\":103,\"prop\":\"Lakeside Suites\"}");
        assertEquals("Lakeside Suites has been updated, please redownload the property resources to view.",
                latestAlert());
        dismissLatestAlert();
        // The pager is awaited again after the alert closes, before its position and pages are
        // checked.
        awaitPager();

        assertEquals("", projects.getProjectDetails("103").getProjImgPath());
        assertEquals(2, pager().getCurrentItem());
        assertEquals("3 of 5", counter());
        assertEquals(View.VISIBLE, page("103").findViewById(R.id.btn_download).getVisibility());
    }
}
