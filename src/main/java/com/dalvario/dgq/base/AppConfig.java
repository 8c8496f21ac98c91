/*
 * Holds the server hosts and URLs the app talks to, and lets debug builds switch among them at run
 * time. Each service has a release host, mostly read through ServerSetting with a built-in
 * default, plus dev and pre hosts. The *Current fields hold the host in use and are filled at
 * class load by the resolve methods. In debug builds those methods call resolveHost, which reads
 * the choice saved in PreferenceStore under a per-service key; the set methods save a new choice
 * and recompute the matching field. isOutsidePage checks links against all these hosts, and
 * getHostLabel turns a host into a display label using apiHosts.
 */
package com.dalvario.dgq.base;

import android.net.Uri;

import com.dalvario.common.utils.ServerSetting;

import com.dalvario.app.base.LogUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.model.ApiHost;
import com.dalvario.util.DebugUtil;
import com.dalvario.zhaogongzuo_base.WebConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置信息
 */
public class AppConfig {
	public static String jjbDevHost = "jjbapi-dev.corp.example";
	public static String jjbPreHost2 = "jjbapi-pre2.corp.example";
	public static String h5DevHost = "h5-dev.corp.example";
	public static String h5PreHost = "h5-pre.corp.example";
	public static String h5Host = ServerSetting.host("h5", "h5.corp.example");
	public static String h5HostSelected = ServerSetting.host("h5", "h5.corp.example");
	public static boolean debugMode = true;

	public static String apiBaseUrl = ServerSetting.url("api", "http://api.corp.example"); // 正式服
	public static String apiBaseUrl1 = ServerSetting.url("api", "http://api1.corp.example");
	public static String secretParamA = "secret=YOUR_SECRET_A";

	public static String dgqDevHost = "dgqapi-dev.corp.example";
	public static String dgqPreHost = "dgqapi-pre.corp.example";
	public static String dgqHost = ServerSetting.host("dagongquan", "dgqapi.corp.example");
	public static String secretParamB = "secret=YOUR_SECRET_B";

	public static String lcHost = ServerSetting.host("licai", "lcapi.corp.example"); // 理财正式服
	public static String financDevHost = "financ-develop.corp.example"; // 理财开发服

	public static String dgdDevHost = "dgdapi-dev.corp.example";
	public static String dgdPreHost = "dgdapi-pre.corp.example";
	public static String dgdPreHost2 = "dgdapi-pre2.corp.example";
	public static String dgdHost = ServerSetting.host("dagongdai", "dgdapi.corp.example");

	public static String roHost = ServerSetting.host("ro", "roapi.corp.example");
	public static String roDevHost = "roapi-dev.corp.example";
	public static String roPreHost = "roapi-pre.corp.example";
	public static String secretParamC = "secret=YOUR_SECRET_C";

	public static String jjbHost = ServerSetting.host("jijiaban", "jjbapi.corp.example");
	public static String jjbPreHost = "jjbapi-pre.corp.example";

	/**
	 * Label-and-prefix pairs read by getHostLabel, checked in list order, where the first entry
	 * whose prefix occurs in the host wins.
	 */
	public static List<ApiHost> apiHosts = new ArrayList<>();
	static {
		apiHosts.add(new ApiHost("测试服", ""));
		apiHosts.add(new ApiHost("张三", "ua-"));
		apiHosts.add(new ApiHost("李四", "ub-"));
		apiHosts.add(new ApiHost("王五", "uc-"));
		apiHosts.add(new ApiHost("赵六", "ud-"));
		apiHosts.add(new ApiHost("孙七", "ue-"));
		apiHosts.add(new ApiHost("周八", "uf-"));
		apiHosts.add(new ApiHost("吴九", "ug-"));
		apiHosts.add(new ApiHost("郑十", "uh-"));
		apiHosts.add(new ApiHost("钱一", "ui-"));
		apiHosts.add(new ApiHost("冯二", "uj-"));
		apiHosts.add(new ApiHost("测试", "v2-uc-"));
	}

	/**
	 * Chosen once at class load between apiBaseUrl1 and apiBaseUrl through LogUtil.debugOrRelease;
	 * nothing in this class reassigns it afterwards.
	 */
	public static String apiUrl = LogUtil.debugOrRelease(apiBaseUrl1, apiBaseUrl);

	/**
	 * Static initializers run in textual order, so the hosts these read are already set above; in
	 * debug builds each call goes through resolveHost and reads the saved choice from
	 * PreferenceStore at that moment.
	 */
	public static String dgqHostCurrent = resolveDgqHost();
	public static String financHost = LogUtil.debugOrRelease(financDevHost, lcHost); /** 理财服务器地址 */
	public static String dgdHostCurrent = resolveDgdHost();
	public static String roHostCurrent = resolveRoHost();
	public static String jjbHostCurrent = resolveJjbHost();

	/**
	 * These final URLs are concatenated once when the class loads, so a later setJjbHost or
	 * resolveHost call does not change newYearUrl, and nothing changes the ones built on apiUrl.
	 */
	public final static String webIndexUrl = apiUrl + "/index.php?m=G";
	public final static String webApiUrl = apiUrl + "/index.php?m=G&c=api";
	public final static String dgqUrl = apiUrl + "/index.php?m=Dgq&data=";
	public static final String dgqPostUrl = apiUrl + "/index.php?m=Dgq&c=Post&data=";
	public static final String dgqLogoUrl = apiUrl + "/images/dgq_logo.png";
	public static final String logoUrl = apiUrl + "/images/logo.png";
	public static final String newYearUrl = "http://" + jjbHostCurrent + "/web/newyear/newyear.php?id=[jjb_uid]&deviceToken=[deviceToken]";

	/**
	 * Returns "" for a null or empty host or an empty apiHosts. Otherwise the first apiHosts entry
	 * with a non-empty prefix found in aHost gives the label, so "ub-dgqapi-dev.corp.example" gets
	 * the "ub-" entry's name even though it also contains "dev".
	 */
	public static String getHostLabel(String aHost) {
		if (null != apiHosts && apiHosts.size() > 0 && !TextUtil.isEmpty(aHost)) {
			for (int i = 0; i < apiHosts.size(); i++) {
				String api = apiHosts.get(i).api;
				if (!TextUtil.isEmpty(api) && aHost.contains(api)) {
					return apiHosts.get(i).name;
				}
			}
			if (TextUtil.isEmpty("")) {
				// No prefix matched, so the host itself decides: "dev" first, then "pre2" before
				// "pre" because every pre2 host also contains "pre"; "dgdapi-pre2.corp.example"
				// gives 预发布2, "dgdapi-pre.corp.example" gives 预发布, anything else 正式服.
				if (aHost.contains("dev")) {
					return "测试服";
				} else if (aHost.contains("pre2")) {
					return "预发布2";
				} else if (aHost.contains("pre")) {
					return "预发布";
				} else {
					return "正式服";
				}
			}
		}
		return "";
	}

	/**
	 * Whether url is an http/https page on a host other than the app's own: the servers above as
	 * now selected, the hosts of the H5 pages the web screens open, and the site of pageUrl (the
	 * page the view shows now, so a site the app opened the view on keeps its own links). A
	 * WebView with the native bridge loads only such pages and opens any other link in the
	 * browser. Only host names are compared, so the dalvario.server stand-in
	 * ("127.0.0.1:PORT/name") is own.
	 */
	public static boolean isOutsidePage(String url, String pageUrl) {
		// A url whose scheme is not http or https, including one with no scheme at all, returns
		// false here.
		Uri uri = Uri.parse(url);
		if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
			return false;
		}
		// Null or empty entries are skipped in the loop below; pageUrl being one of them means
		// links back to the site currently shown count as own.
		String[] ownHosts = {pageUrl, h5Host, h5HostSelected, apiUrl, dgqHostCurrent, financHost, dgdHostCurrent,
				roHostCurrent, jjbHostCurrent, WebConfig.getBaseUrl(), "api.app.example", "api.develop.example",
				"api.example", "api1.example", "api.service.example", "api.community.example", "api.chatapp.example",
				"api.notice-board.example", "h5-dev.example"};
		for (String own : ownHosts) {
			String host = TextUtil.isEmpty(own) ? null : Uri.parse(own.contains("://") ? own : "http://" + own).getHost();
			if (host != null && host.equalsIgnoreCase(uri.getHost())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Has no initializer and is filled on first use by whichever method needs it, because the
	 * field initializers above already call resolveHost during class load.
	 */
	private static PreferenceStore prefStore;

	/**
	 * Release builds always get dgqHost; debug builds get resolveHost(3), which also rewrites
	 * dgqHostCurrent. The dgd, ro and jjb resolvers below follow the same pattern with types 2, 5
	 * and 1.
	 */
	public static String resolveDgqHost() {
		if (DebugUtil.isDebug()) {
			return resolveHost(3);
		} else {
			return dgqHost;
		}
	}

	public static String resolveDgdHost() {
		if (DebugUtil.isDebug()) {
			return resolveHost(2);
		} else {
			return dgdHost;
		}
	}

	public static String resolveRoHost() {
		if (DebugUtil.isDebug()) {
			return resolveHost(5);
		} else {
			return roHost;
		}
	}

	public static String resolveJjbHost() {
		if (DebugUtil.isDebug()) {
			return resolveHost(1);
		} else {
			return jjbHost;
		}
	}

	/**
	 * Both branches return LogUtil.getProtocol() followed by a host: in debug builds the saved H5
	 * choice from resolveHost(4), which also sets h5HostSelected, otherwise h5Host.
	 */
	public static String resolveH5Host() {
		String userType = "";
		if (DebugUtil.isDebug()) {
			userType = AppConfig.resolveHost(4);
			return LogUtil.getProtocol() + userType;
		} else {
			userType = AppConfig.h5Host;
		}
		return LogUtil.getProtocol() + userType;
	}

	/** ==============jjb服务器地址选择============= */
	public static String setJjbHost(String aJjb) {
		if (null == prefStore) {
			prefStore = PreferenceStore.getInstance();
		}
		prefStore.put("jjb_host", aJjb);
		jjbHostCurrent = LogUtil.debugOrRelease(prefStore.get("jjb_host", AppConfig.jjbDevHost), jjbHost);
		return jjbHostCurrent;
	}

	/** ==============H5服务器地址选择============= */
	public void setH5Host(String aDgq) {
		if (null == prefStore) {
			prefStore = PreferenceStore.getInstance();
		}
		prefStore.put("h5_host", aDgq);
	}

	/** ==============dgq服务器地址选择============= */
	public static String setDgqHost(String aDgq) {
		if (null == prefStore) {
			prefStore = PreferenceStore.getInstance();
		}
		prefStore.put("dgq_host", aDgq);
		dgqHostCurrent = LogUtil.debugOrRelease(prefStore.get("dgq_host", AppConfig.dgqDevHost), dgqHost);
		return dgqHostCurrent;
	}

	/** ==============jjb+dgd+dgq+H5+ro服务器地址选择============= */
	public static String resolveHost(int type) { /** type 说明：jjb 1  dgd 2  dgq 3  H5 4  ro 5 */
		if (null == prefStore) {
			prefStore = PreferenceStore.getInstance();
		}
		if (type == 1) { /** 1 jjb */
			jjbHostCurrent = LogUtil.debugOrRelease(prefStore.get("jjb_host", AppConfig.jjbDevHost), jjbHost);
			return jjbHostCurrent;
		} else if (type == 2) { /** 2 dgd */
			dgdHostCurrent = LogUtil.debugOrRelease(prefStore.get("dgd_host", AppConfig.dgdDevHost), dgdHost);
			return dgdHostCurrent;
		} else if (type == 3) { /** 3 dgq */
			dgqHostCurrent = LogUtil.debugOrRelease(prefStore.get("dgq_host", AppConfig.dgqDevHost), dgqHost);
			return dgqHostCurrent;
		} else if (type == 4) { /** 4、H5服务器  */
			h5HostSelected = LogUtil.debugOrRelease(prefStore.get("h5_host", AppConfig.h5DevHost), h5Host);
			return h5HostSelected;
		} else if (type == 5) {/** 5 ro */
			roHostCurrent = LogUtil.debugOrRelease(prefStore.get("ro_host", roDevHost), roHost);
			return roHostCurrent;
		}
		return null;
	}

	/** ==============ro服务器地址选择============= */
	public static String setRoHost(String aRo) {
		if (null == prefStore) {
			prefStore = PreferenceStore.getInstance();
		}
		prefStore.put("ro_host", aRo);
		roHostCurrent = LogUtil.debugOrRelease(prefStore.get("ro_host", roDevHost), roHost);
		return roHostCurrent;
	}

	/** ==============dgd服务器地址选择============= */
	public static String setDgdHost(String aDgd) {
		if (null == prefStore) {
			prefStore = PreferenceStore.getInstance();
		}
		prefStore.put("dgd_host", aDgd);
		dgdHostCurrent = LogUtil.debugOrRelease(prefStore.get("dgd_host", AppConfig.dgdDevHost), dgdHost);
		return dgdHostCurrent;
	}
}
