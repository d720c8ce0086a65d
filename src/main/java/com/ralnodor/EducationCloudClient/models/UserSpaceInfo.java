/*
 * Holds a user's space summary: an avatar wrapper, feed, follower and following counts, credit and
 * an unread total, with every count stored as a string.
 */
package com.ralnodor.EducationCloudClient.models;

public class UserSpaceInfo {
	/**
	 * Null until setAvatar is called, so reading the URL through getAvatar().getAvatar_middle()
	 * needs it set first.
	 */
	private Avatar avatar;
	private String feed_count;
	private String follower_count;
	private String following_count;
	private String userCredit;
	private String unread_information_total;

	public Avatar getAvatar() {
		return avatar;
	}

	public void setAvatar(Avatar avatar) {
		this.avatar = avatar;
	}

	public String getFeed_count() {
		return feed_count;
	}

	public void setFeed_count(String feed_count) {
		this.feed_count = feed_count;
	}

	public String getFollower_count() {
		return follower_count;
	}

	public void setFollower_count(String follower_count) {
		this.follower_count = follower_count;
	}

	public String getFollowing_count() {
		return following_count;
	}

	public void setFollowing_count(String following_count) {
		this.following_count = following_count;
	}

	public String getUserCredit() {
		return userCredit;
	}

	public void setUserCredit(String userCredit) {
		this.userCredit = userCredit;
	}

	public String getUnread_information_total() {
		return unread_information_total;
	}

	public void setUnread_information_total(String unread_information_total) {
		this.unread_information_total = unread_information_total;
	}

	/**
	 * A static nested class, so it can be built without a UserSpaceInfo instance; it holds only
	 * the avatar URL.
	 */
	public static class Avatar {
		private String avatar_middle;

		public String getAvatar_middle() {
			return avatar_middle;
		}

		public void setAvatar_middle(String avatar_middle) {
			this.avatar_middle = avatar_middle;
		}
	}
}
