/*
 * Plain holder for one item's id, name and its study, test and skill statuses.
 */
package com.core.safe_edu.model;

public class StudyPace {

	public int Id;
	public String Name;
	public int StudyStatus;
	public int TestStatus;
	public int SkillStatus;

}
