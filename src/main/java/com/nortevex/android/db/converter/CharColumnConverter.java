/*
 * Maps Character fields to SQLite INTEGER columns by storing the character's code unit and casting
 * it back on read, with null passing through.
 */
package com.nortevex.android.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.nortevex.android.db.sqlite.ColumnDbType;

/**
 * 转换Char类型
 */
public class CharColumnConverter implements ColumnConverter<Character> {

    @Override
    public Character getFieldValue(Cursor cursor, int index) {
        // The narrowing cast keeps the low 16 bits, so a stored 65 reads back as 'A'.
        return cursor.isNull(index) ? null : Character.valueOf((char) cursor.getInt(index));
    }

    @Override
    public Character getFieldValue(final String fieldStringValue) {
        // Only the first character is kept, so "abc" becomes 'a'; null or empty input gives null.
        return TextUtils.isEmpty(fieldStringValue) ? null : fieldStringValue.charAt(0);
    }

    @Override
    public Object fieldValue2ColumnValue(Character fieldValue) {
        return fieldValue == null ? null : (int) fieldValue.charValue();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
