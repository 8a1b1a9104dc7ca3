/*
 * request clears the teacher score cache, shows a loading status and posts. parserJson turns a
 * status-0 reply into ScoreSearchTBean items, each with a uid, student name and number, a total
 * and a course list. It stores the raw reply under Constant.CACHE_SCORE_T once every item has
 * parsed. An empty body, an empty list or a transport failure goes to failse, which replays the
 * cache or else reports errorCode or -7. Because the cache is removed before each send, failse can
 * only find data written after that point.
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
import com.miretor.android.smartcampus.score.bean.ScoreSearchTBean;
import com.miretor.android.smartcampus.score.bean.ScoreSearchTCourseBean;
import com.miretor.android.smartcampus.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches teacher-side score lists and falls back to cached data when a request
 * fails.
 */
public class ScoreTeacherSearchData extends BaseNet {
	
	private static ScoreTeacherSearchData instance;
	
	/**
	 * Overwritten by each request and read by the callbacks, so replies reach the latest listener.
	 */
	private OnScoreSearchDataListener mLis;
	
	private ScoreTeacherSearchData(Context c, View[] v, boolean isNet) {
		super(c, v, isNet);
	}

	public static ScoreTeacherSearchData onCreate(Context c, View[] v, boolean isNet) {
		instance = new ScoreTeacherSearchData(c, v, isNet);
		return instance;
	}
	
	public void request(String sufx, Object[] key, Object[]value, final OnScoreSearchDataListener lis) {
		setResultStatus(true, true, "正在加载中...");
		mLis = lis;
		// Removing the cache here means a failure of this request cannot fall back to a reply
		// stored before it.
		SharedData.delValue(mContext, Constant.CACHE_SCORE_T);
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
				LogUtils.e("data:"+data, true);
				if (!ValidateUtils.isNullStr(data)) {
					List<ScoreSearchTBean> arr = parserJson(data);
					if (!ValidateUtils.isNullArr(arr)) {
						setResultStatus(true, false, "数据加载成功!");
						mLis.onScoreSearchResult(arr);
					}else{
						failse(true);
					}
				}else
					failse(true);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e("error:"+error+" | msg:"+msg, true);
				failse(false);
			}
		});
	}
	
	/**
	 * Follows the same rules as the student search: with a cache, the stored reply is parsed and
	 * sent as a result; otherwise isNet picks between errorCode and -7.
	 */
	private void failse(boolean isNet) {
		if (isNet)
			setResultStatus(true, false, "数据加载失败!");
		String data = SharedData.readString(mContext, Constant.CACHE_SCORE_T);
		if (!ValidateUtils.isNullStr(data))
			mLis.onScoreSearchResult(parserJson(data));
		else if (isNet)
			mLis.onScoreSearchFalse(errorCode);
		else
			mLis.onScoreSearchFalse(-7);
	}

	public List<ScoreSearchTBean> parserJson(String data) {
		List<ScoreSearchTBean> sstArr = null;
		BaseBean bb = JSON.parseObject(data, BaseBean.class);
		if (bb.getStatus() == 0) {
			try {
				JSONArray arr = new JSONArray(bb.getData());
				int size = arr.length();
				// Created before the size check, so an empty data array returns an empty list
				// rather than null, uncached and without setting errorCode.
				sstArr = new ArrayList<ScoreSearchTBean>();
				if (null != arr && size > 0) {
					for (int i = 0; i < size; i++) {
						JSONObject obj = arr.getJSONObject(i);
						ScoreSearchTBean sstb = new ScoreSearchTBean();
						
						String uid = obj.getString("uid");
						if (!ValidateUtils.isNullStr(uid))
							sstb.setUid(uid);
						
						String stuname = obj.getString("stuname");
						if (!ValidateUtils.isNullStr(stuname))
							sstb.setStuname(stuname);
						
						String stuno = obj.getString("stuno");
						if (!ValidateUtils.isNullStr(stuno))
							sstb.setStuno(stuno);
						
						// The total is stored unrounded.
						sstb.setTotal(obj.getDouble("total"));
						
						// A missing uid, stuname, stuno, total or list key makes org.json throw,
						// so the whole parse fails with errorCode -7.
						List<ScoreSearchTCourseBean> sstcb = JSON.parseArray(obj.getString("list"), ScoreSearchTCourseBean.class);
						sstb.setArr(sstcb);
						sstArr.add(sstb);
					}
					SharedData.addString(mContext, Constant.CACHE_SCORE_T, data);
					return sstArr;
				}
			} catch (JSONException e) {
				LogUtils.e(e.getMessage(), true);
				errorCode = -7;
			}
		}else
			errorCode = bb.getStatus();
		
		return sstArr;
	}
	
	public interface OnScoreSearchDataListener {
		void onScoreSearchResult(List<ScoreSearchTBean> sst);

		void onScoreSearchFalse(int errorCode);
	}
}
