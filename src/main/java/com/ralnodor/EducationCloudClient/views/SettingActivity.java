/*
 * Settings screen whose only added content is a DynamicFragment2 placed in the setting container.
 */
package com.ralnodor.EducationCloudClient.views;

import android.os.Bundle;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.common.BaseActivity;
import com.ralnodor.EducationCloudClient.fragments.DynamicFragment2;

/*设置*/
public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		getFragmentManager().beginTransaction().add(R.id.setting_container, new DynamicFragment2()).commit();
	}
}
