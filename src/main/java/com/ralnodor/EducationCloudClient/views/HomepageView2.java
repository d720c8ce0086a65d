/*
 * Home screen variant whose second tab is a DynamicFragment2, created without arguments.
 */
package com.ralnodor.EducationCloudClient.views;

import android.app.Fragment;

import com.ralnodor.EducationCloudClient.fragments.DynamicFragment2;

/**
 * 学生的主界面：第二个标签是设置
 */
public class HomepageView2 extends HomepageView {

	@Override
	protected Fragment createSecond() {
		return new DynamicFragment2();
	}
}
