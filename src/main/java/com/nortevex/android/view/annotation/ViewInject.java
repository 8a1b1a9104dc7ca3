/*
 * Runtime-retained field annotation holding the layout id that ViewUtils.inject looks up with
 * findViewById.
 */
package com.nortevex.android.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 按 id 注入控件（ViewUtils.inject）
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int value();
}
