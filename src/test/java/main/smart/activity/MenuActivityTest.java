/*
 * Runs MenuActivity under Robolectric and checks the city label, the order of grid titles, the
 * dialogs it raises and the intents sent by grid taps. Each test saves a city through
 * PreferencesHelper before building the activity, since setup reads it. Captured intents are then
 * used to build the follow-on screens. The last two tests serve version replies from a local HTTP
 * server.
 */
package main.smart.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import main.smart.binzhou.R;
import main.smart.bus.activity.BusActivity;
import main.smart.bus.activity.HelpWebActivity;
import main.smart.bus.bean.InterfaceBean;
import main.smart.common.util.ConstData;
import main.smart.common.util.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
	private ActivityController<MenuActivity> controller;

	private MenuActivity start(int code, String city) {
		PreferencesHelper.getInstance().setSelectCityCode(code);
		PreferencesHelper.getInstance().setSelectCity(city);
		// Setup runs create, start and resume, so the code and name must be saved before this
		// call.
		controller = Robolectric.buildActivity(MenuActivity.class).setup();
		return controller.get();
	}

	private static String label(MenuActivity a) {
		return ((TextView) a.findViewById(R.id.main_page_city)).getText().toString();
	}

	private static GridView grid(MenuActivity a) {
		return a.findViewById(R.id.main_page_grid);
	}

	/**
	 * Joins the titles with single spaces, for example "公交车 设置 声明 帮助", so one assertion checks
	 * both the labels and their order.
	 */
	private static String titles(MenuActivity a) {
		String s = "";
		for (int i = 0; i < grid(a).getCount(); i++)
			s += ((InterfaceBean) grid(a).getAdapter().getItem(i)).getTitle() + " ";
		return s.trim();
	}

	private static Intent tap(MenuActivity a, int position) {
		// With a null view, the grid's item listener still runs. getNextStartedActivity then
		// consumes the intent, or returns null if nothing was started.
		grid(a).performItemClick(null, position, position);
		return shadowOf(a).getNextStartedActivity();
	}

	private static String message() {
		// Reads the most recently recorded dialog, so a test must raise the dialog it checks last.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String loaded(Intent intent) {
		HelpWebActivity web = Robolectric.buildActivity(HelpWebActivity.class, intent).setup().get();
		ViewGroup content = web.findViewById(android.R.id.content);
		return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void startsWithoutCity() {
		MenuActivity a = start(0, "");
		assertEquals(ConstData.GPS_CITY, label(a));
		assertEquals("请先选择城市", message());
		assertEquals("公交车 设置 声明 帮助", titles(a));
		assertEquals(new File(a.getFilesDir(), "icon_bus.png").getPath(),
				((InterfaceBean) grid(a).getAdapter().getItem(0)).getPath());
	}

	@Test
	public void startsWithCityAppliesItsSettings() {
		// Blanked first so the assertions prove that starting with city 1 reassigns them. The
		// refresh choice is expected to be 0 here, which maps to 5000 ms.
		ConstData.URL = "";
		ConstData.INTERVAL = 1;
		MenuActivity a = start(1, "滨州");
		assertEquals("滨州", label(a));
		assertEquals("公交车 设置 交通资讯 声明 帮助", titles(a));
		assertEquals("http://localhost:8080/bus/bus", ConstData.URL);
		assertEquals("http://localhost:8081", ConstData.goURL);
		assertEquals(117.9708, ConstData.CENTER_X, 0);
		assertEquals(5000, ConstData.INTERVAL);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void busNeedsCity() {
		MenuActivity a = start(0, "");
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertNull(tap(a, 0));
		// A new dialog object shows that the tap raised a fresh prompt, rather than leaving the
		// one from startup.
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("请先选择城市", message());
		assertEquals(BusActivity.class.getName(), tap(start(1, "滨州"), 0).getComponent().getClassName());
	}

	@Test
	public void settingChangesInterval() {
		// Stored as 1 first so that row 1 must appear checked. Tapping row 2 then stores 2, which
		// the rebuilt menu is expected to map to 10000 ms.
		PreferencesHelper.getInstance().setBusrefresh(1);
		Intent intent = tap(start(1, "滨州"), 1);
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		assertEquals(1, setting.getListView().getCheckedItemPosition());
		setting.getListView().performItemClick(null, 2, 2);
		start(1, "滨州");
		assertEquals(10000, ConstData.INTERVAL);
	}

	@Test
	public void cityEntriesOpenPagesAndStatement() {
		PreferencesHelper.getInstance().setCityHelp("仅供参考");
		MenuActivity a = start(1, "滨州");
		// For city 1, position 2 opens a page, 3 shows the saved statement in a dialog without
		// starting anything, and 4 opens help.
		assertEquals("http://localhost:8080/news", loaded(tap(a, 2)));
		assertNull(tap(a, 3));
		assertEquals("仅供参考", message());
		assertEquals(ConstData.hyURL + "/Android/Help", tap(a, 4).getStringExtra("URL"));
	}

	@Test
	public void backKeyPromptsOnce() {
		MenuActivity a = start(1, "滨州");
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, down);
		AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出?", message());
		// A repeat event with repeat count 1 is expected to leave the dialog from the first press
		// in place.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(down, 1, 1));
		assertSame(tips, ShadowAlertDialog.getLatestAlertDialog());
		tips.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling lets the dismissal work queued by the click run before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(tips.isShowing());
	}

	@Test
	public void addMenuShowsModules() {
		PreferencesHelper.getInstance().setCityHelp("仅供参考");
		MenuActivity a = start(1, "滨州");
		// The module grid is expected to put help before the statement, unlike the city menu.
		a.addMenu();
		assertEquals("公交车 设置 帮助 声明", titles(a));
		assertEquals(BusActivity.class.getName(), tap(a, 0).getComponent().getClassName());
		assertEquals(SettingActivity.class.getName(), tap(a, 1).getComponent().getClassName());
		assertEquals(ConstData.hyURL + "/Android/Help", loaded(tap(a, 2)));
		assertNull(tap(a, 3));
		assertEquals("仅供参考", message());
	}

	@Test
	public void getDIYIconRefreshesGrid() {
		MenuActivity a = start(1, "滨州");
		Object before = grid(a).getAdapter();
		a.getDIYIcon(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(before, grid(a).getAdapter());
	}

	@Test
	public void switchedCityShowsOnReturn() {
		ConstData.URL = "";
		MenuActivity a = start(0, "");
		a.findViewById(R.id.main_page_city).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		CitySwitchActivity cities = Robolectric.buildActivity(CitySwitchActivity.class, intent).setup().get();
		cities.getListView().performItemClick(null, 0, 0);
		assertTrue(cities.isFinishing());
		// Replays returning from the city list. On resume, the menu is expected to rebuild from
		// the saved city and clear bLoadMenu.
		controller.pause().stop().restart().start().resume();
		assertEquals("滨州", label(a));
		assertEquals("http://localhost:8080/bus/bus", ConstData.URL);
		assertFalse(ConstData.bLoadMenu);
		assertEquals("公交车 设置 交通资讯 声明 帮助", titles(a));
		assertTrue(PreferencesHelper.getInstance().getCityHelp().startsWith("本软件"));
	}

	/**
	 * Query of the last request, written on the server's thread.
	 */
	private String query;

	private void serve(String reply) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", ex -> {
			query = ex.getRequestURI().getQuery();
			// Paths ending in .apk get the body "apk" so the saved file can be verified; all other
			// paths get the version reply.
			byte[] body = (ex.getRequestURI().getPath().endsWith(".apk") ? "apk" : reply).getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		// Port 0 lets the system choose a free port, which is then copied into the URL the
		// activity uses.
		ConstData.URL = "http://localhost:" + server.getAddress().getPort() + "/bus/bus";
	}

	private static void await(BooleanSupplier done) throws Exception {
		// Polls up to 100 times at 50 ms each, roughly 5 seconds, idling the main looper each
		// round. On timeout it returns quietly and leaves the assertions to fail.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void newerVersionDownloadsAndInstalls() throws Exception {
		serve("2_新版");
		MenuActivity a = start(99, "测试");
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The version request is expected to carry exactly this query.
		assertEquals("type=14", query);
		assertTrue(message().contains("新版"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Reads the saved file through the intent's file URI, which confirms that the served bytes
		// were written.
		assertEquals("apk", new String(Files.readAllBytes(Paths.get(install.getData().getPath()))));
	}

	@Test
	public void noNewerVersionShowsNothing() throws Exception {
		serve("1_当前");
		start(99, "测试");
		await(() -> query != null);
		// The extra wait lets a late dialog appear before the check. Port 1 then stands for an
		// address where the test server is not listening.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ConstData.URL = "http://localhost:1/bus/bus";
		start(99, "测试");
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
