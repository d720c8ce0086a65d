/*
 * Holds update details: a download URL, a must-update flag, and remote and local version names and
 * codes.
 */
package com.ralnodor.EducationCloudClient.models;

public class UpdateModel {
	/**
	 * nowSize and maxSize are public with no accessors, so callers read and write them directly.
	 */
	public int nowSize;
	public int maxSize;
	private String url;
	private int mustUpdate;
	/**
	 * versionName and localVersionName have setters only; no getter in this class returns them.
	 */
	private String versionName;
	private int versionCode;
	private String localVersionName;
	private int localVersionCode;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getMustUpdate() {
		return mustUpdate;
	}

	public void setMustUpdate(int mustUpdate) {
		this.mustUpdate = mustUpdate;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setLocalVersionName(String localVersionName) {
		this.localVersionName = localVersionName;
	}

	public int getLocalVersionCode() {
		return localVersionCode;
	}

	public void setLocalVersionCode(int localVersionCode) {
		this.localVersionCode = localVersionCode;
	}
}
