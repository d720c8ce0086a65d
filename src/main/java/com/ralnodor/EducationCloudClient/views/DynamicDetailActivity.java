/*
 * Shows one feed entry in full on its own screen, reusing the feed list row layout with its button
 * bar hidden. A caller must hand the entry over through the static setter before starting the
 * activity, because onCreate reads the static field directly. The screen is then filled with the
 * entry's name, time, full HTML text and circular avatar, plus an image grid when the entry has
 * attachments.
 */
package com.ralnodor.EducationCloudClient.views;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.adapter.UserDynamicAttachAdapter;
import com.ralnodor.EducationCloudClient.common.BaseActivity;
import com.ralnodor.EducationCloudClient.models.UserDynamicInfo;
import com.ralnodor.EducationCloudClient.utilities.superEdit.SpanTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 动态全文，借用动态列表的一行，不显示按钮
 */
public class DynamicDetailActivity extends BaseActivity {
	/**
	 * Set by setUserDynamicInfo and read in onCreate. If it is still null when the activity
	 * starts, the first getter call in onCreate throws.
	 */
	private static UserDynamicInfo userDynamicInfo;

	public static void setUserDynamicInfo(UserDynamicInfo info) {
		userDynamicInfo = info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_detail);
		findViewById(R.id.dynamic_item_bar).setVisibility(View.GONE);
		((TextView) findViewById(R.id.dynamic_item_name)).setText(userDynamicInfo.getUname());
		((TextView) findViewById(R.id.dynamic_item_time)).setText(userDynamicInfo.getPublish_time());
		SpanTextView content = (SpanTextView) findViewById(R.id.dynamic_text_count);
		// Removes any line limit so the whole text is shown rather than a shortened preview.
		content.setMaxLines(Integer.MAX_VALUE);
		content.setHtmlText(userDynamicInfo.getFeed_content());
		ImageLoader.getInstance().displayImage(userDynamicInfo.getAvatar_middle(),
				(ImageView) findViewById(R.id.dynamic_item_heard_image), getApp().getOptionsForCircleAvatar());
		// has_attach is compared as the string "1". Any other value, including null, leaves the
		// grid as the layout declares it.
		if ("1".equals(userDynamicInfo.getHas_attach())) {
			NoScrollGridView gridView = (NoScrollGridView) findViewById(R.id.dynamic_image_gridview);
			gridView.setVisibility(View.VISIBLE);
			gridView.setAdapter(new UserDynamicAttachAdapter(this, userDynamicInfo.getAttach()));
		}
	}
}
