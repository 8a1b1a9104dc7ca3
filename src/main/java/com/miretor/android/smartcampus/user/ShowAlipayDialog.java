/*
 * Shows a title-less dialog with three buttons. useAlipay reports 0 and noAlipay reports 1 to the
 * OnAlipayListener given in the constructor, while cancelAlipay reports nothing. The dialog is
 * dismissed after any of the three clicks.
 */
package com.miretor.android.smartcampus.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.miretor.android.smartcampus.R;

public class ShowAlipayDialog extends Dialog implements android.view.View.OnClickListener{

	private OnAlipayListener mLis;
	public ShowAlipayDialog(Context context,OnAlipayListener lis) 
	{
		super(context, R.style.dialog);
		if (isShowing()) {
			dismiss();
		}
		mLis = lis;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_alipay);
		RelativeLayout useAlipay = (RelativeLayout) findViewById(R.id.useAlipay);
		RelativeLayout noAlipay = (RelativeLayout) findViewById(R.id.noAlipay);
		Button cancelAlipay = (Button) findViewById(R.id.cancelAlipay);
		cancelAlipay.setOnClickListener(this);
		useAlipay.setOnClickListener(this);
		noAlipay.setOnClickListener(this);
		Window window = getWindow();
	    WindowManager.LayoutParams params = getWindow().getAttributes();
	    //将dialog弹出的动画设置
	    window.setWindowAnimations(R.style.myAnim);
	    window.setAttributes(params);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.useAlipay:

			mLis.onResult(0);
			break;

		case R.id.noAlipay:

			mLis.onResult(1);
			break;
		}
		// Runs after every click, including cancelAlipay, which only closes the dialog.
		dismiss();
	}

	public interface OnAlipayListener
	{
		/**
		 * pos is 0 for useAlipay and 1 for noAlipay.
		 */
		void onResult(int pos);
	}
}
