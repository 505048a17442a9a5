/*
 * Waits for HomeScreen's progress bar to be gone, then writes one line for the toolbar, one for
 * the navigation drawer and one per project card. For each card it pages the ViewPager to that
 * index and finds the card by the tag of that project's id. The line also notes whether the card's
 * download button is visible. texts flattens a view tree into its visible text.
 */
package com.telvolor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvolor.adapter.ProjectsPagerAdapter;
import com.telvolor.main.activity.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Starts the app as its users do, here under Robolectric with the API stand-in running: launches
 * SplashScreen, taps past the clip, follows it to HomeScreen and writes what that screen shows to
 * target/home-screen.txt. Run it with: mvn -B -q test -Dtest=StartApp (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws IOException {
        StandInApi.start();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.findViewById(R.id.video_view).performClick();
        // The splash screen finishes only after the first download completes off the main thread.
        StandInApi.await(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());

        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
        // The progress bar may not be found until the layout holds it, so the condition checks for
        // null before reading its visibility.
        StandInApi.await(() -> home.findViewById(R.id.progress_bar) != null
                && home.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        try (PrintWriter out = new PrintWriter("target/home-screen.txt", "UTF-8")) {
            out.println("HomeScreen");
            out.println("Toolbar: " + texts(home.findViewById(R.id.app_bar)));
            ((DrawerLayout) home.findViewById(R.id.layout_drawer)).openDrawer(GravityCompat.START, false);
            // A condition that is already true makes await idle the main looper exactly once.
            StandInApi.await(() -> true);
            out.println("Drawer: " + texts(home.findViewById(R.id.layout_navigation_drawer)));
            ViewPager pager = home.findViewById(R.id.vp_projects);
            for (int index = 0; index < pager.getAdapter().getCount(); index++) {
                pager.setCurrentItem(index, false);
                StandInApi.await(() -> true);
                // Cards are tagged with their project id, so the id at the same adapter index
                // locates the card now shown.
                View card = pager.findViewWithTag(((ProjectsPagerAdapter) pager.getAdapter()).getList().get(index).getProjId());
                out.println("Card " + texts(home.findViewById(R.id.tv_pagination)) + ": " + texts(card)
                        + (card.findViewById(R.id.btn_download).getVisibility() == View.VISIBLE ? " [download]" : ""));
            }
        }
    }

    /** The texts a view and its visible children show, joined with " | ". */
    private static String texts(View view) {
        // A hidden view returns empty text, and its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder joined = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                String text = texts(((ViewGroup) view).getChildAt(index));
                if (!text.isEmpty()) {
                    // Empty child results are dropped so no separators pile up; a title "A" beside
                    // a hidden subtitle yields just "A".
                    joined.append(joined.length() == 0 ? "" : " | ").append(text);
                }
            }
        }
        return joined.toString();
    }
}
