/*
 * Loads the notification list and a single notification's details from the server, and hands each
 * result to a listener the caller supplies. Both requests send a GET with an Authorization header
 * and read meta.code from the JSON body to choose the outcome. Each handled path ends in one
 * listener call, carrying either parsed NotificationHandler data and true or an empty value and
 * false. Unlike the home lookups, a bad-request code in the body shows no alert. Other failures
 * raise a dialog on the constructor's activity before the listener is called.
 */
package com.telvolor.main.model;

import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.BaseModel;
import com.telvolor.R;
import com.telvolor.handler.NotificationHandler;
import com.telvolor.util.DialogUtil;

import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationModel extends BaseModel {

    /**
     * Built from the runtime class name, so log lines carry the name of the class actually
     * instantiated.
     */
    private final String TAG = getClass().getSimpleName();


    /**
     * Gets the full list. On failure the list is empty rather than null; on success it holds one
     * entry per data item, in the server's order.
     */
    public interface onDataRetrieve{
        void onDataRetrieve(ArrayList<NotificationHandler> mNotificationHandlers,
                            boolean isSuccessful);
    }

    /**
     * Gets one notification. When isSuccessful is false the handler is newly constructed, and none
     * of its setters have run here.
     */
    public interface onDetailsRetrieve{
        void onDetailsRetrieve(NotificationHandler mNotificationHandler,
                               boolean isSuccessful);
    }

    public NotificationModel(BaseActivity mActivity) {
        super(mActivity);
    }


    /**
     * Parses six fields per entry, so list items carry the created_at time and the date, which the
     * details call leaves unset.
     */
    public void getNotificationList(final onDataRetrieve mOnDataRetrieve){
        AndroidNetworking.get(AppConstants.getNotificationUrl())
                .addHeaders("Authorization", "Basic <BASIC_AUTH_CREDENTIALS>")
                .build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "RESPONSE:\t" + response);
                try {
                    JSONObject clientResponse = new JSONObject(response);

                    int clientResponseCode = clientResponse.getJSONObject("meta")
                            .getInt("code");

                    // meta.message is never read here, so a body without it can still succeed,
                    // unlike in the area and city lookups.
                    switch (clientResponseCode) {
                        case HttpsURLConnection.HTTP_OK: {
                            JSONArray arrData = clientResponse.getJSONArray("data");

                            ArrayList<NotificationHandler> arrNotificationHandlers = new ArrayList<>();
                            // If any entry lacks one of the six keys, the whole list is lost: the
                            // catch below reports an empty list and false.
                            for(int index = 0; index < arrData.length(); index++){
                                NotificationHandler mNotificationHandler = new NotificationHandler();

                                JSONObject jObject = arrData.getJSONObject(index);

                                mNotificationHandler.setId(jObject.getInt("id"));
                                mNotificationHandler.setNotifTitle(jObject.getString("title"));
                                mNotificationHandler.setNotifBody(jObject.getString("body"));
                                mNotificationHandler.setNotifImage(jObject.getString("image"));
                                mNotificationHandler.setNotifTime(jObject.getString("created_at"));
                                mNotificationHandler.setNotifDate(jObject.getString("date"));

                                arrNotificationHandlers.add(mNotificationHandler);
                            }

                            mOnDataRetrieve.onDataRetrieve(arrNotificationHandlers, true);
                            break;
                        }

                        case HttpsURLConnection.HTTP_BAD_REQUEST: {
                            mOnDataRetrieve.onDataRetrieve(new ArrayList<NotificationHandler>(), false);
                            break;
                        }

                        default: {
                            DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.responseError));
                            mOnDataRetrieve.onDataRetrieve(new ArrayList<NotificationHandler>(), false);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.responseErrorJSON));
                    mOnDataRetrieve.onDataRetrieve(new ArrayList<NotificationHandler>(), false);
                }
            }

            @Override
            public void onError(ANError anError) {
                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                // Transport failures follow the same rule as the body: a 400 stays silent, while
                // code 0 and any other code show an alert before the failure callback.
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
                mOnDataRetrieve.onDataRetrieve(new ArrayList<NotificationHandler>(), false);
            }


        });
    }

    /**
     * Looks up one notification by id. Here data is a single object, not the array the list call
     * returns.
     */
    public void getNotificationDetails(int id,
                                       final onDetailsRetrieve listener) {
        AndroidNetworking.get(AppConstants.getNotificationByIdUrl(id))
                .addHeaders("Authorization", "Basic <BASIC_AUTH_CREDENTIALS>")
                .build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "RESPONSE:\t" + response);
                try {
                    JSONObject clientResponse = new JSONObject(response);

                    int clientResponseCode = clientResponse.getJSONObject("meta")
                            .getInt("code");
                    switch (clientResponseCode) {
                        case HttpsURLConnection.HTTP_OK: {
                            JSONObject jObject = clientResponse.getJSONObject("data");
                            NotificationHandler mNotificationHandler =
                                    new NotificationHandler();

                            // Only id, title, body and image are set. This call leaves time and
                            // date unset, so a details screen cannot rely on them.
                            mNotificationHandler.setId(jObject.getInt("id"));
                            mNotificationHandler.setNotifTitle(jObject.getString("title"));
                            mNotificationHandler.setNotifBody(jObject.getString("body"));
                            mNotificationHandler.setNotifImage(jObject.getString("image"));

                            // The listener call comes after all four reads, so a missing key
                            // reaches the catch before any success is reported, and the caller
                            // gets one callback either way.
                            listener.onDetailsRetrieve(mNotificationHandler, true);
                            break;
                        }

                        case HttpsURLConnection.HTTP_BAD_REQUEST: {
                            listener.onDetailsRetrieve(new NotificationHandler(), false);
                            break;
                        }

                        default: {
                            DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.responseError));
                            listener.onDetailsRetrieve(new NotificationHandler(), false);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.responseErrorJSON));
                    listener.onDetailsRetrieve(new NotificationHandler(), false);
                }
            }

            @Override
            public void onError(ANError anError) {
                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                // Every branch, including the silent 400, ends in the same failure callback after
                // the switch.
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
                listener.onDetailsRetrieve(new NotificationHandler(), false);
            }
        });
    }
}
