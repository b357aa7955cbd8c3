/*
 * Reads question ids through the connection helpers it inherits from DBHelper.
 */
package com.android.core.data;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class DataUtil extends DBHelper {
	public DataUtil(Context ctx) {
		super(ctx);
	}

	/**
	 * 获取全部题目ID，按id升序
	 */
	public List<Integer> getRandomPracticeIds() {
		// Opens the connection and gathers every row's id in query order. It returns an empty list
		// for an empty table, then closes the connection before returning.
		super.open();
		String sql = " select id from question order by id";
		Cursor cursor = super.findList(sql, null);
		List<Integer> ids = new ArrayList<Integer>();
		int idIndex = -1;
		while (cursor.moveToNext()) {
			idIndex = cursor.getColumnIndex("id");
			ids.add(cursor.getInt(idIndex));
		}
		super.closeConnection();
		return ids;
	}

	public boolean isOpen() {
		return this.database.isOpen();
	}

}
