/*
 * Asks whether students are bound to devices for one key and value, and hands a non-empty student
 * list to the listener. Each successful raw response is cached under one fixed SharedData key. Any
 * failure first falls back to that cache, and only if the cache is empty does it report an error
 * code. Like the other data classes, it is a single shared instance whose listener is replaced on
 * each request.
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
import com.miretor.android.smartcampus.guardians.bean.StudentBean;
import com.miretor.android.smartcampus.utils.Constant;

import java.util.List;

/**
 * 用户是否绑定    接口
 */
public class GuardiansStudentData extends BaseNet {
	private static GuardiansStudentData instance;
	private GuardiansIsBindListener mLis;

	protected GuardiansStudentData(Context c) {
		super(c);
	}

	public static GuardiansStudentData onCreate(Context c) {
		if( instance == null ){
			instance = new GuardiansStudentData(c);
		}
		return instance;
	}
	
	/**
	 * 请求接口
	 * 
	 * @param key   请求参数名
	 * @param vaule 请求参数值
	 */
	public void request(String key,String vaule,GuardiansIsBindListener lis) {
		mLis = lis;
		// Same endpoint as GuardiansTeacherData, but the result is kept as one flat list.
		mNet.send(HttpRequest.HttpMethod.POST, getHost2Url("guard/isbindDevice.jhtml?", new Object[] { key }, new Object[] {vaule}), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data  = responseInfo.result;
				LogUtils.e("data:" + data, true);
				if( !ValidateUtils.isNullStr(data) ){
					List<StudentBean> gcb = parserJson(data);
					if( !ValidateUtils.isNullArr(gcb) ){
						mLis.onGuardiansIsBindResult(gcb);
					}else{
						// Reached both for a nonzero status and for a status of 0 with an empty
						// list; the second case has set errorCode to 0.
						fails(true);
					}
				}else{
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
	 * 加载数据失败
	 */
	private void fails(boolean isNet) {
		//读取本地缓存
		String data = SharedData.readString(mContext, Constant.CACHE_ISBIND);
		if( !ValidateUtils.isNullStr(data) ){
			// The cache key does not depend on key or value, so this returns the last successful
			// list from any earlier query. Since the cache is written only for a non-empty list,
			// reparsing it gives that same list again.
			mLis.onGuardiansIsBindResult( parserJson(data) );
		}else{
			if( isNet ){
				mLis.onGuardiansIsBindFalse(errorCode);
			}else{
				mLis.onGuardiansIsBindFalse(-7);
			}
		}
	}
	
	/**
	 * 解析返回json
	 */
	public List<StudentBean> parserJson(String data) {
		List<StudentBean> gb = null;
		BaseBean rb = JSON.parseObject(data, BaseBean.class);
		if (rb.getStatus() == 0) {
			gb = JSON.parseArray(rb.getData(), StudentBean.class);
			if( !ValidateUtils.isNullArr(gb) ){
				// Only responses that give a non-empty list are cached, so an empty answer never
				// overwrites a good one.
				SharedData.addString(mContext, Constant.CACHE_ISBIND, data);//保存接口，返回数据到本地从缓存，断网也可以显示（这里保存的是json字符串）
			}else{
				// An empty list with status 0 reports code 0 when no cache exists.
				errorCode = 0;
			}
		}else{
			errorCode = rb.getStatus();
		}
		return gb;
	}
	
	/**
	 * GuardiansIsBindListener
	 */
	public interface GuardiansIsBindListener{
		/**
		 * 成功返回结果
		 * @param arr
		 */
		void onGuardiansIsBindResult(List<StudentBean> arr);
		
		/**
		 * 返回失败原因
		 * @param index
		 */
		void onGuardiansIsBindFalse(int index);
	}
}
