/*
 * Creates the PreferencesHelper and CityManager singletons when the application starts, before any
 * activity runs. Until then, both getInstance methods return null.
 */
package main.smart.binzhou;

import android.app.Application;

import main.smart.common.util.CityManager;
import main.smart.common.util.PreferencesHelper;

/**
 * 程序入口: 把Context交给设置和城市管理
 */
public class BusApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		PreferencesHelper.init(this);
		CityManager.init(this);
	}
}
