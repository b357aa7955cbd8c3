/*
 * Contract for one step that updates an SQLite database schema.
 */
package com.android.persistence.migrations;

import android.database.sqlite.SQLiteDatabase;

/**
 * Execute SQL statements to update the database schema
 */
public interface Migration {
    
public void migrate(SQLiteDatabase db);
    
}
