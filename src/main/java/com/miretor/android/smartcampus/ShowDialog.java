/*
 * Shows a title-less dialog with a content text and sure and cancel buttons. Sure dismisses the
 * dialog and then calls the OnExitListener, while cancel only dismisses it. The first two
 * constructors store the content and the listener, which onCreate and onClick read later. The
 * third stores only the title and a PackageManager, and getIcon depends on that PackageManager.
 */
package com.miretor.android.smartcampus;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ShowDialog extends Dialog implements View.OnClickListener {

	private ApplicationInfo appInfo;
	private TextView tips;
	private String content;
	private OnExitListener mLis;
	private PackageManager pm;
	private String title;

	public ShowDialog(Context context, String title, String content,
			OnExitListener lis) {
		super(context, R.style.dialog);

		this.title = title;
		this.content = content;
		mLis = lis;
	}

	public ShowDialog(Context context, int themeResId, String title,
			String content, OnExitListener lis) {
		super(context, themeResId);
		this.title = title;
		this.content = content;
		mLis = lis;
	}

	/**
	 * Content and mLis stay null with this constructor, so the sure button only dismisses the
	 * dialog, since onClick checks mLis first.
	 */
	public ShowDialog(Context context, String title) {
		super(context);
		this.title = title;
		pm = context.getPackageManager();
	}

	/**
	 * Asks for the application info of the package named "system" and returns its icon. Any
	 * exception is printed and null is returned, including the one thrown when pm was never set
	 * because another constructor was used.
	 */
	public Drawable getIcon() {
		Drawable icon = null;
		try {
			appInfo = pm.getApplicationInfo("system",
					PackageManager.GET_META_DATA);// 包名
			icon = pm.getApplicationIcon(appInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return icon;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, because window features can't be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exit_tips);

		tips = (TextView) findViewById(R.id.contentTips);

		((Button) findViewById(R.id.contentSure)).setOnClickListener(this);
		((Button) findViewById(R.id.contentCancel)).setOnClickListener(this);

		// Content comes from the constructor, so it has to be set before the dialog is shown.
		tips.setText(content);

		Window window = getWindow();
		WindowManager.LayoutParams params = getWindow().getAttributes();

		// Uses the myAnim style for the enter and exit animations, then writes the window
		// attributes back.
		window.setWindowAnimations(R.style.myAnim);
		window.setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		// Views with other ids are ignored. Dismiss runs before onSure, so the dialog is already
		// closing when the listener acts.
		switch (v.getId()) {
		case R.id.contentSure:
			dismiss();
			if (mLis != null) {
				mLis.onSure();
			}
			break;
		case R.id.contentCancel:
			dismiss();
			break;
		}
	}

	public interface OnExitListener {
		void onSure();
	}
}
