/*
 * Stores areas as rows of three text columns and maps them to AreaHandler objects: insertToTable
 * adds rows, getAreas returns them all, and two lookups translate between an area name and its
 * area id in either direction, returning an empty string when no row matches.
 */
package com.telvolor.database.tables;

import android.content.ContentValues;
import android.database.Cursor;

import com.telvolor.handler.AreaHandler;
import com.telvolor.util.database.Table;

import java.util.ArrayList;

public class AreasTable extends Table {

    private static final String TABLE_NAME = "areas";
    private static final String COL_ID = "id";
    private static final String COL_AREA_ID = "area_id";
    private static final String COL_NAME = "area_name";
    /**
     * Every column is plain text with no key or uniqueness rule, so inserting the same area twice
     * leaves two rows.
     */
    private static final String TABLE_STRUCTURE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + COL_ID + " text, "
            + COL_AREA_ID + " text, "
            + COL_NAME + " text);";
    private final String TAG = this.getClass().getSimpleName();

    public void insertToTable(String id, String area_id, String area_name) {
        ContentValues cv = new ContentValues();
        cv.put(COL_ID, id);
        cv.put(COL_AREA_ID, area_id);
        cv.put(COL_NAME, area_name);
        insert(cv);
    }

    public ArrayList<AreaHandler> getAreas() {
        ArrayList<AreaHandler> areasList = new ArrayList<>();
        Cursor cursor = select();
        if (cursor != null) {
            // The first moveToNext lands on row one, and the for loop then reads each row until
            // the cursor passes the last, so an empty table gives an empty list; the id column is
            // never read.
            if (cursor.moveToNext()) {
                for (;!cursor.isAfterLast(); cursor.moveToNext()) {
                    AreaHandler area = new AreaHandler();
                    area.setAreaId(cursor.getString(cursor.getColumnIndex(COL_AREA_ID)));
                    area.setAreaName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
                    areasList.add(area);
                }
            }
            cursor.close();
        }
        return areasList;
    }

    public String getAreaId(String areaName) {
        String query = "SELECT " + COL_AREA_ID + " FROM " + TABLE_NAME + " WHERE " + COL_NAME + " = ?";
        // String.valueOf binds a null name as the text "null" rather than as SQL NULL.
        Cursor cursor = rawQuery(query, new String[]{String.valueOf(areaName)});
        if (cursor != null) {
            try {
                // When several rows share a name, only the first row the query returns is used,
                // and the finally block closes the cursor even on this early return.
                if (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndex(COL_AREA_ID));
                }
            } finally {
                cursor.close();
            }
        }
        return "";
    }

    public String getAreaName(String areaId) {
        String query = "SELECT " + COL_NAME + " FROM " + TABLE_NAME + " WHERE " + COL_AREA_ID + " = ?";
        Cursor cursor = rawQuery(query, new String[]{String.valueOf(areaId)});
        if (cursor != null) {
            try {
                // The same first-row rule applies when several rows share an area id.
                if (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndex(COL_NAME));
                }
            } finally {
                cursor.close();
            }
        }
        return "";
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
