/*
 * Contract for converting one field type to a column value and back, reading either from a cursor
 * position or from a string, and naming the SQLite type of the column.
 */
package com.nortevex.android.db.converter;

import android.database.Cursor;

import com.nortevex.android.db.sqlite.ColumnDbType;

/**
 * 定义转换接口
 * @param <T>
 */
public interface ColumnConverter<T> {
    T getFieldValue(Cursor cursor, int index);

    T getFieldValue(final String fieldStringValue);

    Object fieldValue2ColumnValue(T fieldValue);

    ColumnDbType getColumnDbType();
}
