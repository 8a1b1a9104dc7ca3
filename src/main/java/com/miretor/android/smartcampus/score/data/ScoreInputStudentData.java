/*
 * Sends a POST to the URL that getHost2Url builds from the suffix and the key and value arrays,
 * then turns the reply into a list of ScoreInputStudentBean. A reply body is read as a BaseBean
 * envelope, and only a status of 0 has its data field parsed as the list. Failures reach the
 * caller's listener as -1 for a transport error, -2 for an empty body and -3 for a non-zero
 * status.
 */
package com.miretor.android.smartcampus.score.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.nortevex.android.framework.bean.BaseBean;
import com.nortevex.android.framework.net.BaseNet;
import com.nortevex.android.net.base.ResponseInfo;
import com.nortevex.android.net.callback.RequestCallBack;
import com.nortevex.android.net.client.HttpRequest;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.utils.exception.HttpException;
import com.miretor.android.smartcampus.score.bean.ScoreInputStudentBean;

import java.util.List;

/**
 * Process-wide singleton that posts a request and reports the parsed student list, or a negative
 * error code, to the listener of its own request.
 */
public class ScoreInputStudentData extends BaseNet{

	private static ScoreInputStudentData instance;

	/**
	 * Listener read by parserJson; it is assigned in onSuccess just before each parse.
	 */
	private OnScoreStudentDataListener mLis;

	private ScoreInputStudentData(Context c) {
		super(c);
	}

	/**
	 * Only the first call builds the instance, so its Context is the one kept and Contexts passed
	 * later are ignored.
	 */
	public static ScoreInputStudentData onCreate(Context c) {
		if (null == instance)
			instance = new ScoreInputStudentData(c);
		return instance;
	}

	public void request(String sufx, Object[] key, Object[] value, final OnScoreStudentDataListener lis) {
		// Each reply is delivered to the listener passed with its own call.
		mNet.send(HttpRequest.HttpMethod.POST, getHost2Url(sufx, key, value), new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data = responseInfo.result;
				LogUtils.e("-result------------data:" + data, true);
				if (!ValidateUtils.isNullStr(data)) {
					mLis = lis;
					parserJson(responseInfo.result);
				} else
					lis.onScoreStudentFalse(-2);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e("error:" + error + " | msg:" + msg, true);
				lis.onScoreStudentFalse(-1);
			}
		});
	}

	private void parserJson(String data) {
		BaseBean bb = JSON.parseObject(data, BaseBean.class);
		// Any non-zero status is reported as -3, so the server's own status value is not passed
		// on.
		if (bb.getStatus() == 0) {
			List<ScoreInputStudentBean> sstArr = JSON.parseArray(bb.getData(), ScoreInputStudentBean.class);
			mLis.onScoreStudentResult(sstArr);
		}else{
			mLis.onScoreStudentFalse(-3);
		}
	}
		
	public interface OnScoreStudentDataListener {
		void onScoreStudentResult(List<ScoreInputStudentBean> arr);

		void onScoreStudentFalse(int errorCode);
	}
}
