/*
 * Base activity that, on creation, gets the input method manager and an inflater, stores the
 * shared socket helper in a static field, and registers as the network-status listener held by
 * BaseApplication. That listener toggles the view passed to setNetStatusView and shows a toast on
 * each change. The helpers cover hiding the keyboard, sizing views inside a LinearLayout, starting
 * activities, wiring a three-view top bar, and a single pending timer that resets an EditText
 * hint.
 */
package com.nortevex.android.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevex.android.framework.bean.ViewAttributeBean;
import com.nortevex.android.framework.net.SocketByteUtils;
import com.nortevex.android.framework.utils.ToastUtils;
import com.nortevex.android.framework.view.NumberProgressBar;
import com.nortevex.android.net.status.NetWorkUtils;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.framework.timer.CountDownTimer;

import java.util.ArrayList;

/**
 * Activity基类
 * 
 */
public class BaseActivity extends Activity {
	protected InputMethodManager imm;
	protected LayoutInflater mInflater;
	protected View mNetView;
	/**
	 * Static, so all activities share it; each onCreate reassigns it from
	 * SocketByteUtils.getInstance().
	 */
	protected static SocketByteUtils mScoket;
	protected static boolean isUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mInflater = LayoutInflater.from(this);
		mScoket = SocketByteUtils.getInstance();
		/**
		 * 获得网络状态
		 */
		BaseApplication.OnNetStatus(new BaseApplication.OnNetStatusListener() {

			@Override
			public void onDisconnected() {
				if (mNetView != null) {
					mNetView.setVisibility(View.VISIBLE);
				}
			    // The toast is shown even when no status view has been set.
			    showToast("网络已断开");
			}

			@Override
			public void onConnected(NetWorkUtils.netType type) {
				if (mNetView != null) {
					mNetView.setVisibility(View.GONE);
				}
			    showToast("网络已连接:"+type);
			}
		});
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param ac
	 */
	protected void hiddleSoft(Activity ac) {
		// Depends on imm, which is set in onCreate; it does nothing when no view in ac has focus.
		if (ac.getCurrentFocus() != null && ac.getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(ac.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 设置控件的宽度
	 * 
	 * @param view
	 * @param size
	 */
	protected void setWidth(View view, int size) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division of the screen width, so on a 1080 px wide screen a size of 3 gives 360
		// px; a size of 0 throws ArithmeticException. The new params replace any existing ones and
		// suit a LinearLayout parent.
		view.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels / size, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 设置View的margin
	 * 
	 * @param view
	 */
	protected void setMargin(View view) {
		// Replaces the view's params with wrap-content on both axes and 5 px margins on each side,
		// discarding any earlier width or weight.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 5, 5, 5);
		view.setLayoutParams(lp);
	}
	/**
	 * 设置View的margin
	 * 
	 * @param view
	 */
	protected void setMargin(View view, int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(left, top, right, bottom);
		view.setLayoutParams(lp);
	}

	
	
	/**
	 * 网络状态
	 * @param view
	 */
	protected void setNetStatusView(View view){
		mNetView = view;
		// When the check fails or there is no connection, the view stays visible and becomes a
		// button that opens the network settings; once set, that click listener stays after later
		// connects.
		if (!ValidateUtils.isNullStr(mNetView) && NetWorkUtils.isNetworkConnected(this)) {
			mNetView.setVisibility(View.GONE);
		}else{
			mNetView.setVisibility(View.VISIBLE);
			mNetView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NetWorkUtils.openNetSet(BaseActivity.this);
				}
			});
		}
	}
	
	// -------------------------------------------------------------------------------
	// 页面跳转
	// -------------------------------------------------------------------------------
	/**
	 * 页面跳转（无数据传递）
	 * 
	 * @param ac
	 * @param cls
	 */
	protected void setIntent(Activity ac, Class cls, boolean flag) {
		ac.startActivity(new Intent(ac, cls));
		// Finishing after the start removes ac from the back stack, so Back does not return to it.
		if (flag) {
			ac.finish();
		}
	}

	/**
	 * 页面跳转（有数据传递）
	 * 
	 * @param ac
	 * @param cls
	 * @param bundle
	 */
	protected void setIntent(Activity ac, Class cls, Bundle bundle) {
		ac.startActivity(new Intent(ac, cls).putExtras(bundle));
	}

	protected void setIntent(Activity ac, Class cls, ArrayList<Object> arr) {
		// Stored as a Serializable extra under the key "arr", which the target must read with that
		// same key; its elements must be serializable when the intent is marshalled.
		ac.startActivity(new Intent(ac, cls).putExtra("arr", arr));
	}

	protected ImageView leftBtn;
	protected TextView titleV;
	protected Button rightBtn;

	/**
	 * 设置导航栏样式
	 * 
	 * @param i
	 * @param views
	 */
	protected void setTop(String i, int[] views) {
		// views must hold ids in the order left ImageView, title TextView, right Button; a
		// different order throws ClassCastException.
		leftBtn = (ImageView) findViewById(views[0]);
		titleV = (TextView) findViewById(views[1]);
		titleV.setText(i);
		rightBtn = (Button) findViewById(views[2]);
		leftBtn.setVisibility(View.GONE);
		rightBtn.setVisibility(View.GONE);
	}

	/**
	 * 设置导航栏样式
	 * 
	 * @param i
	 * @param views
	 * @param flag
	 */
	protected void setTop(String i, int[] views, int flag, String strL, String strR, View.OnClickListener lis) {
		leftBtn = (ImageView) findViewById(views[0]);
		titleV = (TextView) findViewById(views[1]);
		titleV.setText(i);
		rightBtn = (Button) findViewById(views[2]);
		// -1 shows both side views, 0 only the left, 1 only the right, and 2 neither; any other
		// value keeps the visibility from the layout.
		switch (flag) {
		case -1:
			/**
			 * 左边图标 右边图标
			 */
			leftBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.VISIBLE);
			break;
		case 0:
			/**
			 * 左边图标
			 */
			leftBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.GONE);
			break;
		case 1:
			/**
			 * 右边图标
			 */
			leftBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.VISIBLE);
			break;
		case 2:
			/**
			 * 标题
			 */
			leftBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.GONE);
			break;

		}
		if (strR != null) {
			// A null strR keeps the button's current text.
			rightBtn.setText(strR);
		}
		// Both sides share one listener, so it must tell them apart by the view it receives.
		leftBtn.setOnClickListener(lis);
		rightBtn.setOnClickListener(lis);
	}

	/**
	 * Only one reset timer is pending at a time; each onChangeView cancels the previous one.
	 */
	private CountDownTimer mTimer;

	/**
	 * 计时结束后清空文本框并恢复提示文字
	 * @param context
	 * @param view
	 * @param hint
	 */
	protected void onChangeView(final Context context, final View view,final String hint) {
		cancelTime();
		mTimer = new CountDownTimer(5000, true) {
			@Override
			public void onFinish() {
				super.onFinish();
				// Only an EditText is reset: its text is cleared and its hint is restored in the
				// norTxt colour. Other view types are left untouched.
				if (view instanceof EditText) {
					((EditText) view).setText(null);
					((EditText) view).setHintTextColor(context.getResources().getColor(R.color.norTxt));
					((EditText) view).setHint(hint);
				}
			}
		};
	}
	/**
	 * 计时结束后清空文本框并恢复提示文字
	 * @param time
	 * @param context
	 * @param view
	 * @param hint
	 */
	protected void onChangeView(long time ,final Context context, final View view,final String hint) {
		cancelTime();
		mTimer = new CountDownTimer(time, true) {
			@Override
			public void onFinish() {
				super.onFinish();
				if (view instanceof EditText) {
					((EditText) view).setText(null);
					((EditText) view).setHintTextColor(context.getResources().getColor(R.color.norTxt));
					((EditText) view).setHint(hint);
				}
			}
		};
	}
	
	/**
	 * 取消计时器
	 */
	protected void cancelTime() {
		// Setting the field to null makes a second call a no-op.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	protected NumberProgressBar  mNumProgress;
	
	
	
	protected Object[] value, key;
	protected ImageView  joinTips;
	protected RelativeLayout topBg;
	

	
	public void showToast(String title){
		// Gray text on the loading_bg background, placed at the bottom with 150 bottom padding,
		// shown through ToastUtils.
		ViewAttributeBean vab=new ViewAttributeBean();
		vab.setTxt(title);
		vab.setTxtColor(getResources().getColor(R.color.gray));
		vab.setTxtBgImgDrawable(getResources().getDrawable(R.drawable.loading_bg));
		vab.setPos(Gravity.BOTTOM);
		vab.setPadingBottom(150);
		ToastUtils.show(BaseActivity.this, vab);
	}

}
