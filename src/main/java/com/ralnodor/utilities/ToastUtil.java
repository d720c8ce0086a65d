/*
 * All three public methods show the text in a short toast. They differ only in name, so error,
 * success and notice messages look the same.
 */
package com.ralnodor.utilities;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showErrorToast(Context context, String text) {
		show(context, text);
	}

	public static void showHookToast(Context context, String text) {
		show(context, text);
	}

	public static void showNoticeToast(Context context, String text) {
		show(context, text);
	}

	private static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
