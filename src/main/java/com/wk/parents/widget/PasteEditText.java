/*
 * An EditText subclass that only hands its constructor arguments to EditText and adds no behaviour
 * of its own.
 */
package com.wk.parents.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 聊天输入框，可粘贴文字。
 */
public class PasteEditText extends EditText {

	public PasteEditText(Context context) {
		super(context);
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
