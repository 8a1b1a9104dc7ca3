/*
 * Base for network request classes: it owns an HttpUtils client, builds request addresses from
 * host prefixes stored in SharedData under http_host1, http_host2 or http_notice, and can drive an
 * optional status area. Each get...Url helper funnels into getUrl, which records the address it
 * builds in mUrl, and setResultStatus updates the status views.
 */
package com.nortevex.android.framework.net;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nortevex.android.net.HttpHandler;
import com.nortevex.android.net.HttpUtils;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 网络请求基类：服务器地址取自 SharedData（http_host1、http_host2、http_notice），
 * 可选的状态控件 {容器, 进度条, 文字} 显示加载状态
 */
public class BaseNet {

	protected Context mContext;
	protected HttpUtils mNet;
	protected int errorCode;
	/** 是否显示加载失败的状态 **/
	protected boolean isNet;
	/** 最近一次拼出的地址 **/
	protected String mUrl;
	protected HttpHandler<File> handler;

	private View[] mStatusViews;

	public BaseNet(Context context) {
		mContext = context;
		mNet = new HttpUtils();
	}

	/**
	 * @param timeout 超时（毫秒）
	 */
	public BaseNet(Context context, int timeout) {
		mContext = context;
		mNet = new HttpUtils(timeout);
	}

	/**
	 * @param statusViews {容器(LinearLayout), 进度条(ProgressBar), 文字(TextView)}
	 */
	public BaseNet(Context context, View[] statusViews, boolean isNet) {
		// Chains to the one-argument constructor so the default HttpUtils client is created.
		this(context);
		mStatusViews = statusViews;
		this.isNet = isNet;
	}

	/**
	 * 加载状态
	 * 
	 * @param show 是否显示容器
	 * @param loading 是否显示进度条
	 * @param text 状态文字
	 */
	protected void setResultStatus(boolean show, boolean loading, String text) {
		// Every slot is optional: a null array, a short array or a null entry is skipped, and the
		// third entry changes only when it is a TextView.
		if (mStatusViews == null) {
			return;
		}
		if (mStatusViews.length > 0 && mStatusViews[0] != null) {
			mStatusViews[0].setVisibility(show ? View.VISIBLE : View.GONE);
		}
		if (mStatusViews.length > 1 && mStatusViews[1] != null) {
			mStatusViews[1].setVisibility(loading ? View.VISIBLE : View.GONE);
		}
		if (mStatusViews.length > 2 && mStatusViews[2] instanceof TextView) {
			((TextView) mStatusViews[2]).setText(text);
		}
	}

	protected String getHost1Url(String sufx, Object[] key, Object[] value) {
		return getUrl("http_host1", sufx, key, value);
	}

	protected String getHost2Url(String sufx) {
		return getUrl("http_host2", sufx, null, null);
	}

	protected String getHost2Url(String sufx, Object[] key, Object[] value) {
		return getUrl("http_host2", sufx, key, value);
	}

	protected String getNoticeUrl(String sufx, Object[] key, Object[] value) {
		return getUrl("http_notice", sufx, key, value);
	}

	/**
	 * 下载地址：http_host2 + 文件路径
	 */
	protected String getDownUrl(String folderName) {
		return getUrl("http_host2", folderName, null, null);
	}

	/**
	 * 地址 = SharedData 中的 host + sufx + k1=v1&k2=v2（值做 URL 编码）
	 */
	private String getUrl(String hostKey, String sufx, Object[] key, Object[] value) {
		// No '?' is inserted between sufx and the parameters, so sufx must end with it when
		// parameters follow; for example host "h/", sufx "a?", keys {"x","y"} and values {"1 2",
		// null} give "h/a?x=1+2&y=".
		StringBuilder sb = new StringBuilder(SharedData.readString(mContext, hostKey));
		sb.append(sufx);
		if (key != null && value != null) {
			try {
				// Pairs stop at the shorter array; keys are appended as they are, only values are
				// encoded, and a null value becomes an empty string.
				for (int i = 0; i < key.length && i < value.length; i++) {
					if (i > 0) {
						sb.append('&');
					}
					sb.append(key[i]).append('=');
					sb.append(URLEncoder.encode(value[i] == null ? "" : String.valueOf(value[i]), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java runtime must support, so this branch is not
				// expected to run.
				throw new IllegalStateException(e);
			}
		}
		mUrl = sb.toString();
		LogUtils.e("url:" + mUrl, true);
		return mUrl;
	}

	/**
	 * 提交结果
	 */
	public interface NetPostListener {
		void onPostResultSuccess(String result);

		void onPostResultFalse(int errorCode);
	}

	/**
	 * 下载结果
	 */
	public interface OnDownloadListener {
		void onLoading(long total, long current);

		void onResult(String path);

		void onFalse(int code, String msg, String url);
	}
}
