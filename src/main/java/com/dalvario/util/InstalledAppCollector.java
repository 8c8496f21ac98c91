package com.dalvario.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppCollector {
    /**
     * Static and never cleared, so each call appends to the entries from earlier calls. The dedupe
     * pass below removes the repeats.
     */
    private static List<AppInfo> appList = new ArrayList<>();

	public static String getInstalledAppsJson(Activity activity) {
        List<PackageInfo> packages = getNonSystemPackages(activity);
		try {
			// An exception part way through is only logged, and the entries gathered so far are
			// still returned as JSON.
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo pkg = packages.get(i);
                AppInfo appInfo = new AppInfo();
                appInfo.appName = pkg.applicationInfo.loadLabel(activity.getPackageManager()).toString();
                appInfo.packageName = pkg.packageName;
                appInfo.versionName = pkg.versionName;
                appInfo.versionCode = pkg.versionCode;
                appList.add(appInfo);
            }
            // If entry i has a later duplicate, it is removed and i-- revisits the same index, so
            // the last occurrence of each package survives. Example: [a,b,a] becomes [b,a].
            if (appList != null && appList.size() > 0) {
                for (int i = 0; i < appList.size(); i++) {
                    for (int j = i + 1; j < appList.size(); j++) {
                        if (appList.get(i).packageName.equals(appList.get(j).packageName)) {
                            appList.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }

		}catch (Exception e){
			e.printStackTrace();
		}

		return JsonUtil2.toJson(appList);
	}

    private static List<PackageInfo> getNonSystemPackages(Context context) {
        List<PackageInfo> result = new ArrayList<>();
        try {
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo packageInfo = installedPackages.get(i);
                // 只保留非系统应用
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    result.add(packageInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
