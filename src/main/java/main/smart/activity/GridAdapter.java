/*
 * Turns a list of module keys into menu items, each with a localized title and a built-in icon,
 * and hands them to GridAdapter2 for display.
 */
package main.smart.activity;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import main.smart.binzhou.R;
import main.smart.bus.bean.InterfaceBean;

/**
 * 功能模块网格: 模块名对应标题和图标
 */
public class GridAdapter extends GridAdapter2 {
	/**
	 * MODULES, TITLES and ICONS are parallel arrays: a key's index picks both its title and its
	 * icon. For example, "help" is index 2, which gives R.string.module_help and
	 * R.drawable.icon_traffic.
	 */
	private static final List<String> MODULES = Arrays.asList("bus", "set", "help", "state");
	private static final int[] TITLES = { R.string.module_bus, R.string.module_set,
			R.string.module_help, R.string.module_state };
	private static final int[] ICONS = { R.drawable.icon_bus, R.drawable.icon_setting,
			R.drawable.icon_traffic, R.drawable.ic_bookmark };

	public GridAdapter(Context context, List modules) {
		super(context, toBeans(context, modules));
	}

	private static List<InterfaceBean> toBeans(Context context, List modules) {
		List<InterfaceBean> list = new ArrayList<InterfaceBean>();
		for (Object module : modules) {
			// A key that is not in MODULES gives -1, and the array reads below then throw
			// ArrayIndexOutOfBoundsException.
			int i = MODULES.indexOf(module);
			InterfaceBean bean = new InterfaceBean();
			bean.setTitle(context.getString(TITLES[i]));
			bean.setDrawable(ICONS[i]);
			list.add(bean);
		}
		return list;
	}
}
