/*
 * Shows one question and its answers. onCreate binds the views and requests the details for the
 * "questionId" extra. The response handler fills in the title, asker and body, then appends one
 * TextView per answer to the answers layout. A network failure shows a toast, while malformed JSON
 * is only logged.
 */
package com.ralnodor.EducationCloudClient.views;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.common.BaseActivity;
import com.ralnodor.EducationCloudClient.common.UrlConfig;
import com.ralnodor.utilities.JsonUtil;
import com.ralnodor.utilities.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsDetailActivity extends BaseActivity {

	private TextView tvTitle, tvAsker, tvContent;
	private LinearLayout layoutAnswers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questions_detail);
		tvTitle = (TextView) findViewById(R.id.questions_detail_title);
		tvAsker = (TextView) findViewById(R.id.questions_detail_asker);
		tvContent = (TextView) findViewById(R.id.questions_detail_content);
		layoutAnswers = (LinearLayout) findViewById(R.id.questions_detail_answers);
		getDetail(getIntent().getStringExtra("questionId"));
	}

	/**
	 * Sends the id as the qid parameter. The reply must be an object whose data member holds
	 * title, uname, content and an answers array.
	 */
	private void getDetail(String questionId) {
		RequestParams params = new RequestParams();
		params.put("qid", questionId);
		getApp().getClient().get(UrlConfig.QUESTIONS_DETAIL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Removes any leading byte-order mark so the text starts with the JSON itself.
				String json = JsonUtil.strip(new String(responseBody));
				try {
					JSONObject data = new JSONObject(json).getJSONObject("data");
					tvTitle.setText(data.getString("title"));
					tvAsker.setText("提问者：" + data.getString("uname"));
					tvContent.setText(data.getString("content"));
					JSONArray answers = data.getJSONArray("answers");
					// Each answer is shown as "name：content". Views are appended and never
					// cleared, so the list only holds what this single load adds.
					for (int i = 0; i < answers.length(); i++) {
						JSONObject answer = answers.getJSONObject(i);
						TextView tv = new TextView(QuestionsDetailActivity.this);
						tv.setPadding(0, 10, 0, 10);
						tv.setText(answer.getString("uname") + "：" + answer.getString("content"));
						layoutAnswers.addView(tv);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.showErrorToast(QuestionsDetailActivity.this, "获取失败");
			}
		});
	}
}
