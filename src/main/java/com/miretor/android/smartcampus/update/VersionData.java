/*
 * Fetches the enterprise version info for the uid and session key stored in shared preferences,
 * using a background thread. On the handler's thread it parses the response and stores the company
 * id and the info, department and member version numbers in preferences. It then reports the
 * company id or a failure status to the listener. The worker thread hands the response over
 * through the data field; the message itself carries nothing.
 */
package com.miretor.android.smartcampus.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.nortevex.android.framework.bean.BaseBean;
import com.nortevex.android.framework.net.BaseNet;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.miretor.android.smartcampus.update.bean.VersionBean;
import com.miretor.android.smartcampus.utils.HttpTest;

public class VersionData extends BaseNet {
	private static VersionData instance;
	private String data = null;
	private Handler handler = null;
	private OnRequestVersionListener mLis;

	public interface OnRequestVersionListener {
		void onVersionResult(int companyId);

		void onVersionFalse(int status);
	}

	private VersionData(Context context) {
		super(context);
	}

	public static VersionData create(Context context) {
		if (instance == null) {
			instance = new VersionData(context);
		}
		return instance;
	}

	public void run(OnRequestVersionListener lis) {
		mLis = lis;
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Reads the shared data field that the worker thread wrote just before sending the
				// message.
				if (!ValidateUtils.isNullStr(data)) {
					parserJson(data);
				} else {
					mLis.onVersionFalse(-7);
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				data = HttpTest.sendGet(getHost1Url(
						"Mobile/mobileGetEnterpriseVersion?",
						new Object[] { "account", "session_key"},
						new Object[] { SharedData.readString(mContext, "uid"), SharedData.readString(mContext, "session_key")}));
				LogUtils.e("data:" + data, true);
				// An empty response still sends a message, so the listener is told of the failure.
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Status stays -7 when the envelope can't be read; every other failure reports the server's
	 * status, which is 0 when DATA or the VersionBean is missing. For STATUS 0 with COMPANY_ID
	 * "12", the "cid" preference becomes "12" and onVersionResult(12) is called. Without a
	 * COMPANY_ID, onVersionResult(-1) is called.
	 */
	private void parserJson(String data) {
		int status=-7;
		BaseBean bb=null;
		try {
			bb=JSON.parseObject(data, BaseBean.class);
		} catch (RuntimeException e) {
			LogUtils.e("parse:" + e, true);
		}
		if(!ValidateUtils.isNullStr(bb)){
			status = bb.getSTATUS();
			String currData=bb.getDATA();
			if (status ==0) {
				if (!ValidateUtils.isNullStr(currData)) {
					int c = -1;
					VersionBean vb=JSON.parseObject(currData, VersionBean.class);
					if(!ValidateUtils.isNullStr(vb)){
						String cid=vb.getCOMPANY_ID();
						if(!ValidateUtils.isNullStr(cid)){
							SharedData.addString(mContext, "cid", cid);
							// COMPANY_ID must be all digits here, because Integer.parseInt throws
							// NumberFormatException otherwise.
							c = Integer.parseInt(cid);
						}
						
						int eInfoV=vb.getENTERPRISE_INFO_VERSION();
						if (!ValidateUtils.isNullStr(eInfoV)) {
							SharedData.addInt(mContext, "eInfoV",eInfoV);
						}
						int eDeptV=vb.getENTERPRISE_DEPT_VERSION();
						if (!ValidateUtils.isNullStr(eDeptV)) {
							SharedData.addInt(mContext, "eDeptV",
									eDeptV);
						}
						int eMemV=vb.getENTERPRISE_MEMBER_VERSION();
						if (!ValidateUtils.isNullStr(eMemV)) {
							SharedData.addInt(mContext, "eMemV",eMemV);
						}
						
						mLis.onVersionResult(c);
					}else{
						mLis.onVersionFalse(status);
					}
				} else {
					mLis.onVersionFalse(status);
				}
			} else {
				mLis.onVersionFalse(status);
			}
		}else {
			mLis.onVersionFalse(status);
		}
	}
}
