/*
 * Plain data holder for one course with its grade, unit and rank placement.
 */
package com.core.safe_edu.model;

public class CourseInfo {


	public int CourseId;
	public int Fid;
	public String GradeName;
	public int Rank;
	public int Unit;
	public String CourseName;
	public int GradeId;
	public int Grade;
	public String UnitName;
}
