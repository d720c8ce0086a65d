/*
 * Event holding an int type, an optional payload and an optional catalog type. Wider constructors
 * chain to narrower ones, leaving omitted fields null, with no setters.
 */
package com.ralnodor.EducationCloudClient.events;

public class ResourceEvents {
	private int type ;
	private Object object;
	private String catalogType;
	public ResourceEvents(int type) {
		this.type = type;
	}

	public ResourceEvents(int type,Object object) {
		this(type);
		this.object = object;
	}

	public ResourceEvents(int type, Object object, String catalogType) {
		this(type,object);
		this.catalogType = catalogType;
	}

	public int getType() {
		return type;
	}
	public Object getObject() {
		return object;
	}

	public String getCatalogType() {
		return catalogType;
	}
}
