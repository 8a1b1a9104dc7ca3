/*
 * Asks the server to sync base information with a GET request and reports the outcome only as a
 * toast; there is no listener. A status of 0 shows the success message, while an empty body, an
 * unparsable body or any other status shows the failure message.
 */
package com.miretor.android.smartcampus.user.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.nortevex.android.framework.bean.BaseBean;
import com.nortevex.android.framework.net.BaseNet;
import com.nortevex.android.framework.utils.ToastUtils;
import com.nortevex.android.net.base.ResponseInfo;
import com.nortevex.android.net.callback.RequestCallBack;
import com.nortevex.android.net.client.HttpRequest;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.utils.exception.HttpException;

public class SyncData extends BaseNet {
	private static SyncData instance;

	private SyncData(Context c) {
		super(c);
	}

	/**
	 * Returns the shared instance, built with the first Context passed in.
	 */
	public static SyncData onCreate(Context c) {
		if (instance == null) {
			instance = new SyncData(c);
		}

		return instance;
	}

	/**
	 * key and value pair up by index when getHost2Url builds the request URL.
	 */
	public void request(Object[] key, Object[] value) {
		mNet.send(HttpRequest.HttpMethod.GET, getHost2Url("organ/syncBaseInfo.jhtml?", key, value),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						LogUtils.e("the sync data:" + data, true);

						if (!ValidateUtils.isNullStr(data)) {
							// Only the status is read. A body that does not parse counts as a
							// failure.
							BaseBean rb = null;
							try {
								rb = JSON.parseObject(data, BaseBean.class);
							} catch (Exception e) {
								LogUtils.e("the sync parse error:" + e, true);
							}
							if (rb != null && rb.getStatus() == 0) {
								ToastUtils.show(mContext, "同步数据成功!");
							} else {
								ToastUtils.show(mContext, "同步数据失败!");
							}
						} else {
							ToastUtils.show(mContext, "同步数据失败!");
						}
					}

					// A transport failure is only logged, so the user sees no toast in that case.
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e("the sync error:" + error + " | msg:" + msg, true);
					}
				});
	}
}
