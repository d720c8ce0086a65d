/*
 * Holds app-wide objects for the life of the process: one shared AsyncHttpClient, the logged-in
 * UserInfo and two image display option sets. onCreate builds all of them and initialises the
 * ImageLoader singleton. That must happen before any displayImage call, such as the ones in the
 * adapters.
 */
package com.ralnodor.EducationCloudClient.common;

import android.app.Application;

import com.ralnodor.EducationCloudClient.models.UserInfo;
import com.ralnodor.utilities.CircleBitmapDisplayer;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class EduApplication extends Application {
	private AsyncHttpClient client;
	private UserInfo userInfo;
	private DisplayImageOptions optionsForThumb, optionsForCircleAvatar;

	@Override
	public void onCreate() {
		super.onCreate();
		client = new AsyncHttpClient();
		// 系统代理设置（http.proxyHost / http.proxyPort）同样交给网络请求
		String proxyHost = System.getProperty("http.proxyHost");
		String proxyPort = System.getProperty("http.proxyPort");
		if (proxyHost != null && proxyPort != null) {
			// A non-numeric port property makes parseInt throw NumberFormatException here, during
			// application start.
			client.setProxy(proxyHost, Integer.parseInt(proxyPort));
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		optionsForThumb = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		// Same memory and disk caching as optionsForThumb, plus CircleBitmapDisplayer as the
		// displayer; the adapters use this set for avatars.
		optionsForCircleAvatar = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer())
				.build();
	}

	public AsyncHttpClient getClient() {
		return client;
	}

	/**
	 * Stays null until setUserInfo is called, so screens that read it, such as AddDynamicActivity,
	 * need it set first.
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public DisplayImageOptions getOptionsForThumb() {
		return optionsForThumb;
	}

	public DisplayImageOptions getOptionsForCircleAvatar() {
		return optionsForCircleAvatar;
	}
}
