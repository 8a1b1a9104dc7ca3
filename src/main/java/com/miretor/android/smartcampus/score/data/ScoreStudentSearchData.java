/*
 * request shows a loading status, posts to the URL from getHost2Url and hands the reply to
 * parserJson. A non-empty list gets a success status and goes to the listener. An empty body, a
 * null or empty list, or a transport failure goes to failse instead. parserJson stores the raw
 * reply under Constant.CACHE_SCORE_P only after every item has parsed. When it fails, it sets the
 * inherited errorCode, which failse then reports if no cache exists.
 */
package com.miretor.android.smartcampus.score.data;

import android.content.Context;
import android.view.View;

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
import com.miretor.android.smartcampus.score.bean.ScoreStudentSearchBean;
import com.miretor.android.smartcampus.score.bean.StudentCourseScore;
import com.miretor.android.smartcampus.utils.Constant;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a student's exam scores and falls back to the last cached successful
 * response when the request or parsing fails.
 */
public class ScoreStudentSearchData extends BaseNet {

	private static ScoreStudentSearchData instance;

	/**
	 * Replaced by each request; the callbacks read this field rather than their own lis, so a late
	 * reply is delivered to the most recent listener.
	 */
	private OnScoreStudentSearchDataListener mLis;

	private ScoreStudentSearchData(Context c, View[] v, boolean isNet) {
		super(c, v, isNet);
	}

	/**
	 * The Context, views and isNet from the latest call are used.
	 */
	public static ScoreStudentSearchData onCreate(Context c, View[] v, boolean isNet) {
		instance = new ScoreStudentSearchData(c, v, isNet);
		return instance;
	}

	public void request(String sufx, Object[] key, Object[] value, final OnScoreStudentSearchDataListener lis) {
		setResultStatus(true, true, "正在加载中...");
		mLis = lis;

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
				LogUtils.e("data:" + data, true);
				if (!ValidateUtils.isNullStr(data)) {
					List<ScoreStudentSearchBean> arr = parserJson(data);
					if (!ValidateUtils.isNullArr(arr)) {
						setResultStatus(true, false, "数据加载成功!");
						mLis.onScoreStudentSearchResult(arr);
					} else
						failse(true);
				} else
					failse(true);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e("error:" + error + " | msg:" + msg, true);
				// A transport failure sets no failure status, and without a cache it reports -7
				// instead of errorCode.
				failse(false);
			}
		});
	}

	/**
	 * isNet is true when the server answered with unusable data. With a cache, the stored reply is
	 * parsed again and delivered as a result. Otherwise, after a reply with status 3 for example,
	 * errorCode is 3 and that value is reported.
	 */
	private void failse(boolean isNet) {
		if (isNet)
			setResultStatus(true, false, "数据加载失败!");

		String data = SharedData.readString(mContext, Constant.CACHE_SCORE_P);
		if (!ValidateUtils.isNullStr(data))
			mLis.onScoreStudentSearchResult(parserJson(data));
		else if (isNet)
			mLis.onScoreStudentSearchFalse(errorCode);
		else
			mLis.onScoreStudentSearchFalse(-7);
	}

	public List<ScoreStudentSearchBean> parserJson(String data) {
		List<ScoreStudentSearchBean> sssBArr = null;
		BaseBean bb = JSON.parseObject(data, BaseBean.class);
		if (bb.getStatus() == 0) {
			try {
				JSONArray arr = new JSONArray(bb.getData());
				int size = arr.length();
				// An empty data array returns null without caching and without touching errorCode.
				if (null != arr && size > 0) {
					sssBArr = new ArrayList<ScoreStudentSearchBean>();
					for (int i = 0; i < size; i++) {
						JSONObject obj = arr.getJSONObject(i);
						ScoreStudentSearchBean sssb = new ScoreStudentSearchBean();
						
						// A missing list, examtype, examtypename or total key makes org.json
						// throw, which fails the whole parse with errorCode -7.
						List<StudentCourseScore> scs = JSON.parseArray(obj.getJSONArray("list").toString(), StudentCourseScore.class);
						if (null != scs && scs.size() > 0)
							sssb.setListArr(scs);

						String examtype = obj.getString("examtype");
						if (!ValidateUtils.isNullStr(examtype))
							sssb.setExamtype(examtype);
						
						String examtypename = obj.getString("examtypename");
						if (!ValidateUtils.isNullStr(examtypename))
							sssb.setExamtypename(examtypename);
						
						// Rounds the total to one decimal with DecimalFormat's default half-even
						// rule, and Locale.US keeps '.' as the separator so parseDouble accepts
						// the text. For example, 87.46 formats as "87.5", and 0.5 formats as ".5",
						// which still parses to 0.5.
						DecimalFormat df = new DecimalFormat(".0", new DecimalFormatSymbols(Locale.US));
						sssb.setTotal(Double.parseDouble(df.format(obj.getDouble("total"))));
						sssBArr.add(sssb);
					}
					SharedData.addString(mContext, Constant.CACHE_SCORE_P, data);
					return sssBArr;
				}
			} catch (JSONException e) {
				LogUtils.e(e.getMessage(), true);
				errorCode = -7;
			}
		} else
			errorCode = bb.getStatus();

		return sssBArr;
	}

	public interface OnScoreStudentSearchDataListener {
		void onScoreStudentSearchResult(List<ScoreStudentSearchBean> arr);

		void onScoreStudentSearchFalse(int errorCode);
	}
}
