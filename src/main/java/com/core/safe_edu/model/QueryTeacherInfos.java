/*
 * Paged reply listing teachers with name, CardPwd, classroom and grade; ManagerService requests it
 * scoped by school.
 */
package com.core.safe_edu.model;

public class QueryTeacherInfos extends
		PageModel<QueryTeacherInfos, QueryTeacherInfos.TeacherInfo> {


	public static class TeacherInfo {
		public String TrueName;
		public String CardPwd;
		public String Classroom;
		public int Grade;
		public String UserName;
	}
}
