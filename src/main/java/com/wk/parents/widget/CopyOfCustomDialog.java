/*
 * Builds a two-button message dialog from the dialog_general layout, as wide as
 * StaticConst.windos_Width_ and as tall as its content. The nested GeneralDialog looks up its
 * title, message, two buttons and two divider lines once in the constructor, and each setter then
 * changes only those views. Each button setter makes its own button visible and shows the middle
 * divider only when the other button is already visible, so the divider appears once both buttons
 * are set, in either order.
 */
package com.wk.parents.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalia.kt.R;
import com.wk.parents.utils.StaticConst;

public abstract class CopyOfCustomDialog {
	/**
	 * 通用对话框
	 * 
	 */
	public static class GeneralDialog extends Dialog {
		private Activity context;
		private TextView message, dialog_title, leftbtn, rightbtn;
		private View dialog_line, dialog_line2;

		public GeneralDialog(Activity context) {
			super(context, R.style.CustomDialog);
			this.context = context;
			setContentView(com.miretor.android.smartcampus.R.layout.dialog_general);
			Window wind = this.getWindow();
			// The width comes from the shared StaticConst value, while the height follows the
			// content, so a longer message makes the dialog taller.
			wind.setLayout(StaticConst.windos_Width_, LinearLayout.LayoutParams.WRAP_CONTENT);
			dialog_title = (TextView) findViewById(com.miretor.android.smartcampus.R.id.dialog_title);
			message = (TextView) findViewById(com.miretor.android.smartcampus.R.id.dialog_message);
			leftbtn = (TextView) findViewById(com.miretor.android.smartcampus.R.id.dialog_left_btn);
			rightbtn = (TextView) findViewById(com.miretor.android.smartcampus.R.id.dialog_right_btn);
			dialog_line = (View) findViewById(com.miretor.android.smartcampus.R.id.dialog_line);
			dialog_line2 = (View) findViewById(com.miretor.android.smartcampus.R.id.dialog_line2);
		}

		/**
		 * Hides the title and the line under it together; no method here shows them again.
		 */
		public void setTitleVisibie() {
			dialog_title.setVisibility(View.GONE);
			dialog_line.setVisibility(View.GONE);
		}

		public void setMessage(String message) {
			this.message.setText(message);
		}

		public void setTitlr(String title) {
			this.dialog_title.setText(title);
		}

		public void setOnLeftButtonClickListener(String btnText, Integer res,
				View.OnClickListener onClickListener) {
			leftbtn.setText(btnText);
			leftbtn.setOnClickListener(onClickListener);
			leftbtn.setVisibility(View.VISIBLE);
			// A null res leaves the button's current icon as it is; otherwise the drawable is
			// placed to the left of the button text.
			if (res != null) {
				leftbtn.setCompoundDrawablesWithIntrinsicBounds(context
						.getResources().getDrawable(res), null, null, null);
			}
			// Example: setting the right button and then the left one shows the divider on this
			// second call; setting only the left button leaves the divider as the layout defines
			// it.
			if (rightbtn.getVisibility() == View.VISIBLE) {
				dialog_line2.setVisibility(View.VISIBLE);
			}
		}

		public void setOnRightButtonClickListener(String btnText, Integer res,
				View.OnClickListener onClickListener) {
			rightbtn.setText(btnText);
			rightbtn.setOnClickListener(onClickListener);
			rightbtn.setVisibility(View.VISIBLE);
			if (res != null) {
				rightbtn.setCompoundDrawablesWithIntrinsicBounds(context
						.getResources().getDrawable(res), null, null, null);
			}
			if (leftbtn.getVisibility() == View.VISIBLE) {
				dialog_line2.setVisibility(View.VISIBLE);
			}
		}
		public void setRightGone(){
			rightbtn.setVisibility(View.GONE);
		}
		public void setLeftGone(){
			leftbtn.setVisibility(View.GONE);
		}
	}
}
