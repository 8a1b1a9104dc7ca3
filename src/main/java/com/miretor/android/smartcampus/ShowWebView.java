/*
 * Runs a payment inside a WebView. The intent's flag picks either a first application payment (0,
 * via pay) or a renewal (1, via rePay). Each fills the parallel key and value arrays, which
 * Protocol.getUrlSufx combines with the stored http_host2 and the alipay suffix to build the start
 * URL. After each page loads, injected JavaScript passes the page body to the Handler bridge, and
 * a body containing wapsuccess counts as paid. Success shows a toast, requests renewal info and
 * opens MainActivity after two seconds. With isExpire set, back is blocked and a renewal dialog
 * offers logout instead.
 */
package com.miretor.android.smartcampus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortevex.android.framework.BaseActivity;
import com.nortevex.android.framework.view.CusDialogView;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.view.ActivityManager;
import com.testin.commplatform.TestinAgent;
import com.miretor.android.smartcampus.service.Protocol;
import com.miretor.android.smartcampus.service.UpdateDataService;
import com.miretor.android.smartcampus.update.LoginData;
import com.miretor.android.smartcampus.user.bean.UserRenewInfoBean;
import com.miretor.android.smartcampus.user.data.UserRenewInfoData;
import com.miretor.android.smartcampus.utils.Constant;

/**
 * 显示WbeView
 * 
 * @ClassName: ShowWebView
 * 
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class ShowWebView extends BaseActivity implements View.OnClickListener, LoginData.OnRequestLoginListener, UserRenewInfoData.OnRequestUserRenewInfoListener {

	private WebView showWebView;
	private FrameLayout progressBarLayout;
	private ProgressBar progressbar;
	private TextView progressStatus;
	private Intent mIt;
	// 0 means a new application payment and 1 means a renewal; this value also decides which
	// success path Handler.show takes.
	private int from;
	// Parallel arrays: entry i of key names the request parameter whose value is entry i of value,
	// so both must always be built with the same length.
	private Object[] key;
	private Object[] value;
	private String sufx;
	private CusDialogView mCusDialogView;
	// True for an expired account: it hides the title back button, and onKeyDown turns the
	// hardware back key into a renewal reminder.
	private Boolean isExpire;
	private String searchId;
	private String deptId;
	private String msg;
	private TextView waiting;
	private long companyId;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.onCreate().push(this);
		mIt = getIntent();
		from = mIt.getIntExtra("flag", 0);
		sufx = mIt.getStringExtra("alipay");
		deptId = mIt.getStringExtra("deptId");
		isExpire = mIt.getBooleanExtra("isExpire", false);
		setContentView(R.layout.show_webview);
		setTop(getString(R.string.joinSchool), Constant.TOP_ID, 0, null, getString(R.string.next), this);
		waiting = (TextView) findViewById(R.id.waiting);
		SharedData.readString(this, "cid");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TestinAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		TestinAgent.onPause(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Each time the activity stops it logs in again with the stored name and psw, using this
		// activity as the listener, whose login callbacks do nothing.
		LoginData.create(this).run(SharedData.readString(ShowWebView.this, "name"),SharedData.readString(ShowWebView.this, "psw"), this);
		ActivityManager.onCreate().push(this);
	}
	

	private void pay() {
		titleV.setText("在线支付");
		searchId = getIntent().getStringExtra("searchId");
		// Six parameters for a new application. identity is read as an int and uid as a string,
		// and msg must already hold the intent's msg extra, which initView sets just before
		// calling pay.
		key = new Object[] { "clientinfo", "user_id", "identity_category", "company_id", "dept_id", "apply_msg" };
		value = new Object[] { "wap", SharedData.readString(this, "uid"), SharedData.readInt(this, "identity"),
				searchId, deptId, msg };
	}

	private void rePay() {
		titleV.setText("续费支付");
		// A renewal sends only the client tag, the user id and the company id, which is taken from
		// the stored cid.
		key = new Object[] { "clientinfo", "user_id", "company_id" };
		value = new Object[] { "wap", SharedData.readString(this, "uid"), SharedData.readString(this, "cid") };
	}

	private void initView() {
		progressBarLayout = (FrameLayout) findViewById(R.id.progressBarLayout);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		progressStatus = (TextView) findViewById(R.id.progressStatus);
		if (isExpire)// 判断是否过期，过期了，强制充值
			leftBtn.setVisibility(View.GONE);
		switch (from) {
		case 0:
			msg = mIt.getStringExtra("msg");
			pay();
			break;
		case 1:
			rePay();
			break;
		}
		// init must run after pay or rePay, because the URL it loads is built from the key and
		// value arrays those methods fill.
		init();
	}

	private void successPay(String url) {
		showWebView.loadUrl("javascrip:document.getElementById('wapsuccess').value;");
	}

	private void paySuccess() {
		showToast("申请成功!");
		// The two-second delay lets the toast be seen before MainActivity opens and
		// ActivityManager closes the other stacked activities. The renewal info request below
		// starts at once, without waiting for the delay.
		new android.os.Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(ShowWebView.this, MainActivity.class));
				ActivityManager.onCreate().exit();// 关闭其他activity
				finish();
			}
		}, 2000);
		UserRenewInfoData.create(this).run(this);

	}

	public void init() {
		showWebView = (WebView) findViewById(R.id.showWebView);
		showWebView.getSettings().setJavaScriptEnabled(true);
		// Exposes a Handler instance as window.handler, which is how the script injected in
		// onPageFinished reaches show.
		showWebView.addJavascriptInterface(new Handler(), "handler");
		showWebView.setScrollBarStyle(0);
		showWebView.setInitialScale(25);
		showWebView.getSettings().setBuiltInZoomControls(true);
		showWebView.setVerticalScrollBarEnabled(false);
		showWebView.setHorizontalFadingEdgeEnabled(true);
		// Network images are blocked, so loaded pages show no remote images.
		showWebView.getSettings().setBlockNetworkImage(true);
		showWebView.setEnabled(true);
		CookieManager cm = CookieManager.getInstance();
		cm.setAcceptCookie(true);
		showWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.e("url-----webview----------->" + url, true);
				successPay(url);
				loadurl(view, url);
				return true;

			}
		});
		showWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtils.e("url----------->" + url, true);
				// After every page load, the whole body HTML is handed to Handler.show, which
				// scans it for wapsuccess to detect a completed payment.
				view.loadUrl("javascript:window.handler.show(document.body.innerHTML);");
				super.onPageFinished(view, url);
			}

		});
		showWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The progress views are touched only when loading reaches 100, and they end
				// hidden; a value such as 40 changes nothing here and only reaches the superclass.
				if (newProgress == 100) {
					progressbar.setProgress(0);
					progressBarLayout.setVisibility(View.VISIBLE);
					setProgress(newProgress * 1000);
					progressStatus.setText(newProgress + " %");
					progressbar.incrementProgressBy(newProgress);
					if (newProgress == 100) {
						progressBarLayout.setVisibility(View.GONE);
					}
				}

				super.onProgressChanged(view, newProgress);
			}

		});

		// Start URL: host from the stored http_host2, path suffix from the alipay extra, and
		// parameters from the key and value arrays. UpdateDataService is started right after the
		// load is queued.
		loadurl(showWebView, Protocol.getUrlSufx(SharedData.readString(this, "http_host2"), sufx, key, value));
		startService(new Intent(this, UpdateDataService.class));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// With an expired account, back shows the renewal reminder and steps the WebView back
		// instead of leaving, and otherwise back finishes the activity. Back is always reported as
		// handled, and other keys take the superclass result.
		if (keyCode == KeyEvent.KEYCODE_BACK && isExpire) {
			showRenew(getString(R.string.nowrenew));
			showWebView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	// Builds a new dialog on every call and keeps it in mCusDialogView so cancelDialog can dismiss
	// it. The close icon and the confirm button only dismiss, while cancel also broadcasts the
	// logout action and finishes this screen.
	private void showRenew(String content) {
		mCusDialogView = new CusDialogView(this, R.layout.renew_remind);
		View mView = mCusDialogView.getView();

		TextView mCusDialogTitle = (TextView) mView.findViewById(R.id.renew_dTitle);
		TextView mCusDialogContent = (TextView) mView.findViewById(R.id.renew_contentTips);
		mCusDialogContent.setText(content);
		ImageView img = (ImageView) mView.findViewById(R.id.renew_img);
		img.setVisibility(View.VISIBLE);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelDialog();
			}
		});
		Button sure = (Button) mView.findViewById(R.id.renew_contentSure);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelDialog();
			}
		});
		Button cancel = (Button) mView.findViewById(R.id.renew_contentCancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelDialog();
				sendBroadcast(new Intent("com.nortevex.android.logout.action"));
				finish();
			}
		});
		mCusDialogView.show();
	}

	public void cancelDialog() {
		// The null check makes repeated calls do nothing, and clearing the field leaves showRenew
		// free to build the next dialog.
		if (mCusDialogView != null) {
			mCusDialogView.dismiss();
			mCusDialogView = null;
		}
	}

	private void ConfirmExit() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("退出");
		ad.setMessage("是否退出软件?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				finish();
			}
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
			}
		});
		ad.show();

	}

	// JavaScript bridge registered as window.handler. Only methods marked @JavascriptInterface can
	// be called from page scripts.
	class Handler {
		@Override
		@JavascriptInterface
		public String toString() {
			return "handler";
		}

		@JavascriptInterface
		public void show(String data) {
			LogUtils.e("data----success---1---->" + data, true);
			// A body containing wapsuccess means payment is done. Flag 0 goes through paySuccess,
			// which also closes other activities. Any other flag shows a toast and opens
			// MainActivity after 2 * 1000 ms, or two seconds, without closing the others.
			if (data.contains("wapsuccess")) {
				if (from == 0)
					paySuccess();
				else {
					showToast("你已支付!");
					new android.os.Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							startActivity(new Intent(ShowWebView.this, MainActivity.class));
							finish();

						}
					}, 2 * 1000);
					UserRenewInfoData.create(ShowWebView.this).run(ShowWebView.this);
				}

			} else {
				LogUtils.e("data----false------->" + data, true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			// A stored cid of 1 finishes at once. Otherwise the title back button first walks back
			// through the WebView history and finishes only when there is none left.
			if (Integer.parseInt(SharedData.readString(this, "cid")) == 1) {
				finish();
			} else if (showWebView.canGoBack())
				showWebView.goBack();
			else
				finish();
			break;

		default:
			break;
		}
	}

	/**
	 * load url
	 * 
	 * @param view
	 * @param url
	 */
	public void loadurl(final WebView view, final String url) {

		// Posting to a Handler on the current thread's looper defers loadUrl until the running
		// callback returns, so callers such as init finish before the load begins.
		new android.os.Handler().post(new Runnable() {
			@Override
			public void run() {
				view.loadUrl(url);
			}
		});
	}

	// These renewal and login callbacks exist only to satisfy the listener interfaces; their
	// results are not used here.
	@Override
	public void onUserRenewInfoResult(UserRenewInfoBean bean) {
	}

	@Override
	public void onUserRenewInfoFalse(int pos) {
	}

	@Override
	public void onLoginResult(int pos) {
	}

	@Override
	public void onLoginFalse(int pos) {
	}

}
