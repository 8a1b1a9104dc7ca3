/*
 * Describes one row of the tree list: the payload object (a group or member bean), its depth, its
 * id, its parent's id, whether it has children and whether it is expanded. Only the expanded flag
 * can change after construction; TreeViewItemClickListener toggles it.
 */
package com.miretor.android.smartcampus.contact.bean;

/**
 * 树形列表的一个节点:所带的数据(组或成员)、层级、id、父节点id、是否有子节点、是否展开
 */
public class Element {
	private Object obj;
	private int level;
	private int id;
	/**
	 * A child is found by comparing this value with another element's id.
	 */
	private int parendId;
	private boolean hasChildren;
	private boolean isExpanded;

	public Element(Object obj, int level, int id, int parendId, boolean hasChildren, boolean isExpanded) {
		this.obj = obj;
		this.level = level;
		this.id = id;
		this.parendId = parendId;
		this.hasChildren = hasChildren;
		this.isExpanded = isExpanded;
	}

	public Object getObj() {
		return obj;
	}
	public int getLevel() {
		return level;
	}
	public int getId() {
		return id;
	}
	public int getParendId() {
		return parendId;
	}
	public boolean isHasChildren() {
		return hasChildren;
	}
	public boolean isExpanded() {
		return isExpanded;
	}
	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}
}
