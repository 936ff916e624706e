/*
 * Queries network state and addresses. One ConnectivityManager is fetched from the first context
 * passed in and kept in a static field for all later calls. The type and availability checks read
 * it, while the IP methods use network interfaces, WifiManager or DNS directly.
 */
package com.melrovel.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class BYNetworkHelper {

	public static ConnectivityManager connectivityManager;

	/**
	 * 获得ConnectivityManager对象
	 *
	 * @param context
	 * @return ConnectivityManager对象
	 */
	public static ConnectivityManager getConnectivityManager(Context context) {
		// Lazily cached, so context arguments on later calls are not used to fetch it again.
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return connectivityManager;
	}

	public static int getActiveNetworkType(Context context) {
		// Returns -1 when the context is null, there is no active network, or that network is not
		// available; otherwise it returns a ConnectivityManager.TYPE_* value.
		int networkType = -1;
		if (context != null) {
			NetworkInfo networkInfo = getConnectivityManager(context)
					.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				networkType = networkInfo.getType();
			}
		}
		return networkType;
	}

	/**
	 * 当前手机是否联网
	 *
	 * @return 是否联网
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		NetworkInfo info = BYNetworkHelper.getConnectivityManager(context).getActiveNetworkInfo();
		if (info != null) {
			if (info.isAvailable()) {
				result = true;
			}
		}
		return result;
	}

	public static boolean isWifiAvailable(Context context) {
		boolean result = false;
		if (context != null) {
			// Reports whether the Wi-Fi network is available, not whether it is the active
			// connection.
			NetworkInfo info = BYNetworkHelper.getConnectivityManager(context).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null && info.isAvailable()) {
				result = true;
			}
		}
		return result;
	}

	public static String getLocalIpAddress(Context context) {
		String ipAddress = null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Only non-loopback IPv4 addresses are taken; null is returned when none exist
					// or the enumeration throws.
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
						ipAddress = inetAddress.getHostAddress().toString();
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return ipAddress;
	}
	/**
	 * 获取wifi下得ip地址
	 * @param context
	 * @return
	 */
	public static String getWifiIpAddress(Context context){
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = manager.getConnectionInfo();
		if (wifiInfo== null){
			return "0.0.0.0";
		}
		int ipAddress = wifiInfo.getIpAddress();
		// The int holds the address low byte first, so the low byte is the first octet: 0x0100A8C0
		// prints as 192.168.0.1.
		String ip = String.format("%d.%d.%d.%d", (ipAddress & 0xff),(ipAddress >> 8 & 0xff),
				(ipAddress >> 16 & 0xff),(ipAddress >> 24 & 0xff));
		return ip;
	}

	public static String resolveHostAddress(String host) {
		// An unresolvable host yields an empty string rather than null; the lookup may block on
		// DNS, so it does not belong on the main thread.
		String ipAddress = "";
		try {
			ipAddress = InetAddress.getByName(host).getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return ipAddress;
	}
}
