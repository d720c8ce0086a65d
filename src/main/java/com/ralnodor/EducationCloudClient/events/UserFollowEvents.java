/*
 * User-follow event that passes its type code and optional payload up to BaseEvents.
 */
package com.ralnodor.EducationCloudClient.events;

/**
 * 事件类型,一级界面用
 * 
 */
public class UserFollowEvents extends BaseEvents {

	public UserFollowEvents(int type) {
		super(type);
	}

	public UserFollowEvents(int type, Object object) {
		super(type, object);
	}

}
