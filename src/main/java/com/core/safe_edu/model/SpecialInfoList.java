/*
 * Paged reply whose SpecialInfo items declare no fields, so parsed entries carry no data.
 */
package com.core.safe_edu.model;

public class SpecialInfoList extends
		PageModel<SpecialInfoList, SpecialInfoList.SpecialInfo> {


	public static class SpecialInfo {
	}
}
