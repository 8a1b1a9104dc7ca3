/*
 * Fetches a school's departments with a GET request, saves the returned company id in shared
 * preferences under "cid", and rebuilds the flat department array into a two-level list. run
 * stores the listener and sends the request; the callback hands the body to parserJson, which
 * reports each rejected stage through onEnterpriseDeptBaseInfoFalse and the finished list through
 * onEnterpriseDeptBaseInfoSuccess. Transport failures and empty bodies both report -7.
 */
package com.miretor.android.smartcampus.user.data;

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
import com.miretor.android.smartcampus.user.bean.EnterpriseDeptBean;
import com.miretor.android.smartcampus.user.bean.GradeClassRootBean;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseDeptBaseInfoData extends BaseNet {
	private static EnterpriseDeptBaseInfoData instance;

	private EnterpriseDeptBaseInfoData(Context c) {
		super(c);
	}

	/**
	 * Lazily builds the single shared instance; later calls return it and ignore their Context
	 * argument.
	 */
	public static EnterpriseDeptBaseInfoData onCreate(Context c) {
		if (instance == null) {
			instance = new EnterpriseDeptBaseInfoData(c);
		}

		return instance;
	}

	/**
	 * key and value go to getHost1Url together and pair up by index. mLis is one field for every
	 * call, so a second run before the first reply arrives sends both replies to the newer
	 * listener.
	 */
	public void run(Object[] key, Object[] value,
			final OnEnterpriseDeptBaseInfoListener lis) {
		mLis = lis;

		mNet.send(HttpRequest.HttpMethod.GET, getHost1Url(
				"Mobile/mobileGetEnterpriseDeptInfo?", key, value),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						LogUtils.e("data:" + data, true);

						if (!ValidateUtils.isNullStr(data)) {
							parserJson(data);
						} else {
							mLis.onEnterpriseDeptBaseInfoFalse(-7);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e("error:" + error + " | msg:" + msg, true);
						mLis.onEnterpriseDeptBaseInfoFalse(-7);
					}
				});
	}

	private void parserJson(String data) {
		try {
			// -7 is reported only when the body does not map to a BaseBean; every failure after
			// the status test passes status, which is then 0.
			int status = -7;

			BaseBean bb = JSON.parseObject(data, BaseBean.class);
			if (ValidateUtils.isNullStr(bb)) {
				mLis.onEnterpriseDeptBaseInfoFalse(status);
				return;
			} else {
				status = bb.getSTATUS();
				if (status != 0) {
					mLis.onEnterpriseDeptBaseInfoFalse(status);
					return;
				} else {
					String currData = bb.getDATA();
					if (ValidateUtils.isNullStr(currData)) {
						mLis.onEnterpriseDeptBaseInfoFalse(status);
						return;
					} else {
						GradeClassRootBean gcrb = JSON.parseObject(currData,
								GradeClassRootBean.class);
						if (ValidateUtils.isNullStr(gcrb)) {
							mLis.onEnterpriseDeptBaseInfoFalse(status);
							return;
						} else {
							String cid = gcrb.getCOMPANY_ID();
							if (!ValidateUtils.isNullStr(cid)) {
								// The company id is saved before the department array is checked,
								// so it is kept even when the reply later counts as a failure.
								SharedData.addString(mContext, "cid", cid);
							}
							String deptInfo = gcrb.getENTERPRISE_DEPTS();
							if (!ValidateUtils.isNullStr(deptInfo)) {
								List<EnterpriseDeptBean> tempList = JSON.parseArray(deptInfo, EnterpriseDeptBean.class);
								if (ValidateUtils.isNullArr(tempList)) {
									// An empty department array is reported as a failure with the
									// server's status.
									mLis.onEnterpriseDeptBaseInfoFalse(status);
									return;
								} else {
									// Only level-2 entries go into the result, each carrying the
									// level-3 entries whose PARENT_DEPT_ID equals its DEPT_ID;
									// other levels and level-3 entries without such a parent are
									// dropped. Example: A(level 2, id 10), B(level 3, parent 10),
									// C(level 3, parent 12) gives [A with children [B]].
									int size = tempList.size();
									List<EnterpriseDeptBean> edbList = new ArrayList<>();
									// 二级部门下挂其三级子部门
									for (int i = 0; i < size; i++) {
										int level = tempList.get(i).getLEVEL();
										if(level == 2)
										{
											EnterpriseDeptBean edb = tempList.get(i);
											if(!ValidateUtils.isNullStr(edb))
											{
												List<EnterpriseDeptBean> edbChildList = new ArrayList<>();
												// The whole list is scanned again for each level-2
												// entry, so the work grows with the square of its
												// length.
												for(EnterpriseDeptBean edbc:tempList)
												{
													String edbp = edbc.getPARENT_DEPT_ID();
													String edbpc = edb.getDEPT_ID();
													if(!ValidateUtils.isNullStr(edbp) && !ValidateUtils.isNullStr(edbpc) && edbp.equals(edbpc) && edbc.getLEVEL() == 3)
													{
														edbChildList.add(edbc);
													}
												}
												edb.setArr(edbChildList);
												edbList.add(edb);
											}
										}
									}
									
									
									// The list may be empty when the array holds no level-2
									// entries; that still counts as success.
									mLis.onEnterpriseDeptBaseInfoSuccess(edbList);
									return;
								}
							} else {
								mLis.onEnterpriseDeptBaseInfoFalse(status);
								return;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface OnEnterpriseDeptBaseInfoListener {
		public void onEnterpriseDeptBaseInfoSuccess(
				List<EnterpriseDeptBean> edb);

		public void onEnterpriseDeptBaseInfoFalse(int code);
	}

	private OnEnterpriseDeptBaseInfoListener mLis;
}
