/*
 * Multimedia event that passes its type code and optional payload up to BaseEvents.
 */
package com.ralnodor.EducationCloudClient.events;

/**
 * 事件类型,一级界面用
 *
 */
public class MultimediaEvents extends BaseEvents {

	public MultimediaEvents(int type) {
		super(type);
	}

	public MultimediaEvents(int type, Object object) {
		super(type, object);
	}

}
