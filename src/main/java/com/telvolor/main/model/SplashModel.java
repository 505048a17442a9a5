package com.telvolor.main.model;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.database.tables.AreasTable;
import com.telvolor.database.tables.CitiesTable;
import com.telvolor.handler.SharedPrefHandler;
import com.telvolor.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * Downloads the data the app needs before its first home screen. The push actions it shares
 * with the home screen come from HomeModel.
 */
public class SplashModel extends HomeModel {

    public interface onDataRetrieve {
        void onDataRetrieve(boolean hasCompleted);
    }

    public SplashModel(BaseActivity mActivity) {
        super(mActivity);
    }

    /**
     * Fetches areas, cities and projects, and stores them only once all three have arrived, so a
     * failed try leaves the tables empty for the next one. Success records the date of the
     * download, which tells later launches to skip it.
     */
    public void getInitialData(final onDataRetrieve listener) {
        getData(AppConstants.getAreasUrl(), new InitialStep(listener) {
            @Override
            public void onData(final Object areas) {
                getData(AppConstants.getCitiesUrl(), new InitialStep(listener) {
                    @Override
                    public void onData(final Object cities) {
                        getData(AppConstants.getProjectsUrl(), new InitialStep(listener) {
                            @Override
                            public void onData(Object projects) throws JSONException {
                                store((JSONArray) areas, (JSONArray) cities, (JSONArray) projects);
                                new SharedPrefHandler().setDateModified(
                                        DateUtil.getDate(AppConstants.DATE_FORMAT_DB, new Date()), mActivity);
                                listener.onDataRetrieve(true);
                            }
                        });
                    }
                });
            }
        });
    }

    private void store(JSONArray areas, JSONArray cities, JSONArray projects) throws JSONException {
        AreasTable areasTable = new AreasTable();
        for (int index = 0; index < areas.length(); index++) {
            JSONObject area = areas.getJSONObject(index);
            areasTable.insertToTable(area.getString("id"), area.getString("id"), area.getString("area_name"));
        }
        CitiesTable citiesTable = new CitiesTable();
        for (int index = 0; index < cities.length(); index++) {
            JSONObject city = cities.getJSONObject(index);
            citiesTable.insertToTable(city.getString("id"), city.getString("id"), city.getString("city_name"),
                    city.getString("area_id"));
        }
        for (int index = 0; index < projects.length(); index++) {
            insertProject(projects.getJSONObject(index));
        }
    }

    /**
     * Any failure along the way ends the download with false.
     */
    private abstract static class InitialStep extends DataListener {
        private final onDataRetrieve listener;

        InitialStep(onDataRetrieve listener) {
            this.listener = listener;
        }

        @Override
        public void onFailed() {
            listener.onDataRetrieve(false);
        }
    }
}
