/*
 * Defines the app's SQLite database name and version, registers the area, city and project tables
 * with the base class, and applies one schema step on upgrade.
 */
package com.telvolor.database;

import android.database.sqlite.SQLiteDatabase;

import com.telvolor.database.tables.AreasTable;
import com.telvolor.database.tables.CitiesTable;
import com.telvolor.database.tables.ProjectsTable;
import com.telvolor.util.database.EngineDatabase;

public class AppDatabase extends EngineDatabase {

    private final static String DB_NAME = "propertiesManager";
    private final static int DB_VERSION = 13;
    private String TAG = this.getClass().getSimpleName();

    public AppDatabase() {
        super(DB_NAME, DB_VERSION);
        addTable(new AreasTable());
        addTable(new CitiesTable());
        addTable(new ProjectsTable());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Runs only when the stored database is older than version 13, for example when 12
        // upgrades to 13; a version 13 database skips it.
        if (oldVersion < 13) {
            sqLiteDatabase.execSQL(ProjectsTable.ADD_UPDATED_AT);
        }
    }
}
