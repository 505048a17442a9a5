package com.telvolor.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvolor.BaseActivity;
import com.telvolor.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * All values live in the private "sp_avida" preferences file. HomeScreen also writes its
 * "download_complete" flag there, so new keys must not reuse that name.
 */
public class SharedPrefHandler {

    public void setDateModified(String date, BaseActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences("sp_avida", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sp_date_modified", date);
        // apply() writes to disk in the background, but reads through these preferences see the
        // new value at once.
        editor.apply();
    }

    public String getDateModified(BaseActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences("sp_avida", Context.MODE_PRIVATE);
        // Returns "" when nothing was stored. Use hasDateModified to tell "never set" apart from a
        // stored empty string.
        return sharedPreferences.getString("sp_date_modified", "");
    }

    public boolean hasDateModified(BaseActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences("sp_avida", Context.MODE_PRIVATE);
        if(sharedPreferences.contains("sp_date_modified"))
            return true;
        else
            return false;
    }

    public String getDateChecked(BaseActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences("sp_avida", Context.MODE_PRIVATE);
        // Shown when setDateChecked has never run.
        String sCheckedDate = "Not Available";
        if(sharedPreferences.contains("sp_date_checked")) {
            String sRetrievedDate = sharedPreferences.getString("sp_date_checked", "");
            // Only the day is stored, so the time fields in the output come from a date-only
            // string, not from the moment of the check.
            Date checkedDate = DateUtil.parseDate("yyyy-MM-dd", sRetrievedDate);
            sCheckedDate = DateUtil.getDate("EEE, MMMM, dd yyyy HH:mm:ss", checkedDate);
        }
        return sCheckedDate;
    }

    public void setDateChecked(BaseActivity activity){
        Calendar cal = Calendar.getInstance();
        // Stored in the same "yyyy-MM-dd" pattern that getDateChecked parses back; change both
        // together.
        String sDate = DateUtil.getDate("yyyy-MM-dd", cal.getTime());

        SharedPreferences sharedPreferences = activity.getSharedPreferences("sp_avida", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sp_date_checked", sDate);
        editor.apply();
    }

    public void setAboutContent(String content, BaseActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences("sp_avida", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sp_about_us", content);
        editor.apply();
    }

    public String getAboutContent(BaseActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences("sp_avida", Context.MODE_PRIVATE);
        return sharedPreferences.getString("sp_about_us", "");
    }

    public void setPrivacyContent(String content, BaseActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences("sp_avida", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sp_privacy_policy", content);
        editor.apply();
    }

    public String getPrivacyContent(BaseActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences("sp_avida", Context.MODE_PRIVATE);
        return sharedPreferences.getString("sp_privacy_policy", "");
    }
}
