/*
 * Holds app-wide mutable settings: the version string and page URL templates built from
 * BaseService.URL. onDomainChanged rebuilds BaseService.URL and both templates from a new base, so
 * readers see the new host only after that call.
 */
package com.core.safe_edu;

import com.core.safe_edu.service.BaseService;

public class Global {
	public static String VERSION = "1.0";
	public static final String CENTER_URL = "http://www.edu-platform.example/api";
	public static String SUMARY = BaseService.URL + "/PlatformUsage.aspx?userid=";
	/**
	 * A String.format template whose two %s slots take location, then userId.
	 */
	public static String AD = BaseService.URL + "/Advert.aspx?location=%s&userId=%s";
	
	public static void onDomainChanged(String baseUrl) 
	{
		BaseService.URL = baseUrl + BaseService.PREFIX;
		SUMARY = baseUrl + "/PlatformUsage.aspx?userid=";
		AD = baseUrl + "/Advert.aspx?location=%s&userId=%s" ;
	}
}
