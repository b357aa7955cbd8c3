/*
 * Wraps a long record id. The constructor is private, so NONE, holding 0, is the only instance.
 */
package com.android.core.model;

/**
 * The local id of a stored record; NONE until the record is stored.
 */
public class Id {
	public static final Id NONE = new Id(0L);

	private final long mId;

	private Id(long id) {
		mId = id;
	}
}
