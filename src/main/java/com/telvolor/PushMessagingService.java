package com.telvolor;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes push messages that arrive while the app runs on to its screens. The message's "data"
 * value is the JSON SplashScreen reads at launch: new_notification raises HomeScreen's badge and
 * update_project makes HomeFragment ask for a new download. Other types are ignored.
 */
public class PushMessagingService extends FirebaseMessagingService {

    private final String TAG = getClass().getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String data = remoteMessage.getData().get("data");
        Log.d(TAG, "Message data: " + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String type = jsonObject.getString("type");

            if (type.equals(AppConstants.TOPIC_NEW_NOTIF)) {
                sendBroadcast(new Intent("NOTIFICATION_COUNT_INTENT").setPackage(getPackageName()));
            } else if (type.equals(AppConstants.TOPIC_UPDATE_PROJECT)) {
                sendBroadcast(new Intent("NOTIFICATION_UPDATE_PROJECT")
                        .setPackage(getPackageName())
                        .putExtra("project_id", jsonObject.getInt("project_id"))
                        .putExtra("prop", jsonObject.getString("prop")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
