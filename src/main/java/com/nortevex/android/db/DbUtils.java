/*
 * Creates an SQLiteOpenHelper for the named database at schema version 1; its create and upgrade
 * callbacks are empty, so no tables are defined here.
 */
package com.nortevex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库：按名称打开（不存在时创建）应用的 SQLite 数据库
 */
public class DbUtils {

	private final SQLiteOpenHelper mHelper;

	private DbUtils(Context context, String dbName) {
		// The application context keeps the helper from holding on to the caller's Activity.
		mHelper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context, dbName);
	}
}
