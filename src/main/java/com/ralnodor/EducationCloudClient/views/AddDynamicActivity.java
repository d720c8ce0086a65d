/*
 * A screen for writing and posting a new feed entry. Back finishes the screen. The at button opens
 * AtActivity for a result that is inserted as a mention. Send posts the user id and text to
 * UrlConfig.ADD_DYNAMIC through the shared client. A JSON status of 1 posts a DYNAMIC_REFRESH
 * DynamicEvents and finishes. Any other outcome shows an error toast and keeps the text in place.
 */
package com.ralnodor.EducationCloudClient.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.common.BaseActivity;
import com.ralnodor.EducationCloudClient.common.UrlConfig;
import com.ralnodor.EducationCloudClient.events.DynamicEvents;
import com.ralnodor.EducationCloudClient.events.EventsConfig;
import com.ralnodor.utilities.JsonUtil;
import com.ralnodor.utilities.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddDynamicActivity extends BaseActivity implements View.OnClickListener {
	private EditText editBody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_dynamic_layout);
		editBody = (EditText) findViewById(R.id.add_dynamic_text);
		findViewById(R.id.add_dynamic_back).setOnClickListener(this);
		findViewById(R.id.add_dynamic_at).setOnClickListener(this);
		findViewById(R.id.add_dynamic_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read before the branch, although only the send case uses it.
		String body = editBody.getText().toString();
		if (v.getId() == R.id.add_dynamic_back) {
			finish();
		} else if (v.getId() == R.id.add_dynamic_at) {
			startActivityForResult(new Intent(this, AtActivity.class), 1);
		} else if (body.trim().length() == 0) {
			ToastUtil.showNoticeToast(this, "请输入动态内容");
		} else {
			RequestParams params = new RequestParams();
			// EduApplication's user info must already be set when this send runs.
			params.put("mid", getApp().getUserInfo().getUid());
			params.put("body", body);
			getApp().getClient().post(UrlConfig.ADD_DYNAMIC, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String json = JsonUtil.strip(new String(responseBody));
					try {
						// Success requires the JSON status to equal 1 after JsonUtil.strip has
						// been applied to the response.
						if (new JSONObject(json).getInt("status") == 1) {
							EventBus.getDefault().post(new DynamicEvents(EventsConfig.DYNAMIC_REFRESH));
							finish();
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reached for any status other than 1 and for JSON that fails to parse.
					ToastUtil.showErrorToast(AddDynamicActivity.this, "发表失败");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					ToastUtil.showErrorToast(AddDynamicActivity.this, "发表失败");
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 2 is handled, and requestCode is not checked. The "name" extra is
		// inserted at the cursor start as "@name " with a trailing space.
		if (resultCode == 2) {
			editBody.getText().insert(editBody.getSelectionStart(), "@" + data.getStringExtra("name") + " ");
		}
	}
}
