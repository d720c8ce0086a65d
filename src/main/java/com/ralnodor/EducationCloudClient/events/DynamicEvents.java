/*
 * BaseEvents subtype with a type and optional payload, posted through EventBus.
 */
package com.ralnodor.EducationCloudClient.events;

public class DynamicEvents extends BaseEvents {

	public DynamicEvents(int type) {
		super(type);
	}

	public DynamicEvents(int type, Object object) {
		super(type, object);
	}
}
