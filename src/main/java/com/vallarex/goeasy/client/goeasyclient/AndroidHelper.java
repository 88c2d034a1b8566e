/*
 * Keeps a device's server-issued sid and reads the app's display label through the wrapped
 * Application. The sid lives in the app's private "GoEasy" preferences file. persist writes it and
 * getSharedPreferenceValue reads it back, so both must use the same file name and key.
 */
package com.vallarex.goeasy.client.goeasyclient;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 管理Android设备唯一标识，在调用Api时需要传入，初次连接goeasy服务器，服务器会产生一个，返回给SDK,SDK将其存储于设备文件中，以后复用。
 * 
 */
public class AndroidHelper {

	private Application application;

	public AndroidHelper(Application application) {
		this.application = application;
	}

	/**
	 * Writes only when no sid is stored yet, so the first sid saved is kept and later values are
	 * ignored. commit writes synchronously.
	 */
	public void persist(String sid) {
		SharedPreferences preference = application.getSharedPreferences("GoEasy", Context.MODE_PRIVATE);
		String old = preference.getString("sid", null);
		if (old == null) {
			SharedPreferences.Editor editor = preference.edit();
			editor.putString("sid", sid);
			editor.commit();
		}
	}

	public String getAppName() {
		String packageName = application.getPackageName();
		try {
			ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			return application.getPackageManager().getApplicationLabel(appInfo).toString();
		} catch (Exception e) {
			return null;
		}
	}

	public String getSharedPreferenceValue(String key) {
		SharedPreferences preference = application.getSharedPreferences("GoEasy", Context.MODE_PRIVATE);
		return preference.getString(key, null);
	}
}
