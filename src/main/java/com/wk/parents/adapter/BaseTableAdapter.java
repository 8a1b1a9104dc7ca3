/*
 * Gives TableAdapter implementations observer bookkeeping: the table registers here, and a
 * subclass calls notifyDataSetChanged after changing its data so that every registered observer is
 * told.
 */
package com.wk.parents.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * TableAdapter的基类: 登记观察者, notifyDataSetChanged时通知表格重画。
 */
public abstract class BaseTableAdapter implements TableAdapter {
	private final DataSetObservable observable = new DataSetObservable();

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	/**
	 * notifyChanged calls each registered observer's onChanged in turn, on the calling thread.
	 */
	public void notifyDataSetChanged() {
		observable.notifyChanged();
	}
}
