/*
 * Wraps the Baidu LocationClient. The constructor creates the client on the application context,
 * registers the inner listener and applies options: high accuracy, bd09ll coordinates, a 1000 ms
 * scan span, GPS on and address lookup. start and stop use the started flag, so repeated calls are
 * harmless. Each fix is written into the fields, tidied and passed to the callback. After
 * maxUpdates fixes the helper stops itself, and 0 means no limit. The latest raw location is kept
 * in the static lastLocation, which all instances share.
 */
package com.dalvario.dgq.lbs.location;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.BDLocationListener;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.util.PreferenceStore;

public class LocationHelper {

	double latitude;
	double longitude;
	String address;
	float direction;
	float radius;
	float speed;
	String coorType;
	String city; // 城市名
	int locType;
	int cellLocType;
	int satelliteNumber;
	boolean started = false;
	boolean openGps = true;
	public LocationClient locationClient;
	public BaiduLocationListener locationListener;
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	int scanSpan = 1000;
	public static BDLocation lastLocation;
	LocationCallback callback;

	int maxUpdates = 1;
	int updateCount = 0;

	public LocationHelper(LocationCallback callback) {
		// The default allows five fixes before the helper stops automatically.
		this(5, callback);
	}

	public LocationHelper(int maxCount, LocationCallback callback) {
		this.callback = callback;
		this.maxUpdates = maxCount;
		// callback must be set before initClient, because the listener takes it there. initClient
		// must run before configureOption, which uses locationClient.
		initClient();
		configureOption();
	}

	public void start() {
		if (!started) {
			locationClient.start();
			started = true;
		}
	}

	public void stop() {
		if (started) {
			locationClient.stop();
			started = false;
		}
	}

	private void initClient() {
		locationClient = new LocationClient(BaseApp.getInstance());
		locationListener = new BaiduLocationListener(callback);
		locationClient.registerLocationListener(locationListener);
	}

	private void configureOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);
		option.setCoorType("bd09ll");
		option.setScanSpan(scanSpan);
		option.setOpenGps(openGps);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}

	class BaiduLocationListener implements BDLocationListener {
		LocationCallback callback;

		public BaiduLocationListener(LocationCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			try {
				coorType = location.getCoorType();
				locType = location.getLocType();
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				direction = location.getDirection();
				// 61 GPS定位，161 网络定位，66 离线定位
				if (location.getLocType() == 61) {
					radius = location.getRadius();
					satelliteNumber = location.getSatelliteNumber();
					address = location.getAddrStr();
					speed = location.getSpeed();
				} else if (location.getLocType() == 161) {
					address = location.getAddrStr();
					cellLocType = location.getOperators();
				} else if (location.getLocType() == 66) {
					address = location.getAddrStr();
					cellLocType = location.getOperators();
				}
				city = location.getCity();
				// The city is cut at the first "市" only when that character is not first, so "北京市"
				// becomes "北京". Only this trimmed name is saved to PreferenceStore as gpsCity.
				if (city != null && !city.equalsIgnoreCase("")) {
					int index = city.indexOf("市");
					if (index > 0) {
						city = city.substring(0, index);
						PreferenceStore.getInstance().put("gpsCity", city);
					}
				} else {
					city = "";
				}
				if (address != null && !address.equalsIgnoreCase("")) {
					// replace removes every occurrence of the prefix text, not only the leading
					// one.
					if (address.startsWith("中国")) {
						address = address.replace("中国", "");
					}
				} else {
					address = "";
				}
				// A latitude of almost zero, such as 0.0004, counts as no fix, and the callback
				// gets "0.0" and "0.0".
				if (Math.abs(latitude) < 0.001) {
					latitude = 0D;
					longitude = 0D;
				}
				callback.OnLBSResult(0,
						String.valueOf(latitude), String.valueOf(longitude),
						city, address);
				// For example, with maxUpdates 5 the fifth fix calls stop, and the client is then
				// stopped once.
				if (maxUpdates != 0) {
					updateCount++;
					if (updateCount >= maxUpdates) {
						stop();
					}
				}
				if (location != null) {
					lastLocation = location;
				}
			} catch (Exception e) {
				// The error result sends zero coordinates, together with whatever city and address
				// the fields hold from this fix or an earlier one.
				callback.OnLBSResult(-1, "0.0", "0.0", city, address);
			}
		}

		@Override
		public void onConnectHotSpotMessage(String s, int i) {
		}
	}

	/**
	 * Result code 0 comes with the tidied coordinates, and -1 with "0.0" coordinates.
	 */
	public interface LocationCallback {
		/**
		 * @param locType
		 *            结果码 0 成功，-1 定位处理异常
		 */
		public void OnLBSResult(int locType, String latitude, String longitude,
				String cityname, String address);
	}
}
