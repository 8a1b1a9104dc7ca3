/*
 * Abstract base for fragments that, in onCreate, stores the host activity, an inflater and the
 * input method manager, and registers as BaseApplication's single network-status listener.
 * Subclasses call setLayout to inflate root; it picks onTResult or onPResult from the stored
 * "identity" value. The loading, tips and school-view helpers look up their views in root, so they
 * must run after setLayout. isShowCommonView also uses the buttons that setTitle stores.
 * hiddleView shares one timer, and a new call cancels the pending hide.
 */
package com.nortevex.android.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevex.android.framework.bean.ViewAttributeBean;
import com.nortevex.android.framework.utils.ToastUtils;
import com.nortevex.android.net.status.NetWorkUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.framework.timer.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment基类
 * 
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

	protected InputMethodManager imm;
	protected LayoutInflater mInflater;
	/**
	 * Assigned only by setLayout; every root.findViewById helper here throws NullPointerException
	 * if setLayout has not run.
	 */
	protected View root;
	protected View mNetView;
	protected Activity mActivity;

	/**
	 * 隐藏软键盘
	 * @param ac
	 */
	protected void hiddleSoft(Activity ac) {
		if (ac.getCurrentFocus() != null && ac.getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(ac.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity is captured once here, and all later helpers except showToast use it.
		mActivity = getActivity();
		mInflater = LayoutInflater.from(mActivity);
		imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		/**
		 * 获得网络状态
		 */
		BaseApplication.OnNetStatus(new BaseApplication.OnNetStatusListener() {

			@Override
			public void onDisconnected() {
				if (mNetView != null) {
					mNetView.setVisibility(View.VISIBLE);
				}
				// Uses a plain Toast, not the styled showToast below.
				Toast.makeText(mActivity, "网络已断开", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onConnected(NetWorkUtils.netType type) {
				if (mNetView != null) {
					mNetView.setVisibility(View.GONE);
				}
				Toast.makeText(mActivity, "网络已连接:" + type, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 网络状态
	 * @param view
	 */
	protected void setNetStatusView(View view) {
		mNetView = view;
		// When the check fails or there is no connection, the view stays visible and becomes a
		// button that opens the network settings.
		if (!ValidateUtils.isNullStr(mNetView) && NetWorkUtils.isNetworkConnected(mActivity)) {
			mNetView.setVisibility(View.GONE);
		} else {
			mNetView.setVisibility(View.VISIBLE);
			mNetView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NetWorkUtils.openNetSet(mActivity);
				}
			});
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning false lets touches on root reach the normal click and scroll handling.
		return false;
	}

	@Override
	public void onResume() {
		// Reattached on every resume; it has no effect until root has been inflated.
		if (root != null) {
			root.setOnTouchListener(this);
		}
		super.onResume();
	}

	public boolean onBackPressed() {
		// The default reports the back press as not handled; subclasses override it to return true
		// when they handle it.
		return false;
	}

	/**
	 * 设置控件的宽度
	 *
	 * @param view
	 * @param size
	 */
	protected void setWidth(View view, int size) {
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// On a 1080 px screen, a size of 4 gives 270 px; a size of 0 throws ArithmeticException.
		view.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels / size, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * 设置控件的宽度
	 *
	 * @param view
	 * @param size
	 * @param margin
	 */
	protected void setWidth(View view, int size ,int margin) {
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels / size, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The same margin goes on all four sides, in addition to the computed width.
		params.setMargins(margin, margin, margin, margin);
		view.setLayoutParams(params);
	}

	/**
	 * 设置View的margin
	 *
	 * @param view
	 */
	protected void setMargin(View view) {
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

	protected LinearLayout loadingView;
	protected ProgressBar loadingPb;
	protected TextView loadingTxt;

	protected void setLoadingView(int[] ids) {
		// ids must be ordered container LinearLayout, ProgressBar, TextView, or the casts throw
		// ClassCastException.
		loadingView = (LinearLayout) root.findViewById(ids[0]);
		loadingPb = (ProgressBar) root.findViewById(ids[1]);
		loadingTxt = (TextView) root.findViewById(ids[2]);
	}

	protected FrameLayout addSchoolView;
	protected ImageView addSchoolImg;
	protected TextView addSchoolTv;
	protected Button addSchoolBtn;
	protected void setAddSchoolView(int[] ids) {
		// ids must be ordered FrameLayout, ImageView, TextView, Button.
		addSchoolView = (FrameLayout) root.findViewById(ids[0]);
		addSchoolImg = (ImageView) root.findViewById(ids[1]);
		addSchoolTv = (TextView) root.findViewById(ids[2]);
		addSchoolBtn = (Button) root.findViewById(ids[3]);
	}

	protected void setLoadingViewFinish() {
		// Requires setLoadingView to have run first, or loadingView is null.
		loadingView.setVisibility(View.GONE);
	}

	protected FrameLayout mCommonTips;
	protected ImageView mJoinTips;
	protected ImageView errorTips;
	protected ProgressBar loadingFailse;

	protected void setTips(int cTips, int join, int error, int lf, String cid) {
		mCommonTips = (FrameLayout) root.findViewById(cTips);
		mJoinTips = (ImageView) root.findViewById(join);
		errorTips = (ImageView) root.findViewById(error);
		// The progress bar is always looked up by R.id.loadingFailse.
		loadingFailse = (ProgressBar) root.findViewById(R.id.loadingFailse);
		// The stored string under key cid selects the mode: "1" shows the join tips, a number
		// above 300000 shows the tips without them, and any other number or an empty value leaves
		// them unchanged. Non-numeric text throws NumberFormatException. Both branches use leftBtn
		// and rightBtn, so setTitle must run before this.
		String s = SharedData.readString(mActivity, cid);
		if (!ValidateUtils.isNullStr(s)&& Integer.parseInt(s) == 1) {
			isShowCommonView(true);
		} else if (!ValidateUtils.isNullStr(s)&& Integer.parseInt(s) > 300000) {
			isShowCommonView(false);
		}
		errorTips.setOnClickListener(this);
		// Releasing the error image calls onLoading; returning false still lets the click
		// listener, this fragment's onClick, fire.
		errorTips.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					onLoading();
					break;
				}
				return false;
			}
		});
	}

	protected void isShowCommonView(boolean flag) {
		// The overlay is shown in both modes and the error image is hidden. true shows the join
		// image and disables the right button; false hides it and enables the right button; the
		// left button is always enabled.
		mCommonTips.setVisibility(View.VISIBLE);
		if (flag) {
			mJoinTips.setVisibility(View.VISIBLE);
			errorTips.setVisibility(View.GONE);
			rightBtn.setEnabled(false);
			leftBtn.setEnabled(true);
		} else {
			mJoinTips.setVisibility(View.GONE);
			errorTips.setVisibility(View.GONE);
			rightBtn.setEnabled(true);
			leftBtn.setEnabled(true);
		}
	}

	protected void getRequestResult(String str) {
		// Needs both setLoadingView and setTips first. A non-empty result hides the whole tips
		// overlay; an empty one shows it with the error image, which the user can tap to reload.
		setLoadingViewFinish();
		loadingFailse.setVisibility(View.GONE);
		if (!ValidateUtils.isNullStr(str)) {
			mCommonTips.setVisibility(View.GONE);
		} else {
			mCommonTips.setVisibility(View.VISIBLE);
			errorTips.setVisibility(View.VISIBLE);
		}
	}
	protected void getRequestResult(List<?> str) {
		setLoadingViewFinish();
		loadingFailse.setVisibility(View.GONE);
		if (!ValidateUtils.isNullArr(str)) {
			mCommonTips.setVisibility(View.GONE);
		} else {
			mCommonTips.setVisibility(View.VISIBLE);
			errorTips.setVisibility(View.VISIBLE);
		}
	}
	protected void isloading(){
		// Swaps the error image for the progress spinner while a reload is running.
		errorTips.setVisibility(View.GONE);
		loadingFailse.setVisibility(View.VISIBLE);
	}

	protected void stopLoading(){
		// Ends a reload: the error image is shown again and both loading indicators are hidden.
		errorTips.setVisibility(View.VISIBLE);
		loadingFailse.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}
	/**
	 * Called when the error image is released, to request the data again.
	 */
	public abstract void onLoading();

	public abstract void onPResult();

	public abstract void onTResult();

	protected void setLayout(int res, LayoutInflater inflater, ViewGroup container) {
		// Stored identity 1 selects onTResult and any other value selects onPResult. root is
		// assigned before the hook runs, so the hook can find views in it.
		if (SharedData.readInt(mActivity, "identity") == 1) {
			root = inflater.inflate(res, container, false);
			onTResult();
		} else {
			root = inflater.inflate(res, container, false);
			onPResult();
		}
	}

	protected void setLayout(int[] res, LayoutInflater inflater, ViewGroup container) {
		// res[0] is used for identity 1 and res[1] for every other value, so res needs two
		// entries.
		if (SharedData.readInt(mActivity, "identity") == 1) {
			root = inflater.inflate(res[0], container, false);
			onTResult();
		} else {
			root = inflater.inflate(res[1], container, false);
			onPResult();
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
	protected void setIntent(Activity ac, Class cls) {
		ac.startActivity(new Intent(ac, cls));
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
		ac.startActivity(new Intent(ac, cls).putExtra("arr", arr));
	}

	protected ImageView leftBtn;
	protected TextView titleTxt;
	protected Button rightBtn;

	// -------------------------------------------------------------------------------
	// 设置导航栏
	// -------------------------------------------------------------------------------
	/**
	 * 设置导航栏
	 * 
	 * @param views
	 * @param str
	 * @param flag
	 * @param strl
	 * @param strr
	 * @param listener
	 */
	protected void setTitle(View[] views, String str, boolean flag, String strl, String strr, View.OnClickListener listener) {
		// Button extends TextView, so the button also receives str first and then strl when flag
		// is true; when flag is false it is hidden but still holds str. Example: {ImageView,
		// TextView, Button} with flag true shows the image and the button, both sharing listener.
		for (int i = 0; i < views.length; i++) {
			if (views[i] instanceof TextView) {
				((TextView) views[i]).setText(str);
			}
			if (views[i] instanceof Button && flag == true) {
				((Button) views[i]).setVisibility(View.VISIBLE);
				((Button) views[i]).setOnClickListener(listener);
				((Button) views[i]).setText(strl);
			}
			if (views[i] instanceof Button && flag == false) {
				((Button) views[i]).setVisibility(View.GONE);
			}
			if (views[i] instanceof ImageView && flag == true) {
				((ImageView) views[i]).setVisibility(View.VISIBLE);
				((ImageView) views[i]).setOnClickListener(listener);
			}
			if (views[i] instanceof ImageView && flag == false) {
				((ImageView) views[i]).setVisibility(View.GONE);
			}
		}
		setTopValue(views, strl, strr);

	}

	// -------------------------------------------------------------------------------
	// 设置导航栏
	// -------------------------------------------------------------------------------
	/**
	 * 
	 * @param views
	 * @param str
	 * @param flag
	 * @param strl
	 * @param strr
	 * @param listener
	 */
	protected void setTitle(View[] views, String str, int flag, String strl, String strr, View.OnClickListener listener) {
		for (int i = 0; i < views.length; i++) {
			if (views[i] instanceof TextView) {
				((TextView) views[i]).setText(str);
			}
			// Only the Button or ImageView at index flag is shown. With flag 2 the right button
			// shows and the left image hides; with flag 1 or -1 both are hidden.
			if (views[i] instanceof Button && flag == i) {
				((Button) views[i]).setVisibility(View.VISIBLE);
				((Button) views[i]).setOnClickListener(listener);
				((Button) views[i]).setText(strl);
			}
			if (views[i] instanceof Button && flag != i) {
				((Button) views[i]).setVisibility(View.GONE);
			}
			if (views[i] instanceof ImageView && flag == i) {
				((ImageView) views[i]).setVisibility(View.VISIBLE);
				((ImageView) views[i]).setOnClickListener(listener);
			}
			if (views[i] instanceof ImageView && flag != i) {
				((ImageView) views[i]).setVisibility(View.GONE);
			}
		}
		setTopValue(views, strl, strr);

	}

	private void setTopValue(View[] views, String strl, String strr) {
		// Requires views to be ordered ImageView, TextView, Button. These fields are the ones
		// isShowCommonView enables and disables. A non-null strr replaces the right button's text
		// last.
		leftBtn = (ImageView) views[0];
		titleTxt = (TextView) views[1];
		rightBtn = (Button) views[2];
		if (strr != null) {
			rightBtn.setText(strr);
		}
	}

	/**
	 * 设置控件的Pix
	 * @param view
	 * @param margin
	 * @param pad
	 */
	protected void setViewPx(View view, int[] margin,int[] pad) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both arrays are read as left, top, right, bottom and need at least four entries; the new
		// params replace any existing ones.
		view.setPadding(pad[0], pad[1], pad[2], pad[3]);
		lp.setMargins(margin[0], margin[1], margin[2], margin[3]);
		view.setLayoutParams(lp);
	}

	// -------------------------------------------------------------------------------
	// 通用View隐藏
	// -------------------------------------------------------------------------------
	/**
	 * 通用View隐藏
	 * 
	 * @param view
	 * @param str
	 */
	protected void hiddleView(final View view, String str) {
		// A pending timer is cancelled first, so only the latest call's view hides on schedule,
		// and a view from an earlier call stays visible. Button also counts as a TextView here.
		cancelTime(view);
		view.setVisibility(View.VISIBLE);
		if (view instanceof TextView) {
			((TextView) view).setText(str);
		}
		// After the 3000 duration the view is set to GONE; the overload below takes the duration
		// from the caller.
		mTimer = new CountDownTimer(3000, true) {
			@Override
			public void onFinish() {
				super.onFinish();
				view.setVisibility(View.GONE);
			}
		};
	}

	protected void hiddleView(final View view, long ti, String str) {
		cancelTime(view);
		view.setVisibility(View.VISIBLE);
		if (view instanceof TextView) {
			((TextView) view).setText(str);
		}
		mTimer = new CountDownTimer(ti, true) {
			@Override
			public void onFinish() {
				super.onFinish();
				view.setVisibility(View.GONE);
			}
		};
	}

	private CountDownTimer mTimer;

	protected void cancelTime(View view) {
		// The given view is hidden only when a timer was actually pending; otherwise nothing
		// changes.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			view.setVisibility(View.GONE);
		}
	}

	

	protected Object[] value, key;


	/**
	 * 显示提示信息
	 * @param title
	 */
	public void showToast(String title) {
		ViewAttributeBean vab = new ViewAttributeBean();
		vab.setTxt(title);
		// getActivity() returns null once the fragment is detached, so this must run while it is
		// attached. The styling matches the activity version: gray text on loading_bg at the
		// bottom with 150 padding.
		vab.setTxtColor(getActivity().getResources().getColor(R.color.gray));
		vab.setTxtBgImgDrawable(getActivity().getResources().getDrawable(R.drawable.loading_bg));
		vab.setPos(Gravity.BOTTOM);
		vab.setPadingBottom(150);
		ToastUtils.show(getActivity(), vab);
	}
}
