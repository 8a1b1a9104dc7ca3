/*
 * Fetches the grade list for the stored cid and managerType with a POST. It expands each grade's
 * nested class JSON into ClassNewBean objects plus a parallel array of class texts. request stores
 * the shared listener and sends the call. A non-empty list is passed on; an empty reply or a
 * transport failure goes through fails, which replays the body cached under CACHE_GC.
 */
package com.miretor.android.smartcampus.work.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.nortevex.android.framework.bean.BaseBean;
import com.nortevex.android.framework.net.BaseNet;
import com.nortevex.android.net.base.ResponseInfo;
import com.nortevex.android.net.callback.RequestCallBack;
import com.nortevex.android.net.client.HttpRequest;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.utils.exception.HttpException;
import com.miretor.android.smartcampus.utils.Constant;
import com.miretor.android.smartcampus.work.bean.ClassNewBean;
import com.miretor.android.smartcampus.work.bean.GradeClassNewBean;

import java.util.List;

/**
 * 作业-数据接口
 */
public class WorkGradeClassNewData extends BaseNet {

	public interface OnWorkGradeClassDataNewListener {
		void onWorkGradeClassNewResult(List<GradeClassNewBean> gradeClasses);

		void onWorkGradeClassNewFalse(int code);
	}

	private OnWorkGradeClassDataNewListener mLis;

	private static WorkGradeClassNewData instance;

	/**
	 * Returns the shared instance; only the first call's context is used.
	 */
	public static WorkGradeClassNewData onCreate(Context context) {
		if (instance == null) {
			instance = new WorkGradeClassNewData(context);
		}
		return instance;
	}

	private WorkGradeClassNewData(Context context) {
		super(context);
	}

	/**
	 * 作业年级班级接口
	 * 
	 * @param lis
	 *            结果处理器
	 */
	public void request(OnWorkGradeClassDataNewListener lis) {
		mLis = lis;
		mNet.send(
				HttpRequest.HttpMethod.POST,
				getHost2Url("gradeclass/gradeclassJsonNew.jhtml?", new Object[] {
								"cid", "managerType" },
						new Object[] {
								SharedData.readString(mContext, "cid"),
								SharedData.readInt(mContext, "managerType") }),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						LogUtils.e("data:" + data, true);
						if (!ValidateUtils.isNullStr(data)) {
							List<GradeClassNewBean> gcb = parserJson(data);
							// An empty or null list covers both a non-zero status and a status-0
							// reply with no grades, and both fall back to the cache.
							if (!ValidateUtils.isNullArr(gcb)) {
								mLis.onWorkGradeClassNewResult(gcb);
							} else {
								fails(true);
							}
						} else {
							fails(true);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e("error:" + error + " | msg:" + msg, true);
						fails(false);
					}
				});
	}

	/**
	 * A cached body is re-parsed and delivered even if that yields null. Without a cache, isNet
	 * selects the inherited errorCode for a server reply or -7 for a transport failure.
	 */
	private void fails(boolean isNet) {
		String data = SharedData.readString(mContext, Constant.CACHE_GC);
		if (!ValidateUtils.isNullStr(data)) {
			mLis.onWorkGradeClassNewResult(parserJson(data));
		} else {
			if (isNet) {
				mLis.onWorkGradeClassNewFalse(errorCode);
			} else {
				mLis.onWorkGradeClassNewFalse(-7);
			}
		}
	}

	/**
	 * 解析JSON
	 * @param data
	 *            JSON数据
	 */
	public List<GradeClassNewBean> parserJson(String data) {
		// A status other than 0 is copied into errorCode and null is returned; with status 0, data
		// must be a JSON array of grades.
		BaseBean rb = JSON.parseObject(data, BaseBean.class);
		List<GradeClassNewBean> gcb = null;
		List<ClassNewBean> cb;
		if (rb.getStatus() == 0) {
			gcb = JSON.parseArray(rb.getData(), GradeClassNewBean.class);
			if (!ValidateUtils.isNullArr(gcb)) {
				for (int i = 0; i < gcb.size(); i++) {
					// Each grade carries its classes as a JSON string, parsed here on its own; a
					// grade with an empty or unparseable class list keeps no arr and no classStr.
					String classJson = gcb.get(i).getClasses();
					if (!ValidateUtils.isNullStr(classJson)) {
						cb = JSON.parseArray(classJson, ClassNewBean.class);
						if (!ValidateUtils.isNullArr(cb)) {
							gcb.get(i).setArr(cb);
							int size = cb.size();
							// classStr[j] is the text of arr's element j, so an index picked from
							// the text list maps directly to the matching ClassNewBean.
							String[] classStr = new String[size];
							for (int j = 0; j < size; j++) {
								classStr[j] = cb.get(j).getText();
							}
							gcb.get(i).setClassStr(classStr);
						}
					}
					// The same raw body is written once per grade, so the cache is written only
					// when at least one grade parsed.
					SharedData.addString(mContext, Constant.CACHE_GC, data);
				}
			}
		} else {
			errorCode = rb.getStatus();
		}
		return gcb;
	}

}
