/*
 * Profile editor for the avatar and the nickname. Tapping the avatar opens the system image
 * picker, and a picked image's file path is passed to AvatarView as the "url" extra. Saving posts
 * the trimmed nickname; on status 1 it updates the app's cached user and posts a REFRESH_USERSPACE
 * event. The activity is registered on EventBus from onCreate to onDestroy and reloads the avatar
 * when a REFRESH_AVATAR event arrives.
 */
package com.ralnodor.EducationCloudClient.views.setting;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.common.BaseActivity;
import com.ralnodor.EducationCloudClient.common.UrlConfig;
import com.ralnodor.EducationCloudClient.events.BaseEvents;
import com.ralnodor.EducationCloudClient.events.EventsConfig;
import com.ralnodor.EducationCloudClient.fragments.DynamicFragment;
import com.ralnodor.EducationCloudClient.views.AvatarView;
import com.ralnodor.utilities.JsonUtil;
import com.ralnodor.utilities.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

/*个人资料：头像与昵称*/
public class InfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult matches to recognise the picker's result.
	 */
	private static final int PICK_IMAGE = 1;
	private ImageView imgHead;
	private EditText etName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_info);
		// Paired with unregister in onDestroy. Between the two calls, EventBus delivers BaseEvents
		// to onEventMainThread.
		EventBus.getDefault().register(this);
		imgHead = (ImageView) findViewById(R.id.info_head);
		etName = (EditText) findViewById(R.id.info_name);
		etName.setText(getApp().getUserInfo().getUname());
		imgHead.setOnClickListener(this);
		findViewById(R.id.info_save).setOnClickListener(this);
		showAvatar();
	}

	/**
	 * Reads the avatar URL from the app's cached user on each call, so a call made after the cache
	 * changes shows the new image.
	 */
	private void showAvatar() {
		ImageLoader.getInstance().displayImage(getApp().getUserInfo().getAvatar_middle(), imgHead,
				getApp().getOptionsForCircleAvatar());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_head:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
			break;
		case R.id.info_save:
			// Final because the response handler writes it into the cached user.
			final String name = etName.getText().toString().trim();
			if (name.length() == 0) {
				ToastUtil.showErrorToast(this, "昵称不能为空");
				return;
			}
			RequestParams params = new RequestParams();
			params.put("mid", getApp().getUserInfo().getUid());
			params.put("uname", name);
			getApp().getClient().post(UrlConfig.MODIFY_INFO, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {
					String str = JsonUtil.strip(new String(bytes));
					try {
						JSONObject json = new JSONObject(str);
						if (json.getInt("status") == 1) {
							// The cached user is changed only after the server reports status 1,
							// and then REFRESH_USERSPACE tells listeners to reload.
							getApp().getUserInfo().setUname(name);
							EventBus.getDefault().post(new BaseEvents(DynamicFragment.REFRESH_USERSPACE));
						}
						// msg is shown for both success and rejection, and optString avoids an
						// exception when msg is missing.
						ToastUtil.showNoticeToast(InfoActivity.this, json.optString("msg"));
					} catch (Exception e) {
						// Reached for unparsable text or a missing status.
						ToastUtil.showErrorToast(InfoActivity.this, "修改失败");
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
					ToastUtil.showErrorToast(InfoActivity.this, "修改失败");
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, a cancelled pick, and a result without data.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
			return;
		}
		Uri uri = data.getData();
		String path = null;
		// A file URI already holds the path. Other URIs are resolved through the media store's
		// DATA column.
		if ("file".equals(uri.getScheme())) {
			path = uri.getPath();
		} else {
			Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				// An empty or null cursor leaves path null, so nothing is started.
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
		}
		if (path != null) {
			Intent intent = new Intent(this, AvatarView.class);
			intent.putExtra("url", path);
			startActivity(intent);
		}
	}

	/**
	 * EventBus calls this on the main thread for every posted BaseEvents, and only REFRESH_AVATAR
	 * is acted on.
	 */
	public void onEventMainThread(BaseEvents event) {
		if (event.getType() == EventsConfig.REFRESH_AVATAR) {
			showAvatar();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
