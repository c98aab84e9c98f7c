/*
 * Parses res/raw/cities.json once into a JSONArray, and reads the selected city from
 * PreferencesHelper on every call. getCities maps every entry to a SwitchCity. getInterface and
 * getFunctions read the menu entries and module keys of the entry whose code matches the stored
 * code. init must run first, or getInstance returns null.
 */
package main.smart.common.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import main.smart.binzhou.R;
import main.smart.bus.bean.InterfaceBean;
import main.smart.common.bean.SwitchCity;

/**
 * 城市管理: 城市配置随程序发布在res/raw/cities.json
 */
public class CityManager {
	private static CityManager sInstance;
	private JSONArray mCities;

	private CityManager(Context context) {
		try {
			// Reads the whole raw resource as one string. Malformed JSON becomes an
			// IllegalStateException, so init fails at startup.
			mCities = new JSONArray(new Scanner(context.getResources()
					.openRawResource(R.raw.cities), "UTF-8").useDelimiter("\\A").next());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void init(Context context) {
		sInstance = new CityManager(context);
	}

	public static CityManager getInstance() {
		return sInstance;
	}

	public boolean isSelected() {
		// A city counts as selected once a non-empty name is stored; the code is not checked here.
		return !getSelectedCity().equals("");
	}

	public String getSelectedCity() {
		return PreferencesHelper.getInstance().getSelectCity();
	}

	public int getSelectCityCode() {
		return PreferencesHelper.getInstance().getSelectCityCode();
	}

	public List<SwitchCity> getCities() {
		List<SwitchCity> list = new ArrayList<SwitchCity>();
		for (int i = 0; i < mCities.length(); i++) {
			// Missing keys give 0 or an empty string. A non-object entry gives null, and the calls
			// that follow would then throw NullPointerException.
			JSONObject o = mCities.optJSONObject(i);
			SwitchCity sc = new SwitchCity();
			sc.setCityCode(o.optInt("code"));
			sc.setCityName(o.optString("name"));
			sc.setIp(o.optString("ip"));
			sc.setGoServerPort(o.optString("goServerPort"));
			sc.setUrl(o.optString("url"));
			sc.setCenterX(o.optString("centerX"));
			sc.setCenterY(o.optString("centerY"));
			sc.setCityHelp(o.optString("help"));
			list.add(sc);
		}
		return list;
	}

	/**
	 * Scans a freshly built list, so an unknown code gives an empty list and repeated codes give
	 * every match.
	 */
	public List<SwitchCity> getSwitchCityById(int code) {
		List<SwitchCity> list = new ArrayList<SwitchCity>();
		for (SwitchCity sc : getCities()) {
			if (sc.getCityCode() == code)
				list.add(sc);
		}
		return list;
	}

	// 所选城市的菜单
	public List<InterfaceBean> getInterface() {
		List<InterfaceBean> list = new ArrayList<InterfaceBean>();
		JSONArray a = selected().optJSONArray("interface");
		// With no matching city, or no "interface" array, the loop is skipped and the list is
		// empty.
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			InterfaceBean bean = new InterfaceBean();
			bean.setTitle(o.optString("title"));
			bean.setIconType(o.optString("iconType"));
			bean.setIcon(o.optString("icon"));
			bean.setWebURL(o.optString("webURL"));
			list.add(bean);
		}
		return list;
	}

	// 所选城市支持的模块
	public List<String> getFunctions() {
		List<String> list = new ArrayList<String>();
		JSONArray a = selected().optJSONArray("functions");
		for (int i = 0; a != null && i < a.length(); i++) {
			list.add(a.optString(i));
		}
		return list;
	}

	/**
	 * Returns the first entry whose code equals the stored code. With an unknown code it returns
	 * an empty JSONObject, never null.
	 */
	private JSONObject selected() {
		for (int i = 0; i < mCities.length(); i++) {
			if (mCities.optJSONObject(i).optInt("code") == getSelectCityCode())
				return mCities.optJSONObject(i);
		}
		return new JSONObject();
	}
}
