/*
 * The four SQLite storage classes a table column can be declared with.
 */
package com.nortevex.android.db.sqlite;

/**
 * 数据库列类型
 */
public enum ColumnDbType {
	INTEGER, TEXT, REAL, BLOB
}
