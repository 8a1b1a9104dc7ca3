/*
 * Fetches in one POST the class list, the exam-type list and the course list for the stored cid,
 * uid and managerType, and delivers them to a listener as one GradeClassTypeBean. request stores
 * the listener and sends the call. A non-null parse result goes to the listener; anything else, or
 * a transport failure, goes through fails, which replays the body cached by the last successful
 * parserJson. The instance and its listener field are shared by every caller.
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
import com.miretor.android.smartcampus.work.bean.GradeClassTypeBean;
import com.miretor.android.smartcampus.work.bean.WorkDialogCourseBean;
import com.miretor.android.smartcampus.work.bean.WorkDialogExtypeBean;
import com.miretor.android.smartcampus.work.bean.WorkDialogGradeBean;

import java.util.List;

/**
 * 作业-数据接口
 */
public class WorkGradeClassData extends BaseNet {

	public interface OnWorkGradeClassDataListener {
		void onWorkGradeClassResult(GradeClassTypeBean gctb);
		void onWorkGradeClassFalse(int code);
	}

	private OnWorkGradeClassDataListener mLis;
	
	private static WorkGradeClassData instance;

	/**
	 * Returns the shared instance; only the first call's context is used.
	 */
	public static WorkGradeClassData onCreate(Context context) {
		if (instance == null) {
			instance = new WorkGradeClassData(context);
		}
		return instance;
	}
	
	private WorkGradeClassData(Context context) {
		super(context);
	}

	/**
	 * 作业班级+通知类型+课程接口
	 * 
	 * @param lis
	 *            结果处理器
	 */
	public void request(OnWorkGradeClassDataListener lis) {
		mLis = lis;
		// The query values are read from SharedData at send time, so they reflect whatever cid,
		// uid and managerType were last stored.
		mNet.send(HttpRequest.HttpMethod.POST,
				getHost2Url("gradeclass/allJson.jhtml?",
						new Object[] { "cid", "uid", "managerType" },
						new Object[] { SharedData.readString(mContext, "cid"), 
						SharedData.readString(mContext, "uid"),
						SharedData.readInt(mContext, "managerType")}),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						LogUtils.e("data:" + data, true);
						if (!ValidateUtils.isNullStr(data)) {
							GradeClassTypeBean gctb = parserJson(data);
							if (gctb != null) {
								mLis.onWorkGradeClassResult(gctb);
							} else {
								// A null result here means a non-zero status or an unreadable
								// body, and parserJson has already set errorCode for fails to
								// report.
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
	 * Unlike the homework feed, this path shows no status message. A cached body is parsed and
	 * delivered even if that yields null; without a cache, isNet picks the inherited errorCode for
	 * a server reply or -7 for a transport failure.
	 */
	private void fails(boolean isNet) {
		String data = SharedData.readString(mContext, Constant.CACHE_SCORE_Type);
		if (!ValidateUtils.isNullStr(data)) {
			mLis.onWorkGradeClassResult(parserJson(data));
		} else {
			if (isNet) {
				mLis.onWorkGradeClassFalse(errorCode);
			} else {
				mLis.onWorkGradeClassFalse(-7);
			}
		}
	}

	/**
	 * 解析JSON
	 * @param data JSON数据
	 */
	public GradeClassTypeBean parserJson(String data) {
		GradeClassTypeBean gctb = null;
		BaseBean rb;
		try {
			rb = JSON.parseObject(data, BaseBean.class);
		} catch (com.alibaba.fastjson.JSONException e) {
			LogUtils.e(e.getMessage(), true);
			errorCode = -7;
			return null;
		}
		if (rb.getStatus() == 0) {
			gctb = JSON.parseObject(rb.getData(), GradeClassTypeBean.class);
			List<WorkDialogGradeBean> wdgb = JSON.parseArray(gctb.getGcList(),WorkDialogGradeBean.class);
			List<WorkDialogExtypeBean> wdeb = JSON.parseArray(gctb.getExtypeList(),WorkDialogExtypeBean.class);
			List<WorkDialogCourseBean> wdcb = JSON.parseArray(gctb.getSubList(),WorkDialogCourseBean.class);
			// Each list is set only when ValidateUtils.isNullArr rejects it, so a missing list
			// leaves the bean's own field as fastjson filled it.
			if(!ValidateUtils.isNullArr(wdgb)&&wdgb.size()>0){
				gctb.setArrGc(wdgb);
			}
			if(!ValidateUtils.isNullArr(wdeb)){
				gctb.setArrType(wdeb);
			}
			if(!ValidateUtils.isNullArr(wdcb)){
				gctb.setArrCourse(wdcb);
			}
			// The raw body is cached only for status 0, so fails never replays a server error.
			SharedData.addString(mContext, Constant.CACHE_SCORE_Type, data);
		} else {
			errorCode = rb.getStatus();
		}
		return gctb;
	}

}
