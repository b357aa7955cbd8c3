/*
 * Contact entry whose reply result is an array of the same type. AreaType 0, 1 and 2 mark a
 * student, teacher or school manager contact, and any other value matches none of the checks.
 */
package com.core.safe_edu.model;

public class UserLinkMan extends EduModel<UserLinkMan[]> {



	public String AreaName;
	public String LinkManName;
	public long LinkManId;
	public long AreaId;
	public int AreaType;
	
    public static final int TYPE_STUDENT = 0 ;
    public static final int TYPE_TEACHER = 1 ;
    public static final int TYPE_SCHOOL = 2 ;
    public boolean isStudent(){
    	return AreaType == TYPE_STUDENT;
    }
    public boolean isTeacher(){
    	return AreaType == TYPE_TEACHER;
    }

    public boolean isSchoolManager() {
    	return  AreaType == TYPE_SCHOOL;
    }
}
