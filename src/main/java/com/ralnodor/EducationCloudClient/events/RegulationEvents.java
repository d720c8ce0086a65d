/*
 * Event holding an int type, an optional payload and an optional catalog type string. Each wider
 * constructor delegates to the narrower one, so omitted fields stay null, and no setters exist.
 */
package com.ralnodor.EducationCloudClient.events;

public class RegulationEvents {
	private int type ;
	private Object object;
	private String catalogType;
	public RegulationEvents(int type) {
		this.type = type;
	}

	public RegulationEvents(int type,Object object) {
		this(type);
		this.object = object;
	}

	public RegulationEvents(int type, Object object, String catalogType) {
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
