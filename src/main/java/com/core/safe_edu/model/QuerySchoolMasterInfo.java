/*
 * Paged reply listing school managers by school name, user name, true name and CardPwd.
 */
package com.core.safe_edu.model;

public class QuerySchoolMasterInfo extends
		PageModel<QuerySchoolMasterInfo, QuerySchoolMasterInfo.SchoolMasterInfo> {

	public static class SchoolMasterInfo {
		public String SchoolName;
		public String UserName;
		public String TrueName;
		public String CardPwd;
	}
}
