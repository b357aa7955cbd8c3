/*
 * Asks the Android ConnectivityManager for the active network and reports whether it is available.
 * juageConnection is the public entry point and only delegates to the private check.
 */
package com.android.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionJudge{
	private Context activity;
	
    public ConnectionJudge(Context activity){
    	this.activity = activity;
    }
    
    private boolean isConnectInternet() {
    	boolean bRet = false;
    	
		ConnectivityManager conManager =(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		// With no active network the manager returns null, so the result stays false.
		if (networkInfo != null) {
			bRet = networkInfo.isAvailable();
		}
		
		return bRet;
	}
    
    public boolean juageConnection() {
    	return isConnectInternet();
	}
}
