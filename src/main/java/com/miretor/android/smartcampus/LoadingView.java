/*
 * Shows a title-less dialog at the bottom of the screen, built from the loading_view layout.
 * Tapping its loadingView text calls the listener given to the constructor.
 */
package com.miretor.android.smartcampus;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class LoadingView extends Dialog implements View.OnClickListener {
	private OnLoadingListener mLis;

	public LoadingView(Context context, OnLoadingListener lis) {
		super(context, R.style.dialog);

		if (isShowing()) {
			dismiss();
		}

		mLis = lis;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to run before setContentView, because the platform rejects window feature
		// requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_view);
		((TextView) findViewById(R.id.loadingView))
				.setOnClickListener(LoadingView.this);
		
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = getWindow().getAttributes();

		window.setWindowAnimations(R.style.myAnim);
		window.setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		// The listener is called without a null check, so the constructor must be given a non-null
		// listener.
		mLis.onResult();
	}

	public interface OnLoadingListener {
		void onResult();
	}
}
