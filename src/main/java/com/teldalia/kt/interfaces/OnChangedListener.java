/*
 * Callbacks for a slide switch: touch press and release, then a change of state.
 */
package com.teldalia.kt.interfaces;

import android.view.View;

/**
 * 滑动开关的监听: 按下(false)与松开(true), 状态改变
 */
public interface OnChangedListener {
	void setPattView(boolean flag);

	void OnChanged(View view, boolean CheckState);
}
