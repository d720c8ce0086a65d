package com.ralnodor.EducationCloudClient.events;

/**
 * Holds a type and an optional payload, which stays null when it is not passed.
 */
public class BaseEvents {
	private int type;
	private Object object;

	public BaseEvents(int type) {
		this.type = type;
	}

	public BaseEvents(int type, Object object) {
		this(type);
		this.object = object;
	}

	public int getType() {
		return type;
	}

	public Object getObject() {
		return object;
	}
}
