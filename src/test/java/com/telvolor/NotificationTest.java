/*
 * Exercises the notification list and details screens against the local API server. The list shows
 * the server's rows and resets the unread counter kept in "sp_notification". The adapter reports
 * each fetch as its own inserted range after the existing rows, and day differences count whole
 * calendar days across a clock change. An unreachable server shows the error container, and
 * details show or hide the image depending on the notification. Loading is asynchronous, so the
 * tests poll with StandInApi.await, which idles the main looper between checks.
 */
package com.telvolor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvolor.adapter.NotificationListAdapter;
import com.telvolor.main.activity.NotificationDetailsScreen;
import com.telvolor.main.activity.NotificationScreen;
import com.telvolor.main.controller.NotificationController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Before
    public void setUp() {
        StandInApi.start();
    }

    @Test
    public void listShowsTheNotificationsAndClearsTheUnreadCount() {
        Context context = RuntimeEnvironment.getApplication();
        // Presetting 4 makes the reset to 0 observable; the -1 default used below tells a missing
        // key apart from a stored 0.
        context.getSharedPreferences("sp_notification", Context.MODE_PRIVATE).edit().putInt("sp_notif_count", 4).commit();
        NotificationScreen screen = Robolectric.buildActivity(NotificationScreen.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_notifs);
        // Two bound child rows mean the fetch has finished and the adapter has been filled.
        StandInApi.await(() -> list.getChildCount() == 2);

        assertEquals(0, context.getSharedPreferences("sp_notification", Context.MODE_PRIVATE).getInt("sp_notif_count", -1));
        View second = list.getChildAt(1);
        assertEquals("Holiday office hours", ((TextView) second.findViewById(R.id.tv_notif)).getText().toString());
        // The time column shows the second notification's created_at formatted as day, short month
        // name and year.
        assertEquals("10 Dec 2026", ((TextView) second.findViewById(R.id.tv_time)).getText().toString());

        // Clicking a row opens details with that notification's id under "bundle_key_id" in the
        // "bundle_avidaland" bundle.
        second.performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(NotificationDetailsScreen.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getBundleExtra("bundle_avidaland").getInt("bundle_key_id"));
    }

    @Test
    public void eachFetchReportsTheRowsItAppendsAndDaysCountWholeAcrossClockChanges() {
        NotificationScreen screen = Robolectric.buildActivity(NotificationScreen.class).setup().get();
        // A separate adapter means the observer sees only the inserts made by this test's
        // controller.
        NotificationListAdapter adapter = new NotificationListAdapter(screen);
        List<String> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Records each insertion as "start+count".
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        NotificationController controller = new NotificationController(screen);
        // Two fetches into one adapter: "0+2" then "2+2" means the second fetch appends its two
        // rows after the first two and reports only that range, not the whole list.
        for (int fetch = 0; fetch < 2; fetch++) {
            controller.requestItem(adapter, screen.findViewById(R.id.progress_spinner),
                    screen.findViewById(R.id.container_error), screen.findViewById(R.id.container_empty));
        }
        StandInApi.await(() -> inserted.size() == 2);
        assertEquals(Arrays.asList("0+2", "2+2"), inserted);

        // Yukon's clocks went forward in March 2020 and never back
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Whitehorse"));
        try {
            // The expected value is computed in the newly set default zone; counting whole dates
            // means an hour lost to the clock change does not drop a day.
            long days = ChronoUnit.DAYS.between(LocalDate.of(2020, 1, 1), LocalDate.now());
            assertEquals(String.valueOf(days), adapter.getDateDiff("2020-01-01"));
        } finally {
            // Restores the default zone so later tests in the JVM are unaffected.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void listShowsTheErrorWhenTheApiCannotBeReached() {
        StandInApi.stop();
        try {
            NotificationScreen screen = Robolectric.buildActivity(NotificationScreen.class).setup().get();
            // On failure the error container becomes visible while both the spinner and the empty
            // container are gone.
            StandInApi.await(() -> screen.findViewById(R.id.container_error).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, screen.findViewById(R.id.progress_spinner).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.container_empty).getVisibility());
        } finally {
            StandInApi.start();
        }
    }

    /**
     * Builds the intent the list would send and waits until the details container is visible,
     * which marks the end of the load.
     */
    private NotificationDetailsScreen openDetails(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_id", id);
        NotificationDetailsScreen screen = Robolectric.buildActivity(NotificationDetailsScreen.class,
                new Intent().putExtra("bundle_avidaland", bundle)).setup().get();
        StandInApi.await(() -> screen.findViewById(R.id.container_details).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void detailsShowTitleBodyAndImage() {
        NotificationDetailsScreen screen = openDetails(1);

        assertEquals("Harbor Tower now open for viewing", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Model units of Harbor Tower are open every weekend.",
                ((TextView) screen.findViewById(R.id.tv_content)).getText().toString().trim());
        // Notification 1 carries an image, so the image view is shown; notification 2 has none, so
        // it is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.im_image).getVisibility());
    }

    @Test
    public void detailsWithoutAnImageHideIt() {
        NotificationDetailsScreen screen = openDetails(2);

        assertEquals(View.GONE, screen.findViewById(R.id.im_image).getVisibility());
    }
}
