/*
 * Shows a dialog with a string-resource message and one confirm button that only closes it.
 */
package main.smart.common.util;

import android.app.AlertDialog;
import android.content.Context;

import main.smart.binzhou.R;

public class Utils {
	// 提示框
	public static void showMessageBox(Context context, int msgId) {
		new AlertDialog.Builder(context).setMessage(msgId)
				.setPositiveButton(R.string.confirm, null).show();
	}
}
