/*
 * Maps Boolean fields to SQLite INTEGER columns, with true stored as 1 and false as 0; null passes
 * through unchanged in both directions.
 */
package com.nortevex.android.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.nortevex.android.db.sqlite.ColumnDbType;

/**
 * 转换Boolean类型
 */
public class BooleanColumnConverter implements ColumnConverter<Boolean> {

    @Override
    public Boolean getFieldValue(Cursor cursor, int index) {
        // Any stored integer other than 1, such as 2 or -1, reads back as false.
        return cursor.isNull(index) ? null : cursor.getInt(index) == 1;
    }

    @Override
    public Boolean getFieldValue(final String fieldStringValue) {
        // A one-character string is read as a digit flag, so "1" gives true while "0" or "t" gives
        // false; longer strings go through Boolean.valueOf, so "TRUE" gives true and "yes" gives
        // false.
        return TextUtils.isEmpty(fieldStringValue) ? null :
                (fieldStringValue.length() == 1 ? "1".equals(fieldStringValue) : Boolean.valueOf(fieldStringValue));
    }

    @Override
    public Object fieldValue2ColumnValue(Boolean fieldValue) {
        return fieldValue == null ? null : (fieldValue ? 1 : 0);
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
