/*
 * Wraps the teacher and manager endpoints behind one shared instance. Each method copies UserInfo
 * fields, plus any paging or id arguments, into a list of name-value pairs. It then hands that
 * list, URL plus the endpoint's name constant, and the expected response class to the inherited
 * get, and returns the result. Checked HTTP, status and IO exceptions pass straight to the caller.
 * The instance holds no state of its own, so its methods can be called in any order.
 */
package com.core.safe_edu.service;

import android.util.Log;

import com.android.http.HttpException;
import com.core.safe_edu.exception.InvalidStatusException;
import com.core.safe_edu.model.CourseFinishInfoProxy;
import com.core.safe_edu.model.CourseList;
import com.core.safe_edu.model.EduModel;
import com.core.safe_edu.model.MessageReceiveManageProxy;
import com.core.safe_edu.model.QueryPagedUserInfoProxy;
import com.core.safe_edu.model.RankedSafeEduScoreHolder;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.model.UserLinkMan;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class TeacherService extends BaseService {

	/**
	 * Private, so that the static get() below hands out the single instance.
	 */
	private TeacherService() {
	}

	private static final TeacherService service = new TeacherService();

	/**
	 * This no-argument static get() only returns the singleton. The three-argument get used by the
	 * request methods is the inherited one.
	 */
	public static TeacherService get() {
		return service;
	}

	public static final String GetTestAndSkillInfo = "GetTestAndSkillInfo";
	/**
	 * Asks for the test and skill course list of the user's grade and class.
	 */
	public CourseList.CourseListInfo[] GetTestAndSkillInfo(UserInfo info)
			throws HttpException, InvalidStatusException, IOException {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("grade", String.valueOf(info.Grade)));
		params.add(new BasicNameValuePair("classId", String.valueOf(info.ClassId)));
		return get(URL + GetTestAndSkillInfo, params,
				CourseList.class);
	}

	public static final String GetCourseFinishInfo = "GetCourseFinishInfo";
	/**
	 * The course is named by the caller's courseId string, which is sent unchanged together with
	 * the user's grade, school and class.
	 */
	public CourseFinishInfoProxy GetCourseFinishInfo(UserInfo info,
			String courseId) throws HttpException, InvalidStatusException,
			IOException {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("grade", String.valueOf(info.Grade)));
		params.add(new BasicNameValuePair("schoolId", String
				.valueOf(info.SchoolId)));
		params.add(new BasicNameValuePair("courseId", courseId));
		params.add(new BasicNameValuePair("classId", String.valueOf(info.ClassId)));
		return get(URL + GetCourseFinishInfo, params,
				CourseFinishInfoProxy.class);
	}

	public static final String QuerUserInfo = "QuerUserInfo";
	/**
	 * Runs a paged user search scoped to the caller's school, grade and class. input goes through
	 * String.valueOf, so a null search term is sent as the text "null".
	 */
	public QueryPagedUserInfoProxy searchUser(UserInfo userInfo, int pageSize,
			int currentPage, String input, int queryType) throws HttpException,
			InvalidStatusException, IOException {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		params.add(new BasicNameValuePair("currentPage", String
				.valueOf(currentPage)));
		params.add(new BasicNameValuePair("input", String.valueOf(input)));
		params.add(new BasicNameValuePair("queryType", String.valueOf(queryType)));
		params.add(new BasicNameValuePair("schoolId", String
				.valueOf(userInfo.SchoolId)));
		params.add(new BasicNameValuePair("grade", String
				.valueOf(userInfo.Grade)));
		params.add(new BasicNameValuePair("classId", String
				.valueOf(userInfo.ClassId)));
		return get(URL + QuerUserInfo, params,
				QueryPagedUserInfoProxy.class);
	}

	public static final String GetRankedSafeEduScore = "GetRankedSafeEduScore";
	
	/**
	 * Picks the ranked area and its parent by role. A school manager ranks the school within its
	 * county, a county manager ranks the county within its city, and anyone else ranks the class
	 * within its school. For example, a user who is neither manager, with ClassId 7 and SchoolId
	 * 3, sends areaId 7 and parentId 3. The school check comes first, so a user who is both is
	 * treated as a school manager.
	 */
	public RankedSafeEduScoreHolder.RankedSafeEduScore GetRankedSafeEduScore(UserInfo userinfo) throws HttpException, InvalidStatusException, IOException {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		if(userinfo.isSchoolManager()){
			params.add(new BasicNameValuePair("areaId", String.valueOf(userinfo.SchoolId)));
			params.add(new BasicNameValuePair("parentId", String.valueOf(userinfo.CountyId)));
		}else if(userinfo.isCountyManager()){
			params.add(new BasicNameValuePair("areaId", String.valueOf(userinfo.CountyId)));
			params.add(new BasicNameValuePair("parentId", String.valueOf(userinfo.CityId)));
		}else{
			params.add(new BasicNameValuePair("areaId", String.valueOf(userinfo.ClassId)));
			params.add(new BasicNameValuePair("parentId", String.valueOf(userinfo.SchoolId)));
		}
		// AreaType is added after the branch, so it is sent for every role.
		params.add(new BasicNameValuePair("areaType", String.valueOf(userinfo.AreaType)));
		return get(URL + GetRankedSafeEduScore,
				params, RankedSafeEduScoreHolder.class);
	}

	public static final String MessageReceiveManage = "MessageReceiveManage";
	/**
	 * Pages through the messages received by this user, with UserId as the receiver and AreaType
	 * as the receiver type.
	 */
	public MessageReceiveManageProxy getMessageReceives(UserInfo userinfo, int currentPage, int pageSize) throws HttpException, InvalidStatusException, IOException{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("currentPage", String.valueOf(currentPage)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		params.add(new BasicNameValuePair("receiverId", String.valueOf(userinfo.UserId)));
		params.add(new BasicNameValuePair("receiverType", String.valueOf(userinfo.AreaType)));
		return get(URL + MessageReceiveManage,
				params, MessageReceiveManageProxy.class);
	}
	
	public static final String GetMessage = "GetMessage";
	public MessageReceiveManageProxy.MessageDetail getMessageDetail(String messageId) throws HttpException, InvalidStatusException, IOException{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("messageId", messageId));
		return get(URL + GetMessage, params, MessageReceiveManageProxy.MessageDetail.class);
	}
	
	public static final String GetMessageUnRead = "GetMessageUnRead";
	/**
	 * The value get returns for EduModel.IntegerMode is cast to int and returned as the count.
	 */
	public int getUnReadMessageCount(UserInfo info) throws HttpException, InvalidStatusException, IOException{
		Log.d("HttpClient", "start get unread message count");
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userId", String.valueOf(info.UserId)));
		return (int) get(URL + GetMessageUnRead, params, EduModel.IntegerMode.class);
	}
	public static final String MessageReceiveRead = "MessageReceiveRead";
	/**
	 * Marks messages as read for this receiver. Each id becomes its own messageIds pair, so the
	 * ids {"a","b"} send messageIds=a and messageIds=b. An empty array sends no ids, and a null
	 * array throws NullPointerException in the loop.
	 */
	public boolean setMessageReaded(UserInfo info, String[] messageId) throws HttpException, InvalidStatusException, IOException{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("receiverId", String.valueOf(info.UserId)));
		params.add(new BasicNameValuePair("receiverType", String.valueOf(info.AreaType)));
		
		for(String s : messageId){
			params.add(new BasicNameValuePair("messageIds", String
					.valueOf(s)));
		}
		return (boolean) get(URL + MessageReceiveRead, params, EduModel.BooleanMode.class);
	}
	
	public static final String GetUserLinkMan = "GetUserLinkMan";
	/**
	 * Fetches the user's linked contacts, keyed by UserId alone.
	 */
	public UserLinkMan[] getUserLinkMan(UserInfo info) throws HttpException, InvalidStatusException, IOException{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userId", String.valueOf(info.UserId)));
		return get(URL + GetUserLinkMan, params, UserLinkMan.class);
	}
}
