/*
 * put replaces any earlier value for the same key. getString returns the value's toString, or null
 * when the key is absent or mapped to null.
 */
package com.android.task;

import java.util.HashMap;

/**
 * Named parameters handed to a GenericTask.
 */
public class TaskParams {
	private HashMap<String, Object> mParams = new HashMap<String, Object>();

	public void put(String key, Object value) {
		mParams.put(key, value);
	}

	public String getString(String key) {
		Object value = mParams.get(key);
		return value == null ? null : value.toString();
	}
}
