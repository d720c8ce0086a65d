/*
 * Holds one comment's fields. The adapter reads name, content and ctime, and comment_id has a
 * setter but no getter.
 */
package com.ralnodor.EducationCloudClient.models;

public class DynamicCommentModel {
	private String uid;
	private String content;
	/**
	 * In seconds, not milliseconds: DynamicCommentAdapter multiplies it by 1000 before formatting.
	 */
	private long ctime;
	private String comment_id;
	private String uname;
	private String avatar_middle;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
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
}
