/*
 * Sends a bind request for a guardian card IMEI together with the uid stored in SharedData, and
 * reports success or an error code to one listener. The instance is shared and keeps the Context
 * of its first onCreate call. Each request replaces mLis, so if two requests overlap, both answers
 * go to the later listener.
 */
package com.miretor.android.smartcampus.guardians.data;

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

public class GuardiansBindDeviceData extends BaseNet {
	private static GuardiansBindDeviceData instance;
	private GuardiansBindDeviceListener mLis;

	protected GuardiansBindDeviceData(Context c) {
		super(c);
	}

	public static GuardiansBindDeviceData onCreate(Context c) {
		if( instance == null ){
			instance = new GuardiansBindDeviceData(c);
		}
		return instance;
	}
	
	/**
	 * 绑定
	 * @param imei 监护卡IMEI号
	 */
	public void request(final String imei,GuardiansBindDeviceListener lis) {
		mLis = lis;
		// The uid is read from SharedData at send time, so it must already be stored before this
		// call.
		mNet.send(HttpRequest.HttpMethod.POST, getHost2Url("guard/bindDevice.jhtml?", new Object[] { "uid", "imei" }, new Object[] {SharedData.readString(mContext, "uid"), imei}), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data  = responseInfo.result;
				LogUtils.e("data:" + data, true);
				if( !ValidateUtils.isNullStr(data) ){
					// parserJson gives 0 only when the body's status is 0; any other status has
					// already been copied into errorCode.
					if( parserJson(data) == 0){// 0 is success
						mLis.onGuardianBindDeviceResult(0);
					}else{
						// Example: a body whose status parses as 3 sets errorCode to 3 and reaches
						// the listener as onGuardianBindDeviceFalse(3).
						fails(true);
					}
				}else{
					// An empty body does not touch errorCode, so the listener gets whatever value
					// it last held.
					fails(true);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e("error:" + error + " | msg:" + msg, true);
				// A transport failure always reports -7, whatever is in errorCode.
				fails(false);
			}
		});
	}

	/**
	 * 加载数据失败
	 */
	private void fails(boolean isNet) {
		if( isNet ){
			mLis.onGuardianBindDeviceFalse(errorCode);
		}else{
			mLis.onGuardianBindDeviceFalse(-7);
		}
	}
	
	
	/**
	 * 解析返回json
	 * 
	 * @param data
	 * @return 0 表示绑定成功，-7 表示绑定失败
	 */
	public int parserJson(String data) {
		int i = 0;
		// A body that fastjson cannot parse throws here, inside the success callback.
		BaseBean rb = JSON.parseObject(data, BaseBean.class);
		if (rb.getStatus() == 0) {
			i = 0;
		}else{
			errorCode = rb.getStatus();
			i = -7;
		}
		return i;
	}
	
	/**
	 * GuardiansBindDeviceListener
	 */
	public interface GuardiansBindDeviceListener{
		/**
		 * 成功返回结果
		 * @param index
		 */
		void onGuardianBindDeviceResult(int index);
		
		/**
		 * 返回失败原因
		 * @param index
		 */
		void onGuardianBindDeviceFalse(int index);
	}
}
