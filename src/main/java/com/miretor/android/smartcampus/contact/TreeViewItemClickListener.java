/*
 * Expands or collapses groups in a tree list shown through a TreeViewAdapter. getElements is the
 * visible flat list and getElementsData holds every node. A click edits the visible list in place
 * and then notifies the adapter; clicking a member row does nothing.
 */
package com.miretor.android.smartcampus.contact;

import android.view.View;
import android.widget.AdapterView;

import com.miretor.android.smartcampus.contact.adapter.TreeViewAdapter;
import com.miretor.android.smartcampus.contact.bean.Element;

import java.util.ArrayList;

/**
 * 树形列表的点击:点一个组,收起时展开它的下一级,展开时收起它下面的所有节点
 */
public class TreeViewItemClickListener implements AdapterView.OnItemClickListener {

	private TreeViewAdapter treeViewAdapter;

	public TreeViewItemClickListener(TreeViewAdapter treeViewAdapter) {
		this.treeViewAdapter = treeViewAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Element element = (Element) treeViewAdapter.getItem(position);
		ArrayList<Element> elements = treeViewAdapter.getElements();
		ArrayList<Element> elementsData = treeViewAdapter.getElementsData();
		if (!element.isHasChildren()) {
			return;
		}
		if (element.isExpanded()) {
			element.setExpanded(false);
			// 删除紧跟其后、层级更深的节点
			ArrayList<Element> elementsToDel = new ArrayList<Element>();
			for (int i = position + 1; i < elements.size(); i++) {
				// A group's descendants are the run of following rows with a greater level, and
				// the first row at the same or a shallower level ends that run. Example: for a
				// level-1 group at row 2 followed by levels 2, 3, 2, 1, the first three rows are
				// removed.
				if (element.getLevel() >= elements.get(i).getLevel()) {
					break;
				}
				elementsToDel.add(elements.get(i));
			}
			elements.removeAll(elementsToDel);
		} else {
			element.setExpanded(true);
			// 插入它的直接子节点
			int i = 1;
			for (Element e : elementsData) {
				if (e.getParendId() == element.getId()) {
					// Children are inserted collapsed, right after the clicked row, in
					// elementsData order.
					e.setExpanded(false);
					elements.add(position + i, e);
					i++;
				}
			}
		}
		treeViewAdapter.notifyDataSetChanged();
	}
}
