/*
 * Static helpers that report facts about the app and the device and convert screen units. Package
 * and version data come from the PackageManager, network state from ConnectivityManager, and phone
 * identifiers from TelephonyManager only when RxPermissionsUtil reports the phone permission, with
 * fixed fallback strings when a value is missing. Several results are kept in static fields, so a
 * later call may return a value read earlier. Most methods reach the Android context through
 * getAppContext, which asks BaseApp, so the application object has to exist before they run.
 */
package com.dalvario.dgq.base;

import android.util.DisplayMetrics;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;

import com.dalvario.base.BaseApp;
import com.dalvario.common.base.application.CommonApplication;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.widget.channel.ChannelReader;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class DensityUtil {

	private static String cachedAddress = "";
	/**
	 * getVersionCode returns this field, so when the package lookup fails it still gives the last
	 * value read, or 10001 if no lookup has succeeded.
	 */
	private static int versionCode = 10001;
	private static String versionName = "";
	private static String cachedValue = "";
	/**
	 * Overwritten only when the phone permission is granted, so a value read earlier is kept when
	 * a later call lacks the permission.
	 */
	private static String imei = "";
	private static int cachedCode = -1;
	private static String cachedToken = "";
	private static String subscriberId = "";
	private static String cachedName = "";
	private static String cachedKey = "";
	/**
	 * Kept after the first non-empty read; while it is empty, getAndroidId queries Settings again
	 * on every call.
	 */
	private static String androidId = "";
	/**
	 * Kept after the first non-empty read, stored with its colons removed.
	 */
	private static String macAddress = "";
	private static String defaultPhone = "11111111111";
	private static String cachedPath = "";
	/**
	 * These Build values are copied once at class load.
	 */
	private final static String model = android.os.Build.MODEL;
	private final static String sdkVersion = android.os.Build.VERSION.SDK;
	private static final String release = android.os.Build.VERSION.RELEASE;
	private static final String hardware = android.os.Build.HARDWARE;
	private static final String brand = android.os.Build.BRAND; //手机品牌

	// 手机分辩率
	public static String getResolution() {
		// Puts the smaller side first so the result does not depend on orientation: a 2340 by 1080
		// landscape reading gives "1080x2340". ScreenInfo fills width and height only in its init,
		// so before that this returns "0x0".
		int width, height;
		width = ScreenInfo.getWidth();
		height = ScreenInfo.getHeight();
		if (width > height) {
			int tmp = width;
			width = height;
			height = tmp;
		}
		return (String.valueOf(width) + "x" + String
				.valueOf(height));
	}

	/**
	 * 获取app包名
	 */
	public static String getPackageName() {
		return getAppContext().getPackageName();
	}

	// 获取版本号
	public static int getVersionCode() {
		PackageManager pm = getAppContext().getPackageManager();
		try {
			versionCode = pm.getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getVersionName() {
		PackageManager pm = getAppContext().getPackageManager();
		try {
			versionName = pm.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	// 手机品牌名
	public static String getBrand() {
		return brand;
	}

	// 手机型号
	public static String getModel() {
		return model;
	}

	// 手机版本
	public static String getSdkVersion() {
		return sdkVersion;
	}

	// 系统版本号，如 "9"
	public static String getOsVersion() {
		return release;
	}

	public static String getProduct() {
		return android.os.Build.PRODUCT;
	}

	public static String getManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

	public static String getDevice() {
		return android.os.Build.DEVICE;
	}

	/**
	 * umeng channel
	 */
	public static String getChannel(Context context) {
		// The package's UMENG_CHANNEL meta-data is used only when it equals "_360" and
		// ChannelReader gives "jjb_release"; otherwise the ChannelReader value is returned.
		// Missing meta-data or any other exception makes the result "jjb_release". The context
		// argument is only passed to ChannelReader.
		String channel = "";
		try {
			ApplicationInfo appInfo = getAppContext().getPackageManager()
					.getApplicationInfo(getAppContext().getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo.metaData.get("UMENG_CHANNEL").toString().equals("_360") && ChannelReader.getChannel(context).equals("jjb_release")) {
				channel = appInfo.metaData.get("UMENG_CHANNEL").toString();
			} else {
				channel = ChannelReader.getChannel(context);
			}
		} catch (Exception e) {
			channel = "jjb_release";
			e.printStackTrace();
		}
		return channel;
	}

	public static String getCacheDirPath() {
		return getAppContext().getCacheDir().getAbsolutePath();
	}

	public static String getFilesDirPath() {
		return getAppContext().getFilesDir().getAbsolutePath();
	}

	/**
	 * 接口缓存是否可用：应用缓存目录存在时可用
	 */
	public static boolean isCacheEnabled() {
		return getAppContext().getCacheDir() != null;
	}

	public static String getImei() {
		// The permission is checked against CommonApplication's application while the service
		// comes from getAppContext. When the read is skipped or TextUtil.isEmpty holds for its
		// result, a fixed fallback string is stored and returned instead.
		if (RxPermissionsUtil.checkPhonePermission(CommonApplication.getInstance().getApplication())) {
			TelephonyManager tm = (TelephonyManager) getAppContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		}
		if (TextUtil.isEmpty(imei)) {
			imei = "863151029664635";
		}
		return imei;
	}

	public static String getSubscriberId() {
		if (RxPermissionsUtil.checkPhonePermission(CommonApplication.getInstance().getApplication())) {
			TelephonyManager tm = (TelephonyManager) getAppContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			subscriberId = tm.getSubscriberId();
		}
		// Same flow as getImei, but the null-or-empty test is written out and the fallback string
		// differs.
		if (subscriberId == null || subscriberId.equals("")) {
			subscriberId = "114228028";
		}
		return subscriberId;
	}

	public static String getAndroidId() {
		if (androidId == null || androidId.length() == 0) {
			androidId = Settings.Secure.getString(getAppContext()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// A null from Settings is returned as "" while the field stays null, so the next call
		// queries again.
		return androidId != null ? androidId : "";
	}

	@SuppressLint("WifiManagerLeak")
	public static String getMacAddress() {
		try {
			// Any failure, for example missing connection info, ends in twelve zeros; a successful
			// read has its colons removed, giving 12 hex digits such as "a1b2c3d4e5f6".
			if (macAddress == null || macAddress.length() == 0) {
				WifiManager wifi = (WifiManager) getAppContext()
						.getSystemService(Context.WIFI_SERVICE);
				// android.permission.ACCESS_WIFI_STATE
				WifiInfo info = wifi.getConnectionInfo();
				macAddress = info.getMacAddress().replace(":", "");
			}
			return macAddress != null ? macAddress : "000000000000";
		} catch (Exception e) {
			return "000000000000";
		}
	}

	public static String randomString(int length) {
		// Takes a window of length characters from a 32-digit hex UUID with its dashes removed.
		// The start is abs(seed % (32 - length)), which stays between 0 and 31 - length so the
		// window fits: length 8 and seed 100 give 100 % 24 = 4, characters 4 to 11. Length 32 uses
		// the whole string; a length above 32 makes substring run past the end.
		String UUID_32  =  UUID.randomUUID().toString().replace( "-",  "");
		int seed = new Random(System.currentTimeMillis()).nextInt();
		int offset = 32 == length ? 0 : seed % (32 - length);
		offset = Math.abs(offset);
		return UUID_32.substring(offset, offset + length);
	}

	/**
	 * @return 判断网络是否链接
	 */
	public static boolean isNetworkConnected() {
		// No active network gives false; otherwise the active network's own connected flag
		// decides.
		Context ctx = BaseApp.getInstance();
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo == null) {
			return false;
		} else {
			return networkInfo.isConnected();
		}
	}

	/**
	 * Looks only at the type of the active network, so it is false when no network is active.
	 */
	public static boolean isWifi(Context aCtx) {
		ConnectivityManager cm = (ConnectivityManager) aCtx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
		} else {
			return false;
		}
	}

	public static boolean isWifiAvailable(Context aCtx) {
		ConnectivityManager cm = (ConnectivityManager) aCtx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Asks about the Wi-Fi network directly rather than the active one, and counts CONNECTING
		// as available as well as CONNECTED.
		NetworkInfo.State mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

		if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
			return true;
		}
		return false;
	}

	public static Context getAppContext() {
		return BaseApp.getAppContext();
	}

	/**
	 * 检测程序是否安装
	 */
	public static boolean isAppInstalled(String uri) {
		// The argument is a package name; a failed lookup is printed and gives false.
		PackageInfo packageInfo = null;
		try {
			packageInfo = getAppContext().getPackageManager().getPackageInfo(uri, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 打开一个程序
	 */
	public static void launchApp(String packageName, Context context) {
		// Does nothing when the package is not installed or has no launcher activity; otherwise it
		// starts, through the given context, the first activity that the PackageManager lists for
		// MAIN plus LAUNCHER in that package.
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {

		}
		// 未安装则不启动
		if (pi == null) {
			return;
		}
		// 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);
		// 通过getPackageManager()的queryIntentActivities方法遍历
		List<ResolveInfo> resolveinfoList = pm
				.queryIntentActivities(resolveIntent, 0);
		ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
		if (resolveinfo != null) {
			// 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
			String className = resolveinfo.activityInfo.name;
			// LAUNCHER Intent
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			// 设置ComponentName参数1:packagename参数2:MainActivity路径
			ComponentName cn = new ComponentName(
					packageName, className);

			intent.setComponent(cn);
			context.startActivity(intent);
		}
	}

	public static boolean isMainApp() {
		// Case-insensitive comparison of this app's own package name with "com.dalvario.app".
		if(getPackageName().equalsIgnoreCase("com.dalvario.app")) {
			return true;
		}
		return false;
	}

	/**
	 * 根据手机分辨率从DP转成PX
	 */
	public static int dpToPx(float dp) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
		// density 2.75 is 27.5, plus 0.5 gives 28.
		final float scale = getAppContext().getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 根据手机分辨率从SP转成PX
	 */
	public static int spToPx(float sp) {
		// Uses the system conversion, which applies the display's font scaling, and the int cast
		// truncates rather than rounds.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getAppContext().getResources().getDisplayMetrics());
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp(与dpi无关的像素)
	 */
	public static int pxToDp(float pxValue) {
		// Inverse of dpToPx with the same rounding: 28 px at density 2.75 is about 10.18, plus 0.5
		// gives 10.
		final float scale = getAppContext().getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	public static int pxToSp(Context context, float pxValue) {
		// Uses scaledDensity of the given context, so the user's font size setting changes the
		// result.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 程序是在前台运行
	 */
	public static boolean isAppInForeground() {
		// Compares the package of the top activity in the most recent task with this app's
		// package.
		boolean foreground = false;

		Context context = getAppContext();
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		String runningActivity = am
				.getRunningTasks(1).get(0).topActivity.getPackageName();
		if (!TextUtil.isEmpty(runningActivity)) {
			if (runningActivity.equals(context.getPackageName())) {
				foreground = true;
			}
		}
		return foreground;
	}

	/**
	 * Finds the interface that holds the address from getLocalIpAddress and uses its hardware
	 * address, or getMacAddress when that is null. The separator goes after every second character
	 * except the last, so "a1b2c3d4e5f6" with ":" becomes "a1:b2:c3:d4:e5:f6". On any exception it
	 * returns "", since nothing is appended before the MAC is known.
	 */
	public static String getFormattedMac(String number) {
		StringBuffer br = new StringBuffer();
		try {
			InetAddress ia = InetAddress.getByName(getLocalIpAddress());

			byte[] hwaddr = NetworkInterface.getByInetAddress(ia).getHardwareAddress();
			String mac = hwaddr != null ? bytesToHex(hwaddr) : getMacAddress();
			int length = mac.length();
			for (int i = 0; i < length; i++) {
				br.append(mac.charAt(i));
				if (i % 2 == 1 && i != length - 1) {
					br.append(number);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return br.toString();
	}

	/**
	 * The & 0xFF stops a negative byte from sign-extending, so -1 gives "ff" rather than
	 * "ffffffff", and a single digit gets a leading zero, so 10 gives "0a"; each byte yields
	 * exactly two characters.
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer(bytes.length);
		String temp = null;
		for (byte b : bytes) {
			temp = Integer.toHexString(b & 0xFF);
			if (temp.length() == 1) {
				sb.append("0"); // 得到一位的进行补0操作
			}
			sb.append(temp);
		}

		return String.valueOf(sb);
	}

	/**
	 * Returns the first address, IPv4 or IPv6, in the order interfaces and their addresses are
	 * listed, skipping loopback and link-local ones; null when none qualifies or the listing
	 * throws.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static <T> boolean isEmpty(List<T> list) {
		if (list == null || list.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 是否高清屏（xhdpi 及以上）
	 */
	public static boolean isHighDensity(Context context) {
		// DENSITY_XHIGH is 320 dpi, so a 480 dpi screen counts and a 240 dpi screen does not.
		return context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH;
	}
}
