/*
 * Shows the accounts the current user follows as a searchable list and returns the picked name to
 * the calling screen. onCreate takes the user info and the shared HTTP client from the
 * application, then init builds the views and calls getFriends. getFriends fills two lists:
 * listFriends keeps every fetched friend, and listFriendsCur is what the adapter shows. Typing in
 * the search box rebuilds listFriendsCur from listFriends. Tapping a row returns result code 2
 * with a "name" extra.
 */
package com.ralnodor.EducationCloudClient.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.adapter.AtAdapter;
import com.ralnodor.EducationCloudClient.common.BaseActivity;
import com.ralnodor.EducationCloudClient.common.EduApplication;
import com.ralnodor.EducationCloudClient.models.AtModel;
import com.ralnodor.EducationCloudClient.models.UserInfo;
import com.ralnodor.utilities.ToastUtil;
import com.ralnodor.utilities.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ 好友列表
 */
public class AtActivity extends BaseActivity {

	private EduApplication app;
	private EditText editSearch; // 搜索好友
	private ListView listView; // 好友列表
	private UserInfo userInfo; // 用户信息

	/**
	 * Never filtered, so each search starts again from the full fetched set.
	 */
	private List<AtModel> listFriends; // 好友列表数据源
	/**
	 * The adapter's own backing list: fetch and search change this same instance in place, so
	 * notifyDataSetChanged is enough to refresh the view.
	 */
	private List<AtModel> listFriendsCur; // 搜索时的临时数据源

	private AtAdapter atAdapter;
	private AsyncHttpClient client;
	private static InputMethodManager imm = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (EduApplication) getApplicationContext();
		userInfo = app.getUserInfo();
		client = app.getClient();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		init();
	}

	private void init() {
		setContentView(R.layout.at_layout);
		editSearch = (EditText) findViewById(R.id.at_search);
		listView = (ListView) findViewById(R.id.at_friends_list);
		listFriends = new ArrayList<AtModel>();
		listFriendsCur = new ArrayList<AtModel>();
		// Bound to the filtered list, not the full one, so row positions always index
		// listFriendsCur.
		atAdapter = new AtAdapter(this, listFriendsCur);
		listView.setAdapter(atAdapter);
		// The request is asynchronous, so the list stays empty until the response arrives.
		getFriends();

		findViewById(R.id.at_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						imm.hideSoftInputFromWindow(editSearch.getWindowToken(),
								0);
						finish();
						setResult(0);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				});
		// 返回选中listiview名字
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// position comes from the displayed filtered list, so during a search the returned
				// name matches the tapped row.
				intent.putExtra("name", listFriendsCur.get(position).getName());
				setResult(2, intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});

		editSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A case-sensitive substring match: the keyword "an" keeps "Zhang" but drops
				// "Anna". An empty keyword matches every name, which restores the full list.
				String keyWord = editSearch.getText().toString(); // 搜索关键字
				listFriendsCur.clear();
				for (AtModel atModel : listFriends) {
					if (atModel.getName().contains(keyWord)) {
						// 将筛选后的好友放入临时缓存中
						listFriendsCur.add(atModel);
					}
				}
				// 更新主listview
				atAdapter.notifyDataSetChanged();
			}
		});

	}
	
	//获取好友列表 
	private void getFriends() {
		RequestParams params = new RequestParams();
		// Asks for up to 1000 followed users in one request.
		params.put("limit", 1000);
		params.put("mid", userInfo.getUid());
		// The server receives both the raw uid and its MD5 digest.
		params.put("muid", Util.MD5(userInfo.getUid()));
		params.put("act", "getMyFollowing");
		client.get("http://www.edu-sns.example/sns/index.php?app=mobileapi&mod=UserSpace", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Bytes are decoded with the platform default charset.
						String json = new String(responseBody);
						// 清除字符串中的BOM
						while (json.startsWith("\uFEFF")) {
							json = json.substring(1);
						}
						try {
							JSONObject jsonObject = new JSONObject(json);
							JSONArray jsonArray = jsonObject
									.getJSONArray("data");
							// Each entry goes into both lists, so until the user searches, the
							// shown list equals the full one; nothing is cleared first.
							for (int i = 0; i < jsonArray.length(); i++) {
								AtModel atModel = new AtModel();
								atModel.setHead(jsonArray.getJSONObject(i)
										.getString("avatar_middle"));
								atModel.setName(jsonArray.getJSONObject(i)
										.getString("uname"));

								// 将好友信息添加到主要数据源中
								listFriends.add(atModel);
								// 初始化临时数据源
								listFriendsCur.add(atModel);
							}

							// 更新数据
							atAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							// Entries parsed before a malformed one stay in both lists, but the
							// adapter is not notified on this path.
							e.printStackTrace();
							ToastUtil.showErrorToast(AtActivity.this, "获取好友列表失败");
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// On an HTTP or network failure, both lists stay as they were, empty on
						// first load.
						ToastUtil.showErrorToast(AtActivity.this, "获取好友列表失败");
					}
				});
	}

}
