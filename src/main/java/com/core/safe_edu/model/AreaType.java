/*
 * Tags each area level with the integer code its constructor stores in mType.
 */
package com.core.safe_edu.model;

public enum AreaType {
	UnSupportted(0), ClassRoom(1), School(2), County(3), City(4);
	int mType;

	private AreaType(int type) {
		mType = type;
	}
}
