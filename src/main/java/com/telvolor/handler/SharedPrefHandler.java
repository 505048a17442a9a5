/*
 * Stores and reads a handful of string values in the single private preferences file named by
 * AppConstants.SP_NAME: a modification date supplied by the caller, a check time stamped from the
 * device clock, and the about-us and privacy-policy text. Every method opens that file through the
 * activity it is given, and no state is held in the handler itself. Setters use apply(), so a
 * later read in the same process sees the new value at once while the disk write finishes in the
 * background. The check time is written in DATE_FORMAT_DB and turned into DATE_FORMAT_CHECKED only
 * when it is read.
 */
package com.telvolor.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class SharedPrefHandler {

    /**
     * The string is stored exactly as given, with no parsing, so getDateModified returns it in
     * whatever format the caller used.
     */
    public void setDateModified(String date, BaseActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(AppConstants.SP_DATE_MODIFIED, date);
        editor.apply();
    }

    /**
     * Returns "" when nothing has been stored; hasDateModified tells that case apart from a stored
     * empty string.
     */
    public String getDateModified(BaseActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(AppConstants.SP_DATE_MODIFIED, "");
    }

    /**
     * True once setDateModified has run at least once, even if it stored an empty string.
     */
    public boolean hasDateModified(BaseActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        if(sharedPreferences.contains(AppConstants.SP_DATE_MODIFIED))
            return true;
        else
            return false;
    }

    /**
     * Without a stored key the result is the literal "Not Available" and DateUtil is never called.
     */
    public String getDateChecked(BaseActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        String sCheckedDate = "Not Available";
        if(sharedPreferences.contains(AppConstants.SP_DATE_CHECKED)) {
            String sRetrievedDate = sharedPreferences.getString(AppConstants.SP_DATE_CHECKED, "");
            // Round trip: setDateChecked wrote this value with DATE_FORMAT_DB, so parsing with the
            // same pattern recovers the Date. Changing only one of the two patterns breaks the
            // parse.
            Date checkedDate = DateUtil.parseDate(AppConstants.DATE_FORMAT_DB, sRetrievedDate);
            sCheckedDate = DateUtil.getDate(AppConstants.DATE_FORMAT_CHECKED, checkedDate);
        }
        return sCheckedDate;
    }

    /**
     * Takes no date argument; each call overwrites the previous value with the current device
     * time.
     */
    public void setDateChecked(BaseActivity activity){
        Calendar cal = Calendar.getInstance();
        String sDate = DateUtil.getDate(AppConstants.DATE_FORMAT_DB, cal.getTime());

        SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(AppConstants.SP_DATE_CHECKED, sDate);
        editor.apply();
    }

    /**
     * Overwrites any earlier about-us text; getAboutContent returns "" until this has run.
     */
    public void setAboutContent(String content, BaseActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(AppConstants.SP_ABOUT_US, content);
        editor.apply();
    }

    public String getAboutContent(BaseActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(AppConstants.SP_ABOUT_US, "");
    }

    /**
     * Same storage pattern as the about-us text, under a separate key.
     */
    public void setPrivacyContent(String content, BaseActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(AppConstants.SP_PRIVACY_POLICY, content);
        editor.apply();
    }

    public String getPrivacyContent(BaseActivity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(AppConstants.SP_PRIVACY_POLICY, "");
    }
}
