/*
 * BaseEvents subtype that carries only a type, never a payload.
 */
package com.ralnodor.EducationCloudClient.events;

public class QuestionsEvents extends BaseEvents {

	public QuestionsEvents(int type) {
		super(type);
	}
}
