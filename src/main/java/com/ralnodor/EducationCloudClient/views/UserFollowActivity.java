/*
 * Lists either the users someone follows or the users who follow them, chosen by the "type" extra.
 * onCreate sets the title and its back action, and binds an adapter to a list that stays the same
 * instance. It then requests up to 1000 entries; the response handler parses each entry into that
 * list and notifies the adapter. Failures show a toast, while malformed JSON is only logged.
 */
package com.ralnodor.EducationCloudClient.views;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.adapter.UserFollowAdapter;
import com.ralnodor.EducationCloudClient.common.BaseActivity;
import com.ralnodor.EducationCloudClient.common.UrlConfig;
import com.ralnodor.EducationCloudClient.models.UserFollowingInfo;
import com.ralnodor.EducationCloudClient.models.UserInfo;
import com.ralnodor.utilities.JsonUtil;
import com.ralnodor.utilities.ToastUtil;
import com.ralnodor.utilities.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFollowActivity extends BaseActivity {
	/**
	 * Final and shared with the adapter, so the handler fills this same list and only needs to
	 * call notifyDataSetChanged afterwards.
	 */
	private final ArrayList<UserFollowingInfo> list = new ArrayList<UserFollowingInfo>();
	private UserFollowAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_follow_layout);
		// The userInfo extra is required, because its uid is read below without a check.
		UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		String type = getIntent().getStringExtra("type");
		// Any type other than "following", including null, is treated as the follower list.
		boolean following = "following".equals(type);
		TextView title = (TextView) findViewById(R.id.user_follow_title);
		title.setText(following ? "‹ 关注" : "‹ 粉丝");
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new UserFollowAdapter(this, list, type, userInfo);
		((ListView) findViewById(R.id.user_follow_list)).setAdapter(adapter);

		RequestParams params = new RequestParams();
		params.put("act", following ? "getMyFollowing" : "getMyFollower");
		params.put("mid", userInfo.getUid());
		params.put("muid", Util.MD5(userInfo.getUid()));
		// Asks for at most 1000 entries in a single request, with no paging.
		params.put("limit", 1000);
		getApp().getClient().get(UrlConfig.USER_BASE_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = JsonUtil.strip(new String(responseBody));
				try {
					JSONArray data = new JSONObject(json).getJSONArray("data");
					// Every key read here is required. The first entry missing one ends the loop:
					// entries added before it stay in the list, but the adapter is not notified of
					// them.
					for (int i = 0; i < data.length(); i++) {
						JSONObject o = data.getJSONObject(i);
						UserFollowingInfo info = new UserFollowingInfo();
						info.setUid(o.getString("uid"));
						info.setUname(o.getString("uname"));
						info.setAvatar_middle(o.getString("avatar_middle"));
						info.setSchool(o.getString("school"));
						info.setFollowing(o.getInt("following"));
						info.setFollower(o.getInt("follower"));
						list.add(info);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.showErrorToast(UserFollowActivity.this, "获取失败");
			}
		});
	}
}
