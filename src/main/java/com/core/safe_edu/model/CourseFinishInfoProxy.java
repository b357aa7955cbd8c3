/*
 * Server reply whose result is its own type: one course's id and name with each user's study, test
 * and skill status.
 */
package com.core.safe_edu.model;

public class CourseFinishInfoProxy extends EduModel<CourseFinishInfoProxy> {

	public static class CourseFinishInfo {


		public String TrueName;
		public long UserId;
		public int StudyStatus;
		public int TestStatus;
		public int SkillStatus;
	}


	public long CourseId;
	public String CourseName;
	public CourseFinishInfo[] FinishInfos;
}
