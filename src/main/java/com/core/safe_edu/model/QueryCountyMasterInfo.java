/*
 * Paged reply listing county managers by county name, user name, true name and CardPwd.
 */
package com.core.safe_edu.model;

public class QueryCountyMasterInfo extends
		PageModel<QueryCountyMasterInfo, QueryCountyMasterInfo.CountyMasterInfo> {


	public static class CountyMasterInfo {
		public String CountyName;
		public String UserName;
		public String TrueName;
		public String CardPwd;
	}

}
