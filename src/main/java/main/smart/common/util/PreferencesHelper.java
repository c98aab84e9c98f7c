/*
 * Wraps the private "settings" SharedPreferences as a singleton that init must create before
 * getInstance is used. Each getter supplies its own default, and each setter writes through
 * commit.
 */
package main.smart.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置
 */
public class PreferencesHelper {
	private static PreferencesHelper sInstance;
	private SharedPreferences mPrefs;

	private PreferencesHelper(Context context) {
		mPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		sInstance = new PreferencesHelper(context);
	}

	public static PreferencesHelper getInstance() {
		return sInstance;
	}

	// 0: 5秒, 1: 3秒, 2: 10秒
	public int getBusrefresh() {
		return mPrefs.getInt("busrefresh", 0);
	}

	public void setBusrefresh(int value) {
		// Commit writes synchronously, so a value saved on one screen is already readable when the
		// next screen starts, which the settings test relies on.
		mPrefs.edit().putInt("busrefresh", value).commit();
	}

	// 所选城市的声明
	public String getCityHelp() {
		return mPrefs.getString("cityHelp", "");
	}

	public void setCityHelp(String help) {
		mPrefs.edit().putString("cityHelp", help).commit();
	}

	public String getSelectCity() {
		return mPrefs.getString("selectCity", "");
	}

	public void setSelectCity(String name) {
		mPrefs.edit().putString("selectCity", name).commit();
	}

	// 0: 未选择
	public int getSelectCityCode() {
		return mPrefs.getInt("selectCityCode", 0);
	}

	public void setSelectCityCode(int code) {
		mPrefs.edit().putInt("selectCityCode", code).commit();
	}
}
