/*
 * Shows a single-choice list of bus refresh intervals. It checks the row stored in
 * PreferencesHelper and saves the tapped position back.
 */
package main.smart.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import main.smart.common.util.PreferencesHelper;

/**
 * 设置: 公交刷新间隔
 */
public class SettingActivity extends ListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 顺序即设置值 0, 1, 2
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice,
				new String[] { "刷新间隔 5秒", "刷新间隔 3秒", "刷新间隔 10秒" }));
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The stored value is the row position itself, so a stored 1 checks the 3-second row. The
		// labels must stay in the order PreferencesHelper documents.
		getListView().setItemChecked(PreferencesHelper.getInstance().getBusrefresh(), true);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		PreferencesHelper.getInstance().setBusrefresh(position);
	}
}
