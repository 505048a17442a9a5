/*
 * Robolectric tests for the home screen's side drawer: browsing areas and cities, the screens it
 * opens, the outside links and the contact form. setUp loads the initial data and starts
 * HomeScreen. click performs a click and then idles the main looper, so posted work such as list
 * updates and dialogs has run before the assertions. Started activities are read from the shadow's
 * queue of started intents.
 */
package com.telvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.TextInputEditText;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.telvolor.main.activity.AboutUsScreen;
import com.telvolor.main.activity.HomeScreen;
import com.telvolor.main.activity.PrivacyPolicyScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.Arrays;

/**
 * Each test starts from a freshly set-up HomeScreen with the initial data loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private HomeScreen home;

    @Before
    public void setUp() {
        StandInApi.loadInitialData();
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Idling runs what the screen posted during setup, such as its first load.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started intent not yet read, so successive calls check successive activity
     * starts.
     */
    private String nextStartedClass() {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void browsingAreaThenCityShowsThatCitysProjects() {
        DrawerLayout drawer = home.findViewById(R.id.layout_drawer);
        drawer.openDrawer(GravityCompat.START);
        click(R.id.btn_browse);
        // Browse reveals the area list.
        assertEquals(View.VISIBLE, home.findViewById(R.id.container_areas).getVisibility());

        // Choosing an area puts its name on btn_area and lists that area's two cities, with Quezon
        // City second.
        click(R.id.btn_metro_manila);
        assertEquals("Metro Manila", ((Button) home.findViewById(R.id.btn_area)).getText().toString());
        RecyclerView cities = home.findViewById(R.id.rv_cities);
        assertEquals(2, cities.getChildCount());
        View quezon = cities.getChildAt(1).findViewById(R.id.btn_item);
        assertEquals("Quezon City", ((Button) quezon).getText().toString());

        // Tapping the area button goes back to the area list; waiting 400 ms lets the 300 ms slide
        // animations end before visibility is checked.
        click(R.id.btn_area);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, home.findViewById(R.id.container_areas).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.container_cities).getVisibility());
        click(R.id.btn_metro_manila);
        // The rows are bound again after the area is chosen again, so the button is looked up
        // anew.
        quezon = cities.getChildAt(1).findViewById(R.id.btn_item);

        quezon.performClick();
        // Picking a city loads that city's projects into the pager, one page here.
        StandInApi.await(() -> ((ViewPager) home.findViewById(R.id.vp_projects)).getChildCount() == 1);
        ViewPager pager = home.findViewById(R.id.vp_projects);
        assertEquals("Quezon Heights",
                ((TextView) pager.getChildAt(0).findViewById(R.id.tv_project_name)).getText().toString());
        // Picking a city also closes the drawer.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void aboutUsShowsTheApisHtml() {
        click(R.id.btn_about_us);
        assertEquals(AboutUsScreen.class.getName(), nextStartedClass());

        // Robolectric records the started intent without launching it, so AboutUsScreen is built
        // directly to check its content.
        AboutUsScreen about = Robolectric.buildActivity(AboutUsScreen.class).setup().get();
        WebView web = about.findViewById(R.id.webview);
        // The screen fills its WebView with the API's HTML through loadDataWithBaseURL once the
        // answer arrives; the wait ends at the first such load.
        StandInApi.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h1>About Us</h1>"));
    }

    @Test
    public void privacyPolicyShowsTheApisHtml() {
        click(R.id.btn_privacy);
        assertEquals(PrivacyPolicyScreen.class.getName(), nextStartedClass());

        // Checked the same way as the About Us screen.
        PrivacyPolicyScreen privacy = Robolectric.buildActivity(PrivacyPolicyScreen.class).setup().get();
        WebView web = privacy.findViewById(R.id.webview);
        StandInApi.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h1>Privacy Policy</h1>"));
    }

    @Test
    public void aboutUsAndPrivacyPolicyWithoutConnectionSaySoAndStayOpen() {
        // With the API stopped, each screen loads empty content, shows the connection error and
        // stays open instead of finishing; finally restarts the API.
        StandInApi.stop();
        try {
            for (Class<? extends BaseActivity> screen : Arrays.asList(AboutUsScreen.class, PrivacyPolicyScreen.class)) {
                BaseActivity activity = Robolectric.buildActivity(screen).setup().get();
                WebView web = activity.findViewById(R.id.webview);
                StandInApi.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);

                // An empty string, not a missing load, is what the failed request leaves in the
                // WebView.
                assertEquals("", shadowOf(web).getLastLoadDataWithBaseURL().data);
                assertEquals(activity.getString(R.string.responseErrorConnection),
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
                assertFalse(activity.isFinishing());
            }
        } finally {
            StandInApi.start();
        }
    }

    @Test
    public void linksOpenTheirPages() {
        // Each link button starts an activity whose intent data is that link's page address.
        click(R.id.btn_website);
        assertEquals("https://www.company.example/", shadowOf(home).getNextStartedActivity().getDataString());
        click(R.id.btn_youtube);
        assertEquals("https://www.youtube.com/user/examplechannel", shadowOf(home).getNextStartedActivity().getDataString());
        click(R.id.btn_pursuit);
        assertEquals("https://campaign.example/", shadowOf(home).getNextStartedActivity().getDataString());

        click(R.id.btn_facebook);
        assertEquals("https://www.facebook.com/ExamplePage/", shadowOf(home).getNextStartedActivity().getDataString());
        // Once this package is installed, the same button opens the page through the app's own
        // scheme instead of the web address.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(home.getPackageManager()).installPackage(facebook);
        click(R.id.btn_facebook);
        assertEquals("fb://page/000000000000", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactFormNeedsEveryFieldThenSendsAnEmail() {
        click(R.id.btn_contact_us);
        Dialog form = ShadowDialog.getLatestDialog();
        // The form must scroll when dragged, as Forms.scrollsOnDrag checks.
        assertTrue(Forms.scrollsOnDrag(form));
        // Submitting with empty fields only shows the required-fields alert.
        form.findViewById(R.id.btn_submit).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please fill up all required fields.", shadowOf(alert).getMessage().toString());

        ((TextInputEditText) form.findViewById(R.id.et_first_name)).setText("Ana");
        ((TextInputEditText) form.findViewById(R.id.et_last_name)).setText("Cruz");
        ((TextInputEditText) form.findViewById(R.id.et_contact_no)).setText("09171234567");
        ((TextInputEditText) form.findViewById(R.id.et_email)).setText("ana@mail.example");
        ((TextInputEditText) form.findViewById(R.id.et_message)).setText("Is a two-bedroom unit left?");
        // The property field opens a popup of five projects; menu item 102 is picked, and the
        // email names it as Palm Grove Residences.
        form.findViewById(R.id.et_property).performClick();
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        assertEquals(5, ShadowPopupMenu.getLatestPopupMenu().getMenu().size());
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(102));
        form.findViewById(R.id.btn_submit).performClick();

        // The email goes out wrapped in a chooser; the ACTION_SENDTO intent with a mailto: address
        // is its EXTRA_INTENT, and its text carries the form's fields.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Project Inquiry: Palm Grove Residences"));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("First Name: Ana"));
    }
}
