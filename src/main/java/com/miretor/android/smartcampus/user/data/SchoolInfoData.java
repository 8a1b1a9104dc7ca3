/*
 * Posts a school code to the server and records the verdict in shared preferences. run stores the
 * listener in sil; the success callback parses the body with parserJson, which writes the flags
 * and reports a missing status itself, and then passes beans that have a status to
 * onSchoolInfoResult. Empty bodies and transport failures report the inherited errorCode.
 */
package com.miretor.android.smartcampus.user.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.nortevex.android.framework.net.BaseNet;
import com.nortevex.android.net.base.ResponseInfo;
import com.nortevex.android.net.callback.RequestCallBack;
import com.nortevex.android.net.client.HttpRequest;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.utils.exception.HttpException;
import com.miretor.android.smartcampus.user.bean.UserRenewInfoBean;

/**
 * 
 * 检查学校代码是否可用
 * 
 */

public class SchoolInfoData extends BaseNet {
	private static SchoolInfoData instance;

	protected SchoolInfoData(Context c) {
		super(c);
	}

	/**
	 * Returns the single shared instance; the Context is used only on the first call.
	 */
	public static SchoolInfoData create(Context c) {
		if (instance == null) {
			instance = new SchoolInfoData(c);
		}

		return instance;
	}

	/**
	 * sil is shared by every call, so the listener of the latest run receives any reply still
	 * pending.
	 */
	public void run(String cid, final OnSchoolInfoListener Lis) {
		sil = Lis;
		mNet.send(HttpRequest.HttpMethod.POST, getHost2Url("sch/CheckCidIsAvailable.jhtml?",
				new Object[] { "cid" }, new Object[] { cid }),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						LogUtils.e("data:" + data, true);

						if (!ValidateUtils.isNullStr(data)) {
							try {
								// parserJson reports a null or empty status through
								// onSchoolInfoFalse itself; only a bean with a usable status is
								// handed on, so one reply gives one callback.
								UserRenewInfoBean bean = parserJson(data);
								if (!ValidateUtils.isNullStr(bean.getStatus())) {
									sil.onSchoolInfoResult(bean);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							sil.onSchoolInfoFalse(errorCode);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e("error:" + error + " | msg:" + msg, true);
						sil.onSchoolInfoFalse(errorCode);
					}
				});
	}

	public UserRenewInfoBean parserJson(String data) {
		UserRenewInfoBean bb = JSON.parseObject(data, UserRenewInfoBean.class);
		// A null or empty status is reported as a failure.
		if (ValidateUtils.isNullStr(bb.getStatus())) {
			sil.onSchoolInfoFalse(errorCode);
		} else {
			// A usable status clears "schooerror", and "schooliswhite" becomes true only for the
			// exact string "0": status "0" stores true, while "1" or "-1" store false.
			SharedData.addBoolean(mContext, "schooerror", false);

			if (bb.getStatus().equals("0")) {
				SharedData.addBoolean(mContext, "schooliswhite", true);
			} else {
				SharedData.addBoolean(mContext, "schooliswhite", false);
			}
		}

		// The bean is returned even after a failure callback, which is why the caller tests its
		// status again.
		return bb;
	}

	public interface OnSchoolInfoListener {
		public void onSchoolInfoResult(UserRenewInfoBean data);

		public void onSchoolInfoFalse(int code);
	}

	private OnSchoolInfoListener sil;
}
