/*
 * Builds the main menu screen as a grid. The grid holds two fixed entries (bus and settings), then
 * the menu entries configured for the selected city, then default statement and help entries only
 * when the city list lacks them. On creation it shows the selected city and maps the stored
 * refresh choice onto ConstData.INTERVAL. It also copies the city's server settings into
 * ConstData, and when a city is selected it fetches the latest version on a worker thread and
 * hands it to the handler for the update check on the main thread. Clicks are dispatched by
 * position and title, and the back key asks before exiting.
 */
package main.smart.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import main.smart.binzhou.R;
import main.smart.bus.activity.BusActivity;
import main.smart.bus.activity.HelpWebActivity;
import main.smart.bus.bean.InterfaceBean;
import main.smart.common.bean.SwitchCity;
import main.smart.common.http.DBHandler;
import main.smart.common.util.CityManager;
import main.smart.common.util.ConstData;
import main.smart.common.util.PreferencesHelper;
import main.smart.common.util.UpdateVersionManager;
import main.smart.common.util.Utils;

/**
 * 主菜单
 */
public class MenuActivity extends Activity {
	/**
	 * Fixed module keys for the older grid in addMenu; click positions index into this list, so
	 * its order must match the adapter's.
	 */
	private final static List mFuncModules = new ArrayList() {
		{
			add("bus");
			add("set");
			add("help");
			add("state");

		}
	};

	private ApplicationInfo mAppInfo;
	private PreferencesHelper mPreferenceMan;
	private CityManager mCityMan;
	private UpdateVersionManager versionMan;
	private String name = "";
	/**
	 * Static, so it is shared by every instance of this activity; addMenu2 clears and refills it,
	 * and the click handler and getDIYIcon index into it by grid position.
	 */
	private static List<InterfaceBean> mInterfaceList = new ArrayList<InterfaceBean>();
	/**
	 * Written by the worker thread in runnable and read by the handler for message 1, which is
	 * only sent after both this and name are set.
	 */
	private Integer ver;
	private TextView mCityText;

	private GridView mGridView = null;
	/**
	 * Counts of icons expected and icons already saved; addMenu2 resets both to 0, and getDIYIcon
	 * compares them to decide when to rebuild the grid.
	 */
	private int mUpImgNum = 0;
	private int mSaveImgNum = 0;
	/**
	 * Always ends with "/", so file names are appended directly.
	 */
	private String mImgFolder;
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			DBHandler dbhandler = new DBHandler();
			// Runs off the main thread because it calls the network; an empty result means no
			// update check is made.
			String vers = dbhandler.getVersion(ConstData.URL
					+ "!getVersion.shtml", "14");// 调用接口得到最新版本号
			if (vers.equals(""))
				return;
			// The reply is "number_name"; for example "15_beta" gives ver 15 and name "beta", and
			// a reply without "_" leaves name as it was.
			String[] str = vers.split("_");
			ver = Integer.parseInt(str[0]);
			if (str.length > 1)
				name = str[1];

			// The update dialog needs the main thread, so the result is passed to the handler
			// instead of being used here.
			handler.sendEmptyMessage(1);
		}
	};
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				versionMan.checkUpdateInfo(ConstData.URL.substring(0,
						ConstData.URL.lastIndexOf("/")), ver, name);
				break;
				
			case 2:
				// Rebuilds the adapter so icon paths updated by getDIYIcon are shown.
				mGridView.setAdapter(new GridAdapter2(
						MenuActivity.this, mInterfaceList));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);
		mAppInfo = getApplicationInfo();
		mPreferenceMan = PreferencesHelper.getInstance();
		mCityMan = CityManager.getInstance();
		// The version check only runs once a city is chosen, because the check URL comes from that
		// city's settings.
		if (mCityMan.isSelected()) {
			versionMan = new UpdateVersionManager(this);
			Thread th = new Thread(runnable);
			th.start();
		}

		mCityText = findViewById(R.id.main_page_city);
		if (mCityMan.isSelected()) {
			mCityText.setText(mCityMan.getSelectedCity());
		} else {
			mCityText.setText(ConstData.GPS_CITY);
		}

		// 获取电话IMEI号
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		ConstData.imei = tm.getDeviceId();
		// Stored choice 0 gives 5000 ms, 1 gives 3000 ms and 2 gives 10000 ms; any other value
		// leaves ConstData.INTERVAL unchanged.
		int i = mPreferenceMan.getBusrefresh();// 从PreferenceManager中获取刷新间隔
		if (i == 0) {
			ConstData.INTERVAL = 5000;
		} else if (i == 1) {
			ConstData.INTERVAL = 3000;
		} else if (i == 2) {
			ConstData.INTERVAL = 10000;
		}
		mImgFolder =  getApplicationContext().getFilesDir().getAbsolutePath() + "/";
		addMenu2();

		
		// Called here only for its side effect of showing the "choose a city" alert; the returned
		// flag is ignored.
		checkCitySelected();

		// 重新设置变量东西
		reSetParams();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Another screen sets ConstData.bLoadMenu when the menu must be rebuilt; clearing it
		// afterwards keeps later starts from rebuilding again.
		if (ConstData.bLoadMenu) {
			addMenu2();
			ConstData.bLoadMenu = false;
		}
	}

	public void addMenu() {
		try {
			// ─────────创建网格状菜单─────────
			GridView gridView = findViewById(R.id.main_page_grid);
			gridView.setAdapter(new GridAdapter(this, mFuncModules));
			gridView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The item's position is mapped back to its module key, which selects the
					// screen or dialog.
					String str = (String) mFuncModules.get(position);
					if (str.equalsIgnoreCase("bus")) {
						if (checkCitySelected())
							startActivity(new Intent(MenuActivity.this,
									BusActivity.class));
					}

					else if (str.equalsIgnoreCase("set"))
						startActivity(new Intent(MenuActivity.this,
								SettingActivity.class));
					else if (str.equalsIgnoreCase("state"))
						new AlertDialog.Builder(MenuActivity.this)
								.setTitle("声明")
								.setIcon(android.R.drawable.ic_dialog_info)
								.setCancelable(false)
								.setMessage(mPreferenceMan.getCityHelp())
								.setPositiveButton("确定", null).show();
					else if (str.equalsIgnoreCase("help"))
						startActivity(new Intent(MenuActivity.this,
								HelpWebActivity.class));

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean checkCitySelected() {
		// ─────────确保已经选择城市─────────
		int cityCode = mCityMan.getSelectCityCode();
		boolean selected = false;
		// Both a nonzero city code and the selected flag are required; otherwise the alert is
		// shown and false is returned, so callers open the bus screen only on true.
		if (cityCode != 0 && mCityMan.isSelected()) {
			selected = true;
		} else {
			new AlertDialog.Builder(this).setTitle(R.string.menu_alert_title)
					.setMessage(R.string.menu_alert_content)
					.setPositiveButton(R.string.confirm, null).create().show();
		}
		return selected;
	}

	public void reSetParams() {
		SwitchCity sc = new SwitchCity();		
		int defaultCityCode = mCityMan.getSelectCityCode();
		// A code of 0 means no city, and then ConstData keeps its current values.
		if (defaultCityCode != 0) { // 有了城市代码
			sc.setCityCode(defaultCityCode); //暂时不需要
			List<SwitchCity> list = mCityMan.getSwitchCityById(defaultCityCode);

			if (!list.isEmpty()) { //有了城市输入命令信息
				SwitchCity sc1 = list.get(0);
				mPreferenceMan.setSelectCity(sc1.getCityName());

				ConstData.goURL = "http://" + sc1.getIp() + ":"
						+ sc1.getGoServerPort();
				ConstData.URL = sc1.getUrl();
				ConstData.CENTER_X = Double.parseDouble(sc1.getCenterX());
				ConstData.CENTER_Y = Double.parseDouble(sc1.getCenterY());
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override  
    protected void onResume() {  
		// Refreshes the label and server settings on each return, so a city picked in another
		// screen takes effect here.
		if (mCityMan.isSelected()) {
			mCityText.setText(mCityMan.getSelectedCity());
		}
		super.onResume();
		reSetParams();
		MobclickAgent.onResume(this);
		
    }  

	public void switchCity(View view) {
		startActivityForResult(new Intent(this, CitySwitchActivity.class), 10);
	}

	private boolean checkModuleSupported(String functionName) {
		// True only when the selected city's function list contains the given name.
		if (mCityMan.getFunctions().contains(functionName)) {
			return true;
		} else {
			return false;
		}
	}

	private void showNotSupportedDialog() {
		Utils.showMessageBox(this, R.string.not_supported);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat events from a held key are ignored, so one press shows one dialog; false is
		// returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showTips();
		}
		return false;
	}

	public void showTips() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出?")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Confirming ends the whole process.
						System.exit(0);// 退出系统
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create();
		builder.show();
	}

	public void addMenu2() {
		try {
			mUpImgNum = 0;
			mSaveImgNum = 0;
			// The grid is looked up once and reused on later rebuilds.
			if (mGridView == null) {
				mGridView = findViewById(R.id.main_page_grid);
			}
			if (mInterfaceList.size() > 0) {
				mInterfaceList.clear();
			}
			List<InterfaceBean> dList = getDefaultInterface();
			mInterfaceList.addAll(dList);
			List<InterfaceBean> iList = mCityMan.getInterface();
			// Bit flags for entries the city already supplies: 1 for a statement entry and 2 for a
			// help entry. For example, with both present flag is 3 and no defaults are added.
			int flag = 0;
			if (iList != null && iList.size() > 0) {
				for (int i = 0; i < iList.size(); i++) {
					if (iList.get(i).getTitle().equals("声明")) {
						flag += 1;
					} else if (iList.get(i).getTitle().equals("帮助")) {
						flag += 2;
					} else if (iList.get(i).getIconType().equals("0")) {// 0 是本地资源
						// mImgFolder ends with a separator, so the icon name is appended
						// directly.
						String path = mImgFolder + iList.get(i).getIcon();
						iList.get(i).setPath(path);
						String s = iList.get(i).getIcon();
						int n = s.lastIndexOf(".");
						String imgName = s.substring(0, n);
						 int resID = getResources().getIdentifier(imgName, "drawable", mAppInfo.packageName);
						 iList.get(i).setDrawable(resID);
						
					} else if (iList.get(i).getIconType().equals("1")) {// 1 本地SD卡
						if (iList.get(i).getPath() != null) {
							if (!iList.get(i).getPath().equals("")) {

							}
						}
					}
				}
				// The city entries go after the two fixed ones, which is why the click handler
				// treats positions 0 and 1 as fixed.
				mInterfaceList.addAll(iList);
			}
			List<InterfaceBean> oList = getOptionalInterface(flag);
			mInterfaceList.addAll(oList);
			
			mGridView.setAdapter(new GridAdapter2(
					this, mInterfaceList));

			mGridView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					InterfaceBean bean = mInterfaceList.get(position);
					// Positions 0 and 1 are always the entries from getDefaultInterface, and they
					// are matched by title.
					if (position < 2) {
						if (bean.getTitle().equals("公交车")) {
							if (checkCitySelected())
								startActivity(new Intent(MenuActivity.this,
										BusActivity.class));
						} else if (bean.getTitle().equals("设置")) {
							startActivity(new Intent(MenuActivity.this,
									SettingActivity.class));
						}
					} else { // 动态配置的菜单，除了公交车和设置
						String url = bean.getWebURL();
						// A configured web URL takes precedence over the title; only entries
						// without one fall back to the built-in help page or the statement dialog.
						if (url != null && !url.equals("")) {
							Intent intent = new Intent(MenuActivity.this,
									HelpWebActivity.class);
							intent.putExtra("URL", url);
							startActivity(intent);
						} else {
							if (bean.getTitle().equals("帮助")) {
								Intent intent = new Intent(MenuActivity.this,
										HelpWebActivity.class);
								intent.putExtra("URL", ConstData.hyURL
										+ "/Android/Help");
								startActivity(intent);
							} else if (bean.getTitle().equals("声明")) {
								new AlertDialog.Builder(MenuActivity.this)
										.setTitle("声明")
										.setIcon(
												android.R.drawable.ic_dialog_info)
										.setCancelable(false)
										.setMessage(
												mPreferenceMan.getCityHelp())
										.setPositiveButton("确定", null).show();
							}
						}
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<InterfaceBean> getDefaultInterface() {
		List<InterfaceBean> list = new ArrayList<InterfaceBean>();
		InterfaceBean bean = new InterfaceBean();
		bean.setTitle("公交车");
		bean.setIconType("0");		
		// getIdentifier returns 0 when no drawable has this name.
		int resID = getResources().getIdentifier("icon_bus", "drawable", mAppInfo.packageName);
		bean.setDrawable(resID);
		String path = mImgFolder + "icon_bus.png";
		Log.e("MenuActivity:iconbuspath", path);
		bean.setPath(path);
		list.add(bean);
		InterfaceBean bean2 = new InterfaceBean();
		bean2.setTitle("设置");
		bean2.setIconType("0");
		resID = getResources().getIdentifier("icon_setting", "drawable", mAppInfo.packageName);
		bean2.setDrawable(resID);
		path = mImgFolder + "icon_setting.png";
		bean2.setPath(path);
		list.add(bean2);
		return list;
	}

	public List<InterfaceBean> getOptionalInterface(int flag) { 
		List<InterfaceBean> list = new ArrayList<InterfaceBean>();
		String path;
		// Flag 0 (neither supplied) or 2 (only help supplied) means the city has no statement
		// entry, so the default one is added.
		if (flag == 0 || flag == 2) {
			InterfaceBean bean = new InterfaceBean();
			bean.setTitle("声明");
			bean.setIconType("0");
			int resID = getResources().getIdentifier("ic_bookmark", "drawable", mAppInfo.packageName);
			bean.setDrawable(resID);
			//本地文件路径
			path = mImgFolder + "ic_bookmark.png";
			bean.setPath(path);
			list.add(bean);
		}
		// Flag 0 or 1 means the city has no help entry, so the default one is added.
		if (flag == 0 || flag == 1) {
			InterfaceBean bean = new InterfaceBean();
			bean.setTitle("帮助");
			bean.setIconType("0");
			int resID = getResources().getIdentifier("icon_traffic", "drawable", mAppInfo.packageName);
			bean.setDrawable(resID);
			path = mImgFolder + "icon_traffic.png";
			bean.setPath(path);
			list.add(bean);
		}
		return list;
	}
	
	public void getDIYIcon(final int index) {
		// Runs on the handler's thread, one posted task per icon index.
		handler.post(new Runnable() {
			public void run() {
				InputStream in = null;
				try {
					URL url = new URL("");
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					in = conn.getInputStream();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				String folder = mImgFolder + "icon/";
				String fileName = "fileName.png";
				// Any earlier file of the same name is deleted before the download is written.
				File f = new File(folder, fileName);
				if (f.exists()) {
					f.delete();
				}
				try {
					FileOutputStream out = new FileOutputStream(f);
					byte[] buf = new byte[1024];
					int len = -1;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					out.close();
					mInterfaceList.get(index).setPath(folder + fileName);
					Log.e("MenuActivity", folder + fileName);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The count rises even when saving fails, so the grid is still rebuilt once every
				// expected icon has been attempted.
				mSaveImgNum++;
				if (mSaveImgNum >= mUpImgNum) {
					handler.sendEmptyMessage(2);
				}
			}
		});
	}
}
