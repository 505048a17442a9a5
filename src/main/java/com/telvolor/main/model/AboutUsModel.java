/*
 * One GET of the About Us address becomes one callback: BaseModel.getData handles the request, the
 * envelope and the alerts, and this class only lifts content out of data.
 */
package com.telvolor.main.model;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the About Us HTML, like PrivacyPolicyModel does the policy.
 */
public class AboutUsModel extends BaseModel {

    public AboutUsModel(BaseActivity mActivity) {
        super(mActivity);
    }

    /**
     * content is "" on every failure path.
     */
    public interface onDataRetrieve {
        void onDataRetrieve(String content, boolean isSuccessful);
    }

    public void getAboutUs(final onDataRetrieve mOnDataRetrieve) {
        getData(AppConstants.getAboutUsUrl(), new DataListener() {
            @Override
            public void onData(Object data) throws JSONException {
                // A missing content key throws inside getData's try, so the alert shows and
                // onFailed then delivers "" and false.
                mOnDataRetrieve.onDataRetrieve(((JSONObject) data).getString("content"), true);
            }

            @Override
            public void onFailed() {
                mOnDataRetrieve.onDataRetrieve("", false);
            }
        });
    }
}
