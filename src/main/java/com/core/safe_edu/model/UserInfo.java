/*
 * Profile of the logged-in user as returned by the server, using its own type as the result.
 * AreaType selects the role: 0 student, 1 teacher, and 2 to 4 school, county and city manager,
 * each tested by an isX method. ManagerService reads SchoolId, CountyId, CityId, UserId and
 * AreaType from it to build request parameters.
 */
package com.core.safe_edu.model;

public class UserInfo extends EduModel<UserInfo> {

	static final String[] grades = { "幼儿园", "一年级", "二年级", "三年级", "四年级",
			"五年级", "六年级", "初一", "初二", "初三", "高一", "高二", "高三" };
	/**
	 * Indexes the 13-entry table, so grade must be -1 or non-negative; getGradeName(7) returns
	 * "初一", while -1 or 13 returns "".
	 */
	public static final String getGradeName(int grade){
		return   (grade == -1 || grade >= grades.length) ? "" : grades[grade];
	}
	 
	
	public String UserName;
	public int AreaType;
	public long UserId;
	public int CountyId;
	public String CardPwd;
	public String Classroom;
	public int CityId;
	public int SchoolId;
	public int Grade;
	public String TrueName;
	public String EncryptedUserId;
	public int ClassId;
	public String SchoolName;
	public String CountyName;
	public String CityName;
	public String Domain;

	public static  final int STUDENT = 0;
	public static  final int TEACHER = 1;
	public static  final int School_Manager	= 2;
	public static  final int County_Manager	= 3;
	public static  final int City_Manager	= 4;
    public boolean isStudent(){
    	return AreaType == STUDENT;
    }
    public boolean isTeacher(){
    	return AreaType == TEACHER;
    }
    public boolean isSchoolManager(){
    	return AreaType == School_Manager;
    }
	
    public boolean isCountyManager(){
    	return AreaType == County_Manager;
    }
    public boolean isCityManager(){
    	return AreaType == City_Manager;
    }

	public int unreadCount = 0;
}
