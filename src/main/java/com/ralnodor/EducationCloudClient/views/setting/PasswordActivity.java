/*
 * Change-password form. On save it checks that all three fields are filled and that the two new
 * entries match. It then posts the user id with the old and new passwords and shows the server's
 * msg whatever the outcome. An unreadable reply or a network failure shows a generic failure toast
 * instead.
 */
package com.ralnodor.EducationCloudClient.views.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.common.BaseActivity;
import com.ralnodor.EducationCloudClient.common.UrlConfig;
import com.ralnodor.utilities.JsonUtil;
import com.ralnodor.utilities.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/*修改密码*/
public class PasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText etOld, etNew, etRepeat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_password);
		etOld = (EditText) findViewById(R.id.password_old);
		etNew = (EditText) findViewById(R.id.password_new);
		etRepeat = (EditText) findViewById(R.id.password_repeat);
		findViewById(R.id.password_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Passwords are not trimmed, so spaces count as characters.
		String oldPassword = etOld.getText().toString();
		String password = etNew.getText().toString();
		// etRepeat.length() is the length of the field's text, so this checks the same thing as
		// the other two conditions.
		if (oldPassword.length() == 0 || password.length() == 0 || etRepeat.length() == 0) {
			ToastUtil.showErrorToast(this, "请填写完整");
			return;
		}
		if (!password.equals(etRepeat.getText().toString())) {
			ToastUtil.showErrorToast(this, "两次输入的新密码不一致");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("mid", getApp().getUserInfo().getUid());
		params.put("oldpassword", oldPassword);
		params.put("password", password);
		getApp().getClient().post(UrlConfig.MODIFY_PASSWORD, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String str = JsonUtil.strip(new String(bytes));
				try {
					// Shows msg without checking status. The screen stays open with the fields
					// filled after either success or rejection.
					ToastUtil.showNoticeToast(PasswordActivity.this, new JSONObject(str).getString("msg"));
				} catch (Exception e) {
					ToastUtil.showErrorToast(PasswordActivity.this, "修改失败");
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				ToastUtil.showErrorToast(PasswordActivity.this, "修改失败");
			}
		});
	}
}
