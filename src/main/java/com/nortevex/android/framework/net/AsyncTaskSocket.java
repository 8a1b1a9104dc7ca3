/*
 * AsyncTask that runs one socket request off the main thread and hands its outcome back on the
 * main thread. doInBackground installs a result listener on the given SocketByteUtils, picks a
 * request by the numeric code in datas[0], calls run(), and returns the flag that listener left;
 * onPostExecute then routes success or failure to the caller's OnSocketAsyncListener.
 */
package com.nortevex.android.framework.net;

import android.content.Context;
import android.os.AsyncTask;

import com.nortevex.android.utils.LogUtils;

/**
 * 
 * @des：各socket子线程，回调主线程
 */
public class AsyncTaskSocket extends AsyncTask<Object, Integer, Boolean>{
	private Context mContext;
	private OnSocketAsyncListener mLis;
	private SocketByteUtils mSocketByteUtils;
	private int mIndex;
	/**
	 * Written by the socket callback and read after run(); it starts false, so if no callback
	 * fires the task reports failure with mPos 0.
	 */
	private Boolean returns = false;
	private String result;
	private int mPos;
	
	public AsyncTaskSocket(Context ctx,int index,SocketByteUtils mSUtils,OnSocketAsyncListener lis) {
		super();
		mContext = ctx;
		mIndex = index;
		mSocketByteUtils = mSUtils;
		returns = false;
		result = "";
		mPos = 0;
		mLis = lis;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected Boolean doInBackground(Object... datas) {
		mSocketByteUtils.onRequestSocketListener(new SocketByteUtils.OnRquestSocketListener() {
			
			@Override
			public void onSocketResult(int index, String res) {
				LogUtils.e("the success..index:"+index+" | obj:"+res, true);
				result = res;
				returns = true;
				mPos = index;
			}
			
			@Override
			public void onFalse(int pso) {
				returns = false;
				mPos = pso;
				LogUtils.e("the false..pso------->" + pso, true);
			}
		});
		// Codes and numeric arguments go through toString and parsing, so a non-numeric value
		// throws NumberFormatException; an unknown code sends no request, but run() still
		// executes.
		switch (Integer.parseInt(datas[0].toString())) {
		case 0:   // 获取验证码
			mSocketByteUtils.requestValidateCode(mContext, mIndex, datas[1].toString());
			break;
			
		case 1:  // 注册
			mSocketByteUtils.requestReg(mContext, mIndex, Integer.parseInt(datas[1].toString()), datas[2].toString(), datas[3].toString(), datas[4].toString(), datas[5].toString(), datas[6].toString());
			break;
			
		case 2: // 修改密码
			mSocketByteUtils.requestModifyPsw(mContext, mIndex, datas[1].toString(), datas[2].toString(), datas[3].toString());
			break;
			
		case 3: // 申请入驻
			// Example: datas {3, "12", "1", "34", "hi"} calls requestJoinT(ctx, mIndex, 12, 1, 34,
			// 0, "hi"), since date is fixed at 0.
			long cid = Long.parseLong(datas[1].toString());
			int identity = Integer.parseInt(datas[2].toString());   // 身份
			long uid = Long.parseLong(datas[3].toString());      // 用户id
			String msg = datas[4].toString();
			long date = 0L;                                               // 时间
			mSocketByteUtils.requestJoinT(mContext, mIndex, cid, identity, uid, date, msg);
			break;
			
	
		default:
			break;
		}
		
		
		mSocketByteUtils.run();
		return returns;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		LogUtils.e("-------------->res:"+result, true);
		if(result) {
			// Reports the mIndex given at construction, not the index the socket callback
			// supplied.
			mLis.onSocketResult(mIndex, this.result);
		} else {
			mLis.onSocketFalse(mPos);
		}
	}


	public interface OnSocketAsyncListener {
		void onSocketResult(int index,String res);
		void onSocketFalse(int resCode);
	}
	
}
