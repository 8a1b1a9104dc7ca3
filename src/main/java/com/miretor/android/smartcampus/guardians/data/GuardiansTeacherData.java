/*
 * Fetches every student of one class and splits them by binding flag into a StudentBeanTemp for
 * the listener. Each class's raw response is cached under its own key, and a failed request falls
 * back to that class's cached copy. The key is set in request before sending, and fails and
 * parserJson both rely on it.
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
import com.miretor.android.smartcampus.guardians.bean.StudentBeanTemp;
import com.miretor.android.smartcampus.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得指定班级下所有绑定与未绑定的学生列表     教师和班主任
 */
public class GuardiansTeacherData extends BaseNet {
	private static GuardiansTeacherData instance;
	private GuardiansTeacherListener mLis;
	/** The cache key of the class asked for last: one cached list per class. */
	private String mCacheKey;

	private GuardiansTeacherData(Context c) {
		super(c);
	}

	public static GuardiansTeacherData onCreate(Context c) {
		if( instance == null ){
			instance = new GuardiansTeacherData(c);
		}
		return instance;
	}
	
	/**
	 * 请求接口
	 * 
	 * @param key   请求参数名
	 * @param value 请求参数值
	 */
	public void request(String key,String value,GuardiansTeacherListener lis) {
		mLis = lis;
		// Example: class value "12" uses CACHE_STUDENT_ARR + "12", so each class keeps its own
		// cached response.
		mCacheKey = Constant.CACHE_STUDENT_ARR + value;
		mNet.send(HttpRequest.HttpMethod.POST, getHost2Url("guard/isbindDevice.jhtml?", new Object[] { key }, new Object[] {value}), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data  = responseInfo.result;
				LogUtils.e("data:" + data, true);
				if( !ValidateUtils.isNullStr(data) ){
					StudentBeanTemp sbt = parserJson(data);
					// parserJson never returns null. A nonzero status or an empty list yields a
					// StudentBeanTemp with both lists null.
					if( !ValidateUtils.isNullStr(sbt) ){
						mLis.onGuardiansITeacherResult( sbt );
					}else{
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
		String data = SharedData.readString(mContext, mCacheKey);
		if( !ValidateUtils.isNullStr(data) ){
			// Falls back to the last successful list of the same class.
			mLis.onGuardiansITeacherResult( parserJson(data) );
		}else{
			if( isNet ){
				mLis.onGuardiansTeacherFalse(errorCode);
			}else{
				mLis.onGuardiansTeacherFalse(-7);
			}
		}
	}
	
	
	/**
	 * 解析返回json，按绑定状态分类学生
	 * 
	 * @param data
	 * @return
	 */
	public StudentBeanTemp parserJson(String data) {
		BaseBean rb = JSON.parseObject(data, BaseBean.class);
		StudentBeanTemp sbt = new StudentBeanTemp();
		if (rb.getStatus() == 0) {
			List<StudentBean> sbArr = JSON.parseArray(rb.getData(), StudentBean.class);
			if( !ValidateUtils.isNullArr(sbArr) ){
				// Saved before splitting, so the cache holds the raw body and the split is redone
				// when the cache is read.
				SharedData.addString(mContext, mCacheKey, data);
				
				List<StudentBean> bind   = new ArrayList<StudentBean>();// 绑定学生列表
				List<StudentBean> noBind = new ArrayList<StudentBean>();//未绑定学生列表
				// 分类
				for (int i = 0; i < sbArr.size(); i++) {
					StudentBean sb = sbArr.get(i);
					// 0为未绑定  1为已绑定
					String isFlag = sb.getFlag();
					// Only "1" counts as bound and only "0" as unbound. Example: flags "1", "0",
					// "2" give one student in each list, and the third student is dropped, as is
					// any null flag.
					if (!ValidateUtils.isNullStr(isFlag) && isFlag.equals("1")) {
						bind.add(sb);
					}
					if (!ValidateUtils.isNullStr(isFlag) && isFlag.equals("0")) {
						noBind.add(sb);
					}
				}
				// 绑定学生列表
				sbt.setBindedArr(bind);
				// 未绑定学生列表
				sbt.setNobindedArr(noBind);
				return sbt;
			}
		}else{
			// With status 0 and an empty list, errorCode is left unchanged here.
			errorCode = rb.getStatus();
		}
		return sbt;
	}
	
	/**
	 * GuardiansTeacherListener
	 */
	public interface GuardiansTeacherListener{
		/**
		 * 成功返回结果
		 * @param sbt
		 */
		void onGuardiansITeacherResult(StudentBeanTemp sbt);
		
		/**
		 * 返回失败原因
		 * @param index
		 */
		void onGuardiansTeacherFalse(int index);
	}
}
