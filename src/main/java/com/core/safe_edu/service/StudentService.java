/*
 * Sends student-side requests through the inherited get. Each method builds name-value parameters
 * from a UserInfo and appends an endpoint constant to URL.
 */
package com.core.safe_edu.service;

import com.android.http.HttpException;
import com.core.safe_edu.exception.InvalidStatusException;
import com.core.safe_edu.model.EduModel;
import com.core.safe_edu.model.StudyPace;
import com.core.safe_edu.model.StudyPaceProxy;
import com.core.safe_edu.model.UserInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class StudentService extends BaseService{
	public EduModel<StudyPace[]> getStudyPaceList(){
		String resp = "";
		return new Gson().fromJson(resp, EduModel.class);
	}
	public static final String StudyPace = "StudyPace";
	/**
	 * Sends the student's grade, class and user id to the StudyPace endpoint. It returns the
	 * StudyPaceInfo array that get yields for StudyPaceProxy.
	 */
	public StudyPaceProxy.StudyPaceInfo[] GetStudyPace(UserInfo info) throws HttpException, InvalidStatusException, IOException{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("grade", String.valueOf(info.Grade)));
		params.add(new BasicNameValuePair("classId", String.valueOf(info.ClassId)));
		params.add(new BasicNameValuePair("userId", String.valueOf(info.UserId)));
		return get(URL + StudyPace, params, StudyPaceProxy.class);
	}
	
	public static final String PayForVideo = "PayForVideo";
	/**
	 * Records a video course purchase for the user at the PayForVideo endpoint, and the value from
	 * get is cast to boolean. String.valueOf turns a null course name into the text "null".
	 */
	public boolean PayForVideo(UserInfo info, long courseId, String couseName) throws HttpException, InvalidStatusException, IOException{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("courseName", String.valueOf(couseName)));
		params.add(new BasicNameValuePair("courseId", String.valueOf(courseId)));
		params.add(new BasicNameValuePair("userId", String.valueOf(info.UserId)));

		return (boolean)get(URL + PayForVideo, params, EduModel.BooleanMode.class);
	}
	
}
