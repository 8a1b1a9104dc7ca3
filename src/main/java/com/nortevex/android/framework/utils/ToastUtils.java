/*
 * Builds and shows Toasts with a custom view. Their gravity comes from the static mPos, which is
 * shared by all calls, and OR-ing it with 1 (Gravity.CENTER_HORIZONTAL) adds horizontal centring.
 * The String and ViewAttributeBean overloads inflate R.layout.default_view, fill its toastTips
 * text, and delegate to show(Context, View), which uses LENGTH_LONG. Overloads that take a
 * position change mPos for every later toast.
 */
package com.nortevex.android.framework.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevex.android.framework.R;
import com.nortevex.android.framework.bean.ViewAttributeBean;
import com.nortevex.android.utils.ValidateUtils;

public class ToastUtils {
	// 显示位置
	private static int mPos = Gravity.CENTER;
	
	
	/**
	 * 自定义View
	 * @param context Activity
	 * @param view  自定义布局
	 ****/
	public static void show(Context context, View view) {
		Toast toast = new Toast(context);
		// For example, the default CENTER is 17, and 17|1 stays 17. BOTTOM (80) becomes 81, which
		// places the toast at the bottom and centred horizontally.
		int pos = mPos | 1;
		toast.setGravity(pos, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}
	
	
	public static void show(Context context, View view, int time) {
		Toast toast = new Toast(context);
		int pos = mPos | 1;
		toast.setGravity(pos, 0, 0);
		// The time value is passed straight to Toast.setDuration, which expects LENGTH_SHORT or
		// LENGTH_LONG.
		toast.setDuration(time);
		toast.setView(view);
		toast.show();
	}
	
	public static void show(Context context, View view, int time,int pos) {
		// Stored in the static field, so later show calls without a position reuse it.
		mPos = pos;
		Toast toast = new Toast(context);
		int pos_r = mPos | 1;
		toast.setGravity(pos_r, 0, 0);
		toast.setDuration(time);
		toast.setView(view);
		toast.show();
	}

	/**
	 * 常规显示
	 */
	public static void show(Context context, String main) {
		View view = LayoutInflater.from(context).inflate(R.layout.default_view,null);
		// A null or empty message leaves the layout's own text.
		if(!ValidateUtils.isNullStr(main)){
			TextView mTextView = (TextView) view.findViewById(R.id.toastTips);
			mTextView.setText(main);
		}
		show(context, view);
	}
	
	
	public static void show(Context context, ViewAttributeBean tab) {
		View view = LayoutInflater.from(context).inflate(R.layout.default_view,null);
		TextView mTextView = (TextView) view.findViewById(R.id.toastTips);
		if(!ValidateUtils.isNullStr(tab)){
			String tips = tab.getTxt();
			if(!ValidateUtils.isNullStr(tips)){
				mTextView.setText(tips);
			}
			int pos = tab.getPos();
			if(pos != -1){
				// This also changes the position of every later toast, including plain String
				// ones.
				mPos = pos;
			}
			int txtColor = tab.getTxtColor();
			if(txtColor != -1){
				mTextView.setTextColor(txtColor);
			}
			int txtBgColor = tab.getBgColor();
			if(txtBgColor != -1){
				mTextView.setBackgroundColor(txtBgColor);
			}
			// The backgrounds are applied in order: colour, then resource, then drawable.
			// Whichever is set last wins.
			int txtBgImgColor = tab.getBgImgColor();
			if(txtBgImgColor != -1){
				mTextView.setBackgroundResource(txtBgImgColor);
			}
			Drawable txtBgImgDrawable = tab.getTxtBgImgDrawable();
			if(!ValidateUtils.isNullStr(txtBgImgDrawable)){
				mTextView.setBackgroundDrawable(txtBgImgDrawable);
			}
			int txtSize = tab.getTxtSize();
			// A size of 16 is treated as "unchanged". Other values are interpreted as sp.
			if(txtSize != 16){
				mTextView.setTextSize(txtSize);
			}
			int bottom = tab.getPadingBottom();
			view.setPadding(0, 0, 0, bottom);
			// This fixed inner padding of 50 horizontal and 15 vertical applies only when a bean
			// is given.
			mTextView.setPadding(50, 15, 50, 15);
		}
		
		show(context, view);
	}
	
	
}
