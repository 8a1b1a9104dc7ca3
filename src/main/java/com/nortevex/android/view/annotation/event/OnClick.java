/*
 * Runtime-retained method annotation listing view ids; ViewUtils.inject makes the annotated method
 * the click listener of each listed view.
 */
package com.nortevex.android.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击事件：方法形如 public void m(View v)，由 ViewUtils.inject 绑定到这些 id 的控件
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
}
