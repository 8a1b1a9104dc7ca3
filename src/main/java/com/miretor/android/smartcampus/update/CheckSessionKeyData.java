/*
 * A single shared instance asks the server whether the stored uid and session key are still valid.
 * It reports the outcome through a listener. run reads both values from SharedData and sends them
 * in a GET request as account and session_key. parserJson sends status 0 to success and any other
 * status to failure. An empty response, a transport error or unparsable JSON each report -7.
 */
package com.miretor.android.smartcampus.update;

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

public class CheckSessionKeyData extends BaseNet {
	
	/**
	 * Created by the first onCreate call with that call's context; contexts passed later are
	 * ignored.
	 */
	private static CheckSessionKeyData instance;
	/**
	 * run overwrites this field, so every response goes to the listener that was passed last.
	 */
	private OnCheckSessionKeyListener mLis;
	
	
	private CheckSessionKeyData(Context mContext) {
		super(mContext);
	}
	
	public static CheckSessionKeyData onCreate(Context mContext) {
		if (instance == null) {
			instance = new CheckSessionKeyData(mContext);
		}
		return instance;
	}
	
/**
 * *:checkSessionKey
 * 
 * @param lis
 */
	public void run(OnCheckSessionKeyListener lis) {
		this.mLis = lis;
		String uid = SharedData.readString(mContext, "uid");
		String sessionKey = SharedData.readString(mContext, "session_key");
		mNet.send(HttpRequest.HttpMethod.GET, getHost1Url("Main/checkUserSessionKey?", new Object[]{"account","session_key"}, new Object[]{uid,sessionKey}), new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
					String data = responseInfo.result;
					LogUtils.e("the session key data:" + data,true);
					// An empty body counts as a failure with the same -7 used for transport
					// errors.
					if (ValidateUtils.isNullStr(data)) {
						mLis.onCheckSessionKeyFalse(-7);
					} else {
						parserJson(data);
					}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e("error:" + error + " | msg:" + msg,true);				
				mLis.onCheckSessionKeyFalse(-7);				
			}
		});
	}
	
	/**
	 * 解析JSON
	 * @param data
	 */
	private void parserJson(String data) {
		BaseBean bb = null;
		try {
			bb = JSON.parseObject(data, BaseBean.class);
		} catch (RuntimeException e) {
			LogUtils.e("parse:" + e, true);
		}
		// -7 remains the code when parsing fails and bb is still null.
		int code = -7;
		if (!ValidateUtils.isNullStr(bb)) {
		    code = bb.getSTATUS();
		    // A response whose status parses to 0 calls onCheckSessionKeySuccess(0); a status of 3
		    // calls onCheckSessionKeyFalse(3).
		    if (code == 0) {
		    	mLis.onCheckSessionKeySuccess(code);
		    } else {
				mLis.onCheckSessionKeyFalse(code);
			}
		} else {
			mLis.onCheckSessionKeyFalse(code);
		}
	}
	
	public interface OnCheckSessionKeyListener{
		public void onCheckSessionKeySuccess(int pos);
		public void onCheckSessionKeyFalse(int pos);
	}

}
