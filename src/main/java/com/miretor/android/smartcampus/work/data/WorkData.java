/*
 * Fetches the homework feed with a POST and turns the reply into titled day groups
 * (WorkTitleBean), each holding the WorkBean items that share one calendar date. request stores
 * the listener in mLis and sends the call. A usable reply goes to onWorkResult; an empty or
 * unusable reply, or a transport failure, goes through fails, which replays the body cached by the
 * last good parserJson. parserJson builds the group headers and calls setStepTime once per header
 * to collect its items. A single instance is shared, so the listener is overwritten by each
 * request.
 */
package com.miretor.android.smartcampus.work.data;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.nortevex.android.framework.bean.BaseBean;
import com.nortevex.android.framework.net.BaseNet;
import com.nortevex.android.net.base.ResponseInfo;
import com.nortevex.android.net.callback.RequestCallBack;
import com.nortevex.android.net.client.HttpRequest;
import com.nortevex.android.utils.DateUtils;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.utils.exception.HttpException;
import com.miretor.android.smartcampus.utils.Constant;
import com.miretor.android.smartcampus.work.bean.WorkBean;
import com.miretor.android.smartcampus.work.bean.WorkTitleBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 作业-数据接口
 * 
 */
public class WorkData extends BaseNet {

	private static WorkData instance;

	public interface OnWorkDataListener {
		void onWorkResult(List<WorkTitleBean> arr);
		void onWorkFalse(int code);
	}

	private OnWorkDataListener mLis;

	/**
	 * Returns the shared instance; only the first call's context, views and isNet reach the
	 * constructor, and later arguments are ignored.
	 */
	public static WorkData onCreate(Context context, View[] views,
			boolean isNet) {
		if (instance == null) {
			instance = new WorkData(context, views, isNet);
		}
		return instance;
	}

	private WorkData(Context context, View[] views, boolean isNet) {
		super(context, views, isNet);
	}


	/**
	 * 作业动态
	 * @param sufx 接口地址后缀
	 * @param key 参数名
	 * @param value 参数值
	 * @param lis 网络回调
	 */
	public void request(String sufx,Object[] key, Object[] value, OnWorkDataListener lis) {
		// Shows a loading message before sending; the server-reply paths later replace it with the
		// success or failure text.
		setResultStatus(true, true, "正在加载中...");
		mLis = lis;

		mNet.send(HttpRequest.HttpMethod.POST,
				getHost2Url(sufx, key, value),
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
							List<WorkTitleBean> arr = parserJson(data);
							// A null or empty list (non-zero status, empty array or unparseable
							// body) is treated like a failed reply and falls back to the cache.
							if (!ValidateUtils.isNullArr(arr)) {
								setResultStatus(true, false, "数据加载成功!");
								mLis.onWorkResult(arr);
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
	 * isNet is true when the server answered with nothing usable and false on a transport failure.
	 * A cached body is re-parsed and passed on even if that yields null. Only when no cache exists
	 * does the listener get an error code: the inherited errorCode set by parserJson, or -7 for a
	 * transport failure.
	 */
	private void fails(boolean isNet) {
		if (isNet) {
			setResultStatus(true, false, "数据加载失败!");
		}
		String data = SharedData.readString(mContext, Constant.CACHE_WORK);
		if (!ValidateUtils.isNullStr(data)) {
			mLis.onWorkResult(parserJson(data));
		} else {
			if (isNet) {
				mLis.onWorkFalse(errorCode);
			} else {
				mLis.onWorkFalse(-7);
			}
		}
	}

	/**
	 * Returns null with errorCode -7 for a body fastjson cannot read, with errorCode set to the
	 * status when the status is not 0, and also for an empty array. Items are grouped by the date
	 * part of startdate, the text before the first space.
	 */
	public List<WorkTitleBean> parserJson(String data) {
		List<WorkTitleBean> mGroupArr = null;
		BaseBean rb;
		try {
			rb = JSON.parseObject(data, BaseBean.class);
		} catch (com.alibaba.fastjson.JSONException e) {
			LogUtils.e(e.getMessage(), true);
			errorCode = -7;
			return null;
		}
		if (rb.getStatus() == 0) {
			try {
				String dataArr = rb.getData();
				JSONArray jsonArr = new JSONArray(dataArr);
				int size = jsonArr.length();
				if (size > 0) {
					// tempDate collects the startdates already grouped, and toDay holds the date
					// part of the last relative-day group; the initial "ss" only makes the first
					// comparison differ.
					String tempDate = "";
					mGroupArr = new ArrayList<WorkTitleBean>();
					WorkTitleBean wtb;
					String startDate;
					String toDay = "ss";
					for (int i = 0; i < size; i++) {
						startDate = jsonArr.getJSONObject(i).getString(
								"startdate");
						LogUtils.e("startDate-------->" + startDate, true);
						wtb = new WorkTitleBean();
						if (!ValidateUtils.isNullStr(startDate)) {
							// Results 0, 1 and 2 get the labels 今天, 昨天 and 前天; any other result
							// gets a group titled with the plain date part.
							switch (DateUtils.stepDate(startDate)) {
							case 0:
								// For startdates "D 08:00" then "D 09:00" that both hit case 0,
								// the first opens a group because toDay is still "ss", and the
								// second is skipped because its date part D now equals toDay.
								if (!tempDate.contains("今天")&&!(startDate.split(" ")[0]).equals(toDay)) {
									toDay=startDate.split(" ")[0];
									wtb.setTime("今天");
									wtb.setArr(setStepTime(0, dataArr, startDate));
									mGroupArr.add(wtb);
									tempDate += startDate;
								}
								break;
							case 1:
								if (!tempDate.contains("昨天")&&!(startDate.split(" ")[0]).equals(toDay)) {
									toDay=startDate.split(" ")[0];
									wtb.setTime("昨天");
									wtb.setArr(setStepTime(1, dataArr, startDate));
									mGroupArr.add(wtb);
									tempDate += startDate;
								}
								break;
							case 2:
								if (!tempDate.contains("前天")&&!(startDate.split(" ")[0]).equals(toDay)) {
									toDay=startDate.split(" ")[0];
									wtb.setTime("前天");
									wtb.setArr(setStepTime(2, dataArr, startDate));
									mGroupArr.add(wtb);
									tempDate += startDate;
								}
								break;

							default:
								// This branch replaces tempDate instead of appending to it, so
								// only the last grouped startdate is checked. Dates D1, D2, D1 in
								// that order give three groups, and the third repeats the first.
								if (!tempDate.contains(startDate.split(" ")[0])) {
									wtb.setTime(startDate.split(" ")[0]);
									wtb.setArr(setStepTime(3, dataArr, startDate));
									mGroupArr.add(wtb);
									tempDate = startDate;
								}
								break;
							}
						}
					}
					// The body is cached only after the whole array has been grouped without a
					// JSONException, so fails never replays a body that broke here.
					SharedData.addString(mContext, Constant.CACHE_WORK, data);
				}
			} catch (JSONException e) {
				LogUtils.e(e.getMessage(), true);
				errorCode = -7;
			}
		} else {
			errorCode = rb.getStatus();
		}
		return mGroupArr;
	}
	/**
	 * 第一层标题动态效果
	 * @param index 第几层
	 * @param dataArr 全部信息
	 * @param startDate 标题信息
	 * @return 对应标题信息
	 */
	private List<WorkBean> setStepTime(int index,String dataArr,String startDate){
		// The whole array is parsed again on each call, so every group gets its own WorkBean
		// objects, and rewriting startdate below cannot affect matching for later groups.
		List<WorkBean> childTemp = JSON.parseArray(dataArr, WorkBean.class);
		List<WorkBean> temp = new ArrayList<WorkBean>();
		for (int j = 0; j < childTemp.size(); j++) {
			if ((childTemp.get(j).getStartdate().split(" "))[0].equals(
					startDate.split(" ")[0])) {
				// Only the time part after the first space is kept. A startdate with no space
				// makes index 1 throw ArrayIndexOutOfBoundsException, which parserJson does not
				// catch.
				childTemp
						.get(j)
						.setStartdate(
								childTemp.get(j).getStartdate()
										.split(" ")[1]);
				temp.add(childTemp.get(j));
			}
		}
		return temp;
	}
	
}
