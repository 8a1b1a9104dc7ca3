/*
 * Reflection-based view binding for an activity. inject walks the activity's class and its
 * superclasses, stopping before Activity itself. It sets each @ViewInject field to findViewById of
 * its id, and makes each @OnClick method the click listener of every view it lists. It has to run
 * after setContentView, because findViewById only finds views once the layout is set.
 */
package com.nortevex.android.view;

import android.app.Activity;
import android.view.View;

import com.nortevex.android.view.annotation.ViewInject;
import com.nortevex.android.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 控件注入：setContentView 之后调用
 */
public class ViewUtils {

	/**
	 * 给 @ViewInject 字段赋上 findViewById 的控件，并把 @OnClick 方法设为对应控件的点击事件
	 */
	public static void inject(Activity activity) {
		for (Class<?> cls = activity.getClass(); cls != null && cls != Activity.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				ViewInject vi = field.getAnnotation(ViewInject.class);
				if (vi != null) {
					try {
						field.setAccessible(true);
						// An id with no view in the layout leaves the field null instead of
						// failing.
						field.set(activity, activity.findViewById(vi.value()));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			for (final Method method : cls.getDeclaredMethods()) {
				OnClick oc = method.getAnnotation(OnClick.class);
				if (oc == null) {
					continue;
				}
				method.setAccessible(true);
				final Object handler = activity;
				for (int id : oc.value()) {
					View view = activity.findViewById(id);
					// Ids with no matching view are skipped without any error.
					if (view == null) {
						continue;
					}
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// The method is invoked with the clicked view as its only
								// argument, so it must take exactly one View parameter.
								method.invoke(handler, v);
							} catch (IllegalAccessException e) {
								throw new IllegalStateException(e);
							} catch (InvocationTargetException e) {
								// The handler's own exception is unwrapped: a RuntimeException
								// reaches the caller unchanged, and anything else is wrapped in
								// IllegalStateException.
								Throwable t = e.getCause();
								if (t instanceof RuntimeException) {
									throw (RuntimeException) t;
								}
								throw new IllegalStateException(t);
							}
						}
					});
				}
			}
		}
	}
}
