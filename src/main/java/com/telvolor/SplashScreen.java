/*
 * Plays a bundled intro video over a full-screen splash container and, once it ends or is tapped,
 * decides where the app goes next. Both the tap and the completion listener call initSplashScreen,
 * which reads the launch intent's extras. A notification-resume flag goes straight to HomeScreen,
 * and a "data" payload is parsed as JSON and routed by its type to navigation, the controller or
 * the model. With neither extra, the controller's requirement check runs.
 */
package com.telvolor;

import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.telvolor.main.activity.HomeScreen;
import com.telvolor.main.controller.SplashController;
import com.telvolor.main.model.SplashModel;
import com.facebook.stetho.Stetho;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends BaseActivity {

    //region Fields
    /* Duration of wait */
    private static final long SPLASH_DURATION = 1000;

    //endregion

    private SplashController mController;
    private SplashModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stetho.initializeWithDefaults(this);
        setContentView(R.layout.activity_splash_screen);

        VideoView video = findViewById(R.id.video_view);

        RelativeLayout splashView = findViewById(R.id.splash_view);

        // Sizes and shifts the container to cover the real screen at a 768:1024 aspect ratio
        // before the video starts.
        FrameLayout.LayoutParams params = getLayoutParams(splashView);
        splashView.setLayoutParams(params);



        // The video comes from the app's raw resources, addressed by an android.resource URI built
        // from the package name and the resource id.
        video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro));
        video.requestFocus();
        video.start();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Both are built before the listeners are set, so initSplashScreen finds them whichever
        // listener calls it.
        mController = new SplashController(this);
        mModel = new SplashModel(this);

        /* Intent extras */
        final Bundle bundle = getIntent().getExtras();

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSplashScreen(bundle);
            }
        });

        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                initSplashScreen(bundle);
            }
        });
    }

    private void initSplashScreen(final Bundle bundle){
        // The resume flag is checked first, so a bundle carrying both the flag and a data payload
        // goes straight to HomeScreen with CLEAR_TOP.
        if(bundle != null && bundle.getBoolean(AppConstants.BUNDLE_NOTIF_RESUME, false)){
            switchScreen(HomeScreen.class, Intent.FLAG_ACTIVITY_CLEAR_TOP , true);
        } else if(bundle != null && bundle.containsKey("data")){
            Log.d(TAG, "Notif Firebase Response: " + bundle.get("data"));
            try {
                // The payload is parsed from the extra's string form. Bad JSON or a missing type
                // is printed and stops here, with no navigation and no requirements check.
                JSONObject jsonObject = new JSONObject(bundle.get("data").toString());
                String type = jsonObject.getString("type");

                handleMessageData(jsonObject, type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            /* Check requirements */
            mController.checkRequirements();
        }
    }

    /**
     * New notifications go to handlePushNotif, and project updates and new projects both go to
     * handleUpdatedData, which reads the type again. Any other type does nothing.
     */
    private void handleMessageData(JSONObject param, String type){
        Log.i(TAG, "Handle Message Data: "+ type);

        if(type.equals(AppConstants.TOPIC_NEW_NOTIF)){
            handlePushNotif(param);
        } else if(type.equals(AppConstants.TOPIC_UPDATE_PROJECT)){
            handleUpdatedData(param);
        }else if(type.equals(AppConstants.TOPIC_NEW_PROJECT)){
            handleUpdatedData(param);
        }

    }

    /**
     * The payload needs id and type, or a JSONException skips navigation. Only id and type are
     * passed on to the home screen; title, body and created_at may be missing.
     */
    private void handlePushNotif(JSONObject param) {
        Bundle bundle = new Bundle();

        try {
            Log.d(TAG, param.toString(4));
            int id = param.getInt("id");
            String type = param.getString("type");

            bundle.putInt(AppConstants.BUNDLE_KEY_ID, id);
            bundle.putString(AppConstants.BUNDLE_NOTIF_TYPE, type);

            Log.d(TAG, "ID: " + id);

            switchScreenNotification(HomeScreen.class, bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An update needs project_id and prop and asks the controller to show the updated-project
     * icon. A new project needs project_id and is downloaded through the model. A missing key
     * throws JSONException, which is printed, and nothing else happens.
     */
    private void handleUpdatedData(JSONObject param) {
        try {
            String type = param.getString("type");

            if (type.equals(AppConstants.TOPIC_UPDATE_PROJECT)) {
                String project_id = param.getString("project_id");
                String projectName = param.getString("prop");

                mController.showIconForUpdatedProject(project_id, projectName);
            } else if (type.equals(AppConstants.TOPIC_NEW_PROJECT)) {
                String project_id = param.getString("project_id");
                mModel.downloadNewProject(project_id);
            } else if (type.equals(AppConstants.TOPIC_NEW_NOTIF)) {
                String notif_id = param.getString("id");
                mModel.showNotification(notif_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void switchScreenNotification(Class<?> targetClass, Bundle bundle){
        switchScreen(targetClass, Intent.FLAG_ACTIVITY_CLEAR_TOP, AppConstants.BUNDLE_NAME, bundle, true);
    }

    /**
     * Fits a 768:1024 width-to-height box over the real display size so it covers the screen,
     * overflowing on one axis and centred there by a negative offset. Integer arithmetic truncates
     * sizes and offsets. On a 1080x1920 screen the ratio 0.5625 is below 0.75, so the width
     * becomes 1920*768/1024 = 1440 and X = -(1440-1080)/2 = -180. On a 1200x1200 screen the ratio
     * 1 exceeds 0.75, so the height becomes 1600 and Y = -200.
     */
    private FrameLayout.LayoutParams getLayoutParams(RelativeLayout splashView){
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getRealSize(screenSize);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) splashView.getLayoutParams();
        float maxRatio = (float) 768/1024;
        float actualRatio = (float) screenSize.x/screenSize.y;
        if(maxRatio < actualRatio){
            lp.width = screenSize.x;
            lp.height = (screenSize.x*1024)/768;
            splashView.setX(0);
            splashView.setY(((lp.height-screenSize.y)/2) * -1);
        }else{
            lp.width = (screenSize.y * 768) /1024;
            lp.height = screenSize.y;
            splashView.setX(((lp.width-screenSize.x)/2) * -1);
            splashView.setY(0);
        }
        return lp;
    }
}
