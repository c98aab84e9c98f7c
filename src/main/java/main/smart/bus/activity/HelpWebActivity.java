/*
 * Fills the screen with a WebView created in code, with no layout, so the WebView is the content
 * view's only child.
 */
package main.smart.bus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import main.smart.common.util.ConstData;

/**
 * 网页: 打开"URL", 没有时打开帮助页
 */
public class HelpWebActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		String url = getIntent().getStringExtra("URL");
		web.loadUrl(url != null ? url : ConstData.hyURL + "/Android/Help");
	}
}
