/*
 * Drives SplashScreen under Robolectric against the local API server that StandInApi runs, and
 * checks where each launch leads. A first launch fills the database and opens HomeScreen, a failed
 * first download shows a retry alert and closes, and a later launch goes straight home. A push
 * payload placed under the "data" extra leads to notification, updated-project or new-project
 * handling. Tests that stop the server restart it in finally, because StandInApi keeps the
 * server's process id in JVM-wide system properties that later tests read.
 */
package com.telvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.telvolor.database.tables.AreasTable;
import com.telvolor.database.tables.ProjectsTable;
import com.telvolor.main.activity.HomeScreen;
import com.telvolor.main.activity.NotificationDetailsScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * start() returns at once while a process id is recorded, so calling it before each test costs
     * little and revives a server that an earlier test stopped.
     */
    @Before
    public void setUp() {
        StandInApi.start();
    }

    /** Starts SplashScreen with the given extras and taps past the clip. */
    private SplashScreen tapPastClip(Bundle extras) {
        Intent intent = new Intent();
        // Null extras mean a plain launch with no push payload.
        if (extras != null) {
            intent.putExtras(extras);
        }
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
        // Clicking the video view is how the test skips the clip; idling then runs the work the
        // click posted, so synchronous outcomes are already recorded on return.
        splash.findViewById(R.id.video_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /**
     * Wraps a JSON payload under the "data" extra, which is where these tests place push messages.
     */
    private static Bundle push(String data) {
        Bundle extras = new Bundle();
        extras.putString("data", data);
        return extras;
    }

    /**
     * Returns null before any alert exists, so await conditions can poll this before the dialog
     * has been shown.
     */
    private static String latestAlert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    /**
     * getNextStartedActivity consumes the queued intent, so each test reads the result once; null
     * means nothing was started.
     */
    private static String startedClass(SplashScreen splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchDownloadsTheDataThenOpensHome() {
        SplashScreen splash = tapPastClip(null);

        // The first download runs off the main thread, so the test polls until the splash screen
        // finishes.
        StandInApi.await(splash::isFinishing);
        assertEquals(HomeScreen.class.getName(), startedClass(splash));
        assertEquals(5, new ProjectsTable().getProjects().size());
        assertEquals("170", new AreasTable().getAreaId("Visayas"));
    }

    @Test
    public void failedFirstDownloadAsksToTryAgainAndCloses() {
        // With the server process killed, requests fail as they would with no connection.
        StandInApi.stop();
        try {
            SplashScreen splash = tapPastClip(null);
            StandInApi.await(() -> "Please try again...".equals(latestAlert()));

            // Dismissing the retry alert is what closes the screen; the idle runs the dismiss
            // callbacks before the checks.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(splash.isFinishing());
            assertEquals(null, startedClass(splash));
            // A failed first download leaves the projects table empty.
            assertTrue(new ProjectsTable().getProjects().isEmpty());
        } finally {
            StandInApi.start();
        }
    }

    @Test
    public void laterLaunchesGoStraightHome() {
        StandInApi.loadInitialData();
        // Stopping the server after loading proves that a later launch needs no request, since any
        // request would fail.
        StandInApi.stop();
        try {
            SplashScreen splash = tapPastClip(null);
            // No await is needed: the screen is already finishing right after the click and idle.
            assertTrue(splash.isFinishing());
            assertEquals(HomeScreen.class.getName(), startedClass(splash));
        } finally {
            StandInApi.start();
        }
    }

    @Test
    public void newNotificationPushOpensHomeThenTheNotification() {
        StandInApi.loadInitialData();
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The unread count starts at 3 and is expected to be 2 afterwards, so opening the pushed
        // notification lowers it by one.
        context.getSharedPreferences("sp_notification", Context.MODE_PRIVATE).edit().putInt("sp_notif_count", 3).commit();
        SplashScreen splash = tapPastClip(push("{\"type\":\"new_notification\",\"id\":2,\"title\":\"Holiday office hours\","
                + "\"body\":\"Closed at noon\",\"created_at\":\"2026-12-10 09:30:00\"}"));

        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        // Only when HomeScreen is built from the splash intent does it start
        // NotificationDetailsScreen with the pushed id.
        HomeScreen screen = Robolectric.buildActivity(HomeScreen.class, home).setup().get();

        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(NotificationDetailsScreen.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getBundleExtra("bundle_avidaland").getInt("bundle_key_id"));
        assertEquals(2, context.getSharedPreferences("sp_notification", Context.MODE_PRIVATE).getInt("sp_notif_count", 0));
    }

    @Test
    public void updatedProjectPushMarksItForDownloadThenOpensHome() {
        StandInApi.loadInitialData();
        ProjectsTable projects = new ProjectsTable();
        ContentValues downloaded = new ContentValues();
        downloaded.put("proj_img", "cover.png");
        // A null where clause updates every row, so each project looks as if its resources were
        // downloaded.
        projects.update(downloaded, null);
        SplashScreen splash = tapPastClip(push("{\"type\":\"update_project\",\"project_id\":\"102\",\"prop\":\"Palm Grove Residences\"}"));

        assertEquals("Palm Grove Residences has been updated, please redownload the property resources to view.",
                latestAlert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Only project 102's image path is cleared, while 101 keeps its value, so the update push
        // touches just the named project.
        assertEquals("", projects.getProjectDetails("102").getProjImgPath());
        assertEquals("cover.png", projects.getProjectDetails("101").getProjImgPath());
        assertEquals(HomeScreen.class.getName(), startedClass(splash));
    }

    @Test
    public void newProjectPushDownloadsIt() {
        StandInApi.loadInitialData();
        ProjectsTable projects = new ProjectsTable();
        // Removing 104 locally forces the new-project push to fetch it again.
        projects.deleteProjectById("104");
        SplashScreen splash = tapPastClip(push("{\"type\":\"new_project\",\"project_id\":\"104\"}"));

        StandInApi.await(splash::isFinishing);
        assertEquals(HomeScreen.class.getName(), startedClass(splash));
        assertEquals("Hillcrest Homes", projects.getProjectDetails("104").getName());
        assertEquals("", projects.getProjectDetails("104").getProjImgPath());
        // The count is back to 5, so the fetched project is added once, and its empty image path
        // shows that resources were not downloaded.
        assertEquals(5, projects.getProjects().size());
    }
}
