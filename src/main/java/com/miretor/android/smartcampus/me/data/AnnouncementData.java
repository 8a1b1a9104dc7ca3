/*
 * Fetches the announcement list with a POST request, turns the JSON reply into day groups of
 * announcements, and hands them to the listener given to request. Each successful parse saves the
 * raw reply in SharedData, and every failure path tries that saved reply before reporting an
 * error, so a failed request can still show the last list. Loading, success and failure texts are
 * pushed through setResultStatus from BaseNet. onCreate builds a fresh instance each time and
 * stores it in the static field, so callers must use the object it returns.
 */
package com.miretor.android.smartcampus.me.data;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.nortevex.android.framework.net.BaseNet;
import com.nortevex.android.net.base.ResponseInfo;
import com.nortevex.android.net.callback.RequestCallBack;
import com.nortevex.android.net.client.HttpRequest;
import com.nortevex.android.utils.DateUtils;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.utils.exception.HttpException;
import com.miretor.android.smartcampus.me.bean.AnnouncementBean;
import com.miretor.android.smartcampus.me.bean.AnnouncementTitleBean;
import com.miretor.android.smartcampus.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询公告 数据
 */
public class AnnouncementData extends BaseNet {
	/**
	 * The instance of the latest onCreate call, bound to that caller's context and views.
	 */
	private static AnnouncementData instance;

	private AnnouncementData(Context c, View[] v, boolean isNet) {
		super(c, v, isNet);
	}

	public static AnnouncementData onCreate(Context context, View[] views, boolean isNet) {
		instance = new AnnouncementData(context, views, isNet);
		return instance;
	}

	private OnAnnounceDataListener mLis;

	public void request(String sufx, Object[] key, Object[] value, OnAnnounceDataListener lis) {
		setResultStatus(true, true, "正在加载中...");
		// The listener is kept on this instance, so a second request on it before the first
		// returns replaces who gets the first result.
		mLis = lis;
		// The URL is built from sufx and the key/value arrays. An empty body, or a parse that
		// returns null or an empty list, goes to failse just as a network failure does.
		mNet.send(HttpRequest.HttpMethod.POST, this.getNoticeUrl(sufx, key, value),new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String data = responseInfo.result;
					LogUtils.e("data:" + data, true);
					if (!ValidateUtils.isNullStr(data)) {
						List<AnnouncementTitleBean> arr = parserJson(data);
						if (!ValidateUtils.isNullArr(arr)) {
							setResultStatus(true, false,"数据加载成功!");
							mLis.onAnnounceResult(arr);
						}else{
							failse(false);
						}
					}else{
						failse(false);
					}
				}

				@Override
				public void onFailure(HttpException error,String msg) {
					LogUtils.e("error:" + error + " | msg:" + msg, true);
					failse(false);
				}
			}) ;
	}

	/**
	 * isFrom picks the code reported when no cache exists: the error code left by the last parse
	 * when true, otherwise -7. The failure status text is shown only when isNet is set, but the
	 * cache fallback runs either way.
	 */
	private void failse(boolean isFrom){
		if (isNet) {
			setResultStatus(true, false, "数据加载失败!");
		}
		String data = SharedData.readString(mContext, Constant.CACHE_ANNOUNCEMENT) ;
		if(!ValidateUtils.isNullStr(data)){
			mLis.onAnnounceResult(parserJson(data));
		}else{
			if(isFrom){
				mLis.onAnnounceFalse(errorCode);
			}else{
				mLis.onAnnounceFalse(-7);
			}
		}
	}

	public interface OnAnnounceDataListener {
		void onAnnounceResult(List<AnnouncementTitleBean> arr);

		void onAnnounceFalse(int code);
	}

	/**
	 * Returns null when status is not 0 (the status is kept in errorCode), when the data array is
	 * empty, or when the JSON cannot be read (errorCode is set to -7).
	 */
	public List<AnnouncementTitleBean> parserJson(String data) {
		List<AnnouncementTitleBean> mGroupArr = null;
		try {
			JSONObject objJosn = new JSONObject(data);
			int status = objJosn.getInt("status");
			if (status == 0) {
				String dataArr = objJosn.getString("data");
				JSONArray jsonArr = new JSONArray(dataArr);
				int size = jsonArr.length();
				if (size > 0) {
					// Holds the date strings already grouped; a new group is made only when the
					// current item's day part is not found here. For example, items timed today,
					// today, yesterday give a 今天 group holding both today items, skip the second
					// item, then add a 昨天 group.
					String tempDate = "";
					mGroupArr = new ArrayList<AnnouncementTitleBean>();
					for (int i = 0; i < size; i++) {
						String startDate = jsonArr.getJSONObject(i).getString("time");
						AnnouncementTitleBean atb = new AnnouncementTitleBean();
						if (!ValidateUtils.isNullStr(startDate)) {
							startDate = DateUtils.stampToDate(Long.parseLong(startDate));
							// A stepDate result of 0, 1 or 2 labels the group 今天, 昨天 or 前天. Any
							// other result labels it with the day part, the text before the first
							// space.
							switch (DateUtils.stepDate(startDate)) {
							case 0:
								if (!tempDate.contains(startDate.split(" ")[0])) {
									atb.setTime("今天");
									atb.setArr(setStepTime(0, dataArr, startDate));
									mGroupArr.add(atb);
								}
								tempDate = tempDate + startDate;
								break;
							case 1:
								if (!tempDate.contains(startDate.split(" ")[0])) {
									atb.setTime("昨天");
									atb.setArr(setStepTime(1, dataArr, startDate));
									mGroupArr.add(atb);
								}
								tempDate = tempDate + startDate;
								break;
							case 2:
								if (!tempDate.contains(startDate.split(" ")[0])) {
									atb.setTime("前天");
									atb.setArr(setStepTime(2, dataArr, startDate));
									mGroupArr.add(atb);
								}
								tempDate = tempDate + startDate;
								break;
							default:
								if (!tempDate.contains(startDate.split(" ")[0])) {
									atb.setTime(startDate.split(" ")[0]);
									atb.setArr(setStepTime(3, dataArr, startDate));
									mGroupArr.add(atb);
								}
								tempDate = startDate;
								break;
							}
						}
					}
					// Written only here, after a non-empty array was read, so this class saves
					// only replies with status 0 and a non-empty data array.
					SharedData.addString(mContext, Constant.CACHE_ANNOUNCEMENT, data);
					return mGroupArr;
				}
			} else {
				errorCode = status;
			}
		} catch (JSONException e) {
			LogUtils.e(e.getMessage(), true);
			errorCode = -7;
		}
		return mGroupArr;
	}

	/**
	 * 设置时间：取出与 startDate 同一天的公告，并把其时间改为当天的时刻
	 */
	private List<AnnouncementBean> setStepTime(int index, String dataArr, String startDate) {
		// The whole array is re-parsed on every call, so each group gets its own bean objects, and
		// rewriting their time does not touch other groups. Items with an empty time are left out.
		// Each kept item's time becomes the text after the space in its converted date, the time
		// of day.
		List<AnnouncementBean> childTemp = JSON.parseArray(dataArr, AnnouncementBean.class);
		List<AnnouncementBean> temp = new ArrayList<AnnouncementBean>();
		for (int j = 0; j < childTemp.size(); j++) {
			String dateTemp = childTemp.get(j).getTime();
			if (!ValidateUtils.isNullStr(dateTemp)) {
				dateTemp = DateUtils.stampToDate(Long.parseLong(dateTemp));
				if (dateTemp.split(" ")[0].equals(startDate.split(" ")[0])) {
					childTemp.get(j).setTime(dateTemp.split(" ")[1]);
					temp.add(childTemp.get(j));
				}
			}
		}
		return temp;
	}

}
