/*
 * Parses a Response body into a JSON object once, at construction, and exposes fields of it.
 * getStatus and getError read string keys, while getResult and getResultArray read "result" as an
 * object or as an array. A parse failure becomes AppException.http. When a key is missing, the
 * error is printed and the getter returns null, or, for the three caching getters, the value from
 * an earlier successful call.
 */
package com.android.core.safeedumanage;

import com.android.http.Response;
import com.android.http.ResponseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Status {
	private JSONObject mAll = null;
	private JSONObject mResult = null;
	private String mStatus = null;
	private String mError = null;

	public Status(Response response) throws AppException {
		try {
			mAll = response.asJSONObject();
		} catch (ResponseException e) {
			throw AppException.http(e);
		}
		
	}
	
	public Status(Response response,boolean isArray) throws AppException {
		try {
			mAll =response.asJSONObject(); 
		} catch (ResponseException e) {
			throw AppException.http(e);
		}
	}

	public String getStatus() {
		
		if (mAll != null) {
			try {
				mStatus = mAll.getString("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return mStatus;
	}
	public JSONObject getAll() {
		return mAll;
	}

	public JSONObject getResult() {
		if (mAll != null) {
			try {
				// The cast requires "result" to be an object; array results have to be read with
				// getResultArray.
				mResult = (JSONObject) mAll.get("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
		return mResult;
	}
	
	public JSONArray getResultArray() {
		if (mAll != null) {
			try {
				return (JSONArray) mAll.get("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	
		return null;
	}

	public String getError() {
		if (mAll != null) {
			try {
				mError = mAll.getString("error");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return mError;
	}

}
