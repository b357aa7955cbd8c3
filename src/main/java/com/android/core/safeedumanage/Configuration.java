/*
 * Holds the platform addresses as process-wide static strings and resolves fixed hosts against a
 * system property. The client and page URLs start empty and hold whatever was last passed to their
 * setters.
 */
package com.android.core.safeedumanage;

/**
 * The platform addresses in use: the client URL and page URL come from the login reply's Domain.
 */
public class Configuration {
	/** The setting that points the fixed login and version hosts elsewhere, such as a local server. */
	public static final String SERVER_SETTING = "platform.server";
	private static final String XLH = "android";

	private static String sClientUrl = "";
	private static String sPreUrl = "";

	/**
	 * @param fixedHost the host that the code names, used while the setting is not given
	 */
	public static String server(String fixedHost) {
		// With the property unset, server(host) returns host. With it set, every fixed host
		// resolves to that one value.
		return System.getProperty(SERVER_SETTING, fixedHost);
	}

	public static String getClientURL() {
		return sClientUrl;
	}

	public static void setClientUrl(String url) {
		sClientUrl = url;
	}

	public static String getPreURL() {
		return sPreUrl;
	}

	public static void setPreUrl(String url) {
		sPreUrl = url;
	}

	public static String getXLH() {
		return XLH;
	}
}
