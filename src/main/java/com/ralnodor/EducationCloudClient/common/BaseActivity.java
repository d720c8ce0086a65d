/*
 * Keeps a static registry of every live BaseActivity: onCreate adds it, onDestroy removes it, and
 * killAllActivity calls finish on each entry.
 */
package com.ralnodor.EducationCloudClient.common;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
	private EduApplication app;

	/**
	 * Static, so one list is shared by all subclasses for the life of the process.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.app = (EduApplication) this.getApplicationContext();

		activityList.add(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		activityList.remove(this);
	}

	public EduApplication getApp() {
		return app;
	}

	public void killAllActivity() {
		for (Activity activity : activityList) {
			activity.finish();
		}
	}

	public List<Activity> getAllActivity() {
		return activityList;
	}
}
