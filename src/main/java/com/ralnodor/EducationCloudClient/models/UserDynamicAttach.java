/*
 * Holds the URL of one attachment in a UserDynamicInfo attach list.
 */
package com.ralnodor.EducationCloudClient.models;

public class UserDynamicAttach {
	private String attach_url;

	public String getAttach_url() {
		return attach_url;
	}

	public void setAttach_url(String attach_url) {
		this.attach_url = attach_url;
	}
}
