package com.telvolor.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's one SQLite database. The application sets the context once, then builds its
 * database; from then on every Table reaches it without a Context of its own. Each added table's
 * structure is run when the database is first created; subclasses handle version changes in
 * onUpgrade.
 */
public abstract class EngineDatabase extends SQLiteOpenHelper {

    private static Context sContext;
    private static EngineDatabase sInstance;

    private final ArrayList<Table> mTables = new ArrayList<>();

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    static SQLiteDatabase getDatabase() {
        return sInstance.getWritableDatabase();
    }

    public EngineDatabase(String name, int version) {
        super(sContext, name, null, version);
        sInstance = this;
    }

    protected void addTable(Table table) {
        mTables.add(table);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        for (Table table : mTables) {
            sqLiteDatabase.execSQL(table.getTableStructure());
        }
    }
}
