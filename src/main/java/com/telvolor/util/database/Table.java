package com.telvolor.util.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One table of the app's database, named by getName(). The cursors returned stay open for the
 * caller to read.
 */
public abstract class Table {

    public abstract String getName();

    public abstract String getTableStructure();

    protected long insert(ContentValues values) {
        return EngineDatabase.getDatabase().insert(getName(), null, values);
    }

    /**
     * Every row, in storage order.
     */
    protected Cursor select() {
        return EngineDatabase.getDatabase().query(getName(), null, null, null, null, null, null);
    }

    protected Cursor rawQuery(String query, String[] args) {
        return EngineDatabase.getDatabase().rawQuery(query, args);
    }

    public int update(ContentValues values, String where, String... args) {
        return EngineDatabase.getDatabase().update(getName(), values, where, args);
    }

    protected int delete(String where, String[] args) {
        return EngineDatabase.getDatabase().delete(getName(), where, args);
    }
}
