/*
 * Tracks the device position through LocationManager and keeps the latest coordinates as strings
 * in package-visible fields. The constructor starts everything. If GPS is off, it shows a toast,
 * opens the location settings screen and returns without registering anything. Otherwise it seeds
 * the fields from the last known fix, registers a GPS status listener and a GPS update listener,
 * and hooks activity lifecycle callbacks. Every location callback goes through updateLocation,
 * which writes the fields or clears location on null. When the activity passed in is destroyed,
 * both listeners and the lifecycle callback are removed.
 */
package com.dalvario.app.webservice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.dalvario.common.utils.LogUtils;

import java.util.Iterator;

/**
 * GPS定位，保存当前经纬度
 */
public class ServiceClient {
	/**
	 * Filled as latitude first, then longitude, joined by a comma; it is empty when no fix is
	 * known.
	 */
	String location = "";// eg:40.1213,116.21451
	String longitude = "";// 经度
	String latitude = "";// 纬度
	Context context;
	private LocationManager locationManager;
	Activity activity;

	/**
	 * Instance field initializers run before this body, so the listener objects already exist when
	 * startLocating registers them.
	 */
	public ServiceClient(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		startLocating();// 开始监听定位
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	// 定位事件监听器
	private LocationListener locationListener = new LocationListener() {

		// 地理位置发生改变时触发
		@Override
		public void onLocationChanged(Location location) {
			updateLocation(location);
			LogUtils.i("GpsActivity", "时间：" + location.getTime());
			LogUtils.i("GpsActivity", "经度：" + location.getLongitude());
			LogUtils.i("GpsActivity", "纬度：" + location.getLatitude());
			LogUtils.i("GpsActivity", "海拔：" + location.getAltitude());
		}

		// 提供者状态发生变化时触发
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

			switch (status) {
			case LocationProvider.OUT_OF_SERVICE:
				LogUtils.i("GpsActivity", "当前GPS状态为服务区外状态");
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				LogUtils.i("GpsActivity", "当前GPS状态为暂停服务状态");
				// Only this status clears location; latitude and longitude keep their last values.
				setLocation("");
				break;
			case LocationProvider.AVAILABLE:
				LogUtils.i("GpsActivity", "当前GPS状态为可见状态");
				break;
			}
		}

		// 提供者可用时触发
		@Override
		public void onProviderEnabled(String provider) {
			// getLastKnownLocation may return null, which updateLocation turns into an empty
			// location.
			Location location = locationManager.getLastKnownLocation(provider);
			updateLocation(location);
		}

		// 提供者不可用时触发
		@Override
		public void onProviderDisabled(String provider) {
			updateLocation(null);
		}
	};

	// 页面销毁时注销监听器
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity a, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity a) {
		}

		@Override
		public void onActivityResumed(Activity a) {
		}

		@Override
		public void onActivityPaused(Activity a) {
		}

		@Override
		public void onActivityStopped(Activity a) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity a, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity a) {
			// These callbacks fire for every activity in the application, so cleanup runs only for
			// the activity given to the constructor.
			if (a == activity) {
				locationManager.removeUpdates(locationListener);
				locationManager.removeGpsStatusListener(gpsStatusListener);
				a.getApplication().unregisterActivityLifecycleCallbacks(this);
			}
		}
	};

	// GPS状态监听器
	GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
		@Override
		public void onGpsStatusChanged(int event) {
			switch (event) {
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				LogUtils.i("GpsActivity", "第一次定位");
				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				LogUtils.i("GpsActivity", "卫星状态改变");
				// 获取当前状态
				GpsStatus gpsStatus = locationManager.getGpsStatus(null);
				// 获取卫星颗数的默认最大值
				int maxSatellites = gpsStatus.getMaxSatellites();
				// 创建一个迭代器保存所有卫星
				Iterator<GpsSatellite> iters = gpsStatus.getSatellites()
						.iterator();
				int count = 0;
				// The cap lets count reach maxSatellites + 1; for example, with a maximum of 2 and
				// five satellites, count goes 1, 2, 3 and stops.
				while (iters.hasNext() && count <= maxSatellites) {
					count++;
					iters.next();
				}
				System.out.println("搜索到：" + count + "颗卫星");
				break;
			case GpsStatus.GPS_EVENT_STARTED:
				LogUtils.i("GpsActivity", "定位启动");
				break;
			case GpsStatus.GPS_EVENT_STOPPED:
				LogUtils.i("GpsActivity", "定位结束");
				break;
			}
		};
	};

	// 开始定位
	private void startLocating() {
		// Any exception is swallowed, so registration simply stops at the failing step and the
		// fields keep their previous values.
		try {
			// 获取地理位置管理器
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// startLocating is called only from the constructor, so after this early return the
			// fields stay empty for this instance.
			if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
				Toast.makeText(context, "请开启GPS导航...", Toast.LENGTH_SHORT).show();
				// 返回开启GPS导航设置界面
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				activity.startActivityForResult(intent, 0);
				return;
			}
			// 按查询条件获取最佳的位置提供者
			String bestProvider = locationManager.getBestProvider(createCriteria(), true); 
			// The seed fix comes from the best enabled provider matching createCriteria, while
			// continuous updates below come from GPS only.
			Location location = locationManager.getLastKnownLocation(bestProvider);
			updateLocation(location);// 根据新的location更新显示
			locationManager.addGpsStatusListener(gpsStatusListener);// 绑定状态监听器
			/*
			 * 绑定定位事件监听器 参数1，设备：GPS_PROVIDER 参数2，位置信息更新周期，单位毫秒
			 * 参数3，位置变化最小距离：当位置距离变化超过此值时，将更新位置信息 参数4，监听
			 */
			locationManager.requestLocationUpdates(
					android.location.LocationManager.GPS_PROVIDER, 1000, 1,
					locationListener);// 1秒更新一次，或最小位移变化超过1米更新一次；
			// Registered last, so the destroy cleanup exists only when both listeners were added
			// first.
			activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
		} catch (Exception e) {
		}
	}

	// 显示地理位置经度和纬度信息
	private void updateLocation(Location location) {
		// For latitude 40.1213 and longitude 116.21451, location becomes "40.1213,116.21451".
		if (location != null) {
			setLocation(String.valueOf(location.getLatitude()) + ","
					+ String.valueOf(location.getLongitude()));
			setLatitude(String.valueOf(location.getLatitude()));
			setLongitude(String.valueOf(location.getLongitude()));
		} else {
			// On null, only location is cleared; latitude and longitude keep their old values.
			setLocation("");
		}
	}

	// 返回查询条件
	private Criteria createCriteria() {
		// Used only to choose the provider for the initial last-known fix.
		Criteria criteria = new Criteria();
		// 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 设置是否要求速度
		criteria.setSpeedRequired(false);
		// 设置是否允许运营商收费
		criteria.setCostAllowed(false);
		// 设置是否需要方位信息
		criteria.setBearingRequired(false);
		// 设置是否需要海拔信息
		criteria.setAltitudeRequired(false);
		// 设置对电源的需求
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}
}
