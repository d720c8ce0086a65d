/*
 * Shows a single image full screen, loaded from the "url" intent extra, and closes when the image
 * is tapped.
 */
package com.ralnodor.EducationCloudClient.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralnodor.EducationCloudClient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DynamicImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_image);
		ImageView imageView = (ImageView) findViewById(R.id.dynamic_image_view);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), imageView);
		// Any tap on the image finishes the activity.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
