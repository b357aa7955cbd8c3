/*
 * Shared envelope for server replies: a status, error text and a typed result, where status 1
 * alone counts as success.
 */
package com.core.safe_edu.model;

public  class  EduModel<T> {
	
	
	public static class BooleanMode extends EduModel<Boolean>{}
	public static class IntegerMode extends EduModel<Integer>{}
	
	public static final int SUCCESS = 1;
	
	public  boolean isSuccess(){
		return status == SUCCESS;
	}
	
	public int status;
    public String error;
    
    public T  result;
}
