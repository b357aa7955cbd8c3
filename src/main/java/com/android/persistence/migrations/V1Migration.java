/*
 * Migration for database version 1. migrate runs no statements, and the private table helper only
 * logs a warning.
 */
package com.android.persistence.migrations;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class V1Migration implements Migration {

	// SqliteDatabase.version = 1

	@Override
	public void migrate(SQLiteDatabase db) {
	}

	private void createDriverTable(SQLiteDatabase db) {
		Log.w("AbstractColProvider", "Destroying all old data");
	}

}
