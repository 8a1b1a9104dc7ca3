/*
 * Posts a request to join a school, built from five parameters, and hands the parsed reply to a
 * listener. run saves the listener in mLis and sends; onSuccess parses the body with parserJson
 * and passes the bean on through onUserRenewInfoResult, while empty bodies and transport failures
 * report the inherited errorCode.
 */
package com.miretor.android.smartcampus.user.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.nortevex.android.framework.net.BaseNet;
import com.nortevex.android.net.base.ResponseInfo;
import com.nortevex.android.net.callback.RequestCallBack;
import com.nortevex.android.net.client.HttpRequest;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.utils.exception.HttpException;
import com.miretor.android.smartcampus.user.bean.UserRenewInfoBean;

public class JoinSchoolData extends BaseNet {
	private static JoinSchoolData instance;

	protected JoinSchoolData(Context c) {
		super(c);
	}

	/**
	 * Returns the shared instance, creating it on first use; later Context arguments are ignored.
	 */
	public static JoinSchoolData create(Context c) {
		if (instance == null) {
			instance = new JoinSchoolData(c);
		}

		return instance;
	}

	public void run(String uid, int identity, String cid, String deptId,
			String msg, final OnRequestUserRenewInfoListener lis) {
		mLis = lis;
		// The key and value arrays pair up by position, so user_id gets uid and identity_category
		// gets identity.
		mNet.send(HttpRequest.HttpMethod.POST, getHost2Url("phone/freeJoinSchool.jhtml?",
				new Object[] { "user_id", "identity_category", "company_id",
						"dept_id", "apply_msg" }, new Object[] { uid, identity, cid,
						deptId, msg }), new RequestCallBack<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data = responseInfo.result;
				LogUtils.e("data:" + data, true);

				if (!ValidateUtils.isNullStr(data)) {
					try {
						mLis.onUserRenewInfoResult(parserJson(data));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					mLis.onUserRenewInfoFalse(errorCode);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure is logged and passed on to the listener.
				LogUtils.e("error:" + error + " | msg:" + msg, true);
				mLis.onUserRenewInfoFalse(errorCode);
			}
		});
	}

	/**
	 * Plain fastjson mapping with no status check, so a reply with any status reaches
	 * onUserRenewInfoResult.
	 */
	public UserRenewInfoBean parserJson(String data) {
		UserRenewInfoBean bb = JSON.parseObject(data, UserRenewInfoBean.class);
		return bb;
	}

	public interface OnRequestUserRenewInfoListener {
		public void onUserRenewInfoResult(UserRenewInfoBean data);

		public void onUserRenewInfoFalse(int code);
	}

	private OnRequestUserRenewInfoListener mLis;
}
