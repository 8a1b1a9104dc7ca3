/*
 * Loads the company structure with all its users through one GET request and turns the JSON reply
 * into department groups, each with its parsed member list. A single shared instance keeps the
 * listener of the latest request. A good reply goes through parserJson. Any failure or empty
 * result falls back to the last good reply stored under CACHE_CONTACT. The listener gets either a
 * group list or an error code.
 */
package com.miretor.android.smartcampus.contact.data;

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
import com.miretor.android.smartcampus.contact.bean.ContactChildBean;
import com.miretor.android.smartcampus.contact.bean.ContactGroupBean;
import com.miretor.android.smartcampus.utils.Constant;

import java.util.List;

public class ContactData extends BaseNet{
	private static ContactData instance;
	private OnContactTaskListener mLis;
	
	private ContactData(Context c, View[] v, boolean isNet) {
		super(c,v,isNet);
	}

	/**
	 * Lazy singleton: only the first call's context, views and network flag are used, and later
	 * calls get the same object with their arguments ignored.
	 */
	public static ContactData onCreate(Context c, View[] v, boolean isNet) {
		if(instance == null){
			instance = new ContactData(c,v,isNet);
		}
		return instance;
	}
	
	public void request(Object[] key,Object[] value, OnContactTaskListener lis){
		setResultStatus(true, true, "正在加载中...");
		// Stored before sending so the callbacks report to the latest caller; a second request
		// replaces the listener of one still in flight.
		mLis = lis;
		mNet.send(HttpRequest.HttpMethod.GET,
				getHost1Url("Enterprise/getCompanyFrameAndAllUsers?",key,value), 
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						LogUtils.e("data:"+data,true);
						if(!ValidateUtils.isNullStr(data)){
							List<ContactGroupBean> arr = parserJson(data);
							if(!ValidateUtils.isNullArr(arr)){
								setResultStatus(true,false, "数据加载成功!");
								mLis.onContactResult(arr);
							}else{
								// The reply was readable but held no groups, so true makes failse
								// report the errorCode that parserJson took from the reply status.
								failse(true);
							}
						}else{
							failse(true);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e("error:"+error+" | msg:"+msg,true);
						// A transport failure passes false, so failse falls back to -7 when no
						// cache exists.
						failse(false);
					}
				});
	}
	/**
	 * (失败)
	 * 
	 * @param isFrom
	 */
	private void failse(boolean isFrom) {
		if(isNet){
			setResultStatus(true,false, "数据加载失败!");
		}
		String data = SharedData.readString(mContext, Constant.CACHE_CONTACT);
		if(!ValidateUtils.isNullStr(data)){
			mLis.onContactResult(parserJson(data));
		}else{
			if(isFrom){
				mLis.onContactFalse(errorCode);
			}else{
				mLis.onContactFalse(-7);
			}
		}
	}
	public interface OnContactTaskListener{
		void onContactResult(List<ContactGroupBean> groups);
		void onContactFalse(int errorCode);
	}
	
	/** 解析Json **/
	public List<ContactGroupBean> parserJson(String data){
		// Stays -7 unless a BaseBean is parsed, so a null bean sets errorCode to -7.
		int status = -7;
		BaseBean bb = null;
		String currData = null;
		List<ContactGroupBean> groupArr = null;
		try{
			bb = JSON.parseObject(data, BaseBean.class);
			if(!ValidateUtils.isNullStr(bb)){
				status = bb.getSTATUS();
				currData = bb.getDATA();
				if(!ValidateUtils.isNullStr(currData)){
					groupArr = JSON.parseArray(currData,ContactGroupBean.class);
					if(!ValidateUtils.isNullArr(groupArr)){
						int size = groupArr.size();
						ContactGroupBean cgb = null;
						for(int i = 0; i < size;i++){
							cgb = groupArr.get(i);
							String menber = cgb.getDEPT_MEMBERS();
							if(!ValidateUtils.isNullStr(menber)){
								// DEPT_MEMBERS is itself a JSON array string, so it is parsed in a
								// second pass and attached only when it yields children.
								List<ContactChildBean> childArr = JSON.parseArray(menber,ContactChildBean.class);
								if(!ValidateUtils.isNullArr(childArr)){
									groupArr.get(i).setArr(childArr);
								}
							}
						}
						// The raw reply is cached only after it has produced a non-empty group
						// list, so replies with no groups never overwrite the fallback copy.
						SharedData.addString(mContext, Constant.CACHE_CONTACT, data);
						return groupArr;
					}
				}else{
					errorCode = status;
				}
			}else{
				errorCode = status;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return groupArr;
	}
}
