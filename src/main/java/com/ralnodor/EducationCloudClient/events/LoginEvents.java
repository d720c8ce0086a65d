/*
 * Login event that hands its type code and optional payload to BaseEvents.
 */
package com.ralnodor.EducationCloudClient.events;

/**
 * 事件类型,一级界面用
 *
 */
public class LoginEvents extends BaseEvents {

	public LoginEvents(int type) {
		super(type);
	}

	public LoginEvents(int type, Object object) {
		super(type, object);
	}

}
