package com.telvolor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvolor.main.activity.NotificationDetailsScreen;
import com.telvolor.main.activity.NotificationScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Before
    public void setUp() {
        StandInApi.start();
    }

    @Test
    public void listShowsTheNotificationsAndClearsTheUnreadCount() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("sp_notification", Context.MODE_PRIVATE).edit().putInt("sp_notif_count", 4).commit();
        NotificationScreen screen = Robolectric.buildActivity(NotificationScreen.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_notifs);
        StandInApi.await(() -> list.getChildCount() == 2);

        assertEquals(0, context.getSharedPreferences("sp_notification", Context.MODE_PRIVATE).getInt("sp_notif_count", -1));
        View second = list.getChildAt(1);
        assertEquals("Holiday office hours", ((TextView) second.findViewById(R.id.tv_notif)).getText().toString());
        assertEquals("10 Dec 2026", ((TextView) second.findViewById(R.id.tv_time)).getText().toString());

        second.performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(NotificationDetailsScreen.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getBundleExtra("bundle_avidaland").getInt("bundle_key_id"));
    }

    @Test
    public void listShowsTheErrorWhenTheApiCannotBeReached() {
        StandInApi.stop();
        try {
            NotificationScreen screen = Robolectric.buildActivity(NotificationScreen.class).setup().get();
            StandInApi.await(() -> screen.findViewById(R.id.container_error).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, screen.findViewById(R.id.progress_spinner).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.container_empty).getVisibility());
        } finally {
            StandInApi.start();
        }
    }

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
        assertEquals(View.VISIBLE, screen.findViewById(R.id.im_image).getVisibility());
    }

    @Test
    public void detailsWithoutAnImageHideIt() {
        NotificationDetailsScreen screen = openDetails(2);

        assertEquals(View.GONE, screen.findViewById(R.id.im_image).getVisibility());
    }
}
