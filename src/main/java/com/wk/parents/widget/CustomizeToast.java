/*
 * Shows a long toast whose view is replaced on every call by a white, centred, padded TextView on
 * the loading_bar_border background. One Toast is created on the first call and reused after that,
 * so the position chosen on that first call holds for every later call.
 */
package com.wk.parents.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.miretor.android.smartcampus.R;

public class CustomizeToast {
	private Context context;
	private Toast toast;

	public CustomizeToast(Context context) {
		super();
		this.context = context;
	}

	/**
	 * weizhi 0为中下 1为中间 2为中上
	 * 
	 * @param weizhi
	 */
	public final void SetToastShow(String str, int weizhi) {
		// Position is applied only when the toast is first made: 0 is bottom centre, 1 is centre,
		// 2 is top with a fixed y offset of 30, and any other value keeps the toast's default
		// placement.
		if (null == toast) {
			toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
			float nY = toast.getYOffset();
			float nX = toast.getXOffset();
			switch (weizhi) {
			case 0:
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
						(int) nX, (int) nY);
				break;
			case 1:
				toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL,
						(int) nX, (int) nY);
				break;
			case 2:
				toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
						(int) nX, 30);
				break;
			default:
				break;
			}
		}
		TextView txt = new TextView(context);
		txt.setTextColor(context.getResources().getColor(R.color.white));
		txt.setTextSize(17f);
		txt.setGravity(Gravity.CENTER);
		txt.setBackgroundResource(R.drawable.loading_bar_border);
		txt.setText(str);
		txt.setPadding(22, 8, 22, 8);
		toast.setView(txt);
		toast.show();
	}

	/**
	 * Uses position 0, bottom centre, unless an earlier call already fixed the position.
	 */
	public final void SetToastShow(String str) {
		this.SetToastShow(str, 0);
	}
}
