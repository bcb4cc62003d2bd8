package com.belnedor.bpis.database;

import android.app.Activity;
import android.content.pm.PackageInfo;

public class AppVersionInfo {
	int versionCode;
	String versionName;
	Activity activity;
	public AppVersionInfo(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Reads the installed version each time it is called, rather than caching it. Returns 0 when
	 * the package lookup fails.
	 */
	public int getVersionCode() {
		try {
			PackageInfo pInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (Exception e) {
			versionCode = 0;
		}
		return versionCode;
	}

	/**
	 * Returns an empty string when the package lookup fails.
	 */
	public String getVersionName() {

		try {
			PackageInfo pInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (Exception e) {
			versionName = "";
		}
		return versionName;

	}
}
