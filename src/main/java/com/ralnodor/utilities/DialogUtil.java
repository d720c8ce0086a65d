/*
 * Static helpers for one loading dialog and one two-button dialog. Each show call first dismisses
 * the previous dialog of its kind, held in a static field, then builds a new one. The cancel
 * methods dismiss the dialog and clear that field. Until it is cancelled, a dialog and the context
 * it was built with stay referenced by the static field.
 */
package com.ralnodor.utilities;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.R;

/**
 * 加载中对话框与二选一对话框，各自同一时间只显示一个
 */
public class DialogUtil {
	private static Dialog loadingDialog;
	private static Dialog chooseDialog;

	public static void showLoadingDialog(Context context) {
		showLoadingDialog(context, "正在加载");
	}

	public static void showLoadingDialog(Context context, String message) {
		// Dismisses any previous loading dialog so that at most one is tracked.
		cancleLoadingDialog(context);
		loadingDialog = new Dialog(context, R.style.DialogUtil);
		loadingDialog.setContentView(R.layout.dialog_loading);
		((TextView) loadingDialog.findViewById(R.id.dialog_loading_text)).setText(message);
		// Not cancelable by the user, so it stays on screen until cancleLoadingDialog is called.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	public static void cancleLoadingDialog(Context context) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public static void showChooseDialog(Context context, String message, String leftText, String rightText,
			View.OnClickListener leftListener, View.OnClickListener rightListener) {
		cancleChooseDialog(context);
		chooseDialog = new Dialog(context, R.style.DialogUtil);
		chooseDialog.setContentView(R.layout.dialog_choose);
		((TextView) chooseDialog.findViewById(R.id.dialog_choose_message)).setText(message);
		Button left = (Button) chooseDialog.findViewById(R.id.dialog_choose_left);
		Button right = (Button) chooseDialog.findViewById(R.id.dialog_choose_right);
		left.setText(leftText);
		// The listeners receive only the click, so they must call cancleChooseDialog themselves to
		// close the dialog.
		left.setOnClickListener(leftListener);
		right.setText(rightText);
		right.setOnClickListener(rightListener);
		chooseDialog.show();
	}

	public static void cancleChooseDialog(Context context) {
		if (chooseDialog != null) {
			chooseDialog.dismiss();
			chooseDialog = null;
		}
	}
}
