/*
 * Turns server JSON responses into a CommonalityModel that the caller reads back. toJsonParse is
 * the single entry point: it creates a fresh CommonalityModel, copies the top-level "status" into
 * it, and then uses the integer type to pick one private parser. That parser fills more fields of
 * the same model from the response's "data" member and returns it. The parsers share the
 * commonality and dbHelper fields, so they only work after toJsonParse has set those fields. The
 * recipe parser is the one that also writes rows to the local database through dbHelper.
 */
package com.wk.parents.parse;

import android.app.Activity;
import android.text.TextUtils;

import com.wk.db.sqlite.DbHelper;
import com.wk.parents.model.AddClassModel;
import com.wk.parents.model.ChatGuardianInfoModel;
import com.wk.parents.model.ChatStudentInfoModel;
import com.wk.parents.model.ClassModel;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.DayModel;
import com.wk.parents.model.ExamModel;
import com.wk.parents.model.GroupListBean;
import com.wk.parents.model.GuardianModel;
import com.wk.parents.model.GuardiansGroupModel;
import com.wk.parents.model.MassageModel;
import com.wk.parents.model.MenuModel;
import com.wk.parents.model.MyMessage;
import com.wk.parents.model.MyTeacherModel;
import com.wk.parents.model.ParticularsModel;
import com.wk.parents.model.PersonalModel;
import com.wk.parents.model.ReportModel;
import com.wk.parents.model.SchedulesModel;
import com.wk.parents.model.SchoolAdminModel;
import com.wk.parents.model.SercherModel;
import com.wk.parents.model.ShoolDeilModel;
import com.wk.parents.model.ShoolModel;
import com.wk.parents.model.ShoolTeacherModel;
import com.wk.parents.model.StudentClassModel;
import com.wk.parents.model.StudentModel;
import com.wk.parents.model.StudentTileModel;
import com.wk.parents.model.TeacherModel;
import com.wk.parents.model.TeamModel;
import com.wk.parents.model.WatchListModel;
import com.wk.parents.utils.JsonUtilComm;
import com.wk.parents.utils.StaticConst;
import com.wk.parents.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {

	/**
	 * Created lazily by getInstance. Because getInstance is synchronized, two threads calling it
	 * for the first time at the same moment still end up with one shared instance.
	 */
	private static JsonParse jsonParse = null;

	public static synchronized JsonParse getInstance() {
		if (jsonParse == null) {
			jsonParse = new JsonParse();
		}
		return jsonParse;
	}

	/**
	 * Holds the result that the current toJsonParse call is building. Every call assigns a new
	 * object here, so a model returned by an earlier call is not changed by later calls. The
	 * private parsers reach the model only through this field.
	 */
	CommonalityModel commonality;
	/**
	 * Set again from the activity on every toJsonParse call. Only the recipe parser uses it, to
	 * store recipe days and dishes in local tables.
	 */
	DbHelper dbHelper;

	/**
	 * jsonObj is the whole response, and type selects the parser. Returns the filled
	 * CommonalityModel, or null when no case matches type. A JSONException thrown by parsers that
	 * declare it, such as the exam list or timetable parsers, reaches the caller, except for the
	 * teacher and student detail codes, which catch their own exceptions.
	 */
	public Object toJsonParse(JSONObject jsonObj, int type, Activity activity)
			throws JSONException {
		// Both shared fields must be set here, before the switch, because every parser reads
		// commonality and the recipe parser also uses dbHelper.
		dbHelper = DbHelper.getInstance(activity);
		commonality = new CommonalityModel();
		// status is copied for every type. Codes that return commonality directly therefore give
		// the caller only the status.
		commonality.setStatus(jsonObj.optString("status"));
		switch (type) {
		case 10001:
			return commonality;
		case 10002:
			return commonality;
		case 10003:// 检查更新
			return getguardianLatestVersionId(jsonObj);
		case 10004:// 添加孩子，绑定孩子
			return getcreateAndBindStudentId(jsonObj);
		case 10010:// 可观看视屏列表
			return getwatchListId(jsonObj);
		case 10012:// 是否有添加孩子
			return getIsAdd(jsonObj);
		case 20001:// 后台群发历史
			return getTeamqueryId(jsonObj);
		case 20002:
			return commonality;
		case 20003:// 获取上传凭证
			return getUploadTokenId(jsonObj);
		case 20004:
			return commonality;
		case 20005:
			return commonality;
		case 20006:// 群组信息
			return getTeamInfoId(jsonObj);
		case 20007:// 学校详情
			return getSchoolInfoId(jsonObj);
		case 20008:// 群组教师列表
			return getreceiverQueryId(jsonObj);
		case 20009:// 家长登录
			return getguardianAccountLoginId(jsonObj);
		case 20010:// 账号注册
			return getuserRegisterId(jsonObj);
		case 20011:
			return commonality;
		case 20012:
			return commonality;
		case 20013:// 老师详情
			// If an exception occurs while mapping teacher details, the stack trace is printed and
			// the model is still returned, carrying whatever was set before the failure.
			try {
				return getTeacherDetailsId(jsonObj);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return commonality;
		case 20014:// 孩子详情
			// If mapping the student detail fails, the trace is printed and execution goes on to
			// the next return, so the caller still gets the model with its status and any parts
			// already set.
			try {
				return getStudentDetailId(jsonObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		case 20016:
			return commonality;
		case 20017:
			return commonality;
		case 20018:// 资讯最新或者未读
			return getqueryByNotificationId(jsonObj);
		case 20019:// 历史通知列表（历史、未读、最新）
			return getqueryId(jsonObj);
		case 20020:// 获取孩子信息
			return getguardianQueryId(jsonObj);
		case 20021:// 获取家长教师信息
			return getguardianQuerysId(jsonObj);
		case 20022:// 根据学校昵称搜索学校
			return getsearchSchoolId(jsonObj);
		case 20023:// 获取可绑定孩子列表
			return getStudentAllClassInfoId(jsonObj);
		case 20024:// 申请加入班级
			return getapplyId(jsonObj);
		case 20025:// 历史资讯(小于)
			return getqueryHistoryAscId(jsonObj);
		case 20026:// 分组id资讯
			return getqueryBySenderNotificationId(jsonObj);
		case 20034:// 食谱
			return getgetRecipeId(jsonObj);
		case 30001:// 获取家长间群组列表
			return getGroupMembersByGuardianId(jsonObj);
		case 30002:// 获取家长间的个人信息
			return getguardianInfoChatId(jsonObj);
		case 50002:// 课表
			return getCourseByWeekId(jsonObj);
		case 50003:// 考试列表
			return getTestList(jsonObj);
		case 50004:// 考试成绩
			return getScoreByStudent(jsonObj);
		// An unmatched code leaves the switch and reaches the null return below.
		default:
			break;
		}
		return null;
	}

	// 考试成绩
	private Object getScoreByStudent(JSONObject jsonObj) {
		// This guard is repeated throughout the file. data must be present and must not be the
		// empty string. If the guard fails, the model comes back with only status set. Each array
		// element becomes one ReportModel. Because the fields are read with optString, a missing
		// key yields an empty string instead of an exception.
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			List<ReportModel> reportList = new ArrayList<ReportModel>();
			JSONArray reportArray = jsonObj.optJSONArray("data");
			int reportArrayLength = reportArray.length();
			for (int i = 0; i < reportArrayLength; i++) {
				ReportModel report = new ReportModel();
				JSONObject examObj = reportArray.optJSONObject(i);
				report.studentName = examObj.optString("student_name");
				report.studentNo = examObj.optString("student_no");
				report.courseName = examObj.optString("course_name");
				report.score = examObj.optString("score");
				report.rank = examObj.optString("rank");
				reportList.add(report);
			}
			// The list is assigned even when it is empty. An empty data array therefore gives the
			// caller an empty list, not an unset field.
			commonality.reportList = reportList;
		}
		return commonality;
	}

	// 考试列表
	private Object getTestList(JSONObject jsonObj) throws JSONException {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			List<ExamModel> examList = new ArrayList<ExamModel>();
			JSONArray examArray = jsonObj.optJSONArray("data");
			int examArrayLength = examArray.length();
			for (int i = 0; i < examArrayLength; i++) {
				ExamModel exam = new ExamModel();
				JSONObject examObj = examArray.optJSONObject(i);
				exam.id = examObj.getString("id");
				exam.title = examObj.getString("title");
				exam.updateTime = examObj.getString("update_time");
				examList.add(exam);
			}
			commonality.examModelList = examList;
		}
		return commonality;
	}

	// 课表
	private Object getCourseByWeekId(JSONObject jsonObj) throws JSONException {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			SchedulesModel sm = new SchedulesModel();
			JSONObject rootObject = jsonObj.optJSONObject("data");
			// These three strings are copied as given. Only course_data decides the shape of the
			// grid.
			sm.currentTime = rootObject.optString("current_time");
			sm.fromTime = rootObject.optString("from_time");
			sm.toTime = rootObject.optString("to_time");
			JSONArray courseArray = rootObject.optJSONArray("course_data");
			int courseArrayLength = courseArray.length();
			// The length is days + 1 because index 0 of each header row is reserved for the fixed
			// label set just below.
			sm.head1 = new String[courseArrayLength + 1];
			sm.head2 = new String[courseArrayLength + 1];
			// Fixed labels for the leading cell of the two header rows. The server's day and week
			// values fill indexes 1 and up.
			sm.head1[0] = "日期";
			sm.head2[0] = "上课时间";
			for (int i = 0; i < courseArrayLength; i++) {
				// getJSONObject throws if a course_data element is not an object, and that
				// exception propagates to the caller.
				JSONObject courseObj = courseArray.getJSONObject(i);
				sm.head1[i + 1] = courseObj.optString("day");
				sm.head2[i + 1] = courseObj.optString("week");
				JSONArray itemArray = courseObj.optJSONArray("courses");
				int itemArrayLength = itemArray.length();
				// The number of rows is the largest course count of any day. If the first day has
				// no courses, at least 10 empty rows are reserved so later days still have
				// somewhere to write.
				if (i == 0) {
					// The matrix is sized once, while handling the first day, by scanning every
					// day's course count in advance. Later days then write into an array that
					// already exists. For example, if the first day is empty and no other day has
					// more than 7 courses, Math.max(10, 7) gives 10 rows.
					int rows = itemArrayLength;
					for (int k = 1; k < courseArrayLength; k++) {
						rows = Math.max(rows, courseArray.getJSONObject(k).optJSONArray("courses").length());
					}
					if (itemArrayLength == 0) {
						sm.courses = new String[Math.max(10, rows)][courseArrayLength + 1];
					} else {
						sm.courses = new String[rows][courseArrayLength + 1];
					}
				}
				// Row j receives the j-th course of each day. Courses at the same index on
				// different days therefore share a row, and their start time is kept in column 0.
				for (int j = 0; j < itemArrayLength; j++) {
					JSONObject itemObj = itemArray.getJSONObject(j);
					if (i == 0) {
						// For the first day, getString is used for both fields, so each of its
						// entries must carry time_quantum_start and name. Every start time of that
						// day is written to column 0 without any check.
						sm.courses[j][i] = itemObj.getString("time_quantum_start");
						sm.courses[j][i + 1] = itemObj.getString("name");
					} else {
						// On later days, column 0 is overwritten only when the entry has a
						// non-empty start time. The last day that supplies a time for a row
						// decides what that row shows. A row that only later days fill gets its
						// time from those days.
						String time = itemObj.optString("time_quantum_start");
					if(!Utils.isNullOrEmpty(time)) {
						sm.courses[j][0] = time;
					}
						sm.courses[j][i + 1] = itemObj.getString("name");
					}
				}
			}
			// The model is assigned only after every day has been processed. An exception partway
			// through leaves schedulesModel unset.
			commonality.schedulesModel = sm;
		}
		return commonality;
	}

	/**
	 * 可观看视屏列表
	 * 
	 * @param jsonObj
	 * @return
	 */
	private Object getwatchListId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			List<WatchListModel> watchListModels = new ArrayList<WatchListModel>();
			JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
			for (int i = 0; i < jsonArrayItem.length(); i++) {
				try {
					WatchListModel watchListModel = new WatchListModel();
					JSONObject item = jsonArrayItem.getJSONObject(i);
					watchListModel.setType(item.optString("type"));
					watchListModel.setName(item.optString("name"));
					watchListModel.setImage_url(item.optString("image_url"));
					watchListModel.setDetail_url(item.optString("detail_url"));
					watchListModel.setDescription(item.optString("description"));
					watchListModel.setShort_description(item
							.optString("short_description"));
					watchListModels.add(watchListModel);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			commonality.setWatchListModels(watchListModels);
		}
		return commonality;
	}

	/**
	 * 未读状态
	 * 
	 * @param jsonObj
	 * @return
	 */
	private Object getqueryStateId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			List<MyMessage> messages = new ArrayList<MyMessage>();
			JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
			for (int i = 0; i < jsonArrayItem.length(); i++) {
				MyMessage message = new MyMessage();
				try {
					JSONObject item = jsonArrayItem.getJSONObject(i);
					message.setType(item.optString("type"));
					message.setLast_notification_abbr(item
							.optString("last_notification_abbr"));
					message.setLast_notification_send_time(StaticConst
							.myGetTime(item
									.optString("last_notification_send_time")));
					message.setUnread_num(item.optInt("unread_num"));
					messages.add(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The messages are stored in the schoolMessages slot, the same slot getIsAdd fills
			// from its notification_state array.
			commonality.setSchoolMessages(messages);
		}
		return commonality;
	}

	/**
	 * 添加孩子，绑定孩子 返回值
	 * 
	 * @param jsonObj
	 * @return
	 */
	private Object getcreateAndBindStudentId(JSONObject jsonObj) {
		JSONObject itemObject = jsonObj.optJSONObject("data");
		commonality.setMsg(itemObject.optString("family_role_name"));
		commonality.setObligate(itemObject.optString("student_id"));
		return commonality;
	}

	/**
	 * 检查更新
	 * 
	 * @param jsonObj
	 * @return
	 */
	private Object getguardianLatestVersionId(JSONObject jsonObj) {
		if (!jsonObj.isNull("data")) {
			JSONObject itemObject = jsonObj.optJSONObject("data");
			// A missing or null is_force_update or description is stored as an explicit empty
			// string, so callers can compare against "" instead of checking for null.
			if (!itemObject.isNull("is_force_update")) {
				commonality.setVersion(itemObject.optString("is_force_update"));
			} else {
				commonality.setVersion("");
			}
			if (!itemObject.isNull("description")) {
				commonality
						.setDescription(itemObject.optString("description"));
			} else {
				commonality.setDescription("");
			}

			commonality.setMsg(itemObject.optString("version"));
			commonality.setObligate(itemObject.optString("url"));
		}

		return commonality;
	}

	/**
	 * 主界面 获取孩子基本信息，家长，班级数据
	 * 
	 * @param jsonObj
	 * @return
	 * @throws Exception
	 */
	private Object getStudentDetailId(JSONObject jsonObj) throws Exception {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			List<StudentClassModel> StudentClassModels = new ArrayList<StudentClassModel>();
			JSONObject jsonItem = jsonObj.optJSONObject("data");
			JSONArray jsonArray = jsonItem.getJSONArray("guardian");
			for (int i = 0; i < jsonArray.length(); i++) {
				StudentClassModel studentClassModel = new StudentClassModel();
				studentClassModel = (StudentClassModel) JsonUtilComm.jsonToBean(
						jsonArray.optString(i).toString(),
						StudentClassModel.class);
				StudentClassModels.add(studentClassModel);
				// The setter runs inside the loop with the same list object. The model holds the
				// list from the first element onward, and an empty guardian array leaves the field
				// unset.
				commonality.setStudentClassModels(StudentClassModels);
			}

			JSONArray array = jsonItem.getJSONArray("class");
			List<ClassModel> classModels = new ArrayList<ClassModel>();
			for (int i = 0; i < array.length(); i++) {
				ClassModel classModel = new ClassModel();
				classModel = (ClassModel) JsonUtilComm.jsonToBean(array
						.optString(i).toString(), ClassModel.class);
				classModels.add(classModel);
				// As with the guardians, an empty class array leaves classModels unset rather than
				// set to an empty list.
				commonality.setClassModels(classModels);
			}
			StudentTileModel studentTileModel = new StudentTileModel();
			studentTileModel = (StudentTileModel) JsonUtilComm.jsonToBean(
					jsonItem.opt("personal").toString(), StudentTileModel.class);
			commonality.setStudentTileModel(studentTileModel);
		}
		return commonality;
	}

	/**
	 * 老师详情
	 * 
	 * @param jsonObj
	 * @return
	 * @throws Exception
	 */
	private Object getTeacherDetailsId(JSONObject jsonObj) throws Exception {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			List<TeacherModel> teacherModels = new ArrayList<TeacherModel>();
			JSONObject jsonItem = jsonObj.optJSONObject("data");
			if (!jsonItem.isNull("teach")) {
				JSONArray jsonArray = jsonItem.getJSONArray("teach");
				for (int i = 0; i < jsonArray.length(); i++) {
					TeacherModel teacherModel = new TeacherModel();
					teacherModel = (TeacherModel) JsonUtilComm.jsonToBean(
							jsonArray.optString(i).toString(),
							TeacherModel.class);
					teacherModels.add(teacherModel);
				}
				// Set after the loop, so a present but empty teach array gives an empty list.
				commonality.setTeacherModels(teacherModels);
			}

			if (!jsonItem.isNull("personal")) {
				JSONObject jsonObject = jsonItem.getJSONObject("personal");
				PersonalModel personalModel = new PersonalModel();
				personalModel = (PersonalModel) JsonUtilComm.jsonToBean(
						jsonObject.toString(), PersonalModel.class);
				commonality.setPersonalModel(personalModel);
			}
			if (!jsonItem.isNull("school")) {
				JSONArray jsonArray2 = jsonItem.getJSONArray("school");
				List<ShoolTeacherModel> shoolTeacherModels = new ArrayList<ShoolTeacherModel>();
				for (int i = 0; i < jsonArray2.length(); i++) {
					ShoolTeacherModel shoolTeacherModel = new ShoolTeacherModel();
					shoolTeacherModel = (ShoolTeacherModel) JsonUtilComm
							.jsonToBean(jsonArray2.getString(i).toString(),
									ShoolTeacherModel.class);
					shoolTeacherModels.add(shoolTeacherModel);
				}
				commonality.setShoolTeacherModels(shoolTeacherModels);
			}

		}
		return commonality;
	}

	/**
	 * 食谱
	 * 
	 * @param jsonObj
	 * @return
	 */
	private Object getgetRecipeId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			List<MenuModel> menuModels = new ArrayList<MenuModel>();
			JSONObject jsonObject = jsonObj.optJSONObject("data");
			JSONArray array = jsonObject.optJSONArray("recipe_data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				MenuModel menuModel = new MenuModel();
				menuModel.setDay_week(object.optString("day_week"));
				menuModel.setLogo(jsonObject.optString("logo"));
				menuModel.setDay_time(object.optString("day_time"));
				menuModels.add(menuModel);
				JSONArray jsonArray = object.optJSONArray("day_data");
				// deletetab is called for this day_time on the time-list table before the lookup
				// and insert below. The findTimeId check therefore sees the table as it is after
				// that call.
				dbHelper.deletetab(object.optString("day_time"),
						"TEACHER_TIMELIST");
				// A time-list row is inserted only for days with at least one dish, and only when
				// findTimeId returns true for the day_time. The column map is a LinkedHashMap, so
				// CreateData receives the keys in the order they are put.
				if (jsonArray.length() > 0) {
					if (dbHelper.findTimeId(object.optString("day_time"),
							"TEACHER_TIMELIST")) {
						Map<String, Object> paramsH = new LinkedHashMap<String, Object>();
						paramsH.put("day_time", object.optString("day_time"));
						paramsH.put("logo", jsonObject.optString("logo"));
						paramsH.put("day_week", object.optString("day_week"));
						dbHelper.CreateData("TEACHER_TIMELIST", paramsH);
					}

				}
				// A new dish list is built for each day, and setDayModels runs once per day. After
				// the loop, the model holds the list of the last recipe_data day.
				List<DayModel> dayModels = new ArrayList<DayModel>();
				// The menu table is handled the same way as the time list: deletetab for this
				// day_time runs before any dish row is checked and inserted.
				dbHelper.deletetab(object.optString("day_time"),
						"TEACHER_MENULIST");
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObject3 = jsonArray.optJSONObject(j);
					DayModel dayModel = new DayModel();
					dayModel.setId(jsonObject3.optString("id"));
					dayModel.setDinner_start(jsonObject3
							.optString("dinner_start"));
					dayModel.setDinner_end(jsonObject3.optString("dinner_end"));
					dayModel.setRecipe_name(jsonObject3
							.optString("recipe_name"));
					// Removing "amp;" turns an escaped "&amp;" in a url back into "&". This has to
					// happen before the split on ";", because otherwise the ";" inside "&amp;"
					// would cut a url in two. For example, "a.jpg;b.jpg" becomes a two-item food
					// list.
					dayModel.setUrl(jsonObject3.optString("food_image")
							.replaceAll("amp;", ""));
					String food_image = jsonObject3.optString("food_image")
							.replaceAll("amp;", "");
					// An empty food_image leaves food_list unset. Splitting "" would give a
					// one-element array holding an empty string.
					if (!TextUtils.isEmpty(food_image)) {
						dayModel.setFood_list(food_image.split(";"));
					}
					dayModel.setDay_week(object.optString("day_week"));
					dayModel.setDay_time(object.optString("day_time"));
					dayModels.add(dayModel);
					// A dish row is written only when findId returns true for its day_time and id.
					// The stored food_image gets the same amp; removal as the model's url.
					if (dbHelper.findId(object.optString("day_time"),
							"TEACHER_MENULIST", jsonObject3.optString("id"))) {
						Map<String, Object> paramsH = new LinkedHashMap<String, Object>();
						paramsH.put("id", jsonObject3.optString("id"));
						paramsH.put("dinner_start",
								jsonObject3.optString("dinner_start"));
						paramsH.put("dinner_end",
								jsonObject3.optString("dinner_end"));
						paramsH.put("recipe_name",
								jsonObject3.optString("recipe_name"));
						paramsH.put("food_image",
								jsonObject3.optString("food_image").replaceAll(
										"amp;", ""));
						paramsH.put("day_time", object.optString("day_time"));
						paramsH.put("day_week", object.optString("day_week"));
						dbHelper.CreateData("TEACHER_MENULIST", paramsH);
					}

				}
				commonality.setDayModels(dayModels);
			}
			// Set once after all days, so menuModels holds one entry per recipe_data day, in
			// server order.
			commonality.setMenuModels(menuModels);
		}
		return commonality;
	}

	/**
	 * 获取家长教师信息
	 * 
	 * @param jsonObj
	 * @return
	 */
	private Object getguardianQuerysId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			List<ShoolModel> shoolModels = new ArrayList<ShoolModel>();
			JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
			for (int i = 0; i < jsonArrayItem.length(); i++) {
				try {
					ShoolModel shoolModel = new ShoolModel();
					shoolModel = (ShoolModel) JsonUtilComm.jsonToBean(
							jsonArrayItem.getString(i), ShoolModel.class);
					shoolModels.add(shoolModel);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commonality.setShoolModels(shoolModels);
			}
		}
		return commonality;
	}

	/**
	 * 获取孩子信息
	 * 
	 * @param jsonObj
	 * @return
	 */
	private Object getguardianQueryId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			List<ShoolModel> shoolModels = new ArrayList<ShoolModel>();
			JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
			for (int i = 0; i < jsonArrayItem.length(); i++) {
				try {
					ShoolModel shoolModel = new ShoolModel();

					shoolModel = (ShoolModel) JsonUtilComm.jsonToBean(
							jsonArrayItem.getString(i), ShoolModel.class);
					shoolModels.add(shoolModel);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commonality.setShoolModels(shoolModels);
			}
		}
		return commonality;
	}

	/**
	 * 历史通知列表（历史、未读、最新）
	 * 
	 * @param jsonObj
	 * @return
	 */
	private Object getqueryId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			List<MassageModel> massageModels = new ArrayList<MassageModel>();
			JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
			for (int i = 0; i < jsonArrayItem.length(); i++) {
				try {
					MassageModel massageModel = new MassageModel();
					massageModel = (MassageModel) JsonUtilComm.jsonToBean(
							jsonArrayItem.getString(i), MassageModel.class);
					massageModels.add(massageModel);
					commonality.setMassageModels(massageModels);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return commonality;

	}

	/**
	 * 账号注册
	 * 
	 * @param jsonObj
	 * @return
	 */
	private Object getuserRegisterId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			JSONObject itemObject = jsonObj.optJSONObject("data");
			if (itemObject == null)
				return commonality;

			commonality.setObligate(itemObject.optString("user_id"));
		}
		return commonality;
	}

	/**
	 * 获取家长间的个人信息
	 * 
	 * @param jsonObj
	 * @return
	 */
	private Object getguardianInfoChatId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			JSONObject object = jsonObj.optJSONObject("data");
			JSONObject jsonItemGuardian = object.optJSONObject("guardian");
			JSONObject jsonItemStudent = object.optJSONObject("student");
			ChatGuardianInfoModel chatGuardianInfoModel = new ChatGuardianInfoModel();
			ChatStudentInfoModel chatStudentInfoModel = new ChatStudentInfoModel();
			if (jsonItemGuardian != null) {
				chatGuardianInfoModel
						.setUser_id(jsonItemGuardian.optString("user_id"));
				chatGuardianInfoModel.setUser_name(jsonItemGuardian
						.optString("user_name"));
				chatGuardianInfoModel.setMobile(jsonItemGuardian
						.optString("mobile"));
				chatGuardianInfoModel.setAddress(jsonItemGuardian
						.optString("address"));
				chatGuardianInfoModel
						.setUser_defined_avatar(jsonItemGuardian
								.optString("user_defined_avatar"));

			}
			if (jsonItemStudent != null) {
				chatStudentInfoModel.setBirthday(jsonItemStudent
						.optString("birthday"));
				chatStudentInfoModel.setSchool_name(jsonItemStudent
						.optString("school_name"));
				chatStudentInfoModel
						.setFamily_role_name(jsonItemStudent
								.optString("family_role_name"));
				chatStudentInfoModel.setStudent_id(jsonItemStudent
						.optString("student_id"));
				chatStudentInfoModel.setClass_name(jsonItemStudent
						.optString("class_name"));
				chatStudentInfoModel.setSchool_id(jsonItemStudent
						.optString("school_id"));
				chatStudentInfoModel.setCity(jsonItemStudent.optString("city"));
				chatStudentInfoModel.setId(jsonItemStudent.optString("id"));
				chatStudentInfoModel.setUser_name(jsonItemStudent
						.optString("user_name"));
				chatStudentInfoModel.setClass_id(jsonItemStudent
						.optString("class_id"));
				chatStudentInfoModel.setAddress(jsonItemStudent
						.optString("address"));
				chatStudentInfoModel.setProvince(jsonItemStudent
						.optString("province"));
				chatStudentInfoModel
						.setUser_defined_avatar(jsonItemStudent
								.optString("user_defined_avatar"));
				chatStudentInfoModel.setUser_sex(jsonItemStudent
						.optString("user_sex"));
				chatStudentInfoModel.setDistrict(jsonItemStudent
						.optString("district"));
				chatStudentInfoModel.setUser_avatar(jsonItemStudent
						.optString("user_avatar"));
				chatStudentInfoModel.setFamily_role_customer(jsonItemStudent
						.optString("family_role_customer"));
			}
			commonality.setChatGuardianInfoModel(chatGuardianInfoModel);
			commonality.setChatStudentInfoModel(chatStudentInfoModel);

		}
		return commonality;
	}

	/**
	 * 获取家长间群组列表
	 * 
	 * @param jsonObj
	 * @return
	 */
	private Object getGroupMembersByGuardianId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			JSONObject jsonObjectDate = jsonObj.optJSONObject("data");

			commonality.setObligate(jsonObjectDate.optString("version"));
			List<GroupListBean> groupListBeans = new ArrayList<GroupListBean>();
			try {
				JSONArray jsonArrayItem = jsonObjectDate.optJSONArray("list");
				for (int i = 0; i < jsonArrayItem.length(); i++) {
					JSONObject item = jsonArrayItem.getJSONObject(i);
					GroupListBean groupListBean = new GroupListBean();
					groupListBean.setClass_id(item.optString("class_id"));
					groupListBean.setClass_name(item.optString("class_name"));
					groupListBean.setHuanxin_group_id(item
							.optString("huanxin_group_id"));
					groupListBean.setHuanxin_group_switch(item
							.optString("huanxin_group_switch"));

					// guardians is read only when it is present, not JSON null and not the empty
					// string. An item carrying "" in that place therefore never reaches
					// optJSONArray and the loop below.
					if (!item.isNull("guardians") && !item.optString("guardians").equals("")) {
						List<GuardiansGroupModel> guardiansGroupModels = new ArrayList<GuardiansGroupModel>();
						JSONArray jsonArrayGuardian = item
								.optJSONArray("guardians");
						for (int m = 0; m < jsonArrayGuardian.length(); m++) {
							GuardiansGroupModel guardiansGroupModel = new GuardiansGroupModel();
							guardiansGroupModel = (GuardiansGroupModel) JsonUtilComm
									.jsonToBean(jsonArrayGuardian
											.getJSONObject(m).toString(),
											GuardiansGroupModel.class);
							guardiansGroupModels.add(guardiansGroupModel);
						}
						groupListBean
								.setGuardiansGroupModels(guardiansGroupModels);
					}
					// The same three-way check applies to teachers. An item without teachers keeps
					// its teachersModels unset rather than empty.
					if (!item.isNull("teachers") && !item.optString("teachers").equals("")) {
						List<MyTeacherModel> teachersModels = new ArrayList<MyTeacherModel>();
						JSONArray jsonArrayTeacher = item
								.optJSONArray("teachers");
						for (int n = 0; n < jsonArrayTeacher.length(); n++) {
							MyTeacherModel teachersModel = new MyTeacherModel();
							teachersModel = (MyTeacherModel) JsonUtilComm
									.jsonToBean(jsonArrayTeacher
											.getJSONObject(n).toString(),
											MyTeacherModel.class);
							teachersModels.add(teachersModel);
						}
						groupListBean.setTeachersModels(teachersModels);
					}

					groupListBeans.add(groupListBean);
				}
				// school_admin is read with optJSONArray and iterated without a null check, so
				// data must carry it as an array whenever the list loop completes.
				JSONArray jsonArrayItemS = jsonObjectDate
						.optJSONArray("school_admin");
				List<SchoolAdminModel> adminModels = new ArrayList<SchoolAdminModel>();
				for (int i = 0; i < jsonArrayItemS.length(); i++) {
					SchoolAdminModel adminModel = new SchoolAdminModel();
					adminModel = (SchoolAdminModel) JsonUtilComm.jsonToBean(
							jsonArrayItemS.getJSONObject(i).toString(),
							SchoolAdminModel.class);
					adminModels.add(adminModel);
				}
				commonality.setSchoolAdminModels(adminModels);
				commonality.setGroupListBeans(groupListBeans);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return commonality;
	}

	/**
	 * Same steps as getguardianAccountLoginId: session_key goes into obligate, the optional
	 * student is mapped, and the guardian object is required.
	 */
	private Object getguardianAccountLoginIdMessage(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			JSONObject jsonItem = jsonObj.optJSONObject("data");
			if (jsonItem == null)
				return commonality;
			commonality.setObligate(jsonItem.optString("session_key"));
			if (!jsonItem.isNull("student")) {
				StudentModel studentModel = new StudentModel();
				studentModel = (StudentModel) JsonUtilComm.jsonToBean(
						jsonItem.opt("student").toString(), StudentModel.class);
				commonality.setStudentModel(studentModel);
			}

			GuardianModel guardianModel = new GuardianModel();
			guardianModel = (GuardianModel) JsonUtilComm.jsonToBean(
					jsonItem.opt("guardian").toString(), GuardianModel.class);
			commonality.setGuardianModel(guardianModel);

		}

		return commonality;
	}

	/**
	 * 家长登录
	 * 
	 * @param jsonObj
	 * @return
	 */
	private Object getguardianAccountLoginId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			JSONObject jsonItem = jsonObj.optJSONObject("data");
			if (jsonItem == null)
				return commonality;
			commonality.setObligate(jsonItem.optString("session_key"));
			if (!jsonItem.isNull("student")) {
				StudentModel studentModel = new StudentModel();
				studentModel = (StudentModel) JsonUtilComm.jsonToBean(
						jsonItem.opt("student").toString(), StudentModel.class);
				commonality.setStudentModel(studentModel);
			}

			// guardian is read without a check. opt returns null for a missing key, and toString
			// on it throws NullPointerException, so a login response must carry guardian.
			GuardianModel guardianModel = new GuardianModel();
			guardianModel = (GuardianModel) JsonUtilComm.jsonToBean(
					jsonItem.opt("guardian").toString(), GuardianModel.class);
			commonality.setGuardianModel(guardianModel);

		}

		return commonality;
	}

	/**
	 * 历史资讯(小于)
	 * 
	 * @param jsonObj
	 * @return
	 */
	private Object getqueryHistoryAscId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			List<ShoolModel> shoolModels = new ArrayList<ShoolModel>();
			JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
			for (int i = jsonArrayItem.length() - 1; i >= 0; i--) {
				ShoolModel shoolModel = new ShoolModel();
				try {
					shoolModel = (ShoolModel) JsonUtilComm.jsonToBean(
							jsonArrayItem.getJSONObject(i).toString(),
							ShoolModel.class);
					shoolModels.add(shoolModel);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			commonality.setShoolModels(shoolModels);
		}
		return commonality;
	}

	/**
	 * 群组教师列表
	 * 
	 * @param jsonObj
	 * @return
	 */
	private Object getreceiverQueryId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			List<ShoolModel> shoolModels = new ArrayList<ShoolModel>();
			JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
			for (int i = 0; i < jsonArrayItem.length(); i++) {
				ShoolModel shoolModel = new ShoolModel();
				try {
					shoolModel = (ShoolModel) JsonUtilComm.jsonToBean(
							jsonArrayItem.getJSONObject(i).toString(),
							ShoolModel.class);
					shoolModels.add(shoolModel);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			commonality.setShoolModels(shoolModels);
		}
		return commonality;
	}

	/**
	 * Each data element's text becomes a SercherModel. Because the list is set after the loop, an
	 * empty result array reaches the caller as an empty list.
	 */
	private Object getsearchSchoolId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
			List<SercherModel> sercherModels = new ArrayList<SercherModel>();
			for (int i = 0; i < jsonArrayItem.length(); i++) {
				try {
					SercherModel sercherModel = new SercherModel();
					sercherModel = (SercherModel) JsonUtilComm.jsonToBean(
							jsonArrayItem.getString(i), SercherModel.class);
					sercherModels.add(sercherModel);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			commonality.setSercherModels(sercherModels);
		}
		return commonality;
	}

	/**
	 * Every element overwrites the single particularsModel slot. The model ends up holding the
	 * last array element, and an empty array leaves the slot unset.
	 */
	private Object getqueryBySenderNotificationId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
			for (int i = 0; i < jsonArrayItem.length(); i++) {
				try {
					ParticularsModel particularsModel = (ParticularsModel) JsonUtilComm.jsonToBean(
							jsonArrayItem.getString(i), ParticularsModel.class);
					commonality.setParticularsModel(particularsModel);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return commonality;
	}

	/**
	 * Same overwrite rule as the sender variant: only the last element of data is left in
	 * particularsModel.
	 */
	private Object getqueryByNotificationId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
			for (int i = 0; i < jsonArrayItem.length(); i++) {
				try {
					ParticularsModel particularsModel = (ParticularsModel) JsonUtilComm.jsonToBean(
							jsonArrayItem.getString(i), ParticularsModel.class);
					commonality.setParticularsModel(particularsModel);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return commonality;
	}

	/**
	 * Declared to return CommonalityModel, unlike the other parsers. The catch takes any
	 * Exception, so a failure while reading one item drops only that item; the others stay in the
	 * list.
	 */
	private CommonalityModel getTeamqueryId(JSONObject jsonObj) {

		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			List<TeamModel> teamModels = new ArrayList<TeamModel>();
			JSONArray jsonArrayItem = jsonObj.optJSONArray("data");
			for (int i = 0; i < jsonArrayItem.length(); i++) {
				TeamModel teamModel = new TeamModel();
				try {
					JSONObject item = jsonArrayItem.getJSONObject(i);
					teamModel.setId(item.optString("id"));
					teamModel.setSender(item.optString("sender"));
					teamModel.setSender_name(item.optString("sender_name"));
					teamModel.setReceiver(item.optString("receiver"));
					teamModel.setReceiver_name(item.optString("receiver_name"));
					teamModel.setAccount_type(item.optString("account_type"));
					teamModel.setContent(item.optString("content"));
					teamModel.setRead(item.optString("read"));
					teamModel.setRead_time(item.optString("read_time"));
					teamModel.setAction(item.optString("action"));
					teamModel.setPushed(item.optString("pushed"));
					teamModel.setPush_time(item.optString("push_time"));
					teamModel.setPushed_error_message(item
							.optString("pushed_error_message"));
					teamModel.setIs_deleted(item.optString("is_deleted"));
					teamModel.setCreate_time(item.optString("create_time"));
					teamModel.setUpdate_time(item.optString("update_time"));
					teamModel.setAttachments(item.optString("attachments"));
					teamModels.add(teamModel);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			commonality.setTeamModels(teamModels);

		}
		return commonality;
	}

	/**
	 * Maps the whole data value, through its string form, to one ShoolDeilModel stored with
	 * setShoolDeilModel.
	 */
	private Object getSchoolInfoId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			ShoolDeilModel shoolDeilModel = new ShoolDeilModel();
			shoolDeilModel = (ShoolDeilModel) JsonUtilComm.jsonToBean(jsonObj
					.opt("data").toString(), ShoolDeilModel.class);
			commonality.setShoolDeilModel(shoolDeilModel);
		}
		return commonality;
	}

	/**
	 * Same bean mapping as getSchoolInfoId, but the result goes into the separate deilModel slot,
	 * so school and team details do not overwrite each other.
	 */
	private Object getTeamInfoId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			ShoolDeilModel shoolDeilModel = new ShoolDeilModel();
			shoolDeilModel = (ShoolDeilModel) JsonUtilComm.jsonToBean(jsonObj
					.opt("data").toString(), ShoolDeilModel.class);
			commonality.setDeilModel(shoolDeilModel);
		}
		return commonality;
	}

	/**
	 * obligate receives key and msg receives upload_token. There is no data guard here, so data
	 * must be an object.
	 */
	private Object getUploadTokenId(JSONObject jsonObj) {
		JSONObject itemObject = jsonObj.optJSONObject("data");
		commonality.setObligate(itemObject.optString("key"));
		commonality.setMsg(itemObject.optString("upload_token"));
		return commonality;
	}

	/**
	 * Only the desc text is kept, stored in obligate.
	 */
	private Object getapplyId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			JSONObject itemObject = jsonObj.optJSONObject("data");
			commonality.setObligate(itemObject.optString("desc"));
		}
		return commonality;
	}

	/**
	 * The list sits one level down, under data.list. Each item's class value goes into classstr
	 * and its name into name. Non-object items are printed and skipped.
	 */
	private Object getStudentAllClassInfoId(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			List<AddClassModel> addClassModels = new ArrayList<AddClassModel>();
			JSONArray jsonArrayItem = jsonObj.optJSONObject("data")
					.optJSONArray("list");
			for (int i = 0; i < jsonArrayItem.length(); i++) {
				AddClassModel addClassModel = new AddClassModel();
				try {
					JSONObject item = jsonArrayItem.getJSONObject(i);
					addClassModel.setClassstr(item.optString("class"));
					addClassModel.setName(item.optString("name"));
					addClassModels.add(addClassModel);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			commonality.setAddClassModels(addClassModels);
		}
		return commonality;
	}

	/**
	 * Maps student and guardian the way login does, then adds optional school and class objects
	 * and the notification_state array of per-type unread counts. If data is not an object, the
	 * status-only model comes back.
	 */
	private Object getIsAdd(JSONObject jsonObj) {
		if (!"".equals(jsonObj.opt("data")) && null != jsonObj.opt("data")) {
			if (!"".equals(jsonObj.opt("data"))
					&& null != jsonObj.opt("data")) {
				JSONObject jsonItem = jsonObj.optJSONObject("data");
				if (jsonItem == null)
					return commonality;
				if (!jsonItem.isNull("student")) {
					StudentModel studentModel = new StudentModel();
					studentModel = (StudentModel) JsonUtilComm.jsonToBean(
							jsonItem.opt("student").toString(),
							StudentModel.class);
					commonality.setStudentModel(studentModel);
				}

				GuardianModel guardianModel = new GuardianModel();
				// guardian is read unconditionally, as in login, so this response must carry it.
				guardianModel = (GuardianModel) JsonUtilComm.jsonToBean(
						jsonItem.opt("guardian").toString(),
						GuardianModel.class);
				commonality.setGuardianModel(guardianModel);
				if (!jsonItem.isNull("school")) {
					ShoolDeilModel shoolDeilModel = new ShoolDeilModel();
					shoolDeilModel = (ShoolDeilModel) JsonUtilComm.jsonToBean(
							jsonItem.opt("school").toString(),
							ShoolDeilModel.class);
					commonality.setShoolDeilModel(shoolDeilModel);

				}
				if (!jsonItem.isNull("class")) {
					ClassModel classModel = new ClassModel();
					classModel = (ClassModel) JsonUtilComm.jsonToBean(jsonItem
							.opt("class").toString(), ClassModel.class);
					commonality.setClassModel(classModel);
				}
				List<MyMessage> messages = new ArrayList<MyMessage>();
				// notification_state is iterated without a null check, so the response must carry
				// it as an array.
				JSONArray jsonArrayItem = jsonItem
						.optJSONArray("notification_state");

				for (int i = 0; i < jsonArrayItem.length(); i++) {
					MyMessage message = new MyMessage();
					try {
						JSONObject item = jsonArrayItem.getJSONObject(i);
						message.setType(item.optString("type"));
						message.setLast_notification_abbr(item
								.optString("last_notification_abbr"));
						// The send time is converted through StaticConst.myGetTime only when the
						// key is present, not null and not empty. Otherwise the message keeps its
						// default send time.
						if (!item.isNull("last_notification_send_time")
								&& !TextUtils.isEmpty(item
										.optString("last_notification_send_time"))) {
							message.setLast_notification_send_time(StaticConst
									.myGetTime(item
											.optString("last_notification_send_time")));
						}
						// optInt gives 0 when unread_num is missing or not a number.
						message.setUnread_num(item.optInt("unread_num"));
						messages.add(message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Stored in the schoolMessages slot, even when the array is empty.
				commonality.setSchoolMessages(messages);
			}
		}
		return commonality;
	}
}
