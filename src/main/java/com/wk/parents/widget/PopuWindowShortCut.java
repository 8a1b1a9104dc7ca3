/*
 * Shows a small popup just above a chat message's TextView, offering copy and forward for that
 * message's text. The PopupWindow and its two option views are built on the first popuWindonInit
 * call and then reused. Each call binds both click handlers again to the given parent before
 * showing the popup, so the handlers act on the latest message view. Forwarding opens
 * ForwardListActivity with the text and the chat ID, and both actions close the popup.
 */
package com.wk.parents.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.wk.parents.activity.ForwardListActivity;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.utils.Utils;

/**
 * 浮动框
 */
public class PopuWindowShortCut {
	private Activity activity;
	private TextView short_cut_copy,short_cut_forward;
	private PopupWindow popupWindow = null;
	private String chat_id;//消息ID
	/**
	 * 构造方法
	 * 
	 * @param activity
	 */
	public PopuWindowShortCut(Activity activity,String chat_id) {
		this.activity = activity;
		this.chat_id = chat_id;
	}

	/**
	 * 【创建popu】
	 * 
	 * @param parent
	 */
	public void popuWindonInit(final View parent) {
		if (popupWindow == null) {
			View view = LayoutInflater.from(activity).inflate(
					R.layout.short_cut_view, null);
			popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// The height is fixed here because the show position below subtracts it from the
			// parent's top.
			popupWindow.setHeight(Utils.pxToDp(46, activity));
			short_cut_copy = (TextView) view.findViewById(R.id.short_cut_copy);
			short_cut_forward = (TextView) view.findViewById(R.id.short_cut_forward);
		}
		short_cut_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// parent must be a TextView, or this cast throws ClassCastException when the
				// option is tapped.
				String msg = ((TextView) parent).getText().toString();
				Utils.copy(msg, activity);
				popupWindow.dismiss();
			}
		});
		short_cut_forward.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				String msg = ((TextView) parent).getText().toString();
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				intent.setClass(activity, ForwardListActivity.class);
				bundle.putString("context", msg+"");
				bundle.putString("id", chat_id);
				intent.putExtras(bundle);
				ScreenManager.getScreenManager().StartPage(activity, intent, true);
				popupWindow.dismiss();
			}
		});
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		// Example: if the parent's top is at y 500 and the popup height is 120, the popup is
		// placed at y 380, so its bottom edge meets the parent's top.
		popupWindow.showAtLocation(parent,
				Gravity.NO_GRAVITY, location[0], location[1]
						- popupWindow.getHeight());
		// These flags are set after the popup is shown and take effect through the update call
		// below.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
}
