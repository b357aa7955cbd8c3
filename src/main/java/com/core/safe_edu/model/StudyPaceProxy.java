/*
 * Reply whose result is an array of study-pace items, each with teaching and layout flags and
 * three statuses.
 */
package com.core.safe_edu.model;

public class StudyPaceProxy extends EduModel<StudyPaceProxy.StudyPaceInfo[]> {

	public static class StudyPaceInfo {
		public long Id;
		public int IsTeach;
		public String Name;
		public int StudyStatus;
		public int TestStatus;
		public int SkillStatus;
		public int IsLayout;
	}
}
