/*
 * Fetches the signed-in user's profile on a background thread and turns it into a one-element list
 * of UserBaseInfoBean. The list is delivered through the listener on the handler's thread. A good
 * response is cached whole in shared preferences, along with the company id, manager type, name
 * and class id. When the request or the parse fails, fails() replays the cached response, or else
 * reports an error code. After a successful parse, if push is not yet enabled, it starts Baidu
 * push and tags the device by company, user, grade and class. Only the most recent listener passed
 * to run() is kept.
 */
package com.miretor.android.smartcampus.update;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.teldalia.loveroundlibs.R;
import com.nortevex.android.framework.net.BaseNet;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.miretor.android.smartcampus.RootBean;
import com.miretor.android.smartcampus.user.bean.TeacherToGrade;
import com.miretor.android.smartcampus.user.bean.UserBaseInfoBean;
import com.miretor.android.smartcampus.utils.Constant;
import com.miretor.android.smartcampus.utils.HttpTest;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBaseInfoData extends BaseNet {
	/**
	 * Built from the first context passed to create(); later calls return this same object and
	 * ignore their context.
	 */
	private static UserBaseInfoData instance;
	private String data = null;
	private Handler handler = null;
	private OnRequestUserInfoListener mLis;
	/**
	 * Filled from GRADE_INFO in parserJson with matching indexes, one slot per entry; a slot whose
	 * id is missing stays 0.
	 */
	private int[] gradeId, classId;

	public interface OnRequestUserInfoListener {
		void onUserInfoResult(List<UserBaseInfoBean> ubibArr);

		void onUserInfoFalse(int status);
	}

	private UserBaseInfoData(Context context) {
		super(context);
	}

	public static UserBaseInfoData create(Context context) {
		if (instance == null) {
			instance = new UserBaseInfoData(context);
		}
		return instance;
	}

	public void run(final String uid, final String sessionKey,
			OnRequestUserInfoListener lis) {
		mLis = lis;
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Runs on the thread that created the handler, so run() must be called from a
				// thread with a Looper (normally the main thread). An empty response or an empty
				// or null parse result falls back to the cached data.
				if (msg.what != 1) {
					fails(false);
					return;
				}
				List<UserBaseInfoBean> arr = parserJson((String) msg.obj);
				if (!ValidateUtils.isNullArr(arr)) {
					mLis.onUserInfoResult(arr);
				} else {
					fails(true);
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request runs off the main thread. The response is handed over with the
				// message, so a second run() before delivery can't overwrite it.
				String result = HttpTest.sendGet(getHost1Url(
						"Mobile/mobileGetUserInfoGrade?",
						new Object[] { "account", "session_key" },
						new Object[] { uid, sessionKey }));
				data = result;
				LogUtils.e("data:" + data, true);
				// A null or empty response sends message 0, so the cached fallback is used.
				if (!ValidateUtils.isNullStr(result)) {
					handler.obtainMessage(1, result).sendToTarget();
				} else {
					handler.obtainMessage(0).sendToTarget();
				}
			}
		}).start();
	}
	
	/**
	 * b is true after a parse failure, so the errorCode that parserJson set is reported; b is
	 * false when no response arrived, so -7 is reported. Whatever parserJson returns for the
	 * cached text is passed to onUserInfoResult as it is. Parsing the cache runs the same
	 * preference writes and push check again.
	 */
	private void fails(boolean b){
		String data = SharedData.readString(mContext, Constant.CACHE_ME);
		if (!ValidateUtils.isNullStr(data)) {
			mLis.onUserInfoResult(parserJson(data));
		}else {
			if(b){
				mLis.onUserInfoFalse(errorCode);
			}else{
				mLis.onUserInfoFalse(-7);
			}
		}
	}

	/**
	 * Returns null with errorCode -7 if the envelope can't be read, and null with errorCode set to
	 * the status when the status is not 0. With status 0 it returns an empty list if COMPANY_ID is
	 * empty or a JSON or number error stops it. Otherwise it returns a list holding one bean.
	 */
	public List<UserBaseInfoBean> parserJson(String data) {
		List<UserBaseInfoBean> ubibArr = null;
		RootBean bb=null;
		try {
			bb=JSON.parseObject(data, RootBean.class);
		} catch (RuntimeException e) {
			LogUtils.e("parse:" + e, true);
		}
		if (bb == null) {
			errorCode = -7;
			return null;
		}
		int status = bb.getStatus();
		if (0==status) {
			try {
				ubibArr = new ArrayList<UserBaseInfoBean>();
				// JSONObject.getString throws JSONException when a key is absent, so each key read
				// below must be present or the list stays empty.
				JSONObject obj = new JSONObject(bb.getData());
				UserBaseInfoBean ubib = new UserBaseInfoBean();
				String birthday = obj.getString("BIRTHDAY");
				if (!ValidateUtils.isNullStr(birthday)) {
					ubib.setBIRTHDAY(birthday);
				}
				String cid = obj.getString("COMPANY_ID");
				if (!ValidateUtils.isNullStr(cid)) {
					SharedData.addString(mContext, "cid", cid);
					ubib.setCOMPANY_ID(cid);
					// Integer.parseInt throws NumberFormatException on a non-numeric MANAGER_TYPE,
					// which is caught below and leaves the list empty.
					int managerType=Integer.parseInt(obj.getString("MANAGER_TYPE"));
					if (!ValidateUtils.isNullStr(managerType)) {
						SharedData.addInt(mContext, "managerType", managerType);
						ubib.setMANAGER_TYPE(managerType);
						String hobby = obj.getString("HOBBY");
						if (!ValidateUtils.isNullStr(hobby)) {
							ubib.setHOBBY(hobby);
						}
						// getLong and getInt throw JSONException when the value is missing or not
						// numeric, which also leaves the list empty.
						ubib.setHOME_TOWN(obj.getLong("HOME_TOWN"));
						ubib.setIDENTITY(obj.getInt("IDENTITY"));
						ubib.setINDUSTRY(obj.getInt("INDUSTRY"));
						String mail = obj.getString("MAIL");
						if (!ValidateUtils.isNullStr(mail)) {
							ubib.setMAIL(mail);
						}
						String mobile = obj.getString("MOBILE");
						if (!ValidateUtils.isNullStr(mobile)) {
							ubib.setMOBILE(mobile);
						}
						String nextPayTime = obj.getString("NEXT_PAY_TIME");
						if (!ValidateUtils.isNullStr(nextPayTime)) {
							ubib.setNEXT_PAY_TIME(nextPayTime);
						}
						ubib.setSEX(obj.getInt("SEX"));
						String signature = obj.getString("SELF_SIGNATURE");
						if (!ValidateUtils.isNullStr(signature)) {
							ubib.setSELF_SIGNATURE(signature);
						}
						String tName = obj.getString("TRUE_NAME");
						if (!ValidateUtils.isNullStr(tName)) {
							ubib.setTRUE_NAME(tName);
							SharedData.addString(mContext, "uName", tName);
						}
						String uid = obj.getString("USER_ID");
						if (!ValidateUtils.isNullStr(uid)) {
							ubib.setUSER_ID(uid);
						}
						String userNo = obj.getString("USER_NO");
						if (!ValidateUtils.isNullStr(userNo)) {
							ubib.setUSER_NO(userNo);
						}
						List<TeacherToGrade> arrTGArr = JSON.parseArray(
								obj.getJSONArray("GRADE_INFO").toString(),
								TeacherToGrade.class);
						ubib.setArr(arrTGArr);
						// From here on the bean is already in the list. A NumberFormatException
						// from the grade loop below is caught, but the caller still gets this
						// one-element list.
						ubibArr.add(ubib);
						// The raw response is cached only once a full bean was built, so fails()
						// replays a response that got at least this far.
						SharedData.addString(mContext, Constant.CACHE_ME, data);

						if (arrTGArr != null && arrTGArr.size() > 0) {
							int length = arrTGArr.size();
							// For GRADE_INFO [{GRADE_ID "3", CLASS_ID "7"}, {GRADE_ID "3",
							// CLASS_ID "8"}] this gives gradeId [3, 3] and classId [7, 8].
							gradeId = new int[length];
							classId = new int[length];
							for (int i = 0; i < length; i++) {
								TeacherToGrade ttg = (TeacherToGrade) arrTGArr
										.get(i);
								if (ttg != null) {
									String g = ttg.getGRADE_ID();
									if (!ValidateUtils.isNullStr(g)) {
										gradeId[i] = Integer.parseInt(g);
									}
									String c = arrTGArr.get(i).getCLASS_ID();
									// Each entry overwrites the "classId" preference, so the last
									// entry's CLASS_ID is what remains stored.
									SharedData
											.addString(mContext, "classId", c);
									if (!ValidateUtils.isNullStr(c)) {
										classId[i] = Integer.parseInt(c);
									}
								}
							}
							// Registration and tagging run only while push is off, so later parses
							// with push already enabled do not change the tags.
							if(!PushManager.isPushEnabled(mContext)){
								pushReg(cid, uid, gradeId, classId);
							}
						}
					}
				}
			} catch (JSONException e) {
				LogUtils.e(e.getMessage(), true);
				errorCode = status;
			} catch (NumberFormatException e) {
				LogUtils.e(e.getMessage(), true);
				errorCode = status;
			}
		}else {
			errorCode = status;
		}
		return ubibArr;
	}
	
	private void pushReg(String cid,String uid,int[] gradeId,int[] classId){
		Resources resource = mContext.getResources();
		String pkgName = mContext.getPackageName();
		// The custom layout and view ids are looked up by name at runtime; getIdentifier returns 0
		// for any name not found in the package.
		PushManager.startWork(mContext, 0,
				"YOUR_PUSH_API_KEY");
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				mContext, resource.getIdentifier(
						"notification_custom_builder", "layout", pkgName),
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(R.drawable.ic_launcher);
		cBuilder.setLayoutDrawable(resource.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));
		// The builder is registered under id 1, which push messages use to pick this custom
		// layout.
		PushManager.setNotificationBuilder(mContext, 1, cBuilder);
		setPushTag(cid,uid,gradeId,classId);
	}
	
	/**
	 * Every grade is paired with every class, not only the one at the same index, and duplicates
	 * are kept. For example, cid "12", uid "u5", gradeId [3, 3] and classId [7, 8] give c-12,
	 * u-12-u5, g-12-3 twice, and d-12-3-7 and d-12-3-8 twice each. Grade and class tags also need
	 * a non-empty uid.
	 */
	private void setPushTag(String cid,String uid,int[] gradeId,int[] classId){
		List<String> tagArr = new LinkedList<String>();
		if (!ValidateUtils.isNullStr(cid)) {
			tagArr.add("c-" + cid);
		}
		if (!ValidateUtils.isNullStr(cid) && !ValidateUtils.isNullStr(uid)) {
			tagArr.add("u-" + cid + "-" + uid);
		}
		if (!ValidateUtils.isNullStr(cid) && !ValidateUtils.isNullStr(uid)
				&& gradeId.length > 0) {
			for (int grade : gradeId) {
				tagArr.add("g-" + cid + "-" + grade);
			}
		}
		if (!ValidateUtils.isNullStr(cid) && !ValidateUtils.isNullStr(uid)
				&& gradeId.length > 0 && classId.length > 0) {
			for (int grade : gradeId) {
				for (int cls : classId) {
					tagArr.add("d-" + cid + "-" + grade + "-" + cls);
				}
			}
		}
		if (tagArr != null && tagArr.size() > 0) {
			PushManager.setTags(mContext, tagArr);
		}
	}
}
