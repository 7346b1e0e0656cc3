/*
 * Static helpers for an Android client: MD5 hex hashing, string reversal, dp/px conversion,
 * toasts, screen width, network type and local IP detection, app version code, and label setup for
 * a pull-to-refresh list. The methods hold no state and do not call one another; each takes the
 * Context or view it needs.
 */
package com.alrato.fuyuetongteacher.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

public class Util {

	/**
	 * Hashes the bytes of val in the platform default charset and writes each digest byte as two
	 * hex digits, high nibble first; for example byte -85 (0xAB) gives "a" then "b", and
	 * upper-casing turns the 16-byte digest into a 32-character string. Returns null only if MD5
	 * is unavailable; a null val throws.
	 */
	public static String getMD5(String val) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(val.getBytes());
			byte[] digest = md5.digest();
			StringBuilder retvalue = new StringBuilder();
			for (byte b : digest) {
				retvalue.append(Integer.toHexString((b >> 4) & 0x0f));
				retvalue.append(Integer.toHexString(b & 0x0f));
			}
			return retvalue.toString().toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String Reverse(String str) {
		StringBuilder sb = new StringBuilder(str);
		return sb.reverse().toString();
	}

	/**
	 * Adding 0.5 before truncating rounds non-negative results to nearest; at density 1.5, 5 dp
	 * gives 7.5 + 0.5 = 8 px.
	 */
	public static int dpToPx(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public static int pxToDp(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// At density 3, 10 px gives 3.33 + 0.5 = 3.83, truncated to 3 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public static void showLongToast(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	/********************** 获取屏幕宽度 ***************************/
	public static int getScreenWidth(Context context) {
		// The context must be an Activity, since the cast below fails for any other Context.
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		return metric.widthPixels; // 屏幕宽度（像素）
	}

	// 0=无网络链接，1=wifi，2=GPRS
	static final public int NO_NET = 0; // 0=无网络链接
	static final public int WIFI_NET = 1; // 1=wifi
	static final public int GPRS_NET = 2; // 2=GPRS

	/**
	 * Wifi is checked first and mobile second, so when both report CONNECTED the mobile result
	 * overwrites and GPRS_NET (2) is returned; NO_NET (0) is returned only when neither is
	 * connected.
	 */
	static public int getNetWorkType(Context cntext) { // 获取当前网络状态
		int res = NO_NET;
		ConnectivityManager conMan = (ConnectivityManager) cntext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// wifi（设备没有该网络时 getNetworkInfo 返回 null）
		NetworkInfo info = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		State state = info == null ? null : info.getState(); // 获取网络连接状态
		if (State.CONNECTED == state) { // 判断是否正在使用WIFI网络
			res = WIFI_NET;
		}
		// mobile
		info = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		state = info == null ? null : info.getState(); // 获取网络连接状态
		if (State.CONNECTED == state) { // 判断是否正在使用GPRS网络
			res = GPRS_NET;
		}

		return res;
	}

	// 获取版本号
	public static int getVersionCode(Context context) {
		// Stays 0 when the package lookup fails.
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getIP(Context context) {// 获取IP
		String ipaddress = "0.0.0.0";

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		// With wifi enabled, the address comes from the wifi connection info; otherwise it comes
		// from the first non-loopback address of any network interface.
		if (wifiManager.isWifiEnabled()) {// Wifi方式

			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			if (ipAddress == 0)
				ipaddress = "0.0.0.0";
			else
				ipaddress = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF)
						+ "." + ((ipAddress >> 16) & 0xFF) + "."
						+ (ipAddress >> 24 & 0xFF);
		} else {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
						.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()) {
							ipaddress = inetAddress.getHostAddress().toString();
							return ipaddress;
						}
					}
				}
			} catch (SocketException e) {
			}
		}
		return ipaddress;

	}

	// 下拉列表翻页
	public static void initPullListView(PullToRefreshListView pullToRefreshListView) {
		// BOTH enables pulling at the top to refresh and at the bottom to load more.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// getLoadingLayoutProxy(true, false) targets the header labels and (false, true) the
		// footer labels.
		ILoadingLayout startLabels = pullToRefreshListView

				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 下拉刷新
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

		// 设置pulltoListView中加载更多时的标签
		ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
		// These calls set the same footer and header labels again, so their texts replace those
		// set above and are what the list shows.
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载...");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开加载...");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
				"下拉刷新...");
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"放开刷新...");
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新...");
	}
}
