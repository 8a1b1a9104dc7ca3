/*
 * Keeps one lazily created shared instance that owns at most one CusDialogView at a time. Each
 * getView variant first calls cancelDialog to dismiss and drop the current dialog, then builds a
 * new CusDialogView from a layout id plus an optional theme and position, shows it, and returns
 * its content view so the caller can fill it in.
 */
package com.nortevex.android.framework.utils;

import android.content.Context;
import android.view.View;

import com.nortevex.android.framework.R;
import com.nortevex.android.framework.view.CusDialogView;

public class CommDialogUtils {
	private static CommDialogUtils instance = null;

	private CusDialogView mCusDialogView = null;

	private CommDialogUtils() {
	}

	/**
	 * The instance is created on the first call and reused afterwards, so every caller shares the
	 * same current dialog.
	 */
	public static CommDialogUtils onCreate() {
		if (null == instance) {
			instance = new CommDialogUtils();
		}
		return instance;
	}

	public View getView(Context context, int main) {
		cancelDialog();
		mCusDialogView = new CusDialogView(context, main);
		show();
		return mCusDialogView.getView();
	}

	/**
	 * -1 means "not given" for theme and pos. If both are -1 the dialog is built as in
	 * getView(Context, int).
	 */
	public View getView(Context context, int main, int theme, int pos) {
		cancelDialog();
		// Exactly one of these four branches matches. For example, theme given and pos -1 uses the
		// theme-only constructor, while theme -1 and pos given falls back to R.style.defaultTheme.
		if ((-1 != theme) && (-1 == pos)) {
			mCusDialogView = new CusDialogView(context, theme, main);
		}
		if ((-1 == theme) && (-1 != pos)) {
			mCusDialogView = new CusDialogView(context, R.style.defaultTheme,
					main, pos);
		}
		if ((-1 != theme) && (-1 != pos)) {
			mCusDialogView = new CusDialogView(context, theme, main, pos);
		}
		if ((-1 == theme) && (-1 == pos)) {
			mCusDialogView = new CusDialogView(context, main);
		}
		show();
		return mCusDialogView.getView();
	}

	public View getViewAnim(Context context, int main, int pos) {
		cancelDialog();
		if ((-1 != pos)) {
			mCusDialogView = new CusDialogView(context, R.style.defaultTheme,
					main, pos);
		}
		show();
		return mCusDialogView.getView();
	}

	public View getViewTheme(Context context, int main, int theme) {
		cancelDialog();
		if (-1 != theme) {
			mCusDialogView = new CusDialogView(context, theme, main);
		}
		show();
		return mCusDialogView.getView();
	}

	/**
	 * Safe to call when no dialog exists. Setting the field to null makes show() a no-op until a
	 * new dialog is built.
	 */
	public void cancelDialog() {
		if (null != mCusDialogView) {
			mCusDialogView.dismiss();
			mCusDialogView = null;
		}
	}

	/**
	 * Dismissing an already visible dialog before show() makes it appear afresh.
	 */
	public void show() {
		if (null != mCusDialogView) {
			if (mCusDialogView.isShowing()) {
				mCusDialogView.dismiss();
			}
			mCusDialogView.show();
		}
	}
}
