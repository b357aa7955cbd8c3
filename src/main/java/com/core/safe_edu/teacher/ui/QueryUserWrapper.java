/*
 * Chooses which account search to run from the caller's role and flattens the different result
 * records into one four-field row type. queryUser checks roles in a fixed order: teacher, then
 * school manager or query type 1, then county manager, then city manager. It calls the matching
 * TeacherService or ManagerService search and passes that result's PagingData to the get overload
 * for that record type. Every get puts the real name, user name and CardPwd in title1, title3 and
 * title4. title2 holds grade plus class for students and teachers, the school name for school
 * masters and the county name for county masters.
 */
package com.core.safe_edu.teacher.ui;

import com.android.http.HttpException;
import com.core.safe_edu.exception.InvalidStatusException;
import com.core.safe_edu.model.QueryCountyMasterInfo;
import com.core.safe_edu.model.QueryPagedUserInfoProxy;
import com.core.safe_edu.model.QuerySchoolMasterInfo;
import com.core.safe_edu.model.QueryTeacherInfos;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.service.ManagerService;
import com.core.safe_edu.service.TeacherService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QueryUserWrapper {
	/**
	 * Returns null when the user matches none of the four branches. A teacher always takes the
	 * first branch even when queryUserType is 1, and a city manager with type 1 gets the teacher
	 * query. queryUserType only picks the branch; every service receives the class constant
	 * queryType.
	 */
	public static PagedUserInfoWrapper[] queryUser(UserInfo userinfo, int pageSize, int currentPage, String input, int queryUserType) throws HttpException, InvalidStatusException, IOException{
		PagedUserInfoWrapper[] wrappers=null;
		if(userinfo.isTeacher()){
			QueryPagedUserInfoProxy list = TeacherService.get().searchUser(userinfo, pageSize, currentPage, input, queryType);
			wrappers = PagedUserInfoWrapper.get(list.PagingData);
		}else if(userinfo.isSchoolManager() || queryUserType==1){
			QueryTeacherInfos list = ManagerService.get().QueryTeacherInfos(userinfo, pageSize, currentPage, input, queryType);
			wrappers = PagedUserInfoWrapper.get(list.PagingData);
		}else if(userinfo.isCountyManager()){
			QuerySchoolMasterInfo list = ManagerService.get().querySchoolMaster(userinfo, pageSize, currentPage, input, queryType);
			wrappers = PagedUserInfoWrapper.get(list.PagingData);
		}else if(userinfo.isCityManager()){
			QueryCountyMasterInfo list = ManagerService.get().queryCountyMaster(userinfo, pageSize, currentPage, input, queryType);
			wrappers = PagedUserInfoWrapper.get(list.PagingData);
		}
		return wrappers;
	}
	
	/**
	 * Each field maps one table column in order: name, grouping, account, password.
	 */
	public static class PagedUserInfoWrapper{
		public String title1;
		public String title2;
		public String title3;
		public String title4;
		
		public static PagedUserInfoWrapper[] get(QueryPagedUserInfoProxy.QueryPagedUserInfo[] infoes){
			// The list is sized from the input, so a null array throws NullPointerException before
			// any row is built.
			List<PagedUserInfoWrapper> wrapperes = new ArrayList<PagedUserInfoWrapper>(infoes.length);
			for(QueryPagedUserInfoProxy.QueryPagedUserInfo info : infoes){
				PagedUserInfoWrapper wrapper = new PagedUserInfoWrapper();
				wrapper.title1 = info.TrueName;
				// UserInfo.getGradeName turns Grade into a name, and the classroom is appended
				// with no separator.
				wrapper.title2 = UserInfo.getGradeName(info.Grade) + info.Classroom;
				wrapper.title3 = info.UserName;
				wrapper.title4 = info.CardPwd;
				wrapperes.add(wrapper);
			}
			// Converting to an array keeps the input order; the empty-array argument is only a
			// type hint for toArray.
			return wrapperes.toArray(new PagedUserInfoWrapper[0]);
		}
		
		public static PagedUserInfoWrapper[] get(QueryTeacherInfos.TeacherInfo[] infoes){
			List<PagedUserInfoWrapper> wrapperes = new ArrayList<PagedUserInfoWrapper>(infoes.length);
			for(QueryTeacherInfos.TeacherInfo info : infoes){
				PagedUserInfoWrapper wrapper = new PagedUserInfoWrapper();
				wrapper.title1 = info.TrueName;
				wrapper.title2 = UserInfo.getGradeName(info.Grade) + info.Classroom;
				wrapper.title3 = info.UserName;
				wrapper.title4 = info.CardPwd;
				wrapperes.add(wrapper);
			}
			return wrapperes.toArray(new PagedUserInfoWrapper[0]);
		}
		
		public static PagedUserInfoWrapper[] get(QuerySchoolMasterInfo.SchoolMasterInfo[] infoes){
			List<PagedUserInfoWrapper> wrapperes = new ArrayList<PagedUserInfoWrapper>(infoes.length);
			for(QuerySchoolMasterInfo.SchoolMasterInfo info : infoes){
				PagedUserInfoWrapper wrapper = new PagedUserInfoWrapper();
				wrapper.title1 = info.TrueName;
				// School masters have no grade, so the school name fills the grouping column.
				wrapper.title2 = info.SchoolName;
				wrapper.title3 = info.UserName;
				wrapper.title4 = info.CardPwd;
				wrapperes.add(wrapper);
			}
			return wrapperes.toArray(new PagedUserInfoWrapper[0]);
		}
		
		public static PagedUserInfoWrapper[] get(QueryCountyMasterInfo.CountyMasterInfo[] infoes){
			List<PagedUserInfoWrapper> wrapperes = new ArrayList<PagedUserInfoWrapper>(infoes.length);
			for(QueryCountyMasterInfo.CountyMasterInfo info : infoes){
				PagedUserInfoWrapper wrapper = new PagedUserInfoWrapper();
				wrapper.title1 = info.TrueName;
				// County masters show their county name in the grouping column.
				wrapper.title2 = info.CountyName;
				wrapper.title3 = info.UserName;
				wrapper.title4 = info.CardPwd;
				wrapperes.add(wrapper);
			}
			return wrapperes.toArray(new PagedUserInfoWrapper[0]);
		}
	}
	
	/**
	 * Passed as the query type argument to every service search made in queryUser.
	 */
	public final static int queryType = 2;
}
