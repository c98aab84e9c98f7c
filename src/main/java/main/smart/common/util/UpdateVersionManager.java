/*
 * Compares a server version code with the installed one and, only when the server's code is
 * higher, asks the user to update. If the user agrees, download saves baseUrl/binzhou.apk into the
 * app's files directory on a background thread. It then posts an install intent back to the thread
 * that called it.
 */
package main.smart.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 版本更新
 */
public class UpdateVersionManager {
	private static final String APK_NAME = "binzhou.apk";
	private Context mContext;

	public UpdateVersionManager(Context context) {
		mContext = context;
	}

	// 服务器版本高于本机时提示下载
	public void checkUpdateInfo(final String baseUrl, int ver, String name) {
		try {
			// Equal versions show nothing; for example, server 1 against installed 1 returns here.
			// A failed package lookup also shows nothing.
			if (ver <= mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode)
				return;
		} catch (Exception e) {
			return;
		}
		new AlertDialog.Builder(mContext).setTitle("软件版本更新")
				.setMessage("发现新版本" + name + "，是否下载更新?")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						download(baseUrl + "/" + APK_NAME);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void download(final String url) {
		// Bound to the calling thread's looper, which is the main thread when called from the
		// dialog click, so the intent starts there.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				final File apk = new File(mContext.getFilesDir(), APK_NAME);
				try {
					InputStream in = new URL(url).openStream();
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[4096];
					for (int len; (len = in.read(buf)) != -1;)
						out.write(buf, 0, len);
					out.close();
					in.close();
				} catch (Exception e) {
					// Any error ends the thread without starting an install.
					return;
				}
				// 下载完成, 安装
				handler.post(new Runnable() {
					public void run() {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(apk),
								"application/vnd.android.package-archive");
						mContext.startActivity(intent);
					}
				});
			}
		}).start();
	}
}
