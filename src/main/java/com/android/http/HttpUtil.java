/*
 * Finds a local IP address by walking every network interface and each of its addresses.
 */
package com.android.http;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络相关的工具
 */
public class HttpUtil {

	/**获取本地IP地址  
	 * @return ip地址 
	 */  
	public static String getHostIp() {  
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {  
				NetworkInterface intf = en.nextElement();  
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {  
					InetAddress inetAddress = enumIpAddr.nextElement();  
					// Returns the first non-loopback address in enumeration order, which may be
					// IPv4 or IPv6. If there is none, or enumeration throws, the result is null
					// because both catch blocks swallow the error.
					if (!inetAddress.isLoopbackAddress()) {  
						return inetAddress.getHostAddress();  
					}  
				}  
			}
		} catch (SocketException ex) {  
		}catch(Exception e){
		}
		return null;
	}  
}
