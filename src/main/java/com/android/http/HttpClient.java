/*
 * Every public method goes through request. request form-encodes the parameters, appends them to
 * the URL for GET or writes them as a UTF-8 body for POST, and reads the whole reply into a
 * Response only on status 200. Any other status, and any IOException, becomes an
 * HttpRequestException, and the connection is disconnected on every path. post and postRequest
 * behave the same, as do getRequest and get.
 */
package com.android.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Sends form-encoded GET and POST requests and reads the whole reply.
 */
public class HttpClient {
	/**
	 * Milliseconds, applied to both connecting and reading.
	 */
	private static final int TIMEOUT = 15000;

	public Response post(String url, List<BasicNameValuePair> params) throws HttpException {
		return request("POST", url, params);
	}

	public Response postRequest(String url, List<BasicNameValuePair> params) throws HttpException {
		return request("POST", url, params);
	}

	public Response getRequest(String url, List<BasicNameValuePair> params) throws HttpException {
		return request("GET", url, params);
	}

	/**
	 * @param binary whether the caller reads the reply as bytes (an image, a file); every reply
	 *            is kept whole as bytes, so both read the same way
	 */
	public Response get(String url, List<BasicNameValuePair> params, boolean binary)
			throws HttpException {
		return request("GET", url, params);
	}

	private Response request(String method, String url, List<BasicNameValuePair> params)
			throws HttpException {
		HttpURLConnection conn = null;
		try {
			String form = encode(params);
			boolean post = "POST".equals(method);
			// Only GET puts the parameters in the URL, and the separator depends on whether a
			// query is already present. Example: "a?x=1" with form "y=2" becomes "a?x=1&y=2",
			// while a URL with no parameters is left unchanged.
			if (!post && form.length() > 0) {
				url += (url.indexOf('?') < 0 ? "?" : "&") + form;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// Any status other than 200, even 204, fails and keeps its code on the exception.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new HttpRequestException(url + " answered " + code, code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads to the end of the stream, holding the whole body in memory.
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();
			return new Response(body.toByteArray());
		} catch (IOException e) {
			throw new HttpRequestException(e);
		} finally {
			// Runs on success and on every failure, so the connection is released even when an
			// exception is thrown.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Joins name=value pairs with "&", URL-encoding each part as UTF-8. A null value is sent
	 * empty, so [a=1, b=null] gives "a=1&b=". A null or empty list gives "".
	 */
	private static String encode(List<BasicNameValuePair> params)
			throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (BasicNameValuePair p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
				sb.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
