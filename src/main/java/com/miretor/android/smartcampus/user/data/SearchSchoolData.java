/*
 * Looks up a school's base information with a GET request and turns the reply into a list holding
 * at most one EnterpriseBaseInfoBean. run saves the listener and sends; onSuccess passes the body
 * to parserJson, then calls onSearchSchooleSuccess for a non-empty list and fails otherwise.
 * parserJson also saves the school name under "cName" and, for a nonzero status, copies that
 * status into errorCode, which fails later reports.
 */
package com.miretor.android.smartcampus.user.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.nortevex.android.framework.net.BaseNet;
import com.nortevex.android.net.base.ResponseInfo;
import com.nortevex.android.net.callback.RequestCallBack;
import com.nortevex.android.net.client.HttpRequest;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.utils.exception.HttpException;
import com.miretor.android.smartcampus.RootBean;
import com.miretor.android.smartcampus.user.bean.EnterpriseBaseInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchSchoolData extends BaseNet {
	private static SearchSchoolData instance;

	private SearchSchoolData(Context c) {
		super(c);
	}

	/**
	 * Lazily creates the single instance; later calls return it and ignore their Context.
	 */
	public static SearchSchoolData onCrate(Context c) {
		if (instance == null) {
			instance = new SearchSchoolData(c);
		}

		return instance;
	}

	public void run(Object[] key, Object[] value,
			final OnSearchSchooleListener lis) {
		// The listener lives in one shared field, so overlapping runs all answer the latest one.
		mLis = lis;
		 
		mNet.send(HttpRequest.HttpMethod.GET, getHost1Url("Mobile/mobileGetEnterpriseInfo?", key, value),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						LogUtils.e("学校data:" + data, true);

						if (!ValidateUtils.isNullStr(data)) {
							List<EnterpriseBaseInfoBean> arr = parserJson(data);
							if (!ValidateUtils.isNullArr(arr)) {
								mLis.onSearchSchooleSuccess(arr);
							} else {
								fails(true);
							}
						} else {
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
	 * isNet true, used for empty or unusable bodies, reports errorCode; false, used for transport
	 * failures, reports -7. Example: a body with status 3 sets errorCode to 3 in parserJson, and
	 * the listener receives 3.
	 */
	private void fails(boolean isNet) {
		if (isNet) {
			mLis.onSearchSchooleFalse(errorCode);
		} else {
			mLis.onSearchSchooleFalse(-7);
		}
	}

	private List<EnterpriseBaseInfoBean> parserJson(String data) {
		List<EnterpriseBaseInfoBean> mArr = new ArrayList<>();

		RootBean rb;
		try {
			rb = JSON.parseObject(data, RootBean.class);
		} catch (com.alibaba.fastjson.JSONException e) {
			LogUtils.e(e.getMessage(), true);
			return mArr;
		}

		// rb is null if fastjson returns null for the body, so the empty list is returned.
		if (rb == null) {
			return mArr;
		}

		if (rb.getStatus() == 0) {
			try {
				// org.json getString and getInt throw JSONException when a key is missing, so one
				// absent field leaves the list empty and the caller reports a failure.
				JSONObject obj = new JSONObject(rb.getData());
				EnterpriseBaseInfoBean ebib = new EnterpriseBaseInfoBean();

				String cAddr = obj.getString("COMPANY_ADDRESS");
				// Empty values are skipped, so the matching bean field stays null.
				if (!ValidateUtils.isNullStr(cAddr)) {
					ebib.setCOMPANY_ADDRESS(cAddr);
				}

				String cDesc = obj.getString("COMPANY_DESCRIPTION");
				if (!ValidateUtils.isNullStr(cDesc)) {
					ebib.setCOMPANY_DESCRIPTION(cDesc);
				}

				String cFax = obj.getString("COMPANY_FAX");
				if (!ValidateUtils.isNullStr(cFax)) {
					ebib.setCOMPANY_FAX(cFax);
				}

				String cLogo = obj.getString("COMPANY_LOGO");
				if (!ValidateUtils.isNullStr(cLogo)) {
					ebib.setCOMPANY_LOGO(cLogo);
				}

				String cName = obj.getString("COMPANY_NAME");
				if (!ValidateUtils.isNullStr(cName)) {
					ebib.setCOMPANY_NAME(cName);
				}

				String cTel = obj.getString("COMPANY_TEL");
				if (!ValidateUtils.isNullStr(cTel)) {
					ebib.setCOMPANY_TEL(cTel);
				}

				String cUrl = obj.getString("COMPANY_URL");
				if (!ValidateUtils.isNullStr(cUrl)) {
					ebib.setCOMPANY_URL(cUrl);
				}

				String manager = obj.getString("MANAGER");
				if (!ValidateUtils.isNullStr(manager)) {
					ebib.setMANAGER(manager);
				}

				ebib.setPOSITION(obj.getInt("POSITION"));

				String schoolMoto = obj.getString("SCHOOL_MOTO");
				if (!ValidateUtils.isNullStr(schoolMoto)) {
					ebib.setSCHOOL_MOTO(schoolMoto);
				}

				mArr.add(ebib);
				// cName is saved only after every field has been read and the bean added.
				SharedData.addString(mContext, "cName", cName);
			} catch (JSONException e) {
				LogUtils.e(e.getMessage(), true);
			}
		} else {
			// errorCode keeps this status after the call, and the instance is shared, so it stays
			// until another nonzero status replaces it.
			errorCode = rb.getStatus();
		}

		return mArr;
	}

	public interface OnSearchSchooleListener {
		public void onSearchSchooleSuccess(List<EnterpriseBaseInfoBean> arr);

		public void onSearchSchooleFalse(int code);
	}

	private OnSearchSchooleListener mLis;
}
