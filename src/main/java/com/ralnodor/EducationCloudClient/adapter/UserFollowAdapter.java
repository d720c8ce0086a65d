/*
 * Shows a list of users with their follow state and lets the signed-in user follow or unfollow
 * each one. Each row shows the avatar, name and school, a follow button and a mutual badge.
 * Tapping the button opens a confirm dialog. Confirming shows a loading dialog and sends a GET to
 * the user-space endpoint with act doFollow or unFollow. The HTTP success callback puts the raw
 * body and the row position into a Message. handleMessage then parses the JSON, sets that row's
 * following flag and refreshes the list.
 */
package com.ralnodor.EducationCloudClient.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.common.EduApplication;
import com.ralnodor.EducationCloudClient.common.UrlConfig;
import com.ralnodor.EducationCloudClient.models.UserFollowingInfo;
import com.ralnodor.EducationCloudClient.models.UserInfo;
import com.ralnodor.utilities.DialogUtil;
import com.ralnodor.utilities.ToastUtil;
import com.ralnodor.utilities.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFollowAdapter extends BaseAdapter implements Handler.Callback {
	private Context context;

	/**
	 * getCount reads this same list object and handleMessage changes it in place, so the caller's
	 * list reflects follow changes; a null list makes getCount throw.
	 */
	private ArrayList<UserFollowingInfo> userFollowingInfos;

	private EduApplication app;

	private AsyncHttpClient client;

	private UserInfo userInfo;

	/**
	 * Built with this adapter as callback, so messages are handled on the Looper of the thread
	 * that ran the constructor; the constructor must run on a thread that has a Looper.
	 */
	private Handler handler;

	/**
	 * Used as Message.what to pick the handleMessage branch; the row index travels separately in
	 * arg1.
	 */
	private static final int FOLLOW_SUCCESS = 1;
	private static final int UNFOLLOW_SUCCESS = 2;

	private String type;

	public UserFollowAdapter(Context context,
			ArrayList<UserFollowingInfo> userFollowingInfos, String type,
			UserInfo userInfo) {
		this.context = context;

		this.type = type;

		this.userFollowingInfos = userFollowingInfos;

		// The application object must be an EduApplication, or this cast throws
		// ClassCastException.
		this.app = (EduApplication) context.getApplicationContext();

		this.client = app.getClient();

		this.userInfo = userInfo;

		this.handler = new Handler(this);

	}

	@Override
	public int getCount() {
		return userFollowingInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;

		// Rows are recycled, so child views are looked up once and kept in the tag; every view
		// state below must be set on both branches.
		if (convertView == null) {
			viewholder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.follow_item, null);

			viewholder.add = (ImageView) convertView
					.findViewById(R.id.btn_fo_add);

			viewholder.head = (ImageView) convertView
					.findViewById(R.id.follow_layout_image);

			viewholder.friend = (ImageView) convertView
					.findViewById(R.id.btn_fo_friend);
			viewholder.name = (TextView) convertView
					.findViewById(R.id.follow_text_name);

			viewholder.count = (TextView) convertView
					.findViewById(R.id.follow_text_count);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// Any following value other than 1, such as 0, shows the add icon.
		if (userFollowingInfos.get(position).getFollowing() == 1) {
			viewholder.add.setImageDrawable(context.getResources().getDrawable(
					R.drawable.fo_ing));
		} else {
			viewholder.add.setImageDrawable(context.getResources().getDrawable(
					R.drawable.fo_add));
		}

		// The badge needs both flags equal to 1; following 1 with follower 0 hides it.
		if(userFollowingInfos.get(position).getFollower() == 1 && userFollowingInfos.get(position).getFollowing() == 1){
			viewholder.friend.setVisibility(View.VISIBLE);
			viewholder.friend.setImageDrawable(context.getResources().getDrawable(
					R.drawable.fo_friend));
		}else{
			// Hiding it here matters because a recycled row may still show a badge from another
			// user.
			viewholder.friend.setVisibility(View.GONE);
		}

		// The listener is replaced on each bind, so it acts on the row's current position, and it
		// reads the following flag at click time, not bind time.
		viewholder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userFollowingInfos.get(position).getFollowing() == 1) {
					DialogUtil.showChooseDialog(context, "确定取消关注吗？", "取消",
							"确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DialogUtil.cancleChooseDialog(context);
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The choice dialog is closed before the loading dialog opens,
									// and the loading dialog stays up until the response or
									// failure callback closes it.
									DialogUtil.cancleChooseDialog(context);

									DialogUtil.showLoadingDialog(context);

									unFollow(userFollowingInfos.get(position),
											position);
								}
							});
				} else {

					DialogUtil.showChooseDialog(context, "确定加关注吗？", "取消",
							"确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DialogUtil.cancleChooseDialog(context);
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DialogUtil.cancleChooseDialog(context);

									DialogUtil.showLoadingDialog(context);

									doFollow(userFollowingInfos.get(position),
											position);
								}
							});
				}
			}
		});

		viewholder.name.setText(userFollowingInfos.get(position).getUname());

		viewholder.count.setText(userFollowingInfos.get(position).getSchool());

		ImageLoader.getInstance().displayImage(
				userFollowingInfos.get(position).getAvatar_middle(),
				viewholder.head, app.getOptionsForCircleAvatar());

		return convertView;
	}

	class ViewHolder {
		ImageView head;
		ImageView add;
		ImageView friend;

		TextView name;
		TextView count;
	}

	private void unFollow(UserFollowingInfo userFollowingInfo, final int position) {
		RequestParams params = new RequestParams();

		params.put("act", "unFollow");
		params.put("fid", userFollowingInfo.getUid());
		params.put("uid", userInfo.getUid());

		httpGet(params, UNFOLLOW_SUCCESS, position);
	}

	/**
	 * Unlike unFollow, this also sends muid, the MD5 of the current user's uid.
	 */
	private void doFollow(UserFollowingInfo userFollowingInfo, final int position) {
		RequestParams params = new RequestParams();

		params.put("act", "doFollow");
		params.put("fid", userFollowingInfo.getUid());
		params.put("uid", userInfo.getUid());
		params.put("muid", Util.MD5(userInfo.getUid()));

		httpGet(params, FOLLOW_SUCCESS, position);
	}

	/**
	 * On success, what and position are handed to handleMessage. On failure no message is sent, so
	 * the list is unchanged, and the loading dialog is closed here with an error toast.
	 */
	private void httpGet(RequestParams params, final int what, final int position) {
		client.get(UrlConfig.USER_BASE_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						System.out.println(new String(responseBody));

						Message message = new Message();
						message.what = what;
						message.arg1 = position;
						// new String(byte[]) decodes with the platform default charset.
						message.obj = new String(responseBody);
						handler.sendMessage(message);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						DialogUtil.cancleLoadingDialog(context);
						ToastUtil.showErrorToast(context, "操作失败");
					}
				});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// If status is false, or parsing fails (including a missing status key), the row keeps its
		// flag and only the loading dialog is closed.
		switch (msg.what) {
		case FOLLOW_SUCCESS:
			DialogUtil.cancleLoadingDialog(context);

			String result = msg.obj.toString();
			try {
				// strip leading byte order marks
				while (result.startsWith("\uFEFF")) {
					result = result.substring(1);
				}

				JSONObject jsonObject = new JSONObject(result);

				if (jsonObject.getBoolean("status")) {
					ToastUtil.showHookToast(context,
							jsonObject.getString("message"));
					// notifyDataSetChanged makes getView run again, so the row switches from the
					// add icon to the following icon and may show the badge.
					userFollowingInfos.get(msg.arg1).setFollowing(1);
					notifyDataSetChanged();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		case UNFOLLOW_SUCCESS:
			DialogUtil.cancleLoadingDialog(context);

			String result1 = msg.obj.toString();
			try {
				// strip leading byte order marks
				while (result1.startsWith("\uFEFF")) {
					result1 = result1.substring(1);
				}

				JSONObject jsonObject = new JSONObject(result1);

				if (jsonObject.getBoolean("status")) {
					ToastUtil.showHookToast(context,
							jsonObject.getString("message"));
					// Setting 0 makes the next getView hide the badge, since it needs following
					// equal to 1.
					userFollowingInfos.get(msg.arg1).setFollowing(0);
					notifyDataSetChanged();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		}

		return false;
	}

}
