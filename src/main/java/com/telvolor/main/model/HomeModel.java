/*
 * Fetches area and city data from the server for the home screen, and handles two actions started
 * by a push: storing a newly announced project and opening a notification's details. Both lookups
 * follow one pattern. Each sends a GET with an Authorization header and reads meta.code from the
 * JSON body to pick the outcome. Each handled outcome then makes one call to the caller's
 * listener, passing either the parsed data and true or an empty placeholder and false. Alerts and
 * screen switches both go through the BaseActivity given to the constructor, and the project
 * download uses the inherited getData and insertProject helpers.
 */
package com.telvolor.main.model;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.BaseModel;
import com.telvolor.R;
import com.telvolor.database.tables.ProjectsTable;
import com.telvolor.handler.AreaHandler;
import com.telvolor.handler.CityHandler;
import com.telvolor.main.activity.HomeScreen;
import com.telvolor.main.activity.NotificationDetailsScreen;
import com.telvolor.util.DialogUtil;

import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeModel extends BaseModel {

    private final String TAG = getClass().getSimpleName();

    /**
     * Receives getAreaId's result. On failure the handler is a freshly built AreaHandler whose id
     * this class never sets, so callers must check isSuccessful before reading it.
     */
    public interface onAreaListener{
        void onAreaRetrieve(AreaHandler mAreaHandler, boolean isSuccessful);
    }

    /**
     * Receives getCitiesByArea's result. The list is empty, never null, when isSuccessful is
     * false, and it can also be empty on success if the data array is empty.
     */
    public interface onCitiesListener{
        void onCitiesRetrieve(ArrayList<CityHandler> mCityList, boolean isSuccessful);
    }

    public HomeModel(BaseActivity mActivity) {
        super(mActivity);
    }

    /**
     * Downloads the whole area list and keeps the id whose area_name equals areaName exactly,
     * including case and spacing. The answer reaches the caller only through mOnAreaListener, from
     * inside the response callback.
     */
    public void getAreaId(final String areaName,
                          final onAreaListener mOnAreaListener){
        AndroidNetworking.get(AppConstants.getAreasUrl())
                .addHeaders("Authorization", "Basic <BASIC_AUTH_CREDENTIALS>")
                .build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "RESPONSE:\t" + response);
                try{
                    JSONObject clientResponse = new JSONObject(response);

                    int clientResponseCode = clientResponse.getJSONObject("meta")
                            .getInt("code");

                    // This is read before the switch, so a body without meta.message fails as a
                    // JSON error even when meta.code is 200.
                    String responseMessage = clientResponse.getJSONObject("meta")
                            .getString("message");

                    // The switch uses meta.code from the body, which the server sets apart from
                    // the HTTP status.
                    switch (clientResponseCode) {
                        case HttpsURLConnection.HTTP_OK: {
                            AreaHandler mAreaHandler = new AreaHandler();
                            JSONArray arrData = clientResponse.getJSONArray("data");
                            // The loop scans every entry with no early exit. If several entries
                            // share the name, the last one's id is kept. If none matches, setId is
                            // never called, yet the listener still gets true.
                            for(int index = 0; index < arrData.length(); index++){
                                JSONObject jObject = arrData.getJSONObject(index);

                                String name = jObject.getString("area_name");

                                if(areaName.equals(name)){
                                    mAreaHandler.setId(jObject.getInt("id"));
                                }
                            }

                            mOnAreaListener.onAreaRetrieve(mAreaHandler, true);
                            break;
                        }

                        case HttpsURLConnection.HTTP_BAD_REQUEST: {
                            DialogUtil.showAlertDialog(mActivity, responseMessage);
                            mOnAreaListener.onAreaRetrieve(new AreaHandler(), false);
                            break;
                        }

                        default: {
                            DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.responseError));
                            mOnAreaListener.onAreaRetrieve(new AreaHandler(), false);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.responseErrorJSON));
                    mOnAreaListener.onAreaRetrieve(new AreaHandler(), false);
                }
            }

            @Override
            public void onError(ANError anError) {
                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                // A transport 400 ends with no alert, while a 400 in a parsed body shows the
                // server's message. Every branch then reaches the same failure callback after the
                // switch.
                switch (anError.getErrorCode()){
                    case HttpsURLConnection.HTTP_BAD_REQUEST: {
                        break;
                    }
                    // error code 0: no connection
                    case 0: {
                        DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.responseErrorConnection));
                        break;
                    }

                    default:{
                        DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.responseError));
                        break;
                    }
                }
                mOnAreaListener.onAreaRetrieve(new AreaHandler(), false);
            }
        });
    }

    /**
     * Takes an area id, such as the one getAreaId yields, and builds one CityHandler for each data
     * entry, in the order the server sends them.
     */
    public void getCitiesByArea(int areaId,
                                final onCitiesListener mOnDataListener) {
        AndroidNetworking.get(AppConstants.getCitiesByArea(areaId))
                .addHeaders("Authorization", "Basic <BASIC_AUTH_CREDENTIALS>")
                .build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "RESPONSE:\t" + response);
                try {
                    JSONObject clientResponse = new JSONObject(response);
                    int clientResponseCode = clientResponse.getJSONObject("meta")
                            .getInt("code");

                    String responseMessage = clientResponse.getJSONObject("meta")
                            .getString("message");
                    switch (clientResponseCode) {
                        case HttpsURLConnection.HTTP_OK: {
                            ArrayList<CityHandler> arrCityHandler = new ArrayList<>();
                            JSONArray arrData = clientResponse.getJSONArray("data");
                            // If any entry lacks id or city_name, the exception leaves the loop.
                            // The caller then gets an empty list and false, not the cities parsed
                            // before that entry.
                            for(int index = 0; index < arrData.length(); index++){
                                CityHandler mCityHandler = new CityHandler();

                                JSONObject jObject = arrData.getJSONObject(index);

                                mCityHandler.setId(jObject.getInt("id"));
                                mCityHandler.setCityName(jObject.getString("city_name"));

                                arrCityHandler.add(mCityHandler);
                            }
                            mOnDataListener.onCitiesRetrieve(arrCityHandler, true);
                            break;
                        }

                        case HttpsURLConnection.HTTP_BAD_REQUEST: {
                            DialogUtil.showAlertDialog(mActivity, responseMessage);
                            mOnDataListener.onCitiesRetrieve(new ArrayList<CityHandler>(), false);
                            break;
                        }

                        default: {
                            DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.responseError));
                            mOnDataListener.onCitiesRetrieve(new ArrayList<CityHandler>(), false);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.responseErrorJSON));
                    mOnDataListener.onCitiesRetrieve(new ArrayList<CityHandler>(), false);
                }
            }

            @Override
            public void onError(ANError anError) {
                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                // Same rule as the area lookup: a transport 400 shows nothing, while code 0 and
                // any other code show an alert before the empty list and false.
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
                mOnDataListener.onCitiesRetrieve(new ArrayList<CityHandler>(), false);
            }
        });
    }

    /**
     * Fetches a project announced by a push, stores it as not yet downloaded in place of any
     * older copy, and opens the home screen anew so that it shows there.
     */
    public void downloadNewProject(String id) {
        // The fetched item arrives as an Object and is cast to JSONObject, so anything else from
        // the single-project URL would throw ClassCastException inside onData.
        getData(AppConstants.getSingleProjectUrl(id), new DataListener() {
            @Override
            public void onData(Object data) throws JSONException {
                JSONObject project = (JSONObject) data;
                // The proj_id comes from the fetched JSON, not from the id argument, so the row
                // deleted is the one the server names.
                new ProjectsTable().deleteProjectById(project.getString("proj_id"));
                insertProject(project);
                // Intent.FLAG_ACTIVITY_CLEAR_TOP makes Android close the activities above an
                // existing HomeScreen instead of stacking a second copy on top.
                mActivity.switchScreen(HomeScreen.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Opens the details of notification id, which must be a number.
     */
    public void showNotification(String id) {
        Bundle bundle = new Bundle();
        // Integer.parseInt throws NumberFormatException for null or for text such as "12a", so no
        // screen opens. The number travels under BUNDLE_KEY_ID, in a bundle passed under
        // BUNDLE_NAME.
        bundle.putInt(AppConstants.BUNDLE_KEY_ID, Integer.parseInt(id));
        mActivity.switchScreen(NotificationDetailsScreen.class, AppConstants.BUNDLE_NAME, bundle, false);
    }
}
