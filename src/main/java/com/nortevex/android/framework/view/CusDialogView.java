/*
 * Dialog without a title whose content is a layout inflated in the constructor; callers fill in
 * its views through getView before showing it, and setPos moves the window by gravity.
 */
package com.nortevex.android.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.nortevex.android.framework.R;

/**
 * 自定义内容的Dialog: 构造时加载布局, getView()取得布局进行设置后再show()
 */
public class CusDialogView extends Dialog {

	private View mView;

	/**
	 * 使用默认主题 R.style.defaultTheme
	 * @param context
	 * @param layout 内容布局
	 */
	public CusDialogView(Context context, int layout) {
		this(context, R.style.defaultTheme, layout);
	}

	/**
	 * @param context
	 * @param theme 主题
	 * @param layout 内容布局
	 */
	public CusDialogView(Context context, int theme, int layout) {
		super(context, theme);
		// The title feature must be requested before setContentView, because Android rejects
		// feature requests once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflated with no parent, so the layout root's own size parameters are not applied.
		mView = LayoutInflater.from(getContext()).inflate(layout, null);
		setContentView(mView);
	}

	/**
	 * @param context
	 * @param theme 主题
	 * @param layout 内容布局
	 * @param pos 显示位置(Gravity)
	 */
	public CusDialogView(Context context, int theme, int layout, int pos) {
		this(context, theme, layout);
		setPos(pos);
	}

	/**
	 * 内容布局
	 */
	public View getView() {
		return mView;
	}

	/**
	 * 设置显示位置
	 * @param pos Gravity
	 */
	public void setPos(int pos) {
		getWindow().setGravity(pos);
	}
}
