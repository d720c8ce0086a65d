/*
 * Holds the logged-in user's ids, name, role and avatar. EduApplication keeps it, and
 * AddDynamicActivity sends getUid as the mid parameter.
 */
package com.ralnodor.EducationCloudClient.models;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * A fixed serialVersionUID lets serialized copies still be read after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 1L;
	private String uid;
	private String cyuid;
	private String uname;
	private String role;
	private String avatar_middle;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCyuid() {
		return cyuid;
	}

	public void setCyuid(String cyuid) {
		this.cyuid = cyuid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getAvatar_middle() {
		return avatar_middle;
	}

	public void setAvatar_middle(String avatar_middle) {
		this.avatar_middle = avatar_middle;
	}
}
