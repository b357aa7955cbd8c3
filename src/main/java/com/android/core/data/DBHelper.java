/*
 * A thin subclass that forwards open, raw SQL queries with bound arguments, and close to the
 * inherited DBManager and its database field. The Cursor that findList returns belongs to the
 * caller to close.
 */
package com.android.core.data;

import android.content.Context;
import android.database.Cursor;

/**
 * Query access to the question database that DBManager opens.
 */
public class DBHelper extends DBManager {

	public DBHelper(Context context) {
		super(context);
	}

	public void open() {
		openDatabase();
	}

	public Cursor findList(String sql, String[] selectionArgs) {
		return database.rawQuery(sql, selectionArgs);
	}

	public void closeConnection() {
		closeDatabase();
	}
}
