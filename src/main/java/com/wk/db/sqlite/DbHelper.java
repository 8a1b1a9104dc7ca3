/*
 * Local SQLite cache: on first creation it runs the statements in assets/schema/schema.sql, then
 * creates the ZXTMESSAGE, GROUPLIST, TEACHER_MENULIST and TEACHER_TIMELIST tables from column
 * maps, with every non-key column typed text. The generic methods build insert, select, update and
 * delete statements from Map keys. Keys go into the SQL text and values are bound as ? arguments
 * after String.valueOf, so a null value is stored as the text "null". The find methods turn rows
 * of a named table into model objects. message_detail text passes through escapeDetail on write
 * and loses its '/' characters on read. Each public method that opens the database closes it again
 * at its end, so the next call reopens it.
 */
package com.wk.db.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.miretor.android.smartcampus.R;
import com.wk.parents.model.DayModel;
import com.wk.parents.model.GroupListBean;
import com.wk.parents.model.GuardiansGroupModel;
import com.wk.parents.model.MenuModel;
import com.wk.parents.model.MyTeacherModel;
import com.wk.parents.model.SearcherModel;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helper for the database file zxt_parents.db; getInstance shares one instance, but the public
 * constructor can still create separate ones.
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "zxt_parents.db";
	/**
	 * Raising VERSION makes SQLiteOpenHelper call onUpgrade on an existing database, which
	 * rebuilds the cached tables.
	 */
	private static final int VERSION = 2;
	/**
	 * Context used by onCreate to open the asset script; in the shared instance it is the context
	 * passed to the first getInstance call.
	 */
	private Context context;
	private static DbHelper mInstance = null;

	/**
	 * Synchronized so that concurrent first calls create only one instance; the context argument
	 * of any later call is ignored.
	 */
	public static synchronized DbHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DbHelper(context);
		}
		return mInstance;
	}

	public DbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 执行 assets 中的建表脚本，按分号拆分语句
		BufferedReader in = null;
		// Lines are appended with no separator, so a statement broken across lines needs
		// whitespace at the break, and a statement runs only once a line ends with ';'.
		try {
			in = new BufferedReader(new InputStreamReader(context.getAssets()
					.open("schema/schema.sql")));
			String line;
			String buffer = "";
			while ((line = in.readLine()) != null) {
				buffer += line;
				if (line.trim().endsWith(";")) {
					// Every ';' is removed from the buffered statement before it runs, including
					// any inside string literals; text after the script's last ';' is never
					// executed.
					db.execSQL(buffer.replace(";", ""));
					buffer = "";
				}
			}
		} catch (IOException e) {
			Log.e("db-error", e.toString());
			// An unreadable script logs the error and terminates the process, so execution never
			// reaches the table creation below with the script unapplied.
			System.exit(0);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e("db-error", e.toString());
				}
			}
		}

		// 家长群消息表
		String sql = initMessageCache();
		// These four tables are created after the script, using SQL from createTableSql, which
		// starts with create table if not exists.
		db.execSQL(sql);
		// 群组列表
		String group = initGroupListCache();
		db.execSQL(group);
		// 菜单列表
		String menu = initMenulListCache();
		db.execSQL(menu);

		// 时间列表
		String timelist = initTimeListCache();
		db.execSQL(timelist);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the message, group and menu tables and rebuilds them through onCreate, so their
		// cached rows are discarded. TEACHER_TIMELIST is not dropped, and because its create
		// statement uses if not exists, it keeps its rows.
		db.execSQL("DROP TABLE IF EXISTS GROUPLIST");
		db.execSQL("DROP TABLE IF EXISTS ZXTMESSAGE");
		db.execSQL("DROP TABLE IF EXISTS GROUPLIST");
		db.execSQL("DROP TABLE IF EXISTS TEACHER_MENULIST");
		onCreate(db);
	}

	/**
	 * 创表
	 * 
	 */
	public void createTable(String tableName, Map<String, Object> params,
			String keyWord, String indexId1, String indexId2) {
		// Builds the same statement as createTableSql, then runs it on the writable database and
		// closes it; a change to one builder should be mirrored in the other.
		StringBuffer sql_param = new StringBuffer();
		Set<String> keys = params.keySet();
		Iterator<String> ite = keys.iterator();
		while (ite.hasNext()) {
			String key = ite.next();
			// keyWord becomes the INTEGER PRIMARY KEY AUTOINCREMENT column, so it is skipped here;
			// each other key becomes a text column, in the map's iteration order.
			if (!key.equals(keyWord)) {
				sql_param.append(key + " text,");
			}
		}
		SQLiteDatabase database = getWritableDatabase();
		// 拼接创建表的sql语句
		String sql = "create table if not exists " + tableName + "("
				+ keyWord
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ sql_param.subSequence(0, sql_param.toString().length() - 1)
				+ ")";
		sql = sql + "; CREATE INDEX [index] ON [" + tableName + "] ([" + indexId1 + "], [" + indexId2 + "])";
		// 执行建表sql语句
		database.execSQL(sql);
		database.close();
	}

	/**
	 * 生成创表sql语句
	 * @return 创表sql语句
	 * 
	 */
	public String createTableSql(String tableName, Map<String, Object> params,
			String keyWord, String indexId1, String indexId2) {
		// params must contain at least one key besides keyWord. With none, the comma trim computes
		// length -1 and subSequence throws. Map values are ignored; only keys are read.
		StringBuffer sql_param = new StringBuffer();
		Set<String> keys = params.keySet();
		Iterator<String> ite = keys.iterator();
		while (ite.hasNext()) {
			String key = ite.next();
			if (!key.equals(keyWord)) {
				sql_param.append(key + " text,");
			}
		}
		// 拼接创建表的sql语句
		String sql = "create table if not exists " + tableName + "("
				+ keyWord
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ sql_param.subSequence(0, sql_param.toString().length() - 1)
				+ ")";
		// For initTimeListCache this yields create table if not exists TEACHER_TIMELIST(keyid
		// INTEGER PRIMARY KEY AUTOINCREMENT,day_time text,logo text,day_week text) followed by ;
		// CREATE INDEX [index] ON [TEACHER_TIMELIST] ([], []).
		sql = sql + "; CREATE INDEX [index] ON [" + tableName + "] ([" + indexId1 + "], [" + indexId2 + "])";
		return sql;
	}

	/**
	 * 插入字段
	 * 
	 */
	public void CreateData(String tab, Map<String, Object> params) {
		// Each key becomes a column name and a ? placeholder. For example, {user_id:5,
		// message_num:null} gives insert into T(user_id,message_num) values(?,?) with the
		// arguments "5" and "null". An empty map makes the trim at length -1 throw.
		StringBuffer s1 = new StringBuffer();
		StringBuffer s2 = new StringBuffer();
		List<Object> args = new ArrayList<Object>();
		Set<String> keys = params.keySet();
		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			s1.append(key + ",");
			s2.append("?,");
			// message_detail is stored in escaped form via escapeDetail, and a null message_detail
			// value throws on toString. Other values go through String.valueOf, so they are always
			// bound as text.
			if (key.equals("message_detail")) {
				args.add(escapeDetail(params.get(key).toString()));
			} else {
				args.add(String.valueOf(params.get(key)));
			}
		}
		String sql = "insert into " + tab + "("
				+ s1.subSequence(0, s1.toString().length() - 1) + ")"
				+ " values(" + s2.subSequence(0, s2.toString().length() - 1)
				+ ")";
		try {
			// Any exception from the insert is caught and dropped, and the finally block closes
			// the database in either case.
			getReadableDatabase().execSQL(sql, args.toArray());
		} catch (Exception e) {
		} finally {
			getReadableDatabase().close();
		}
	}

	/**
	 * 
	 * @param tab
	 *            表名
	 * @param param
	 *            查询条件
	 * @param param_return
	 *            返回查询字段
	 * @return返回数据
	 */
	public List<Map> getdata(String tab, Map<String, Object> param,
			Map<String, Object> param_return) {
		List<Map> list = new ArrayList<Map>();

		// Conditions are ANDed equality tests. With no conditions, every row is returned unsorted.
		// Only a filtered query gets order by message_time desc, so the table needs a message_time
		// column whenever param is non-empty.
		String sql = "select * from " + tab;
		List<String> args = new ArrayList<String>();
		if (param != null && param.size() > 0) {
			StringBuffer s1 = new StringBuffer();
			Set<String> keys = param.keySet();
			Iterator<String> iter = keys.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				s1.append(key + "=? and ");
				args.add(String.valueOf(param.get(key)));
			}
			// Cutting the last 4 characters removes the trailing "and ", so "a=? and b=? and "
			// becomes "a=? and b=? ". In ZXTMESSAGE, message_time is a text column, so the
			// descending sort compares strings and "9" sorts above "10".
			sql = sql
					+ " where "
					+ s1.subSequence(0, s1.toString().length() - 4)
					+ " order by message_time desc";
		}
		Cursor cursor = null;
		cursor = getReadableDatabase().rawQuery(sql,
				args.toArray(new String[args.size()]));
		while (cursor.moveToNext()) {
			Map<String, Object> m = new HashMap<String, Object>();
			// Only the keys of param_return are read. Each must name a column in the result, since
			// getColumnIndex returns -1 for an unknown name and getString then fails.
			Set<String> key_return = param_return.keySet();
			Iterator<String> iter_return = key_return.iterator();
			while (iter_return.hasNext()) {
				String k = iter_return.next();
				// Every '/' is removed from message_detail, which strips the prefixes added by
				// escapeDetail: a stored "50/%" reads back as "50%". A null message_detail column
				// throws here.
				if (k.equals("message_detail")) {
					m.put(k,
							cursor.getString(cursor.getColumnIndex(k)).replaceAll(
									"/", ""));
				} else {
					m.put(k, cursor.getString(cursor.getColumnIndex(k)));
				}
			}
			list.add(m);
		}
		cursor.close();
		getReadableDatabase().close();
		return list;
	}

	/**
	 * 
	 * @param tab
	 *            表名
	 * @param param
	 *            查询条件
	 * @param param_return
	 *            返回查询字段
	 * @return返回数据
	 */
	public List<Map> getdataNull(String tab, Map<String, Object> param,
			Map<String, Object> param_return) {
		List<Map> list = new ArrayList<Map>();

		// Works like getdata, except that no order by clause is added, so it also suits tables
		// without message_time; rows come back in SQLite's own order.
		String sql = "select * from " + tab;
		List<String> args = new ArrayList<String>();
		if (param != null && param.size() > 0) {
			StringBuffer s1 = new StringBuffer();
			Set<String> keys = param.keySet();
			Iterator<String> iter = keys.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				s1.append(key + "=? and ");
				args.add(String.valueOf(param.get(key)));
			}
			sql = sql + " where "
					+ s1.subSequence(0, s1.toString().length() - 4);
		}
		Cursor cursor = null;
		cursor = getReadableDatabase().rawQuery(sql,
				args.toArray(new String[args.size()]));
		while (cursor.moveToNext()) {
			Map<String, Object> m = new HashMap<String, Object>();
			Set<String> key_return = param_return.keySet();
			Iterator<String> iter_return = key_return.iterator();
			while (iter_return.hasNext()) {
				String k = iter_return.next();
				if (k.equals("message_detail")) {
					m.put(k,
							cursor.getString(cursor.getColumnIndex(k)).replaceAll(
									"/", ""));
				} else {
					m.put(k, cursor.getString(cursor.getColumnIndex(k)));
				}
			}
			list.add(m);
		}
		cursor.close();
		getReadableDatabase().close();
		return list;
	}

	/**
	 * 获取图片
	 * 
	 * @param tab
	 * @param param
	 * @return
	 */
	public byte[] getdata_img(String tab, Map<String, Object> param) {
		// param must be non-null and non-empty, because no guard precedes the where clause, and
		// the table needs a data column. With several matching rows, the last row's blob is
		// returned; with none, the result is null.
		byte[] blob = null;
		StringBuffer s1 = new StringBuffer();
		List<String> args = new ArrayList<String>();
		Set<String> keys = param.keySet();
		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			s1.append(key + "=? and ");
			args.add(String.valueOf(param.get(key)));
		}
		String sql = "select data from " + tab + " where "
				+ s1.subSequence(0, s1.toString().length() - 4);
		Cursor cursor = getReadableDatabase().rawQuery(sql,
				args.toArray(new String[args.size()]));
		while (cursor.moveToNext()) {
			blob = cursor.getBlob(cursor.getColumnIndex("data"));
		}
		cursor.close();
		getReadableDatabase().close();
		return blob;
	}

	/**
	 * 更新表
	 * 
	 * @param tab
	 *            表名
	 * @param param
	 *            更新字段
	 * @param param_where
	 *            更新条件
	 */
	public void updateData(String tab, Map<String, Object> param,
			Map<String, Object> param_where) {
		// Arguments are collected in placeholder order: first the set values, then the where
		// values. For {message_num:3} and {user_id:7}, the statement is update T set message_num=?
		// where user_id=? with the arguments "3" and "7". Both maps must be non-empty.
		StringBuffer s1 = new StringBuffer();
		List<Object> args = new ArrayList<Object>();
		Set<String> keys = param.keySet();
		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			s1.append(key + "=?,");
			if (key.equals("message_detail")) {
				args.add(escapeDetail(param.get(key).toString()));
			} else {
				args.add(String.valueOf(param.get(key)));
			}
		}
		StringBuffer s2 = new StringBuffer();
		Set<String> keys_where = param_where.keySet();
		Iterator<String> iter_where = keys_where.iterator();
		while (iter_where.hasNext()) {
			String key = iter_where.next();
			s2.append(key + "=? and ");
			args.add(String.valueOf(param_where.get(key)));
		}
		String sql = "update " + tab + " set "
				+ s1.subSequence(0, s1.toString().length() - 1) + " where "
				+ s2.subSequence(0, s2.toString().length() - 4);
		getWritableDatabase().execSQL(sql, args.toArray());
		getWritableDatabase().close();
	}

	/**
	 * 根据条件找到某一行,并删除
	 * 
	 * @param tabName
	 * @param param
	 */
	public void deleteRow(String tabName, Map<String, Object> param) {
		// Deletes rows where every key equals its value; param must be non-empty, or the trim at
		// length -1 throws.
		StringBuffer s2 = new StringBuffer();
		List<Object> args = new ArrayList<Object>();
		Set<String> keys_where = param.keySet();
		Iterator<String> iter_where = keys_where.iterator();
		while (iter_where.hasNext()) {
			String key = iter_where.next();
			s2.append(key + "=? and ");
			args.add(String.valueOf(param.get(key)));
		}
		String sql = "delete from " + tabName + " where "
				+ s2.subSequence(0, s2.toString().length() - 4);
		getWritableDatabase().execSQL(sql, args.toArray());
		// getReadableDatabase returns the already-open writable database here, so this closes the
		// connection used by the delete.
		getReadableDatabase().close();
	}

	/**
	 * 删除表中所有行
	 * 
	 * @param tabName
	 */
	public void deleteRowAll(String tabName) {
		// Removes every row but keeps the table and its definition.
		String sql = "delete from " + tabName;
		getWritableDatabase().execSQL(sql);
		getReadableDatabase().close();
	}

	/**
	 * sqlite关键字转义
	 * 
	 * @param keyWord
	 * @return
	 */
	public static String sqliteEscape(String keyWord) {
		// '/' is doubled first, so the '/' prefixes added by later replacements are not themselves
		// doubled; moving this line down would change the output. keyWord must be non-null.
		// Example: it's a_b% becomes it''s a/_b/%.
		keyWord = keyWord.replace("/", "//");
		// A single quote is doubled instead of getting a '/' prefix.
		keyWord = keyWord.replace("'", "''");
		keyWord = keyWord.replace("[", "/[");
		keyWord = keyWord.replace("]", "/]");
		keyWord = keyWord.replace("%", "/%");
		keyWord = keyWord.replace("&", "/&");
		keyWord = keyWord.replace("_", "/_");
		keyWord = keyWord.replace("(", "/(");
		keyWord = keyWord.replace(")", "/)");
		keyWord = keyWord.replace("<", "/<");
		keyWord = keyWord.replace(">", "/>");
		keyWord = keyWord.replace("*", "/*");

		keyWord = keyWord.replace("~", "/~");
		keyWord = keyWord.replace("@", "/@");
		keyWord = keyWord.replace("#", "/#");
		keyWord = keyWord.replace("$", "/$");

		keyWord = keyWord.replace("^", "/^");

		keyWord = keyWord.replace("+", "/+");
		keyWord = keyWord.replace("|", "/|");

		keyWord = keyWord.replace("{", "/{");
		keyWord = keyWord.replace("}", "/}");
		keyWord = keyWord.replace(":", "/:");
		keyWord = keyWord.replace(";", "/;");

		keyWord = keyWord.replace("}", "/}");
		keyWord = keyWord.replace("】", "/】");
		keyWord = keyWord.replace("【", "/【");

		keyWord = keyWord.replace("……", "/……");

		// ￥号和一横（全角）
		keyWord = keyWord.replace("￥", "/￥");
		keyWord = keyWord.replace("—", "/—");
		return keyWord;
	}

	/**
	 * 消息内容的存储形式（单引号按原样保存）
	 */
	private static String escapeDetail(String text) {
		// Undoes only the quote doubling, so stored message text keeps its own apostrophes but
		// keeps the other '/' prefixes. Example: it's 50% becomes it''s 50/% and then it's 50/%.
		return sqliteEscape(text).replace("''", "'");
	}

	// 查询记录是否不存在，不存在返回true
	public boolean findId(String id, String tabname, String d) {
		// The first argument, id, is bound to day_time and d is bound to id, in that order.
		// Returns true when no row matches, or when the last matching row has an empty or null
		// day_time.
		String oid = "";
		String sql = "select * from " + tabname + " where day_time = ?"
				+ " and id = ?";
		Cursor cursor = getReadableDatabase().rawQuery(sql,
				new String[] { String.valueOf(id), String.valueOf(d) });
		while (cursor.moveToNext()) {
			oid = cursor.getString(cursor.getColumnIndex("day_time"));
		}
		if (TextUtils.isEmpty(oid)) {
			cursor.close();
			getReadableDatabase().close();
			return true;
		} else {
			cursor.close();
			getReadableDatabase().close();
			return false;
		}
	}

	// 查询记录是否不存在，不存在返回true
	public boolean findTimeId(String id, String tabname) {
		// Column 1 is read by position; in the TEACHER_TIMELIST layout from initTimeListCache that
		// column is day_time, after keyid at 0. Returns true when no row has the given day_time.
		String oid = null;
		String sql = "select * from " + tabname + " where day_time = ?";
		Cursor cursor = getReadableDatabase().rawQuery(sql,
				new String[] { String.valueOf(id) });
		while (cursor.moveToNext()) {
			oid = cursor.getString(1);
		}
		if (TextUtils.isEmpty(oid)) {
			cursor.close();
			getReadableDatabase().close();
			return true;
		} else {
			cursor.close();
			getReadableDatabase().close();
			return false;
		}
	}

	// 查询数据表格 返回table表
	public List<MenuModel> findTimeListTab(String id, String time) {
		List<MenuModel> list = new ArrayList<MenuModel>();

		// id is a table name placed directly into the SQL, not a bound value; the rows need
		// day_time, day_week and logo columns.
		String sql = "select * from " + id + " where day_week = ? ";
		Cursor cursor = getReadableDatabase().rawQuery(sql,
				new String[] { String.valueOf(time) });
		while (cursor.moveToNext()) {
			MenuModel model = new MenuModel();
			model.setDay_time(cursor.getString(cursor.getColumnIndex("day_time")));
			model.setDay_week(cursor.getString(cursor.getColumnIndex("day_week")));
			model.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
			list.add(model);
		}

		cursor.close();
		getReadableDatabase().close();
		return list;
	}

	// 查询数据表格 返回table表
	public List<MenuModel> findTimeListTabAll(String id, String str) {
		List<MenuModel> list = new ArrayList<MenuModel>();

		// Spaces are stripped from str and it is wrapped in % for a substring LIKE, so "Mon day"
		// is matched as %Monday%. str must be non-null.
		String sql = "select * from " + id + " where day_week like ? ";
		Cursor cursor = getReadableDatabase().rawQuery(sql,
				new String[] { "%" + str.replaceAll(" ", "") + "%" });
		while (cursor.moveToNext()) {
			MenuModel model = new MenuModel();
			model.setDay_time(cursor.getString(cursor.getColumnIndex("day_time")));
			model.setDay_week(cursor.getString(cursor.getColumnIndex("day_week")));
			model.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
			list.add(model);
		}

		cursor.close();
		getReadableDatabase().close();
		return list;
	}

	// 查询数据表格 返回table表
	public List<DayModel> findAllListTab(String id, String time) {
		List<DayModel> list = new ArrayList<DayModel>();

		// Rows are ordered by dinner_start as text. food_image holds names separated by ';' and
		// must be non-null: "a.jpg;b.jpg" becomes {"a.jpg","b.jpg"}.
		String sql = "select * from " + id
				+ " where " + " day_week = ? order by dinner_start";
		Cursor cursor = getReadableDatabase().rawQuery(sql,
				new String[] { String.valueOf(time) });
		while (cursor.moveToNext()) {
			DayModel model = new DayModel();
			String title = cursor.getString(cursor.getColumnIndex("food_image"));
			String titles[] = title.split(";");
			model.setFood_list(titles);
			model.setId(cursor.getString(cursor.getColumnIndex("id")));
			model.setRecipe_name(cursor.getString(cursor
					.getColumnIndex("recipe_name")));
			model.setDinner_start(cursor.getString(cursor
					.getColumnIndex("dinner_start")));
			model.setDinner_end(cursor.getString(cursor
					.getColumnIndex("dinner_end")));
			list.add(model);
		}

		cursor.close();
		getReadableDatabase().close();
		return list;
	}

	// 查询数据表格 返回table表
	public List<DayModel> findAllListTabAll(String id) {
		List<DayModel> list = new ArrayList<DayModel>();

		// Reads every row with no filter or ordering; food_image is split in the same way as in
		// findAllListTab.
		String sql = "select * from " + id;
		Cursor cursor = getReadableDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			DayModel model = new DayModel();
			String title = cursor.getString(cursor.getColumnIndex("food_image"));
			String titles[] = title.split(";");
			model.setFood_list(titles);
			model.setId(cursor.getString(cursor.getColumnIndex("id")));
			model.setRecipe_name(cursor.getString(cursor
					.getColumnIndex("recipe_name")));
			model.setDinner_start(cursor.getString(cursor
					.getColumnIndex("dinner_start")));
			model.setDinner_end(cursor.getString(cursor
					.getColumnIndex("dinner_end")));
			list.add(model);
		}

		cursor.close();
		getReadableDatabase().close();
		return list;
	}

	// 查询数据表格 返回table表
	public List<MyTeacherModel> findTeacherList(String id, String user_type) {
		List<MyTeacherModel> list = new ArrayList<MyTeacherModel>();

		String sql = "select * from " + id + " where  user_type = ?";
		Cursor cursor = getReadableDatabase().rawQuery(sql,
				new String[] { String.valueOf(user_type) });
		while (cursor.moveToNext()) {
			// The models field, not a local variable, holds each row's object, so after the call
			// it still references the last row's model; the user_icon column fills the avatar.
			models = new MyTeacherModel();
			models.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
			models.setUser_defined_avatar(cursor.getString(cursor.getColumnIndex("user_icon")));
			models.setPosition_lang(cursor.getString(cursor.getColumnIndex("position_lang")));
			models.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
			models.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			list.add(models);
		}

		cursor.close();
		getReadableDatabase().close();
		return list;
	}

	// 查询数据表格 返回table表
	public List<GuardiansGroupModel> findSelect(String id, String user_type) {
		List<GuardiansGroupModel> list = new ArrayList<GuardiansGroupModel>();
		String sql = "select * from " + id + " where user_type = ?";
		Cursor cursor = getReadableDatabase().rawQuery(sql,
				new String[] { String.valueOf(user_type) });
		while (cursor.moveToNext()) {
			// The shared model field holds each row's object; the table's user_id and user_icon
			// columns fill the guardian id and avatar.
			model = new GuardiansGroupModel();
			model.setStudent_name(cursor.getString(cursor.getColumnIndex("student_name")));
			model.setStudent_id(cursor.getString(cursor.getColumnIndex("student_id")));
			model.setGuardian_id(cursor.getString(cursor.getColumnIndex("user_id")));
			model.setFamily_role_name(cursor.getString(cursor.getColumnIndex("family_role_name")));
			model.setFamily_role_customer(cursor.getString(cursor.getColumnIndex("family_role_customer")));
			model.setGuardian_avatar(cursor.getString(cursor.getColumnIndex("user_icon")));
			model.setGuardian_name(cursor.getString(cursor.getColumnIndex("user_name")));
			model.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			list.add(model);
		}

		cursor.close();
		getReadableDatabase().close();
		return list;
	}

	// 查询数据表格 返回table表
	public List<GroupListBean> findGroupList(String id, String user_type) {
		List<GroupListBean> list = new ArrayList<GroupListBean>();

		String sql = "select * from " + id + " where user_type = ?";
		Cursor cursor = getReadableDatabase().rawQuery(sql,
				new String[] { String.valueOf(user_type) });
		while (cursor.moveToNext()) {
			// group_id and group_name are copied into each bean through the shared groupListBean
			// field.
			groupListBean = new GroupListBean();
			groupListBean.setHuanxin_group_id(cursor.getString(cursor.getColumnIndex("group_id")));
			groupListBean.setClass_name(cursor.getString(cursor.getColumnIndex("group_name")));
			list.add(groupListBean);
		}

		cursor.close();
		getReadableDatabase().close();
		return list;
	}

	// 查询数据表格 返回table表
	public List<SearcherModel> findSearcher(String id,
			Map<String, Object> param) {
		List<SearcherModel> list = new ArrayList<SearcherModel>();

		// Conditions are ORed substring matches, so a row qualifies if any listed column contains
		// its value. {user_name:"Li"} gives where user_name like ? with "%Li%". A null value is
		// matched as "%null%". Without conditions, all rows are returned.
		String sql = "select * from " + id;
		List<String> args = new ArrayList<String>();
		if (param != null && param.size() > 0) {
			StringBuffer s1 = new StringBuffer();
			Set<String> keys = param.keySet();
			Iterator<String> iter = keys.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				s1.append(key + " like ? or ");
				args.add("%" + param.get(key) + "%");
			}
			// Cutting the last 4 characters removes the trailing " or ", leaving the clause ending
			// in like ?.
			sql = sql
					+ " where "
					+ s1.subSequence(0, s1.toString().length() - 4);
		}
		 
		Cursor cursor = getReadableDatabase().rawQuery(sql,
				args.toArray(new String[args.size()]));
		while (cursor.moveToNext()) {
			searcherModel = new SearcherModel();
			searcherModel.setUser_name(cursor.getString(cursor
					.getColumnIndex("user_name")));
			searcherModel.setUser_defined_avatar(cursor.getString(cursor
					.getColumnIndex("user_icon")));
			searcherModel.setUser_id(cursor.getString(cursor
					.getColumnIndex("user_id")));
			list.add(searcherModel);
		}

		cursor.close();
		getReadableDatabase().close();
		return list;
	}

	/**
	 * Scratch fields reused as loop variables by the find methods; every caller of this instance
	 * shares them.
	 */
	private SearcherModel searcherModel;
	private GuardiansGroupModel model;
	private GroupListBean groupListBean;
	private MyTeacherModel models;

	/**
	 * 消息列表
	 * 
	 * @return
	 */
	private String initMessageCache() {
		// LinkedHashMap keeps insertion order, which becomes the column order of ZXTMESSAGE after
		// keyid; the null values are never read.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("user_id", null);// 用户ID
		params.put("message_id", null);// 消息ID
		params.put("message_name", null);// 消息名称
		params.put("message_icon", null);// 头像
		params.put("message_num", null);// 数量
		params.put("message_detail", null);// 内容
		params.put("message_time", null);// 时间
		params.put("message_type", null);// 类型
		params.put("message_customer", null);// 自定义
		return createTableSql("ZXTMESSAGE", params, "keyid", "user_id", "message_id");
	}

	/**
	 * 群组列表
	 * 
	 * @return
	 */
	private String initGroupListCache() {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("log_id", null);// 自己ID
		params.put("group_id", null);// 群组ID
		params.put("group_name", null);// 群组名称
		params.put("group_icon", null);// 群组头像
		params.put("user_id", null);// 用户ID
		params.put("user_name", null);// 用户昵称

		params.put("user_icon", null);// 用户头像
		params.put("user_type", null);// 自己用户身份
		params.put("student_name", null);// 学生姓名
		params.put("student_icon", null);// 学生头像
		params.put("student_id", null);// 学生用户ID
		params.put("position_lang", null);// 备注姓名
		params.put("family_role_customer", null);// 身份
		params.put("family_role_name", null);// 身份
		params.put("mobile", null);
		// keyid is the primary key, and the index clause names log_id and group_id.
		return createTableSql("GROUPLIST", params, "keyid", "log_id", "group_id");
	}

	/**
	 * 每日菜肴列表
	 * 
	 * @return
	 */
	private String initMenulListCache() {
		Map<String, Object> paramsH = new LinkedHashMap<String, Object>();
		paramsH.put("id", null);// id,
		paramsH.put("dinner_start", null);// 开餐时间
		paramsH.put("dinner_end", null);// 结束时间
		paramsH.put("recipe_name", null);// 菜名
		paramsH.put("food_image", null);// 图片
		paramsH.put("day_time", null);// 时间
		paramsH.put("day_week", null);// 周
		// Empty strings are passed as index column names for the menu table.
		return createTableSql("TEACHER_MENULIST", paramsH, "keyid", "", "");
	}


	/**
	 * 时间列表
	 * 
	 * @return
	 */
	private String initTimeListCache() {
		Map<String, Object> paramsH = new LinkedHashMap<String, Object>();
		paramsH.put("day_time", null);// 时间
		paramsH.put("logo", null);// 图标
		paramsH.put("day_week", null);// 周
		return createTableSql("TEACHER_TIMELIST", paramsH, "keyid", "", "");
	}


	/**
	 * 查询当前学生对应的user_id
	 * 
	 * @param tab
	 * @param user_id
	 * @return
	 */
	public String findStudent(String tab, String user_id) {
		// Returns the user_id of the last row whose student_id matches, or "" when none match.
		String id = "";
		String sql = " select * from " + tab + " where student_id = ?";
		Cursor cursor = getReadableDatabase().rawQuery(sql,
				new String[] { String.valueOf(user_id) });
		while (cursor.moveToNext()) {
			id = cursor.getString(cursor.getColumnIndex("user_id"));
		}
		cursor.close();
		getReadableDatabase().close();
		return id;
	}

	public void deletetab(String id, String tab) {
		// Deletes rows whose day_time equals id; tab is placed into the SQL directly.
		String sql = "delete  from " + tab + " where day_time = ?";
		getReadableDatabase().execSQL(sql, new Object[] { String.valueOf(id) });
		getReadableDatabase().close();
	}
	
	/**
	 * 更新推送数量
	 */
	public void updateDataNum(String type, String num, String id) {
		// Placeholders are bound in order: num to message_num, id to user_id, then type to
		// message_id.
		String sql = "update ZXTMESSAGE set message_num = ?"
				+ " where user_id = ? and message_id = ?";
		getWritableDatabase().execSQL(sql, new Object[] { String.valueOf(num),
				String.valueOf(id), String.valueOf(type) });
		getWritableDatabase().close();
	}

	/**
	 * 更新消息内容和时间
	 */
	public void updateDataTitle(String type, String id, String title,
			String time) {
		// When Utils.getFilter(title) returns null or empty, the literal [图片] is stored instead of
		// the text; otherwise the title is stored in escaped form, like other message_detail
		// writes.
		title = TextUtils.isEmpty(Utils.getFilter(title)) ? "[图片]" : escapeDetail(title);
		String sql = "update ZXTMESSAGE set message_detail = ?"
				+ " , message_time = ? where user_id = ?"
				+ " and message_id = ?";
		getWritableDatabase().execSQL(sql, new Object[] { title,
				String.valueOf(time), String.valueOf(id), String.valueOf(type) });
		getWritableDatabase().close();
	}

	/**
	 * 获取群ID名称
	 * 
	 * @return
	 */
	public List<Map> selectGroup() {
		// Selects GROUPLIST rows whose log_id is the current account, without ordering, returning
		// only the columns named by the keys of params_r.
		Map<String, Object> params_set = new LinkedHashMap<String, Object>();
		params_set.put("log_id", UesrInfo.getAccount());
		// 多条数据
		List<Map> list = null;
		Map<String, Object> params_r = new LinkedHashMap<String, Object>();
		params_r.put("log_id", null);// 自己ID
		params_r.put("group_id", null);// 群组ID
		params_r.put("group_name", null);// 群组名称
		// getdataNull reads only the keys of params_r, so this drawable value has no effect on the
		// result.
		params_r.put("group_icon", R.drawable.datu);// 群组头像
		params_r.put("user_id", null);// 用户ID
		params_r.put("user_name", null);// 用户昵称
		params_r.put("user_icon", null);// 用户头像
		params_r.put("user_type", null);// 自己用户身份
		params_r.put("student_name", null);// 学生姓名
		params_r.put("student_icon", null);// 学生头像
		params_r.put("student_id", null);// 学生用户ID
		params_r.put("position_lang", null);// 备注姓名
		params_r.put("mobile", null);
		list = getdataNull("GROUPLIST", params_set, params_r);
		return list;
	}

	/**
	 * 更新消息时间
	 */
	public void updateDataTime(String type, String id, long time) {
		// time is written as its decimal string, so 12345 becomes "12345"; id selects user_id and
		// type selects message_id.
		String sql = "update ZXTMESSAGE set message_time = ?"
				+ " where user_id = ? and message_id = ?";
		getWritableDatabase().execSQL(sql, new Object[] { String.valueOf(time),
				String.valueOf(id), String.valueOf(type) });
		getWritableDatabase().close();
	}
}
