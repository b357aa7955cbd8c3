/*
 * Keeps the body as bytes and decodes it on each call, so asString, asJSONObject and asStream can
 * each be called any number of times.
 */
package com.android.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of a successful HTTP reply.
 */
public class Response {
	private final byte[] mBody;

	public Response(byte[] body) {
		mBody = body;
	}

	public String asString() {
		try {
			return new String(mBody, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(mBody);
		}
	}

	public JSONObject asJSONObject() throws ResponseException {
		try {
			return new JSONObject(asString());
		} catch (JSONException e) {
			// The body text becomes the exception message, so the caller can see what came back
			// instead of JSON.
			throw new ResponseException(asString(), e);
		}
	}

	public InputStream asStream() {
		return new ByteArrayInputStream(mBody);
	}
}
