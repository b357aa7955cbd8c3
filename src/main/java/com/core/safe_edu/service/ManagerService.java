/*
 * Manager-side calls to the web service. Each builds a name/value list from the caller's UserInfo
 * and arguments and hands it to the inherited get or post, along with the reply class that fixes
 * its result type. The lookups and the score query use get, which retries. Sending a message and
 * changing a password use post, which makes one attempt. The single instance comes from get().
 */
package com.core.safe_edu.service;

import android.text.TextUtils;

import com.android.http.HttpException;
import com.core.safe_edu.exception.InvalidStatusException;
import com.core.safe_edu.model.EduModel;
import com.core.safe_edu.model.QueryCountyMasterInfo;
import com.core.safe_edu.model.QuerySchoolMasterInfo;
import com.core.safe_edu.model.QueryTeacherInfos;
import com.core.safe_edu.model.RankedSafeEduScoreHolder;
import com.core.safe_edu.model.UserInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ManagerService extends BaseService {
	/**
	 * Created eagerly at class load; the private constructor keeps this the only instance.
	 */
	private static final ManagerService service = new ManagerService();

	public static ManagerService get() {
		return service;
	}

	private ManagerService() {
	}

	

	public static final String QueryTeacherInfos = "QueryTeacherInfos";

	/**
	 * Scopes the teacher lookup by the caller's SchoolId; pageSize and currentPage are sent as
	 * decimal strings, e.g. 20 and 1 become "20" and "1".
	 */
	public QueryTeacherInfos QueryTeacherInfos(UserInfo userinfo, int pageSize,
			int currentPage, String input, int queryType)
			throws HttpException, InvalidStatusException, IOException {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("pageSize",
				String.valueOf(pageSize)));
		params.add(new BasicNameValuePair(
				"currentPage", String
						.valueOf(currentPage)));

		params.add(new BasicNameValuePair("schoolId",
				String.valueOf(userinfo.SchoolId)));

		params.add(new BasicNameValuePair("input",
				input));
		params.add(new BasicNameValuePair("queryType",
				String.valueOf(queryType)));

		return get(URL + QueryTeacherInfos, params, QueryTeacherInfos.class);
	}


	public static final String QuerySchoolMasterInfos = "QuerySchoolMasterInfos";

	/**
	 * Same parameters as the teacher lookup, but scoped by the caller's CountyId instead of
	 * SchoolId.
	 */
	public QuerySchoolMasterInfo querySchoolMaster(UserInfo userinfo,
			int pageSize, int currentPage, String input, int queryType)
			throws HttpException, InvalidStatusException, IOException {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("pageSize",
				String.valueOf(pageSize)));
		params.add(new BasicNameValuePair(
				"currentPage", String
						.valueOf(currentPage)));

		params.add(new BasicNameValuePair("countyId",
				String.valueOf(userinfo.CountyId)));

		params.add(new BasicNameValuePair("input",
				input));
		params.add(new BasicNameValuePair("queryType",
				String.valueOf(queryType)));

		return get(URL + QuerySchoolMasterInfos, params,
				QuerySchoolMasterInfo.class);
	}

	public static final String QueryCountyMasterInfos = "QueryCountyMasterInfos";

	/**
	 * Scoped by CityId; the three lookups differ only in that id, the endpoint name and the reply
	 * class.
	 */
	public QueryCountyMasterInfo queryCountyMaster(UserInfo userinfo,
			int pageSize, int currentPage, String input, int queryType)
			throws HttpException, InvalidStatusException, IOException {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("pageSize",
				String.valueOf(pageSize)));
		params.add(new BasicNameValuePair(
				"currentPage", String
						.valueOf(currentPage)));
		params.add(new BasicNameValuePair("cityId",
				String.valueOf(userinfo.CityId)));

		params.add(new BasicNameValuePair("input",
				input));
		params.add(new BasicNameValuePair("queryType",
				String.valueOf(queryType)));

		return get(URL + QueryCountyMasterInfos, params,
				QueryCountyMasterInfo.class);
	}

	public static final String MessageAdd = "MessageAdd";

	/**
	 * sender and senderType come from the logged-in user, while areaType is sent as the receivers'
	 * type; title, content and lastMessageId pass through as given.
	 */
	public Boolean MessageAdd(UserInfo userinfo, String messageContent,
			String[] recieverIds, int areaType, String messageTitle,
			int messageType, String lastMessageId) throws HttpException,
			InvalidStatusException, IOException {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("messageContent",
				messageContent));
		params.add(new BasicNameValuePair("sender",
				String.valueOf(userinfo.UserId)));
		params.add(new BasicNameValuePair("senderType",
				String.valueOf(userinfo.AreaType)));


		// Adds one receiverIds pair per non-empty id, so the key repeats: {"5", "", "7"} sends
		// receiverIds=5 and receiverIds=7, and a null array fails here before any request.
		for (String id : recieverIds) {
			if (!TextUtils.isEmpty(id))
				params.add(new BasicNameValuePair("receiverIds",
						String.valueOf(id)));
		}

		params.add(new BasicNameValuePair("receiverType",
				String.valueOf(areaType)));

		params.add(new BasicNameValuePair("messTitle",
				messageTitle));
		params.add(new BasicNameValuePair("messageType",
				String.valueOf(messageType)));
		params.add(new BasicNameValuePair(
				"lastMessageId", lastMessageId));
		// Returns the reply's Boolean result.
		return post(URL + MessageAdd, params, EduModel.BooleanMode.class);
	}
	
	public static final String GetSafeEduScore = "GetSafeEduScore";
	
	/**
	 * Sends the caller's CityId as areaId together with its AreaType, and returns the holder's
	 * unwrapped score object.
	 */
	public RankedSafeEduScoreHolder.RankedSafeEduScore GetSafeEduScore(UserInfo userinfo) throws HttpException, InvalidStatusException, IOException {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("areaId", String.valueOf(userinfo.CityId)));
		params.add(new BasicNameValuePair("areaType", String.valueOf(userinfo.AreaType)));

		return get(URL+GetSafeEduScore, params, RankedSafeEduScoreHolder.class);
	}
	
	/**
	 * Sends the user id with the old and new passwords; String.valueOf turns a null password into
	 * the text "null" rather than leaving it out.
	 */
	public boolean ModifyPassword(UserInfo userinfo,String oldPwd,String newPwd) throws HttpException, InvalidStatusException, IOException {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("userId", String.valueOf(userinfo.UserId)));
		params.add(new BasicNameValuePair("newPassword", String.valueOf(newPwd)));
		params.add(new BasicNameValuePair("password", String.valueOf(oldPwd)));

		// The endpoint name is written inline here rather than held in a constant like the other
		// calls.
		return post(URL+"ModifyPassword", params, EduModel.BooleanMode.class);
	}
}
