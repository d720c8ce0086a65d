/*
 * Home screen with two tabs that share one container: a questions fragment, and a second fragment
 * that subclasses choose through createSecond. Both fragments are added once in onCreate with the
 * second one hidden. Tab clicks only toggle which fragment is visible, so each fragment keeps its
 * state across switches.
 */
package com.ralnodor.EducationCloudClient.views;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.ralnodor.EducationCloudClient.R;
import com.ralnodor.EducationCloudClient.common.BaseActivity;
import com.ralnodor.EducationCloudClient.fragments.DynamicFragment;
import com.ralnodor.EducationCloudClient.fragments.QuestionsFragment;

public class HomepageView extends BaseActivity implements View.OnClickListener {
	/**
	 * Both are created once in onCreate and never replaced, and onClick relies on both being set.
	 */
	private Fragment questions, second;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		questions = new QuestionsFragment();
		second = createSecond();
		getFragmentManager().beginTransaction().add(R.id.homepage_container, questions)
				.add(R.id.homepage_container, second).hide(second).commit();
		findViewById(R.id.homepage_tab_questions).setOnClickListener(this);
		findViewById(R.id.homepage_tab_second).setOnClickListener(this);
	}

	/** 第二个标签的页面：个人空间 */
	protected Fragment createSecond() {
		Fragment fragment = new DynamicFragment();
		Bundle bundle = new Bundle();
		// Forwards the userInfo extra this activity was started with, so the fragment can read it
		// from its arguments.
		bundle.putSerializable("userInfo", getIntent().getSerializableExtra("userInfo"));
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onClick(View v) {
		// Any click whose id is not the questions tab shows the second fragment.
		boolean first = v.getId() == R.id.homepage_tab_questions;
		getFragmentManager().beginTransaction().show(first ? questions : second)
				.hide(first ? second : questions).commit();
	}
}
