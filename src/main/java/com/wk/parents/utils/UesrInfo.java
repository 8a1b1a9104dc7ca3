package com.wk.parents.utils;

import android.content.SharedPreferences;

import com.wk.parents.application.ParentsAssistantApplication;

/**
 * 登录用户与孩子的信息: 静态字段由登录页填写, save()把它们存入
 * ParentsAssistantApplication.getUserPreferences(), 各getter从中读取(未存过为"")。
 * 名字不同的一对setter/getter共用一个键。
 */
public class UesrInfo {
	/** account_type: 手机号 / 助学通号 */
	public static final String PHONE = "1";
	public static final String EIM = "2";

	public static String first, key, account, username, SyStemIcon, userIcon, userphone, usersex, usermail, useraddress, userpass;
	public static String id, child_name, province, city, district, child_icon, family_role_name, family_role_customer, child_account, child_sex;
	public static String class_id, class_name, child_school_name, school_id, child_time, child_address;

	private static final String[] USER_KEYS = { "key", "account", "username", "SyStemIcon", "userIcon", "userphone", "usersex", "usermail", "useraddress", "userpass",
			"id", "child_name", "province", "city", "district", "child_icon", "family_role_name", "family_role_customer", "child_account", "child_sex",
			"class_id", "class_name", "child_school_name", "school_id", "child_time", "child_address" };

	static {
		for (String k : USER_KEYS)
			setField(k, prefs().getString(k, null));
		first = prefs().getString("first", null);
	}

	private static SharedPreferences prefs() {
		return ParentsAssistantApplication.getUserPreferences();
	}

	private static String get(String k) {
		return prefs().getString(k, "");
	}

	private static void put(String k, String v) {
		prefs().edit().putString(k, v).commit();
	}

	private static void setField(String k, String v) {
		try {
			UesrInfo.class.getField(k).set(null, v);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 保存静态字段中的用户与孩子信息 */
	public static void save() {
		SharedPreferences.Editor e = prefs().edit();
		for (String k : USER_KEYS) {
			try {
				e.putString(k, (String) UesrInfo.class.getField(k).get(null));
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
		}
		e.commit();
	}

	/** 清空上一次登录的用户与孩子信息(记住的帐号与首次启动标记保留) */
	public static void clearsave() {
		SharedPreferences.Editor e = prefs().edit();
		for (String k : USER_KEYS) {
			setField(k, null);
			e.remove(k);
		}
		e.commit();
	}

	public static void savefirst() {
		put("first", first);
	}

	public static String getfirst() {
		return get("first");
	}

	public static void saveLogin(boolean login) {
		prefs().edit().putBoolean("login", login).commit();
	}

	public static void savePass(String acct, String pw) {
		put("save_account", acct);
		put("save_pass", pw);
	}

	public static String getPass() {
		return get("save_pass");
	}

	public static String getaccounts() {
		return get("save_account");
	}

	public static void save_account1(String s) {
		put("account1", s);
	}

	public static String getaccount1() {
		return get("account1");
	}

	public static void save_Pass1(String s) {
		put("pass1", s);
	}

	public static String getpass1() {
		return get("pass1");
	}

	public static void save_account2(String s) {
		put("account2", s);
	}

	public static String getaccount2() {
		return get("account2");
	}

	public static void save_pass2(String s) {
		put("pass2", s);
	}

	public static String getPass2() {
		return get("pass2");
	}

	public static String getKey() {
		return prefs().getString("key", null);
	}

	public static String getAccount() {
		return get("account");
	}

	public static String getPhone() {
		return get("userphone");
	}

	public static String getIcon() {
		return get("userIcon");
	}

	public static String getsex() {
		return get("usersex");
	}

	public static String getChild_name() {
		return get("child_name");
	}

	public static String getChild_icon() {
		return get("child_icon");
	}

	public static void savechildIcon(String s) {
		put("child_icon", s);
	}

	public static String getChildSex() {
		return get("child_sex");
	}

	public static String getChildtime() {
		return get("child_time");
	}

	public static void savechild_time(String s) {
		put("child_time", s);
	}

	public static String getChildAddress() {
		return get("child_address");
	}

	public static void saveChildAddress(String s) {
		put("child_address", s);
	}

	public static String getChild_account() {
		return get("child_account");
	}

	public static String getfamily() {
		return get("family_role_name");
	}

	public static String getfamily_role_customer() {
		return get("family_role_customer");
	}

	public static String getclassId() {
		return get("class_id");
	}

	public static String getClassName() {
		return get("class_name");
	}

	public static String getShoolName() {
		return get("child_school_name");
	}

	public static String getschool_id() {
		return get("school_id");
	}

	public static String getprovince() {
		return get("province");
	}

	public static void saveprovince(String s) {
		put("province", s);
	}

	public static String getcity() {
		return get("city");
	}

	public static void saveCity(String s) {
		put("city", s);
	}

	public static String getdistrict() {
		return get("district");
	}

	public static void savedistrict(String s) {
		put("district", s);
	}

	/** 地区列表中选中的位置(与地区id分开保存) */
	public static void saveProvince(int position) {
		prefs().edit().putInt("province_position", position).commit();
	}

	public static void saveCity(int position) {
		prefs().edit().putInt("city_position", position).commit();
	}

	public static void saveCounty(int position) {
		prefs().edit().putInt("county_position", position).commit();
	}

	public static void savecid(String s) {
		put("cid", s);
	}

	public static String getcid() {
		return get("cid");
	}

	public static void savecname(String s) {
		put("cname", s);
	}

	public static String getcname() {
		return get("cname");
	}

	public static void savecpo(String s) {
		put("cpo", s);
	}

	public static void saveClassMeun(String s) {
		put("class_menu", s);
	}

	public static String getTiem() {
		return get("class_menu");
	}

	public static String getFlgs() {
		return get("flgs");
	}

	public static void Savevoice(int v) {
		prefs().edit().putInt("voice", v).commit();
	}

	public static int getvoices() {
		return prefs().getInt("voice", 1);
	}

	public static void Savevoices(int v) {
		prefs().edit().putInt("voices", v).commit();
	}

	public static int getvoicess() {
		return prefs().getInt("voices", 2);
	}

	public static String getNodisturbGroup() {
		return get("nodisturb_group");
	}

	public static void saveItemNodisturbGroup(String groupId) {
		put("nodisturb_group", getNodisturbGroup() + groupId + ",");
	}

	public static void saveAllNodisturbGroup(String s) {
		put("nodisturb_group", s);
	}
}
