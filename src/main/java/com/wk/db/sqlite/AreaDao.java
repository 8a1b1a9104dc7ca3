/*
 * SQLite helper over one area table of id, parent id and name. onCreate builds the table and fills
 * it from a comma-separated asset file, so the data is loaded once, when the database file is
 * first created. Lookups by id or by parent id both go through one query helper, with results
 * ordered by id.
 */
package com.wk.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据库(area.db): 第一次打开时由assets/area/area.txt("id,上级id,名称", 省的上级为0)建成。
 */
public class AreaDao extends SQLiteOpenHelper {
	private final Context context;

	public AreaDao(Context context) {
		super(context, "area.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE area (id INTEGER PRIMARY KEY, parent_id INTEGER, name TEXT)");
		try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("area/area.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = line.split(",");
				// Lines starting with # and lines with fewer than three fields are skipped. Fields
				// after the name are ignored, and a name containing a comma keeps only the part
				// before it.
				if (line.startsWith("#") || f.length < 3)
					continue;
				ContentValues v = new ContentValues();
				// A non-numeric id or parent id throws NumberFormatException, which aborts table
				// creation.
				v.put("id", Integer.parseInt(f[0].trim()));
				v.put("parent_id", Integer.parseInt(f[1].trim()));
				v.put("name", f[2].trim());
				db.insert("area", null, v);
			}
		} catch (IOException e) {
			// A missing or unreadable asset is rethrown unchecked, which makes onCreate fail.
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 没有该id时为null */
	public Area findById(int id) {
		List<Area> list = query("id = ?", id);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<Area> selectByParentId(int parentId) {
		return query("parent_id = ?", parentId);
	}

	private List<Area> query(String where, int arg) {
		List<Area> list = new ArrayList<Area>();
		// Only id and name are read, so parent_id never reaches Area. The argument is bound as its
		// string form.
		Cursor c = getReadableDatabase().query("area", new String[] { "id", "name" }, where, new String[] { String.valueOf(arg) }, null, null, "id");
		while (c.moveToNext()) {
			Area a = new Area();
			a.id = c.getInt(0);
			a.name = c.getString(1);
			list.add(a);
		}
		c.close();
		return list;
	}
}
