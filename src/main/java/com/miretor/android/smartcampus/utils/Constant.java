/*
 * Collects constants used across the app: layout and view ids, SharedData cache keys, picker value
 * lists, and two lookups that turn error codes into messages. Where an array is indexed by role,
 * the teacher layout comes first and the parent layout second.
 */
package com.miretor.android.smartcampus.utils;

import android.content.Context;

import com.miretor.android.smartcampus.R;

/**
 * 常量:布局、缓存的键、错误信息
 */
public class Constant {

	/**
	 * 导航栏:左边图标、标题、右边按钮
	 */
	public static final int[] TOP_ID = { R.id.leftBtn, R.id.titleTxt, R.id.rightBtn };

	/**
	 * 第一次启动的导航页
	 */
	public static final int[] NAVIGATION_VIEW = { R.layout.navigation_one, R.layout.navigation_two, R.layout.navigation_three, R.layout.navigation_four };

	/**
	 * 通讯录
	 */
	public static final int CONTACT_LAYOUT = R.layout.fragment_contact;

	/**
	 * 作业: 列表(老师与家长同一布局, setLayout按身份分别初始化)、布置作业
	 */
	public static final int WORK_LAYOUT = R.layout.fragment_work;
	/**
	 * The layout of the homework publishing page.
	 */
	public static final int WORK_PUBLISH = R.layout.fragment_work_publish;

	/**
	 * 我
	 */
	public static final int ME_LAYOUT = R.layout.fragment_me;

	/**
	 * 平安守护:老师、家长
	 */
	public static final int[] STUDENTGUARDIANS_LAYOUT = { R.layout.fragment_guardians_teacher, R.layout.fragment_guardians_parent };

	/**
	 * 日期选择的年、月、时、分
	 */
	public static final String[] yearArr = { "2015", "2016", "2017", "2018", "2019", "2020", "2021", "2022", "2023", "2024", "2025", "2026" };
	/**
	 * Month strings padded to two digits, so they can be joined straight into date text.
	 */
	public static final String[] all_months = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };
	/**
	 * Hours 00 to 23, in 24-hour form.
	 */
	public static final String[] all_hours = { "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23" };
	/**
	 * Sixty two-digit values, 00 to 59; under the section comment they serve as the minute
	 * choices.
	 */
	public static final String[] all_seconds = { "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47", "48", "49", "50", "51", "52", "53", "54", "55", "56", "57", "58", "59" };

	// 缓存(SharedData的键)
	public static final String CACHE_CONTACT = "cacheContact";
	public static final String CACHE_ME = "cacheMe";
	public static final String CACHE_WORK = "cacheWork";
	public static final String CACHE_SCORE_Type = "cacheScoreType";	// 班级、考试类型、科目(gradeclass/allJson)
	public static final String CACHE_ANNOUNCEMENT = "cacheAnnouncement";
	// 推送通知的标记(SharedData的键): 1 已看过, 0 有新的
	public static final String pushIdNotiface = "pushIdNotiface";
	/**
	 * More SharedData keys. Each constant is a distinct string, so values cached under different
	 * keys do not overwrite each other.
	 */
	public static final String CACHE_GC = "cacheGC";
	public static final String CACHE_ISBIND = "cacheIsBind";
	public static final String CACHE_QUERY_POSITION = "cacheQueryPosition";
	public static final String CACHE_STUDENT_ARR = "cacheStudentArr";
	// 地图页显示过(平安守护页创建时清除)
	public static final String ISPOP_VIEW = "isPopView";

	/**
	 * 网络请求的错误信息
	 */
	public static String getHttpError(Context context, int code) {
		// Maps a request code to a string resource, and -4, -5 and -6 share one message. Any code
		// not listed gets the generic server message with the code appended: -3, for example,
		// gives the errServer text followed by -3.
		switch (code) {
		case -1:
			return context.getString(R.string.errAccount);
		case -2:
			return context.getString(R.string.errPsw);
		case -4:
		case -5:
		case -6:
			return context.getString(R.string.errSession);
		case -7:
			return context.getString(R.string.errNet);
		default:
			return context.getString(R.string.errServer) + code;
		}
	}

	/**
	 * socket请求的错误信息
	 */
	public static String getErrStr(int status) {
		// Statuses 121 to 123 return fixed messages. Any other status returns a generic failure
		// text ending in the number, so 500 gives that text followed by 500.
		switch (status) {
		case 121:
			return "验证码错误!";
		case 122:
			return "该账号不存在!";
		case 123:
			return "该账号已注册!";
		default:
			return "请求失败,错误码:" + status;
		}
	}

	/**
	 * 成绩: 老师、家长(学生)的布局
	 */
	public static final int[] SCORE_LAYOUT = { R.layout.fragment_score_teacher, R.layout.fragment_score_parent };

	/**
	 * 老师查分表格: 固定列的键(学号、姓名、总分),各科成绩的键,以及一行中依次显示它们的TextView
	 */
	public static final String[] FIXED = { "num", "name", "total" };
	/**
	 * Nine course keys, course1 to course9.
	 */
	public static final String[] COURSE = { "course1", "course2", "course3", "course4", "course5", "course6", "course7", "course8", "course9" };
	/**
	 * Twelve TextView ids, equal to the three FIXED keys plus the nine COURSE keys, so a row can
	 * show every column in order. Adding a course key needs a matching id here.
	 */
	public static final int[] IDS = { R.id.scoreT0, R.id.scoreT1, R.id.scoreT2, R.id.scoreT3, R.id.scoreT4, R.id.scoreT5, R.id.scoreT6, R.id.scoreT7, R.id.scoreT8, R.id.scoreT9, R.id.scoreT10, R.id.scoreT11 };

	// 成绩的缓存: 学生查分、老师查分
	public static final String CACHE_SCORE_P = "cacheScoreP";
	public static final String CACHE_SCORE_T = "cacheScoreT";
}
