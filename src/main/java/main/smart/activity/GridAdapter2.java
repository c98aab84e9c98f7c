/*
 * Backs a grid of menu items, showing each InterfaceBean as an icon plus a title inflated from
 * R.layout.grid_item. The list position also serves as the item id.
 */
package main.smart.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import main.smart.binzhou.R;
import main.smart.bus.bean.InterfaceBean;

/**
 * 菜单网格: 图标和标题
 */
public class GridAdapter2 extends BaseAdapter {
	private Context mContext;
	private List<InterfaceBean> mList;

	public GridAdapter2(Context context, List<InterfaceBean> list) {
		mContext = context;
		mList = list;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused and only refilled, so every path below must set both the icon
		// and the title, or old content would stay on screen.
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
		InterfaceBean bean = mList.get(position);
		ImageView icon = convertView.findViewById(R.id.grid_icon);
		// 下载的图标优先
		if (bean.getPath() != null && new File(bean.getPath()).exists())
			icon.setImageBitmap(BitmapFactory.decodeFile(bean.getPath()));
		else
			icon.setImageResource(bean.getDrawable());
		((TextView) convertView.findViewById(R.id.grid_title)).setText(bean.getTitle());
		return convertView;
	}
}
