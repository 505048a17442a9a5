/*
 * Stores cities, each tagged with the area id it belongs to, and maps rows to CityHandler objects.
 * insertToTable adds rows, while the reads return all cities, the cities of one area, or only
 * those cities of an area that appear in the projects table for a given property type. Two lookups
 * convert between a city name and its city id and return an empty string when nothing matches.
 */
package com.telvolor.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.telvolor.handler.CityHandler;
import com.telvolor.util.database.Table;

import java.util.ArrayList;

public class CitiesTable extends Table {

    private static final String TABLE_NAME = "cities";
    private static final String COL_ID = "id";
    private static final String COL_CITY_ID = "city_id";
    private static final String COL_NAME = "city_name";
    private static final String COL_AREA_ID = "area_id";
    /**
     * area_id is the link used by the area filters below; like the other columns it is untyped
     * text with no key, so duplicate rows are kept.
     */
    private static final String TABLE_STRUCTURE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + COL_ID + " text, "
            + COL_CITY_ID + " text, "
            + COL_NAME + " text, "
            + COL_AREA_ID + " text);";
    private final String TAG = this.getClass().getSimpleName();

    public void insertToTable(String id, String city_id, String city_name, String area_id) {
        ContentValues cv = new ContentValues();
        cv.put(COL_ID, id);
        cv.put(COL_CITY_ID, city_id);
        cv.put(COL_NAME, city_name);
        cv.put(COL_AREA_ID, area_id);
        insert(cv);
    }

    public ArrayList<CityHandler> getCities() {
        ArrayList<CityHandler> citiesList = new ArrayList<>();
        Cursor cursor = select();
        if (cursor != null) {
            // The first moveToNext lands on row one and the loop stops once isAfterLast is true;
            // the id column is never copied into CityHandler.
            if (cursor.moveToNext()) {
                for (;!cursor.isAfterLast(); cursor.moveToNext()) {
                    CityHandler city = new CityHandler();
                    city.setCityId(cursor.getString(cursor.getColumnIndex(COL_CITY_ID)));
                    city.setCityName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
                    city.setAreaId(cursor.getString(cursor.getColumnIndex(COL_AREA_ID)));
                    citiesList.add(city);
                }
            }
            cursor.close();
        }
        return citiesList;
    }

    public String getCityId(String cityName) {
        String query = "SELECT " + COL_CITY_ID + " FROM " + TABLE_NAME + " WHERE " + COL_NAME + " = ?";
        // A null name is bound as the text "null" by String.valueOf, and the finally block closes
        // the cursor on every path, including the early return.
        Cursor cursor = rawQuery(query, new String[]{String.valueOf(cityName)});
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndex(COL_CITY_ID));
                }
            } finally {
                cursor.close();
            }
        }
        return "";
    }

    public String getCityName(String cityId) {
        String query = "SELECT " + COL_NAME + " FROM " + TABLE_NAME + " WHERE " + COL_CITY_ID + " = ?";
        Cursor cursor = rawQuery(query, new String[]{String.valueOf(cityId)});
        if (cursor != null) {
            try {
                // If several rows share the city id, the first row the query returns supplies the
                // name.
                if (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndex(COL_NAME));
                }
            } finally {
                cursor.close();
            }
        }
        return "";
    }

    public ArrayList<CityHandler> getCitiesByAreaId(String areaId) {
        // The area id is passed as a bound parameter, every matching row becomes one CityHandler,
        // and a null cursor or no match gives an empty list.
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_AREA_ID + " = ?";
        Cursor cursor = rawQuery(query, new String[]{String.valueOf(areaId)});
        ArrayList<CityHandler> cities = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToNext()) {
                for (;!cursor.isAfterLast(); cursor.moveToNext()) {
                    CityHandler city = new CityHandler();
                    city.setCityId(cursor.getString(cursor.getColumnIndex(COL_CITY_ID)));
                    city.setCityName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
                    city.setAreaId(cursor.getString(cursor.getColumnIndex(COL_AREA_ID)));
                    cities.add(city);
                }
            }
            cursor.close();
        }
        return cities;
    }

    public ArrayList<CityHandler> getCitiesWithProjectsByAreaId(String areaId, String propertyType) {
        // The first pass reads the projects table by its column names, collecting each city id
        // that has at least one project of the given property type in this area; DISTINCT leaves
        // one entry per city.
        String query = "SELECT DISTINCT city_id FROM projects WHERE area_id = ? AND property_type = ?";
        Cursor cursor = rawQuery(query, new String[]{String.valueOf(areaId), String.valueOf(propertyType)});
        ArrayList<String> cityIdsList = new ArrayList<>();
        ArrayList<CityHandler> cities = new ArrayList<>();
        if (cursor != null) {
            // moveToFirst guards the do-while, so an empty result adds nothing to the id list.
            if (cursor.moveToFirst()) {
                do {
                    cityIdsList.add(cursor.getString(cursor.getColumnIndex("city_id")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // With no ids the second query is skipped, which also avoids building an empty IN ()
        // clause, and the method returns an empty list.
        if (!cityIdsList.isEmpty()) {
            // The ids are joined with commas and written into the SQL text without quotes, while
            // only the area id is bound; for ids 4 and 7 the clause reads city_id IN (4,7).
            query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_AREA_ID + " = ? AND " + COL_CITY_ID + " IN (" + TextUtils.join(",", cityIdsList) + ")";
            cursor = rawQuery(query, new String[]{String.valueOf(areaId)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        CityHandler city = new CityHandler();
                        city.setCityId(cursor.getString(cursor.getColumnIndex(COL_CITY_ID)));
                        city.setCityName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
                        city.setAreaId(cursor.getString(cursor.getColumnIndex(COL_AREA_ID)));
                        cities.add(city);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        return cities;
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public String getTableStructure() {
        return TABLE_STRUCTURE;
    }
}
