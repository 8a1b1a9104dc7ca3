/*
 * Shows a loading dialog built from the loading layout, with a prompt line and a frame whose
 * visibility callers can switch. The dialog cannot be cancelled by the user, so callers must close
 * it themselves.
 */
package com.wk.parents.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;

public class CustomProgressDialog extends Dialog {
	View frame;
	TextView loading_prompt_tv;
	public CustomProgressDialog(Context context) {  
		super(context,R.style.AlertDialogStyle);
		this.setContentView(R.layout.loading);
		this.setCancelable(false);	
		frame = this.findViewById(R.id.customDialog_layout);
		loading_prompt_tv =(TextView) this.findViewById(R.id.loading_prompt_tv);
	}
	public void mySetGone(){
		frame.setVisibility(View.GONE);
	}
	public void mySetVisibility(){
		frame.setVisibility(View.VISIBLE);
	}
	public  void setText(String str){
		// Appending an empty string makes a null argument show as the text "null" instead of
		// passing null to setText.
		loading_prompt_tv.setText(str+"");
	}
	public void CustomizeShow(){
		this.show();
	}
}
