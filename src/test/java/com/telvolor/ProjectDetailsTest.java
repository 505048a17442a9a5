/*
 * Checks ProjectDetailsScreen for projects whose details are already stored. setUp fills the
 * database through StandInApi.loadInitialData, download fetches one project's details through
 * ProjectDetailsModel, and show opens the screen for that id. open runs these in that order
 * because the screen reads the stored details. The tests cover names, address and item counters,
 * disabled icons and hidden sections for a project with empty sections, scrolling to a section,
 * directions and contact, the zoom dialog, the floor-plan pager and video playback.
 */
package com.telvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TextInputEditText;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolor.database.tables.ProjectsTable;
import com.telvolor.main.activity.ProjectDetailsScreen;
import com.telvolor.main.activity.VideoScreen;
import com.telvolor.main.activity.ViewPagerActivity;
import com.telvolor.main.model.ProjectDetailsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ProjectDetailsTest {

    /**
     * Set by show and read by every helper below, so show must run before them.
     */
    private ProjectDetailsScreen screen;

    @Before
    public void setUp() {
        StandInApi.loadInitialData();
    }

    private void open(String projId) {
        download(projId);
        show(projId);
    }

    private void download(String projId) {
        AtomicBoolean done = new AtomicBoolean();
        // The model needs an activity context, so a SplashScreen is only created, not resumed, to
        // supply one.
        new ProjectDetailsModel(Robolectric.buildActivity(SplashScreen.class).create().get())
                .downloadProjectDetails(projId, (project, isSuccess) -> done.set(isSuccess));
        StandInApi.await(done::get);
    }

    private void show(String projId) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_id", projId);
        Intent intent = new Intent().putExtra("bundle_avidaland", bundle);
        screen = Robolectric.buildActivity(ProjectDetailsScreen.class, intent).setup().get();
        // Idling runs posted layout work such as the pagers' counters before the checks read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int imageOf(int id) {
        // Reads the resource id the drawable was created from, so icon states can be compared by
        // resource.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private View firstPage(int pagerId) {
        return ((ViewPager) screen.findViewById(pagerId)).getChildAt(0);
    }

    @Test
    public void detailsShowTheDownloadedProject() {
        open("101");

        assertEquals("Harbor Tower", text(R.id.tv_project_name));
        assertEquals("Ayala Avenue, Makati", text(R.id.tv_address));
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.wv_masterplan)).getLastLoadDataWithBaseURL()
                .data.contains("<h2>Harbor Tower</h2>"));
        // Each counter reads position over item count, here 2 floor plans, 3 gallery images, 2
        // construction updates and 1 video.
        assertEquals("1/2", text(R.id.tv_plan_item_number));
        assertEquals("1/3", text(R.id.tv_gallery_item_number));
        assertEquals("1/2", text(R.id.tv_cons_item_number));
        assertEquals("1/1", text(R.id.tv_video_item_number));
        assertEquals(R.drawable.shape_circle_gallery, imageOf(R.id.btn_gallery));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.container_button).getVisibility());
    }

    @Test
    public void emptySectionsAreHiddenAndTheirIconsGreyed() {
        open("103");

        // Project 103 has no gallery, construction, video or location items, so those icons take
        // disabled variants, while floor plans keep the normal icon.
        assertEquals(R.drawable.shape_circle_disabled_gallery, imageOf(R.id.btn_gallery));
        assertEquals(R.drawable.shape_circle_disabled_cons, imageOf(R.id.btn_cons_update));
        assertEquals(R.drawable.shape_circle_disabled_video, imageOf(R.id.btn_video));
        assertEquals(R.drawable.shape_circle_disabled_location, imageOf(R.id.btn_location));
        assertEquals(R.drawable.shape_circle_floor_plan, imageOf(R.id.btn_floor_plans));
        assertEquals(View.GONE, screen.findViewById(R.id.container_gallery).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_location_img).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.container_button).getVisibility());
    }

    @Test
    public void sectionButtonsScrollToTheirSection() {
        open("101");
        // The scroll container is the gallery container's grandparent.
        NestedScrollView scroll = (NestedScrollView) screen.findViewById(R.id.container_gallery).getParent().getParent();

        screen.findViewById(R.id.btn_gallery).performClick();
        int galleryScroll = scroll.getScrollY();
        // A positive scroll offset shows that the gallery button scrolled down to its section.
        assertTrue(galleryScroll > 0);
    }

    @Test
    public void directionsAndContactUseTheProject() {
        open("101");

        screen.findViewById(R.id.btn_get_directions).performClick();
        Intent maps = shadowOf(screen).getNextStartedActivity();
        // The directions intent carries the project's coordinates as the destination and is pinned
        // to the maps app package.
        assertEquals("http://maps.google.com/maps?daddr=14.5547,121.0244", maps.getDataString());
        assertEquals("com.google.android.apps.maps", maps.getPackage());

        screen.findViewById(R.id.btn_contact).performClick();
        TextInputEditText property = ShadowDialog.getLatestDialog().findViewById(R.id.et_property);
        // The contact dialog arrives with the project name already in its property field.
        assertEquals("Harbor Tower", property.getText().toString());
        assertTrue(Forms.scrollsOnDrag(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void tappingTheCoverOpensTheZoomableImage() {
        open("101");

        screen.findViewById(R.id.iv_proj_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.ziv_img) != null);
    }

    @Test
    public void tappingAFloorPlanOpensTheFullScreenPager() {
        download("101");
        ContentValues titles = new ContentValues();
        titles.put("floor_plan_titles", "<b>Unit A</b>,");
        // Gives project 101 one HTML-marked title with a trailing comma; the counter still reads
        // 1/2, so it follows the floor plans, not the titles.
        new ProjectsTable().update(titles, "proj_id = ?", "101");
        show("101");
        assertEquals("1/2", text(R.id.tv_plan_item_number));

        firstPage(R.id.vp_floor_plans).findViewById(R.id.iv_image).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), intent.getComponent().getClassName());

        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        // The full-screen pager receives both floor plans, not just the tapped one.
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.vp_images)).getAdapter().getCount());
    }

    @Test
    public void tappingAVideoPlaysItsAddress() {
        open("101");

        firstPage(R.id.vp_video).findViewById(R.id.btn_play).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoScreen.class.getName(), intent.getComponent().getClassName());

        VideoScreen video = Robolectric.buildActivity(VideoScreen.class, intent).setup().get();
        String url = shadowOf((android.webkit.WebView) video.findViewById(R.id.wv_video)).getLastLoadedUrl();
        // The video address is the host property plus the video path, so playback points at the
        // local server.
        assertEquals(System.getProperty("telvolor.api.host") + "video/p101_video1.mp4", url);
    }
}
