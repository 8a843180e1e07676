/*
 * Data object for one menu row: display text, a resource id, an integer type id and a type
 * description string. Each constructor sets only its own arguments, so omitted ints stay 0 and
 * omitted strings stay null. The menus use typeId as the row's view id, and replace() uses it as
 * the list index.
 */
package com.frame.core.base.components.menu;

public final class TypeItem {
	private String text;
	private int resourceId;
	private int typeId;
	private String typeDes;

	public TypeItem(String text, int typeId) {
		this.text = text;
		this.typeId = typeId;
	}

	/**
	 * typeId stays 0 here, so rows built this way all get view id 0.
	 */
	public TypeItem(String text, String typeDes) {
		this.text = text;
		this.typeDes = typeDes;
	}

	public TypeItem(String text, int resourceId, int typeId) {
		this.text = text;
		this.resourceId = resourceId;
		this.typeId = typeId;
	}

	public TypeItem(String text, int resourceId, int typeId, String typeDes) {
		this.text = text;
		this.resourceId = resourceId;
		this.typeId = typeId;
		this.typeDes = typeDes;
	}

	public TypeItem(String text, int resourceId, String typeDes) {
		this.text = text;
		this.resourceId = resourceId;
		this.typeDes = typeDes;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeDes() {
		return typeDes;
	}

	public void setTypeDes(String typeDes) {
		this.typeDes = typeDes;
	}

	@Override
	public String toString() {
		return "TypeItem{" +
				"text='" + text + '\'' +
				", resourceId=" + resourceId +
				", typeId=" + typeId +
				", typeDes='" + typeDes + '\'' +
				'}';
	}
}
