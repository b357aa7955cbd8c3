/*
 * Opens the question.db SQLite file in a fixed app database folder, in one of two ways. An
 * instance keeps the handle in database between openDatabase and closeDatabase. The static pair
 * returns the handle to the caller and closes the one it is given.
 */
package com.android.core.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

public class DBManager {
	public static final String PACKAGE_NAME = "com.cdt.android";
	/**
	 * If the data directory is /data, this builds /data/data/com.cdt.android/databases.
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME
			+ "/databases";
	public static final String DB_NAME = "question.db";
	private final int BUFFER_SIZE = 400000;
	protected SQLiteDatabase database;
	private Context context;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
	}

	/**
	 * Opens the file read-write without the create flag, so a missing file fails with
	 * SQLiteException instead of being created.
	 */
	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbfile, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		return db;
	}

	public void closeDatabase() {
		// Requires openDatabase to have run first, or database is still null.
		this.database.close();
	}

	public static SQLiteDatabase openQuestionDatabase(){
		// Unlike the instance path, this creates the file if it is absent.
		return SQLiteDatabase.openOrCreateDatabase(
					DB_PATH + "/" + DB_NAME, null);
	}
	
	public static void closeQuestionDatabase(SQLiteDatabase db){
		db.close();
	}
}
