/*
 * Describes a two-dimensional adapter that supplies cell views by row and column, with per-column
 * widths, per-row heights, cell view types for recycling and data-change observers.
 */
package com.wk.parents.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapter
{
    static final int IGNORE_ITEM_VIEW_TYPE = -1;

    int getRowCount();
    int getColumnCount();

    View getView(int row, int column, View convertView, ViewGroup parent);
    int getWidth(int column);
    int getHeight(int row);

    int getItemViewType(int row, int column);

    int getViewTypeCount();

    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
}
