/*
 * Lists the bundled cities by name, and tapping one saves that city's code, name and help text
 * through PreferencesHelper. It then flags the menu for a rebuild and closes this screen.
 */
package main.smart.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import main.smart.common.bean.SwitchCity;
import main.smart.common.util.CityManager;
import main.smart.common.util.ConstData;
import main.smart.common.util.PreferencesHelper;

/**
 * 切换城市
 */
public class CitySwitchActivity extends ListActivity {
	/**
	 * Kept from onCreate so that a tapped list position maps back to the same city, because the
	 * adapter's names are built in this same order.
	 */
	private List<SwitchCity> mCities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCities = CityManager.getInstance().getCities();
		List<String> names = new ArrayList<String>();
		for (SwitchCity sc : mCities)
			names.add(sc.getCityName());
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		SwitchCity sc = mCities.get(position);
		PreferencesHelper ph = PreferencesHelper.getInstance();
		ph.setSelectCityCode(sc.getCityCode());
		ph.setSelectCity(sc.getCityName());
		ph.setCityHelp(sc.getCityHelp());
		// 回到主菜单时重建菜单
		ConstData.bLoadMenu = true;
		finish();
	}
}
