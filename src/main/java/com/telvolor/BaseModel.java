/*
 * Gives the models one way to call the API and one way to store a project. getData sends a GET,
 * reads the reply's meta.code and hands control to a DataListener: data goes to onData on 200, and
 * every other outcome ends in onFailed, in most cases after an alert on mActivity. insertProject
 * copies a project object into ProjectsTable. Subclasses share TAG and mActivity, so mActivity
 * must be a live activity whenever a reply can arrive.
 */
package com.telvolor;

import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.telvolor.database.tables.ProjectsTable;
import com.telvolor.util.DialogUtil;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the models share: the activity that shows their alerts, the API's meta/data envelope and
 * the storing of a project the API sent.
 */
public class BaseModel {

    /**
     * getClass() gives the runtime class, so logs from a subclass carry that subclass's own name,
     * such as AboutUsModel.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Source of the alert dialogs and their strings; subclasses also use it, for example as the
     * Context passed to SharedPrefHandler.
     */
    protected BaseActivity mActivity;

    public BaseModel(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Exactly one of the two is called for each request.
     */
    protected abstract static class DataListener {
        /**
         * Receives "data" of a reply whose meta.code is 200, an object or an array.
         */
        public abstract void onData(Object data) throws JSONException;

        public abstract void onFailed();
    }

    /**
     * GET with the API's Authorization header. Failures are handled as in NotificationModel: a
     * 400 fails quietly, no connection (code 0) and other codes show an alert first.
     */
    protected void getData(String url, final DataListener listener) {
        AndroidNetworking.get(url)
                .addHeaders("Authorization", "Basic <BASIC_AUTH_CREDENTIALS>")
                .build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "RESPONSE:\t" + response);
                try {
                    JSONObject clientResponse = new JSONObject(response);

                    // A reply without meta or without a numeric code throws here and lands in the
                    // catch below, as a malformed JSON string does.
                    int clientResponseCode = clientResponse.getJSONObject("meta")
                            .getInt("code");

                    switch (clientResponseCode) {
                        case HttpsURLConnection.HTTP_OK: {
                            // data is passed uncast: each listener casts it to the type its
                            // endpoint returns, a JSONArray for the project lists here and a
                            // JSONObject for a single project or About Us.
                            listener.onData(clientResponse.get("data"));
                            break;
                        }

                        case HttpsURLConnection.HTTP_BAD_REQUEST: {
                            listener.onFailed();
                            break;
                        }

                        default: {
                            DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.responseError));
                            listener.onFailed();
                            break;
                        }
                    }
                } catch (JSONException e) {
                    // The try also wraps listener.onData, so a JSONException thrown inside a
                    // listener, such as one for a missing field, also ends in the JSON alert and
                    // onFailed.
                    e.printStackTrace();
                    DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.responseErrorJSON));
                    listener.onFailed();
                }
            }

            @Override
            public void onError(ANError anError) {
                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                switch (anError.getErrorCode()) {
                    case HttpsURLConnection.HTTP_BAD_REQUEST: {
                        break;
                    }

                    // error code 0: no connection
                    case 0: {
                        DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.responseErrorConnection));
                        break;
                    }

                    default: {
                        DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.responseError));
                        break;
                    }
                }
                // This call sits outside the switch, so onFailed follows every error code, after
                // any alert.
                listener.onFailed();
            }
        });
    }

    /**
     * Stores a project of the API's list as not yet downloaded: its proj_img stays empty. Missing
     * fields are stored as "", never null.
     */
    protected void insertProject(JSONObject project) throws JSONException {
        // getString throws if proj_id is absent, so nothing is inserted; the id is passed both as
        // the row's first value and as proj_id.
        String projId = project.getString("proj_id");
        new ProjectsTable().insertToTable(projId, project.optString("area_id"), project.optString("city_id"),
                projId, project.optString("proj_name"), project.optString("property_type"),
                project.optString("cover_images"), project.optString("short_desc"), "",
                project.optString("proj_logo"), project.optString("location"), project.optString("overview_desc"),
                project.optString("floor_plan_images"), project.optString("floor_plan_titles"),
                project.optString("gallery_images"), project.optString("gallery_titles"),
                project.optString("latitude"), project.optString("longitude"), project.optString("location_img"),
                project.optString("cons_update_img"), project.optString("cons_update_title"),
                project.optString("cover_titles"), project.optString("amenities_images"),
                project.optString("amenities_titles"), project.optString("unit_plan_images"),
                project.optString("unit_plan_titles"), project.optString("overview"), project.optString("video_title"),
                project.optString("video_thumbnail"), project.optString("video_link"),
                project.optString("overview_image"), project.optString("location_title"),
                project.optString("background_image"), project.optString("created_at"),
                project.optString("updated_at"));
    }
}
