/*
 * Form for posting a new question. The publish button calls publish, which rejects a blank title
 * and then posts the title, the body, and the current user's uid together with its MD5 digest. A
 * reply with status 1 shows the server's message and closes the screen; any other status shows the
 * message as an error.
 */
package com.ralnodor.EducationCloudClient.views;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.common.BaseActivity;
import com.ralnodor.EducationCloudClient.common.UrlConfig;
import com.ralnodor.EducationCloudClient.models.UserInfo;
import com.ralnodor.utilities.JsonUtil;
import com.ralnodor.utilities.ToastUtil;
import com.ralnodor.utilities.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsNewActivity extends BaseActivity {

	private EditText editTitle, editContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questions_new);
		editTitle = (EditText) findViewById(R.id.questions_new_title);
		editContent = (EditText) findViewById(R.id.questions_new_content);
		findViewById(R.id.questions_new_publish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish();
			}
		});
	}

	/**
	 * Only the title is trimmed and required. The body is sent exactly as typed, even when empty.
	 */
	private void publish() {
		String title = editTitle.getText().toString().trim();
		if (title.length() == 0) {
			ToastUtil.showErrorToast(this, "请输入问题标题");
			return;
		}
		// Requires the app object to hold a user, because getUid is called on it directly.
		UserInfo userInfo = getApp().getUserInfo();
		RequestParams params = new RequestParams();
		params.put("uid", userInfo.getUid());
		// muid is the MD5 digest of the same uid and is sent next to it.
		params.put("muid", Util.MD5(userInfo.getUid()));
		params.put("title", title);
		params.put("content", editContent.getText().toString());
		getApp().getClient().post(UrlConfig.QUESTIONS_PUBLISH, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = JsonUtil.strip(new String(responseBody));
				try {
					JSONObject jsonObject = new JSONObject(json);
					// The activity finishes only on status 1, so a rejected post keeps the typed
					// text for another attempt.
					if (jsonObject.getInt("status") == 1) {
						ToastUtil.showHookToast(QuestionsNewActivity.this, jsonObject.getString("msg"));
						finish();
					} else {
						ToastUtil.showErrorToast(QuestionsNewActivity.this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.showErrorToast(QuestionsNewActivity.this, "发布失败");
			}
		});
	}
}
