/*
 * Sends one POST request on behalf of an Activity and routes the outcome to a Qry listener. onPost
 * checks connectivity, and httpPost adds the session key. The response handler accepts only HTTP
 * 200, parses the body through JsonParse by the query id, and reports isSucceed then showResult. A
 * status of "-1" or "401" in the parsed model instead clears the screen stack and opens
 * LoginActivity. The callbacks null out activity, qry and httpQry, so each instance serves a
 * single request.
 */
package com.wk.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miretor.android.smartcampus.R;
import com.wk.interfaces.Qry;
import com.wk.parents.activity.LoginActivity;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.HttpUtils;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.parse.JsonParse;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.widget.CustomDialog;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Controller {
	public Activity activity;
	public HttpQry httpQry;
	public Qry qry;
	private CustomDialog.GeneralDialog mCancelDialog;
	private boolean isShowSuggestMsg = false;
	private boolean isShowErrAlert = false;
	private JsonParse jsonParse;
	private CommonalityModel commonality;

	public Controller(Activity activity, Qry qry, boolean isShowSuggestMsg, boolean isShowErrAlert) {
		this.activity = activity;
		this.qry = qry;
		this.isShowSuggestMsg = isShowSuggestMsg;
		this.isShowErrAlert = isShowErrAlert;
	}

	/**
	 * Only params[0] is used; calling with no arguments throws ArrayIndexOutOfBoundsException.
	 */
	public void onPost(HttpQry... params) {
		httpQry = params[0];
		if (HttpUtils.isNetworkConnected(activity)) {
			if (isShowSuggestMsg)
				qry.showSuggestMsg();
			jsonParse = JsonParse.getInstance();
			httpPost(httpQry.url, httpQry.params, new JsonHttpResponseHandler() {

				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					if (isShowSuggestMsg)
						qry.showSuggestMsg();
					// Also entered when the body is null but the activity is finishing; then the
					// inner check skips all parsing and only the fields are cleared.
					if (response != null || activity.isFinishing()) {
						if (!activity.isFinishing() && setHint(statusCode)) {
							try {
								commonality = (CommonalityModel) jsonParse.toJsonParse(response, httpQry.id, activity);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// commonality stays null when the parse returns null or throws
							// JSONException, since it starts null and is cleared after each
							// handled response.
							if (commonality == null) {
								qry.isSucceed(httpQry.id, false);
								if (isShowErrAlert)
									initToast("网络异常,请重试!");
							} else if (commonality.getStatus().equals("-1") || commonality.getStatus().equals("401")) {
								Toast.makeText(activity, "此账号在其他地方登录!", Toast.LENGTH_SHORT).show();
								ScreenManager.getScreenManager().clearAllActivity();
								activity.finish();
								Intent intent = new Intent(activity, LoginActivity.class);
								intent.putExtra("isShow", "isShow");
								ScreenManager.getScreenManager().StartPage(activity, intent, false);
							} else {
								qry.isSucceed(httpQry.id, true);
								qry.showResult(httpQry.id, commonality);
							}
						}
						activity = null;
						qry = null;
						httpQry = null;
						commonality = null;
					} else {
						qry.isSucceed(httpQry.id, false);
						if (isShowErrAlert)
							initToast("网络异常,请重试!");
					}
				}

				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					qry.isSucceed(httpQry.id, false);
					if (isShowSuggestMsg)
						qry.showSuggestMsg();
					if (isShowErrAlert)
						initToast("网络异常,请重试!");
					activity = null;
					qry = null;
					httpQry = null;
					commonality = null;
				}

				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					qry.isSucceed(httpQry.id, false);
					if (isShowSuggestMsg)
						qry.showSuggestMsg();
					if (isShowErrAlert)
						initToast("网络异常,请重试!");
					activity = null;
					qry = null;
					httpQry = null;
					commonality = null;
				};
			});
		} else {
			qry.isSucceed(httpQry.id, false);
			initToast("网络未连接,请检查网络设置");
			activity = null;
			qry = null;
			httpQry = null;
		}
	}

	private void httpPost(String url, RequestParams params, AsyncHttpResponseHandler res) {
		// The key is sent under both _session_key and session_key; a null params skips it and is
		// passed to HttpUtils.post unchanged.
		if (UesrInfo.getKey() != null && params != null) {
			params.put("_session_key", UesrInfo.getKey());
			params.put("session_key", UesrInfo.getKey());
		}
		if(params != null){
			System.out.println("链接地址:"+ url);
		}
		HttpUtils.post(url, params, res);
	}

	/**
	 * Only 200 counts as success; any other code, e.g. 204 or 500, returns false and shows the
	 * error toast when isShowErrAlert is set.
	 */
	private boolean setHint(int statusCode) {
		boolean result;
		switch (statusCode) {
		case 200:
			result = true;
			break;
		default:
			result = false;
			if (isShowErrAlert)
				initToast("网络异常,请重试!");
			break;
		}
		return result;
	}

	/**
	 * The dialog is built once and reused, so it keeps the message from the first call; later
	 * messages are not applied.
	 */
	private void isErrorDialog( String message) {
		if (activity != null && !activity.isFinishing()) {
			if (mCancelDialog == null) {
				mCancelDialog = new CustomDialog.GeneralDialog(activity);
				mCancelDialog.setTitleVisibie();
				mCancelDialog.setMessage(message);
				mCancelDialog.setOnLeftButtonClickListener("确定", null, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mCancelDialog.dismiss();
					}
				});
			}
			if (!mCancelDialog.isShowing())
				mCancelDialog.show();
		}
	}

	/**
	 * Shows a centred short toast using custom_layout, and does nothing when activity is null or
	 * finishing.
	 */
	protected void initToast( String message) {
		if (activity != null && !activity.isFinishing()) {
			View layout = LayoutInflater.from(activity).inflate(R.layout.custom_layout, null);
			TextView text = (TextView) layout.findViewById(R.id.tv_toast_name);
			text.setText(message);
			Toast toast = new Toast(activity);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.show();
		}
	}
}
