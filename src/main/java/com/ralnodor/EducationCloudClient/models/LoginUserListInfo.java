/*
 * Pairs a saved account name with its password; LoginUserListAdapter displays only the name.
 */
package com.ralnodor.EducationCloudClient.models;

public class LoginUserListInfo {
	private String name;
	private String passwd;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
}
