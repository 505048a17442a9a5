/*
 * Fetches the privacy policy text from the server and passes it to the caller's listener as one
 * string. The reply's meta.code picks the outcome: 200 yields data.content with true. Every
 * failure yields an empty string with false, and all failures except a 400 show an alert first.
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
import com.telvolor.util.DialogUtil;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no TAG of its own. It relies on the TAG and mActivity members it inherits; the
 * activity it is built with shows its alerts.
 */
public class PrivacyPolicyModel extends BaseModel {

    public PrivacyPolicyModel(BaseActivity mActivity) {
        super(mActivity);
    }

    /**
     * A successful reply can still carry an empty content string, so callers should branch on
     * isSuccessful, not on the text.
     */
    public interface onDataRetrieve{
        void onDataRetrieve(String content, boolean isSuccessful);
    }

    /**
     * Returns at once; the listener fires later from the networking library's callback, once for
     * each handled outcome.
     */
    public void getPrivacyPolicy(final onDataRetrieve mOnDataRetrieve){
        AndroidNetworking.get(AppConstants.getPrivacyPolicyUrl())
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

                            // content is passed on exactly as received, with no parsing of markup,
                            // so any formatting is left to the caller.
                            String content = jObject.getString("content");

                            mOnDataRetrieve.onDataRetrieve(content, true);
                            break;
                        }

                        case HttpsURLConnection.HTTP_BAD_REQUEST: {
                            mOnDataRetrieve.onDataRetrieve("", false);
                            break;
                        }

                        default: {
                            DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.responseError));
                            mOnDataRetrieve.onDataRetrieve("", false);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.responseErrorJSON));
                    mOnDataRetrieve.onDataRetrieve("", false);
                }
            }

            @Override
            public void onError(ANError anError) {
                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                // A transport 400 stays silent, like a 400 in the body. Only a lost connection
                // (code 0) and other codes raise a dialog.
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
                // This runs after the switch, so every transport error, silent or not, reports an
                // empty string and false.
                mOnDataRetrieve.onDataRetrieve("", false);
            }


        });
    }
}
