/*
 * Holds one feed entry: its id, author name and avatar, publish time, content, comment count,
 * attachment flag and attachment list, each stored as given to its setter.
 */
package com.ralnodor.EducationCloudClient.models;

import java.util.ArrayList;

public class UserDynamicInfo {
	private String feed_id;
	private String uname;
	private String avatar_middle;
	/**
	 * The publish time and comment count are strings, so callers must parse them before comparing
	 * or doing arithmetic.
	 */
	private String publish_time;
	private String feed_content;
	private String comment_all_count;
	/**
	 * A string flag kept beside the attach list; nothing here ties its value to whether that list
	 * is null or empty.
	 */
	private String has_attach;
	/**
	 * Null until setAttach is called; the list is stored by reference.
	 */
	private ArrayList<UserDynamicAttach> attach;

	public String getFeed_id() {
		return feed_id;
	}

	public void setFeed_id(String feed_id) {
		this.feed_id = feed_id;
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

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getFeed_content() {
		return feed_content;
	}

	public void setFeed_content(String feed_content) {
		this.feed_content = feed_content;
	}

	public String getComment_all_count() {
		return comment_all_count;
	}

	public void setComment_all_count(String comment_all_count) {
		this.comment_all_count = comment_all_count;
	}

	public String getHas_attach() {
		return has_attach;
	}

	public void setHas_attach(String has_attach) {
		this.has_attach = has_attach;
	}

	public ArrayList<UserDynamicAttach> getAttach() {
		return attach;
	}

	public void setAttach(ArrayList<UserDynamicAttach> attach) {
		this.attach = attach;
	}
}
