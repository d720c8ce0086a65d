/*
 * Shows a user's profile space: header counts and an unread-message badge from one request, and a
 * paged list of feed items from another, both fetched with the shared AsyncHttpClient. httpGet
 * turns every reply into a Handler message whose what is the request code, so handleMessage parses
 * the JSON and updates views on the main thread. Failures come back as GET_FAILURE with the
 * original code in arg1. Pull-down reloads page 1, while pull-up fetches the next page and appends
 * it, undoing the page increment when nothing new arrives. EventBus events trigger sharing, full
 * reloads and header reloads, and registration lasts from onCreateView to onDestroyView.
 */
package com.ralnodor.EducationCloudClient.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.adapter.UserDynamicAdapter;
import com.ralnodor.EducationCloudClient.common.EduApplication;
import com.ralnodor.EducationCloudClient.common.ListViewForScrollView;
import com.ralnodor.EducationCloudClient.common.pulltorefresh.PullToRefreshBase;
import com.ralnodor.EducationCloudClient.common.pulltorefresh.PullToRefreshScrollView;
import com.ralnodor.EducationCloudClient.events.BaseEvents;
import com.ralnodor.EducationCloudClient.events.DynamicEvents;
import com.ralnodor.EducationCloudClient.events.EventsConfig;
import com.ralnodor.EducationCloudClient.models.UserDynamicInfo;
import com.ralnodor.EducationCloudClient.models.UserInfo;
import com.ralnodor.EducationCloudClient.models.UserSpaceInfo;
import com.ralnodor.EducationCloudClient.views.AddDynamicActivity;
import com.ralnodor.EducationCloudClient.views.SettingActivity;
import com.ralnodor.EducationCloudClient.views.UserFollowActivity;
import com.ralnodor.utilities.DialogUtil;
import com.ralnodor.utilities.JsonUtil;
import com.ralnodor.utilities.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFragment extends Fragment implements Handler.Callback,View.OnClickListener{
	private View fragmentview;
	private EduApplication app;
	private Context context;
	private Button addDynamic;
	private static String TAG =DynamicFragment.class.getSimpleName();
	private UserSpaceInfo userSpaceInfo;
	private ListViewForScrollView listViewDynamic;
	/**
	 * Holds the items the adapter shows; a page-1 load replaces it, and pull-up loads append into
	 * the same instance, so notifyDataSetChanged is enough to show the new rows.
	 */
	private ArrayList<UserDynamicInfo> userDynamicInfoArrayList = null;
	private UserDynamicAdapter userDynamicAdapter = null ;
	/**
	 * Page size, sent as "limit" on every feed request.
	 */
	private static final int LIST_LIMIT = 10;
	/**
	 * 1-based number of the last feed page requested; it is reset to 1 before each full reload and
	 * moved back by one when a pull-up fails or adds nothing.
	 */
	private int page = 1;
	/**
	 * GET_DYNAMIC_SUCCESS, GET_FAILURE, GET_USER_SPACE, ON_UP_FRESH and REFRESH_USERSPACE share
	 * one Handler and are told apart only by message.what, so their values must stay distinct.
	 */
	private static final int GET_USER_SPACE = 3;
	private static final int ON_UP_FRESH = 4;
	/** 获取动态列表成功 **/
	public static final int GET_DYNAMIC_SUCCESS = 1;
	/** 获取失败 **/
	public static final int GET_FAILURE = 2;
	/**
	 * Compared with BaseEvents.getType() in onEventAsync and then reused as a Handler message
	 * code.
	 */
	public static final int REFRESH_USERSPACE = 2721;
	//当前用户所有数据
	private UserInfo userInfo;
	private ImageView headerImage,messageRedBg;
	private TextView nameText,dynamicText,followingText,followerText,userCreditText,messageCount;
	private RelativeLayout dynamiclayout,followingLayout,followerLayout,userCreditLayout;
	/**
	 * Built in onCreateView with this fragment as its callback, so messages posted from HTTP
	 * callbacks or EventBus background threads are handled on the thread that created the view.
	 */
	private Handler handler;
	private PullToRefreshScrollView scrollView;
	private ImageView setting;
	private AsyncHttpClient client;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentview = inflater.inflate(R.layout.fragment_dynamic, container, false);
		handler=new Handler(this);
		context=inflater.getContext();
		app=(EduApplication)context.getApplicationContext();
		client=app.getClient();
		// The arguments Bundle must carry the UserInfo under "userInfo"; the loads below start
		// only when it is non-null.
		userInfo=(UserInfo) getArguments().getSerializable("userInfo");
		EventBus.getDefault().register(this);//注册
		init(fragmentview);
		if(userInfo != null){
			// Only the GET_DYNAMIC_SUCCESS and GET_FAILURE branches of handleMessage close this
			// dialog; the profile reply does not.
			DialogUtil.showLoadingDialog(context);
			getUserSpaceInfo();
			getUserDynamic(GET_DYNAMIC_SUCCESS);
		}
		return fragmentview ;
	}

	public void init(View v){
		listViewDynamic = (ListViewForScrollView)v.findViewById(R.id.fragment_dynamic_listview);
		headerImage = (ImageView)v.findViewById(R.id.dynamic_head_image);
		nameText = (TextView)v.findViewById(R.id.fragment_dynamic_name);
		dynamicText = (TextView)v.findViewById(R.id.fragment_dynamic_dynamic);
		followerText = (TextView)v.findViewById(R.id.fragment_dynamic_follower);
		followingText = (TextView)v.findViewById(R.id.fragment_dynamic_following);
		userCreditText=(TextView)v.findViewById(R.id.fragment_dynamic_usercredit);
		messageCount=(TextView)v.findViewById(R.id.fragment_dynamic_message_textcount);
		messageRedBg=(ImageView)v.findViewById(R.id.fragment_dynamic_message_redbg);
		scrollView = (PullToRefreshScrollView)v.findViewById(R.id.dynamic_scrollview);
		dynamiclayout=(RelativeLayout)v.findViewById(R.id.fragment_layout_dynamic);
		dynamiclayout.setOnClickListener(this);
		followingLayout=(RelativeLayout)v.findViewById(R.id.fragment_layout_following);
		followingLayout.setOnClickListener(this);
		followerLayout=(RelativeLayout)v.findViewById(R.id.fragment_layout_follower);
		followerLayout.setOnClickListener(this);
		userCreditLayout=(RelativeLayout)v.findViewById(R.id.fragment_layout_usercredit);
		userCreditLayout.setOnClickListener(this);
		messageRedBg.setVisibility(View.GONE);
		messageCount.setVisibility(View.GONE);
		// BOTH enables pull-down reload and pull-up paging; handleMessage sets BOTH again after
		// each reply because a tap on the feed-count area narrows it to PULL_FROM_START.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				page = 1;
				getUserSpaceInfo();
				getUserDynamic(GET_DYNAMIC_SUCCESS);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Example: with page 1 loaded, page becomes 2 and the reply is appended;
				// handleMessage moves page back to 1 if the request fails or the list does not
				// grow.
				page = page+1;
				getUserDynamic(ON_UP_FRESH);
			}
		});
		nameText.setText(userInfo.getUname());
		setting = (ImageView)v.findViewById(R.id.fragment_dynamic_setting);
		setting.setOnClickListener(this);
		addDynamic=(Button)v.findViewById(R.id.fragment_add_dynamic);
		addDynamic.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 获取用户信息
	private void getUserSpaceInfo(){
		// The reply arrives as GET_USER_SPACE; this request keys on getUid, while the feed request
		// uses getCyuid.
		RequestParams params = new RequestParams();
		params.put("uid", userInfo.getUid());
		params.put("act", "getUserInfo");
		httpGet(params, "http://www.edu-portal.example/sns/index.php?app=mobileapi&mod=UserSpace", GET_USER_SPACE);
	}

	/**
	 * i is the Handler code for the reply: GET_DYNAMIC_SUCCESS replaces the list and ON_UP_FRESH
	 * appends to it. The page field is read at call time, so callers set page first.
	 */
	private void getUserDynamic(int i){
		RequestParams params = new RequestParams();
		params.put("uid",userInfo.getCyuid());
		params.put("limit", LIST_LIMIT);
		params.put("page",page);
		params.put("act", "getFeedList");
		httpGet(params, "http://www.edu-portal.example/sns/index.php?app=mobileapi&mod=UserSpace", i);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with register in onCreateView, so events arrive only while the view exists.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus runs onEventAsync on a background thread, so the header reload is passed to the
	 * Handler instead of being started here.
	 */
	public void onEventAsync(BaseEvents event) throws IOException{
		System.out.println("onEventAsync");
		switch (event.getType()){
			case REFRESH_USERSPACE:
				handler.sendEmptyMessage(REFRESH_USERSPACE);
				break;
			default:break;
		}
	}

	public void onEventMainThread(DynamicEvents event){
		System.out.println("onEventMainThread");
		switch (event.getType()){
			case EventsConfig.DYNAMIC_SHARE:
				// DYNAMIC_SHARE events carry the text to share as a String.
				String body=(String)event.getObject();
				httpShareFeed(body);
				break;
			case EventsConfig.DYNAMIC_LIKE_CLICK:
				userDynamicAdapter.notifyDataSetChanged();
				// falls through to reload the list
			case EventsConfig.DYNAMIC_REFRESH:
				// Same full reload as pull-down: page goes back to 1, then the header and the
				// first page are requested together.
				page = 1;
				getUserSpaceInfo();
				getUserDynamic(GET_DYNAMIC_SUCCESS);
				break;
			default:break;
		}
	}

	/**
	 * Shares with the current user's uid as mid. Status 1 reloads the first feed page so the
	 * shared item appears; any other status, unparseable JSON or an HTTP failure shows the error
	 * toast.
	 */
	private void httpShareFeed(String body){
		RequestParams params = new RequestParams();
		params.put("mid", userInfo.getUid());
		params.put("body", body);
		client.get("http://www.edu-portal.example/sns/index.php?app=mobileapi&mod=UserSpace&act=shareFeed&type=feed&app_name=public&curtable=feed", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes){
				String str=new String(bytes);
				// Strips leading byte-order marks, which would otherwise make the JSONObject
				// constructor fail on the first character.
				while (str.startsWith("\uFEFF")) {
					str = str.substring(1);
				}
				try {
					JSONObject jsonObject = new JSONObject(str);
					int status = jsonObject.getInt("status");
					if (status == 1) {
						page = 1;
						getUserDynamic(GET_DYNAMIC_SUCCESS);
						ToastUtil.showHookToast(context,"转发成功");
					} else {
						ToastUtil.showErrorToast(context,"转发失败");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showErrorToast(context,"转发失败");
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				ToastUtil.showErrorToast(context,"转发失败");
			}
		});
	}

	/**
	 * On success, message.what is msg and obj holds the body decoded with the platform default
	 * charset.
	 */
	private void httpGet(RequestParams params, String url, final int msg) {
		client.get(context, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				Message message = new Message();
				message.what = msg;
				message.obj = new String(bytes);
				handler.sendMessage(message);
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				// The failed request's code goes in arg1 so handleMessage can tell a failed
				// pull-up, whose page increment must be undone, from other failures.
				handler.obtainMessage(GET_FAILURE, msg, 0).sendToTarget();
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case GET_USER_SPACE:
				userSpaceInfo = JsonUtil.getUserSpaceinfo((String) msg.obj);
				// A null parse result leaves the header showing its earlier values.
				if(userSpaceInfo != null){
					setUserSpaceInfo();
				}
				break;
			case GET_DYNAMIC_SUCCESS:
				DialogUtil.cancleLoadingDialog(context);
				// Passing null asks JsonUtil for a new list; a null result keeps the old adapter
				// and its rows on screen.
				userDynamicInfoArrayList = JsonUtil.getDynamicInfo(msg.obj.toString(),null);
				if(userDynamicInfoArrayList != null) {
					userDynamicAdapter = new UserDynamicAdapter(context, userDynamicInfoArrayList);
					listViewDynamic.setAdapter(userDynamicAdapter);
				}
				scrollView.onRefreshComplete();
				scrollView.setMode(PullToRefreshBase.Mode.BOTH);
				break;
			case GET_FAILURE:
				// Only pull-up failures move page back. A failed page-1 or profile load leaves
				// page as it is, and every failure closes the dialog and ends the refresh spinner.
				if (msg.arg1 == ON_UP_FRESH) {
					page = page - 1;
				}
				Toast.makeText(context,"获取失败",Toast.LENGTH_SHORT).show();
				DialogUtil.cancleLoadingDialog(context);
				scrollView.onRefreshComplete();
				scrollView.setMode(PullToRefreshBase.Mode.BOTH);
				break;
			case ON_UP_FRESH:
				if (userDynamicInfoArrayList != null) {
					int size = userDynamicInfoArrayList.size();
					JsonUtil.getDynamicInfo(msg.obj.toString(), userDynamicInfoArrayList);
					// Compares sizes before and after JsonUtil appends into the existing list.
					// With 10 items, a result of 20 keeps page 2 and redraws; a result of 10
					// returns page to 1, so the next pull-up asks for page 2 again.
					if (userDynamicInfoArrayList.size() <= size) {
						page = page - 1;
					} else {
						userDynamicAdapter.notifyDataSetChanged();
					}
				}
				scrollView.onRefreshComplete();
				scrollView.setMode(PullToRefreshBase.Mode.BOTH);
				break;
			case REFRESH_USERSPACE:
				System.out.println("REFRESH_USERSPACE");
				// Reached from onEventAsync, so the profile request starts on the Handler's
				// thread.
				getUserSpaceInfo();
				break;
			default:break;
		}
		return false;
	}

	private void setUserSpaceInfo(){
		nameText.setText(userInfo.getUname());
		// Counts go to setText exactly as UserSpaceInfo returns them, and the avatar uses the
		// application's circular display options.
		ImageLoader.getInstance().displayImage(userSpaceInfo.getAvatar().getAvatar_middle(), headerImage,app.getOptionsForCircleAvatar());
		dynamicText.setText(userSpaceInfo.getFeed_count());
		followerText.setText(userSpaceInfo.getFollower_count());
		followingText.setText(userSpaceInfo.getFollowing_count());
		userCreditText.setText(userSpaceInfo.getUserCredit());
		// The badge is hidden only for the exact string "0"; any other value, null included, shows
		// it.
		if ("0".equals(userSpaceInfo.getUnread_information_total())) {
			messageRedBg.setVisibility(View.GONE);
			messageCount.setVisibility(View.GONE);
		} else {
			messageRedBg.setVisibility(View.VISIBLE);
			messageCount.setVisibility(View.VISIBLE);
			messageCount.setText(userSpaceInfo.getUnread_information_total());
		}
	}

	private View.OnClickListener buttonClick=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			view.getId();
		}
	};

	/**
	 * Handles taps on the views registered in init. Each navigation sets a slide transition
	 * through getActivity(), so the fragment must be attached.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.fragment_dynamic_setting:
				Intent intent2=new Intent(context, SettingActivity.class);
				Bundle bundle2=new Bundle();
				bundle2.putSerializable("userInfo", userInfo);
				intent2.putExtras(bundle2);
				context.startActivity(intent2);
				getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
				break;
			case R.id.fragment_add_dynamic:
				Intent intent3=new Intent(context, AddDynamicActivity.class);
				context.startActivity(intent3);
				getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			case R.id.fragment_layout_dynamic:
				// Narrows the mode to pull-from-start so that setRefreshing runs as a pull-down
				// reload; the reply handlers restore BOTH.
				scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				scrollView.setRefreshing();
				break;
			case R.id.fragment_layout_following:
				// The settings and follow screens receive the same UserInfo under "userInfo", and
				// the follow screen also gets "type" set to "following" or "follower".
				Intent intent=new Intent(context,UserFollowActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("userInfo",userInfo);
				intent.putExtras(bundle);
				intent.putExtra("type", "following");
				context.startActivity(intent);
				getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			case R.id.fragment_layout_follower:
				Intent intent1=new Intent(context,UserFollowActivity.class);
				Bundle bundle1=new Bundle();
				bundle1.putSerializable("userInfo",userInfo);
				intent1.putExtra("type", "follower");
				intent1.putExtras(bundle1);
				context.startActivity(intent1);
				getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			default:break;
		}
	}

}
