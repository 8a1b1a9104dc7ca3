/*
 * A single shared instance logs in with an account and password and reports the result through a
 * listener. run saves the name and password in SharedData, which UpdateDataService.login later
 * reads for retries. It then sends a GET request to the mobile login path. On status 0 with
 * non-empty data, parserJson stores the session key, uid, identity and status. All other outcomes
 * reach onLoginFalse with errorCode.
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
import com.miretor.android.smartcampus.user.bean.LoginBean;

public class LoginData extends BaseNet {
	
	/**
	 * Created by the first create call with that call's context; contexts passed later are
	 * ignored.
	 */
	private static LoginData instance;
	
	/**
	 * Overwritten by each run, so results go to the listener that was passed last.
	 */
	private OnRequestLoginListener mLis;
	

	private LoginData(Context mContext) {
		super(mContext,10000);
	}
	
	public static LoginData create(Context cxt) {
		if (instance == null) {
			instance = new LoginData(cxt);
		}
		return instance;
	}
	
	public void run(String name,String psw,OnRequestLoginListener lis) {
		this.mLis = lis;
		SharedData.addString(mContext, "name", name);
		SharedData.addString(mContext, "psw", psw);
		// A name that isMobileNO accepts is sent with account_type 2; any other name is sent with
		// 1.
		int type = 1;
		if (ValidateUtils.isMobileNO(name)) {
			type = 2;			
		}
		mNet.send(HttpRequest.HttpMethod.GET, getHost1Url("Mobile/mobileLogin?", new Object[]{"account","account_type","password","app_id"}, new Object[]{name,type,psw,10001}), new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				
			}
			
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data = responseInfo.result;
				LogUtils.e("data length:" + (data == null ? 0 : data.length()),true);
				if (ValidateUtils.isNullStr(data)) {
					fails(true);
				} else {
					if (parserJson(data)) {
						// On success, parserJson has set errorCode to 0, so the listener receives
						// 0.
						mLis.onLoginResult(errorCode);
					} else {
						fails(true);
					}										
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e("error:" + error + " | msg:" + msg,true);
				// parserJson never ran for this request, so errorCode is set to -7 here before it
				// is reported.
				errorCode = -7;
				fails(false);
			}
		});		
	}
	
	/**
	 * Passes errorCode as it stands, so every caller sets it first, either through parserJson or
	 * to -7.
	 */
	private void fails(boolean isNet) {
		mLis.onLoginFalse(errorCode);
	}
	
	/**
	 * 解析JSON数据
	 * @param result
	 */
	private boolean parserJson(String result) {
		BaseBean bb = null;
		try {
			bb = JSON.parseObject(result, BaseBean.class);
		} catch (RuntimeException e) {
			LogUtils.e("parse:" + e, true);
		}
		boolean isSuccess = false;
		// Starts at -7 for unparsable input. Example: status 0 with empty data leaves isSuccess
		// false and errorCode 0, so onLoginFalse(0) is called.
		int code = -7;
		if (!ValidateUtils.isNullStr(bb)) {
		    code = bb.getSTATUS();
		    String currData = bb.getDATA();
		    if (code == 0 && !ValidateUtils.isNullStr(currData)) {
		    	// These stored values are the uid and session_key that UpdateDataService and
		    	// CheckSessionKeyData read for the following session checks.
		    	LoginBean lb = JSON.parseObject(currData, LoginBean.class);
		    	SharedData.addString(mContext, "session_key", lb.getSESSION_KEY());
		    	SharedData.addInt(mContext, "status", code);
		    	SharedData.addString(mContext, "uid", lb.getUSER_ID());
		    	SharedData.addInt(mContext, "identity", lb.getIDENTITY());
		    	isSuccess = true;
		    }
		}
		errorCode = code;
		LogUtils.e("isSuccess ------>" + isSuccess,true);
		return isSuccess;
	}
	
	public interface OnRequestLoginListener{
		public void onLoginResult(int pos);
		public void onLoginFalse(int pos);
	}
	

}
