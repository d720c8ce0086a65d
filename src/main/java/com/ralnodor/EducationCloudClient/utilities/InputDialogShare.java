/*
 * A dialog with one text field that posts its trimmed text as a DYNAMIC_SHARE DynamicEvents on the
 * default EventBus and then closes.
 */
package com.ralnodor.EducationCloudClient.utilities;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.events.DynamicEvents;
import com.ralnodor.EducationCloudClient.events.EventsConfig;
import com.ralnodor.utilities.ToastUtil;

import de.greenrobot.event.EventBus;

public class InputDialogShare extends Dialog {
	public EditText editText;

	public InputDialogShare(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.input_dialog_share);
		editText = (EditText) findViewById(R.id.input_dialog_share_text);
		findViewById(R.id.input_dialog_share_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = editText.getText().toString().trim();
				// Empty or whitespace-only input only shows a notice and keeps the dialog open.
				if (text.length() == 0) {
					ToastUtil.showNoticeToast(getContext(), "请输入内容");
					return;
				}
				EventBus.getDefault().post(new DynamicEvents(EventsConfig.DYNAMIC_SHARE, text));
				// Clearing the field before dismiss means the same dialog opens empty the next
				// time it is shown.
				editText.setText("");
				dismiss();
			}
		});
	}
}
