/*
 * Server reply whose result is an array of courses, each with a teaching flag and study, test and
 * skill rates.
 */
package com.core.safe_edu.model;

public class CourseList extends EduModel<CourseList.CourseListInfo[]> {

	public static class CourseListInfo {
		public int CourseId;
		public int IsTeach;
		public String CourseName;
		public float StudyRate;
		public float TestRate;
		public float SkillRate;
		public int IsLayout;

	}

}
