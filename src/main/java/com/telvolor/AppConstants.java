/*
 * Gathers the app's fixed strings: API endpoint URLs built from one host, keys for intent extras,
 * shared preferences and messaging topics, location and property type values, fragment tags and
 * date patterns. Every endpoint getter prepends the host plus "app/api/" to a relative path, so
 * changing the host setting moves all of them at once. FRAG_CURRENT and FRAG_CHILD_CURRENT are
 * mutable shared state: BaseActivity.switchFragment and BaseFragment.switchFragment overwrite them
 * with the tag of the fragment last shown.
 */
package com.telvolor;

public class AppConstants {


    /**
     * Instance field, so it exists only on an AppConstants object and holds the runtime class's
     * simple name, "AppConstants" unless subclassed.
     */
    public final String TAG = this.getClass().getSimpleName();

    /**
     * The API's host. The system property "telvolor.api.host" points it elsewhere, such as at the
     * stand-in in stubs/api on this machine.
     */
    private static final String HOST = System.getProperty("telvolor.api.host", "http://app-api.example/");
    /**
     * Paths are joined by plain concatenation, so the host must end in a slash; a host without one
     * would run straight into "app/api/" with no separator.
     */
    private static final String BASE_URL = HOST + "app/api/";
    /**
     * The bare host without the "app/api/" segment, for callers that build their own paths.
     */
    public static final String BASE_URL_ = HOST;

    /**
     * Every endpoint getter below goes through here; for example getUrl("areas/") returns HOST +
     * "app/api/areas/".
     */
    private static String getUrl(String path) {
        return BASE_URL + path;
    }

    private static final String PROJECTS_URL = "projects/";
    private static final String AREAS_URL = "areas/";
    private static final String CITIES_URL = "cities/";
    private static final String SINGLE_PROJECT_URL = "projects/single_project/";
    private static final String ABOUT_US_URL = "about/?fontsize=80";
    private static final String PRIVACY_POLICY_URL = "privacy_policy/?fontsize=80";
    private static final String NOTIFICATION_URL = "notifications/";
    private static final String OATH_SOCIAL_URL = "user/sns/";

    /**
     * Built on HOST directly, without "app/api/", so it resolves to a different URL than
     * getAboutUsUrl(), which goes through BASE_URL.
     */
    public static final String ABOUT_US = HOST + "about/?fontsize=80";

    //  BUNDLES KEYS
    public static final String BUNDLE_PAGER_ID = "bundle_pager_id";
    /**
     * Intent extra keys; only the string value is matched, so sender and receiver must use the
     * same constant.
     */
    public static final String BUNDLE_PAGER_POS = "bundle_pager_pos";
    public static final String BUNDLE_NAME = "bundle_avidaland";
    public static final String BUNDLE_KEY_ID = "bundle_key_id";
    public static final String BUNDLE_NOTIF_TYPE = "bundle_notif_type";
    public static final String BUNDLE_NOTIF_TITLE = "bundle_notif_title";
    public static final String BUNDLE_NOTIF_RESUME = "bundle_notif_resume";

    public static String BUNDLE_NOTIF_COUNTER = "bundle_notif_counter";
    public static String BUNDLE_NOTIF_CLEAR_COUNTER = "bundle_notif_clear_counter";
    public static String BUNDLE_PROJ_IMG = "bundle_proj_img";
    public static String BUNDLE_LOCATION_IMG = "bundle_location_img";
    public static String BUNDLE_PROPERTY_NAME = "bundle_property_name";
    public static String BUNDLE_PROPERTY_TYPE = "bundle_property_type";
    public static String BUNDLE_LOCATION = "bundle_location";
    public static String BUNDLE_AREA_ID = "bundle_area_id";
    public static String BUNDLE_CITY_ID = "bundle_city_id";
    public static String BUNDLE_CITY_NAME = "bundle_city_name";
    public static String BUNDLE_LATITUDE = "bundle_latitude";
    public static String BUNDLE_LONGITUDE = "bundle_longitude";
    public static String BUNDLE_VIEW_FLOOR_PLANS = "bundle_view_floor_plans";
    public static String BUNDLE_VIEW_GALLERY = "bundle_view_gallery";
    public static String BUNDLE_VIEW_CONS_UPDATE = "bundle_cons_update";
    public static String BUNDLE_VIDEO_PATH = "bundle_video_path";

    //  LOCATION TYPES
    public static String LOCATION_METRO_MANILA = "Metro Manila";
    public static String LOCATION_GREATER_MANILA = "Luzon";
    public static String LOCATION_VISAYAS = "Visayas";
    public static String LOCATION_MINDANAO = "Mindanao";

    //  PROPERTY TYPES
    public static String PROPERTY_TYPE_CONDO = "condominium";
    public static String PROPERTY_TYPE_HOUSE = "houseandlot";
    public static String PROPERTY_TYPE_NONE = "none";

    // SHARED PREFERENCES
    public static final String SP_NAME = "sp_avida";
    /**
     * Keys inside the SP_NAME preferences file; changing a value orphans whatever installed
     * devices stored under the old key.
     */
    public static final String SP_NOTIF = "sp_notification";
    public static final String SP_ABOUT_US = "sp_about_us";
    public static final String SP_PRIVACY_POLICY = "sp_privacy_policy";
    public static final String SP_FIREBASE_MESSAGING_KEY = "sp_firebase_messaging_key";
    /**
     * Holds the directory path written by BaseActivity.doDownloadInternal and read by
     * loadImageFromStorage, not a full file path.
     */
    public static final String SP_FILE_PATH = "sp_file_path";
    /**
     * Unlike its neighbours this key has no "sp_" prefix; the literal "download_complete" is the
     * stored key.
     */
    public static final String SP_DOWNLOAD_COMPLETE = "download_complete";
    public static final String SP_DATE_MODIFIED = "sp_date_modified";
    public static final String SP_NOTIF_COUNT = "sp_notif_count";
    public static final String SP_DATE_CHECKED = "sp_date_checked";

    // FIREBASE
    public static final String TOPIC_NEW_PROJECT = "new_project";
    /**
     * Topic names are matched exactly, so subscribing and sending must use the same strings.
     */
    public static final String TOPIC_UPDATE_PROJECT = "update_project";
    public static final String TOPIC_NEW_NOTIF = "new_notification";
    public static final String TOPIC_PUBLIC = "public";

    // FRAGMENTS AND TAGS
    public static String FRAG_HOME = "fragment_home";
    /**
     * Starts empty; BaseActivity.switchFragment overwrites it, and BaseFragment.switchFragment
     * overwrites FRAG_CHILD_CURRENT below.
     */
    public static String FRAG_CURRENT = "";
    public static String FRAG_CHILD_CURRENT = "";
    public static String FRAG_NAVIGATION_DRAWER = "fragment_navigation_drawer";
    public static String FRAG_PROJECT_DETAILS = "fragment_details";

    // DATE FORMATTER
    public static final String DATE_FORMAT_DB = "yyyy-MM-dd";
    /**
     * SimpleDateFormat patterns; here "hh" with "a" is a 12-hour clock and the am/pm marker
     * follows the seconds with no space between them.
     */
    public static final String DATE_FORMAT_API_RETURN = "MMMM dd, yyyy hh:mm:ssa";
    public static final String DATE_FORMAT_NEWS = "dd MMM yyyy";
    public static final String DATE_DAY_OF_WEEK = "EEEE";
    public static final String TIME_FORMAT = "hh:mm a";
    public static final String DATE_PICK_UP_FORMAT = "MMMM dd, yyyy";
    /**
     * Uses "HH", a 24-hour clock, unlike the 12-hour patterns above.
     */
    public static final String DATE_FORMAT_CHECKED = "EEE, MMMM, dd yyyy HH:mm:ss";

    // WEBSITE URLS
    public static final String AVIDA_WEBSITE_URL = "https://realty.example/";
    public static final String AVIDA_FACEBOOK_URL = "https://www.facebook.com/ExamplePage/";
    public static final String AVIDA_YOUTUBE_URL = "https://www.youtube.com/user/examplechannel";
    public static final String AVIDA_PURSUIT_URL = "https://campaign.example/";
    public static final String GOOGLE_MAP_URL = "https://www.google.com/maps/search/?api=1";

    // SECURITY KEY OF APP
    public static final String SECURITY_API_KEY = "Basic API_CREDENTIALS_PLACEHOLDER";



    public static String getProjectsUrl() {
        return getUrl(PROJECTS_URL);
    }

    public static String getAreasUrl() {
        return getUrl(AREAS_URL);
    }

    /**
     * params is appended as given after "?", so the caller must join and URL-encode key=value
     * pairs; "area_id=2" gives BASE_URL + "projects/?area_id=2".
     */
    public static String getFilteredProjects(String params) {
        return getUrl(PROJECTS_URL + "?" + params);
    }

    public static String getCitiesUrl() {
        return getUrl(CITIES_URL);
    }

    /**
     * An area_id of 3 yields BASE_URL + "cities/area/3".
     */
    public static String getCitiesByArea(int area_id) {
        return getUrl(CITIES_URL + "area/" + area_id);
    }

    /**
     * The id is inserted unencoded; id "12" gives BASE_URL +
     * "projects/single_project/12?fontsize=80".
     */
    public static String getSingleProjectUrl(String id) {
        return getUrl(SINGLE_PROJECT_URL + id + "?fontsize=80");
    }

    public static String getAboutUsUrl() {
        return getUrl(ABOUT_US_URL);
    }

    public static String getPrivacyPolicyUrl() {
        return getUrl(PRIVACY_POLICY_URL);
    }

    public static String getNotificationUrl() {
        return getUrl(NOTIFICATION_URL);
    }


    /**
     * No slash follows the id: 7 gives BASE_URL + "notifications/7".
     */
    public static String getNotificationByIdUrl(int id) {
        return getUrl(NOTIFICATION_URL + id);
    }
}
