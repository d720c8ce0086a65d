/*
 * Holds one followed user: id, name, avatar, school, and following and follower counts.
 */
package com.ralnodor.EducationCloudClient.models;

public class UserFollowingInfo {
	private String uid;
	private String uname;
	private String avatar_middle;
	private String school;
	/**
	 * These two counts are ints, unlike the string counts in UserSpaceInfo, and stay 0 when never
	 * set.
	 */
	private int following;
	private int follower;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAvatar_middle() {
		return avatar_middle;
	}

	public void setAvatar_middle(String avatar_middle) {
		this.avatar_middle = avatar_middle;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public int getFollowing() {
		return following;
	}

	public void setFollowing(int following) {
		this.following = following;
	}

	public int getFollower() {
		return follower;
	}

	public void setFollower(int follower) {
		this.follower = follower;
	}
}
