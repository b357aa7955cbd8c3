/*
 * Sends requests to the web service and turns each JSON reply into the result of an EduModel
 * subclass. post and get call the shared HttpClient, pass the body to parseJson, and return
 * model.result only when the envelope reports success; otherwise they throw InvalidStatusException
 * with the server's error text. Transport and parse failures surface as HttpException or
 * IOException. get retries them, post does not.
 */
package com.core.safe_edu.service;

import android.text.TextUtils;

import com.android.http.HttpClient;
import com.android.http.HttpException;
import com.android.http.Response;
import com.core.safe_edu.exception.InvalidStatusException;
import com.core.safe_edu.model.EduModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class BaseService {
	public static String PREFIX = "/SafetyEducation.asmx/";
	/**
	 * Endpoint names are appended directly, so this must end with a slash, e.g. URL +
	 * "MessageAdd".
	 */
	public static String URL = "https://api.edu-service.example/SafetyEducation.asmx/";

	private HttpClient client = new HttpClient();

	
	
	Gson    gson = new Gson();
	public <V, T extends EduModel<V>> V post(String url,
			ArrayList<BasicNameValuePair> params, Class<T> t)
			throws HttpException, InvalidStatusException, IOException {
		
			V v = null;
			HttpException httpException = null;
			IOException io = null;
			int i =0;
			// one attempt: the server may have stored a message or changed the password before
			// a read or parse failed, and a replay would repeat it
			for (; i < 1; i++) {
				try {
					Response response = client.postRequest(url, params);
					String responseJson = response.asString();
					EduModel<V> model = parseJson(responseJson, t);
					// Only status is checked here, unlike get, which also demands an empty error.
					if(model.isSuccess()){
						return model.result;
					}
					throw new InvalidStatusException(model.error);
				} catch (HttpException e) {
					httpException = e;
				}catch (IOException e){
					io = e;
				}
			}
			if(httpException != null){
				throw httpException;
			}
			if(io != null){
				throw io;
			}
			return v;
		
	}
	
	
	public <V,T extends EduModel<V>> V get(String url, ArrayList<BasicNameValuePair> params, Class<T> t)
			throws HttpException, InvalidStatusException, IOException {

		V v = null;
		HttpException httpException = null;
		IOException io = null;
		int i =0;
		// Up to three attempts; an HttpException, or an IOException including a malformed body
		// wrapped by parseJson, leads to another try, and each failure replaces the stored one of
		// its kind.
		for (; i < 3; i++) {
			try {
				Response response  = client.getRequest(url, params);
				String respString = response.asString();
				EduModel<V> model  = parseJson(respString, t);
				// Status 1 still fails when error is non-empty, e.g. status 1 with error "x"
				// throws InvalidStatusException("x").
				if(model.isSuccess() && TextUtils.isEmpty(model.error))
					return model.result;
				else{
					throw new InvalidStatusException(model.error);
				}
				
			} catch (HttpException e) {
				httpException = e;
			}catch (IOException e){
				io = e;
			}
		}
		// A stored HttpException is thrown ahead of any IOException, e.g. attempts failing HTTP,
		// IO, IO rethrow the HTTP failure.
		if(httpException != null){
			throw httpException;
		}
		if(io != null){
			throw io;
		}
		return v;

	}
	protected <V> V parseJson(String json, Class<V> t) throws IOException {
		
		try {
			return gson.fromJson(json, t);
		} catch (JsonParseException jpe) {
			IOException ioe = new IOException(
					"Parse exception converting JSON to object");
			ioe.initCause(jpe);
			throw ioe;
		}
	}
	 
}
