/*
 * Keeps at most one PopupWindow open for the whole app through one lazily built shared instance.
 * Each overload first dismisses the current popup, then builds a new focusable one around a given
 * or freshly inflated content view and shows it below an anchor view. The overload families differ
 * in how they set the size and offset. Size comes from the full reported display size, an explicit
 * width and height, the display size divided by factors, or a PopWindowViewBean; each family also
 * has variants that add an animation style, a back-cancel callback, or both. Every call also makes
 * the anchor focusable and gives it a key listener that closes whatever popup is current when back
 * is pressed. The shared mPopu field connects them: every show path writes it, cancelPopu clears
 * it before dismissing, and the key and dismiss listeners read it to decide whether anything is
 * still open.
 */
package com.nortevex.android.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.PopupWindow;

import com.nortevex.android.utils.DisplayConfig;
import com.nortevex.android.view.bean.PopWindowViewBean;

/**
 * Pop封装类
 */
@TargetApi(14)
public class PopWindowView {

	/**
	 * Filled lazily by onCreate and never cleared, so the one instance and its mPopu field last as
	 * long as the process and are shared by every caller.
	 */
	private static PopWindowView instance = null;
	/**
	 * The popup currently shown by this helper, or null after cancelPopu. A popup the system
	 * closes itself, for example on an outside touch, stays here until the next cancelPopu call,
	 * except in the single overload that installs a dismiss listener.
	 */
	private PopupWindow mPopu;

	/**
	 * Private, so onCreate is the only way to get an instance.
	 */
	private PopWindowView() {

	}

	/**
	 * Returns the shared instance and creates it on the first call. The null check and the
	 * assignment are not synchronized, so it yields a single instance only when called from one
	 * thread, such as the UI thread.
	 */
	public static PopWindowView onCreate() {
		if (instance == null) {
			instance = new PopWindowView();
		}
		return instance;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDefault(Activity mContext, View popView, View v) {
		// Dismisses the popup from any earlier call first, so two popups from this helper are
		// never open at once and mPopu never loses track of a visible window.
		cancelPopu();

		// Sized to the full width and height that DisplayConfig reports for this activity. The
		// final argument true makes the popup focusable, so it takes input focus while it is
		// shown.
		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW(),
				DisplayConfig.onCreate(mContext).getDisplayH(), true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		// v is the anchor. Its focus flags are changed for good here and are not restored when the
		// popup closes.
		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		// setOnKeyListener replaces any key listener the caller had on v, and this one stays on v
		// after the popup closes. It reads mPopu when a key arrives, so it acts on whatever popup
		// is current at that moment, not only on the one built in this call.
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The event action is not checked, so both the press and the release of back
				// arrive here. The null check lets only the first of them call cancelPopu, because
				// cancelPopu sets mPopu to null.
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				// Returning false leaves the key event unconsumed, so v and its window still
				// handle back normally after the popup has been closed.
				return false;
			}
		});
		// The x offset is the full reported display width, measured from the anchor's left edge,
		// and the y offset is 0. For a reported width of 1080, the popup is asked to appear 1080
		// to the right of the anchor's bottom-left corner.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		// Returns the same content view that was passed in, so the caller can look up and wire its
		// child views after the popup is shown.
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDefault(Activity mContext, int PopWindowId, View v) {
		// Clears the previous popup before inflating, so if inflate throws, nothing from this
		// helper is left on screen.
		cancelPopu();

		// Uses the activity's own inflater, so the inflated views get the activity as their
		// context.
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// With a null root and attachToRoot false, inflate returns the layout's top view
		// unattached and ignores its layout_width and layout_height. The PopupWindow size set
		// below decides the size instead.
		View popView = mInflater.inflate(PopWindowId, null, false);
		// Same full-display size as the View overload. Each call inflates a fresh view, so nothing
		// set on a view returned by an earlier call carries over.
		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW(),
				DisplayConfig.onCreate(mContext).getDisplayH(), true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		// Same back handling as the View overload: closes whichever popup mPopu holds and lets the
		// key event go on.
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				return false;
			}
		});
		// Offset by the full reported display width, like every other full-size overload.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		// The freshly inflated view is the only handle the caller gets to this popup's content, so
		// it is returned for lookups.
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDefault(Activity mContext, View popView, View v,
			final OnBackCancelListener cancelListener) {
		// The only overload that also reports closes the system makes on its own, through the
		// dismiss listener below. All other listener overloads report back presses only.
		cancelPopu();

		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW(),
				DisplayConfig.onCreate(mContext).getDisplayH(), true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//
		// Captured so the dismiss listener can check whether this popup is still the current one
		// when it closes.
		final PopupWindow shown = mPopu;
		// Runs however this popup closes. The identity check inside filters out closes made
		// through cancelPopu, because cancelPopu nulls or replaces mPopu before it calls dismiss.
		mPopu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Outside touch: mPopu still equals shown, so the field is cleared and the
				// callback fires here. Back key: onKey calls cancelPopu, which sets mPopu to null
				// first, so this check fails and onKey fires the callback itself. Either way the
				// callback runs once per close.
				if (mPopu == shown) {
					// Clearing the field means a later back press on v finds nothing to close and
					// does not fire the callback a second time.
					mPopu = null;
					cancelListener.onPopBacnkCancel();
				}
			}
		});

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					// cancelPopu runs before the callback, so mPopu is already null. A new popup
					// shown from inside the callback is therefore left alone by this handler.
					cancelPopu();
					// Called here directly because the dismiss listener above skips closes made
					// through cancelPopu.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		// Returns the caller's own content view, as in the other View-taking overloads.
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDefault(Activity mContext, int PopWindowId, View v,
			final OnBackCancelListener cancelListener) {
		// Layout-id twin of the callback overload above, but it sets no dismiss listener. An
		// outside-touch close therefore does not call cancelListener and leaves mPopu pointing at
		// the closed window.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Inflated fresh on each call, without a parent, exactly as in the other layout-id
		// overloads.
		View popView = mInflater.inflate(PopWindowId, null, false);
		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW(),
				DisplayConfig.onCreate(mContext).getDisplayH(), true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		// After an outside-touch close, mPopu still holds the closed window, so a later back press
		// on v still passes the null check, calls cancelPopu on it, and fires cancelListener.
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// Fires only after cancelPopu has cleared mPopu, so the callback sees no
					// current popup. cancelListener is never null-checked, so it must be non-null.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		// Returns the inflated content view for the caller to fill in.
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - amin弹窗的动画
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDefault(Activity mContext, View popView, View v,
			int amin) {
		// Full-display variant that also applies a window animation style.
		cancelPopu();

		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW(),
				DisplayConfig.onCreate(mContext).getDisplayH(), true);
		// amin goes straight to setAnimationStyle as a style resource for the enter and exit
		// animations. It is set before showAsDropDown, so the show itself uses it.
		mPopu.setAnimationStyle(amin);
		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//
															// setFoucusable为true,弹窗弹出后,点
															// back,返回键能不能起作用

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		// Same back-key handling as the overloads without an animation. Because the listener stays
		// on v, it keeps working for later popups from this helper too.
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				return false;
			}
		});
		// Placement matches the other full-size overloads: full reported display width as x
		// offset, 0 as y offset.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - amin弹窗的动画
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDefault(Activity mContext, int PopWindowId, View v,
			int amin) {
		// Same as the previous overload, but the content is inflated from PopWindowId.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Without a parent, the layout's root size attributes are ignored, and the full-display
		// size passed to the PopupWindow applies.
		View popView = mInflater.inflate(PopWindowId, null, false);
		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW(),
				DisplayConfig.onCreate(mContext).getDisplayH(), true);
		// The animation is applied before showing, as in the View variant.
		mPopu.setAnimationStyle(amin);
		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//
															// setFoucusable为true,弹窗弹出后,点
															// back,返回键能不能起作用

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		// The key listener is installed again on every call, replacing the one from the previous
		// call on the same anchor.
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				return false;
			}
		});
		// Same offsets as the other full-size overloads.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - amin弹窗的动画
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDefault(Activity mContext, View popView, View v,
			int amin, final OnBackCancelListener cancelListener) {
		// Unlike the View-and-listener overload without amin, this one sets no dismiss listener.
		// cancelListener fires only from the back-key path below.
		cancelPopu();

		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW(),
				DisplayConfig.onCreate(mContext).getDisplayH(), true);
		// The animation style is set before the popup is shown.
		mPopu.setAnimationStyle(amin);
		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//
															// setFoucusable为true,弹窗弹出后,点
															// back,返回键能不能起作用

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// Runs after mPopu has been cleared, so the callback can show another popup
					// through this helper without it being dismissed right away.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		// Returns the caller's content view unchanged.
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - amin弹窗的动画
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDefault(Activity mContext, int PopWindowId, View v,
			int amin, final OnBackCancelListener cancelListener) {
		// Layout-id form of the animated callback overload. It dismisses the old popup before
		// inflating the new content.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Inflated without a parent, so the full-display size below controls the popup size.
		View popView = mInflater.inflate(PopWindowId, null, false);
		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW(),
				DisplayConfig.onCreate(mContext).getDisplayH(), true);
		mPopu.setAnimationStyle(amin);
		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//
															// setFoucusable为true,弹窗弹出后,点
															// back,返回键能不能起作用

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// cancelListener is called only on the back path. An outside-touch close does
					// not reach it.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		// Returns the inflated view that is now the popup's content.
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDefault(Activity mContext, View popView, View v,
			int width, int higth) {
		// Explicit-size family: width and higth go straight to the PopupWindow, so they may be
		// pixel sizes or the platform's MATCH_PARENT and WRAP_CONTENT constants.
		cancelPopu();
		// Still focusable through the final true, so key input goes to the popup while it is
		// shown.
		mPopu = new PopupWindow(popView, width, higth, true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back-key handling is the same as in the full-size family.
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				return false;
			}
		});
		// Only the size is up to the caller. Placement still uses the full reported display width
		// as the x offset and 0 as the y offset.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDefault(Activity mContext, int PopWindowId, View v,
			int width, int higth) {
		// Explicit-size overload with inflated content. The old popup is dismissed before inflate
		// runs.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// The layout's own root size attributes are ignored here, so width and higth alone set the
		// size.
		View popView = mInflater.inflate(PopWindowId, null, false);
		// The popup is built with the caller's width and higth rather than with the display size.
		mPopu = new PopupWindow(popView, width, higth, true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				return false;
			}
		});
		// The offset does not depend on width: x is still the full reported display width.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDefault(Activity mContext, View popView, View v,
			int width, int higth, final OnBackCancelListener cancelListener) {
		// Explicit size plus a back callback. No dismiss listener is set, so the callback is tied
		// to the back key on v only.
		cancelPopu();
		mPopu = new PopupWindow(popView, width, higth, true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// The popup is closed before the callback runs, so the callback observes mPopu
					// as null.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		// Same display-width x offset as the rest of this family.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDefault(Activity mContext, int PopWindowId, View v,
			int width, int higth, final OnBackCancelListener cancelListener) {
		// Layout-id form of the explicit-size callback overload.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// A new view is inflated on every call, and the popup holds the only reference besides the
		// returned one.
		View popView = mInflater.inflate(PopWindowId, null, false);
		mPopu = new PopupWindow(popView, width, higth, true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// cancelListener is not null-checked, so passing null makes the first back
					// press with an open popup throw NullPointerException.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		// Returns the new content view.
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param - amin弹窗的动画
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDefault(Activity mContext, View popView, View v,
			int width, int higth, int amin) {
		// Explicit size plus animation style, with no callback.
		cancelPopu();

		mPopu = new PopupWindow(popView, width, higth, true);
		// Animation style applied before the popup is shown.
		mPopu.setAnimationStyle(amin);
		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//
															// setFoucusable为true,弹窗弹出后,点
															// back,返回键能不能起作用

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					// Closes the current popup through cancelPopu, which nulls mPopu before
					// dismissing.
					cancelPopu();
				}
				return false;
			}
		});
		// Placement is the same as in the non-animated explicit-size overloads.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param - amin弹窗的动画
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDefault(Activity mContext, int PopWindowId, View v,
			int width, int higth, int amin) {
		// Inflated-content form of the animated explicit-size overload.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Without a parent, width and higth below alone decide the popup size.
		View popView = mInflater.inflate(PopWindowId, null, false);
		mPopu = new PopupWindow(popView, width, higth, true);
		// Animation set on the new window before it is shown.
		mPopu.setAnimationStyle(amin);
		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//
															// setFoucusable为true,弹窗弹出后,点
															// back,返回键能不能起作用

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				return false;
			}
		});
		// Shown with the full reported display width as x offset.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param - amin弹窗的动画
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDefault(Activity mContext, View popView, View v,
			int width, int higth, int amin,
			final OnBackCancelListener cancelListener) {
		// Explicit size, animation and back callback together, using a content view the caller
		// supplies.
		cancelPopu();

		mPopu = new PopupWindow(popView, width, higth, true);
		// The style resource must be set here, before showing, to affect the show animation.
		mPopu.setAnimationStyle(amin);
		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//
															// setFoucusable为true,弹窗弹出后,点
															// back,返回键能不能起作用

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// The callback fires once per back press that finds an open popup, because the
					// first of the press and release events nulls mPopu.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		// Returns the caller's view.
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param - amin弹窗的动画
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDefault(Activity mContext, int PopWindowId, View v,
			int width, int higth, int amin,
			final OnBackCancelListener cancelListener) {
		// Layout-id form of the fullest explicit-size overload.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Inflated fresh, without a parent.
		View popView = mInflater.inflate(PopWindowId, null, false);
		mPopu = new PopupWindow(popView, width, higth, true);
		// Same animation handling as the View form.
		mPopu.setAnimationStyle(amin);
		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//
															// setFoucusable为true,弹窗弹出后,点
															// back,返回键能不能起作用

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// Runs after cancelPopu, so the callback may safely call back into this helper
					// to show the next popup.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		// Returns the inflated content view.
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributePosition(Activity mContext, View popView, View v,
			int width, int higth) {
		// Position family: the same build steps as the explicit-size overloads, but the popup
		// appears right under the anchor with no offset.
		cancelPopu();
		mPopu = new PopupWindow(popView, width, higth, true);

		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);

		// Keeps the screen on while v is attached and visible. Nothing in this class turns it back
		// off when the popup closes.
		v.setKeepScreenOn(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				return false;
			}
		});
		// With no offsets, the popup's top-left corner is aligned to the anchor's bottom-left
		// corner.
		mPopu.showAsDropDown(v);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributePosition(Activity mContext, int PopWindowId,
			View v, int width, int higth) {
		// Layout-id form of the plain position overload.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Inflated without a parent, so only width and higth set the size.
		View popView = mInflater.inflate(PopWindowId, null, false);
		mPopu = new PopupWindow(popView, width, higth, true);

		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);

		// Keep-screen-on is set on the anchor here as well and is left on after the popup closes.
		v.setKeepScreenOn(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				return false;
			}
		});
		// Drops straight down from the anchor with no offset.
		mPopu.showAsDropDown(v);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributePosition(Activity mContext, View popView, View v,
			int width, int higth, final OnBackCancelListener cancelListener) {
		// Plain position overload with a back callback. It sets keep-screen-on like the two above.
		cancelPopu();

		mPopu = new PopupWindow(popView, width, higth, true);

		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);

		// Set on the anchor, not on the popup, so it lasts as long as v is shown.
		v.setKeepScreenOn(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// The callback runs after the popup is closed and mPopu is cleared.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		// No offset, so the popup sits directly below v.
		mPopu.showAsDropDown(v);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributePosition(Activity mContext, int PopWindowId,
			View v, int width, int higth,
			final OnBackCancelListener cancelListener) {
		// Layout-id form of the position overload with a callback.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Inflated fresh for this popup.
		View popView = mInflater.inflate(PopWindowId, null, false);
		mPopu = new PopupWindow(popView, width, higth, true);

		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);

		// The last overload in this class that sets keep-screen-on on the anchor.
		v.setKeepScreenOn(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		// Shown directly below the anchor.
		mPopu.showAsDropDown(v);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param - amin弹窗的动画
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributePosition(Activity mContext, View popView, View v,
			int width, int higth, int amin) {
		// Unlike the four overloads above, this one does not set keep-screen-on on the anchor.
		cancelPopu();

		mPopu = new PopupWindow(popView, width, higth, true);
		// Applies the caller's animation style before showing.
		mPopu.setAnimationStyle(amin);
		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//
															// setFoucusable为true,弹窗弹出后,点
															// back,返回键能不能起作用

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					// Same back handling: the current popup is closed through cancelPopu.
					cancelPopu();
				}
				return false;
			}
		});
		// Shown with no offset.
		mPopu.showAsDropDown(v);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param - amin弹窗的动画
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributePosition(Activity mContext, int PopWindowId,
			View v, int width, int higth, int amin) {
		// Layout-id form of the animated position overload.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Without a parent, the inflated root's layout size is ignored.
		View popView = mInflater.inflate(PopWindowId, null, false);
		mPopu = new PopupWindow(popView, width, higth, true);
		// The animation style is applied before the show call.
		mPopu.setAnimationStyle(amin);
		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//
															// setFoucusable为true,弹窗弹出后,点
															// back,返回键能不能起作用

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				return false;
			}
		});
		// Aligned under the anchor with no offset.
		mPopu.showAsDropDown(v);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param - amin弹窗的动画
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributePosition(Activity mContext, View popView, View v,
			int width, int higth, int amin,
			final OnBackCancelListener cancelListener) {
		// Animated position overload with a back callback, using a content view the caller
		// supplies.
		cancelPopu();

		mPopu = new PopupWindow(popView, width, higth, true);
		// Set before showing, so the show uses this animation.
		mPopu.setAnimationStyle(amin);
		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//
															// setFoucusable为true,弹窗弹出后,点
															// back,返回键能不能起作用

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// Fires only for a back press that found a popup still recorded in mPopu.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		// Directly below the anchor.
		mPopu.showAsDropDown(v);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param - amin弹窗的动画
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributePosition(Activity mContext, int PopWindowId,
			View v, int width, int higth, int amin,
			final OnBackCancelListener cancelListener) {
		// Layout-id form of the animated position overload with a callback.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Inflated for this call only.
		View popView = mInflater.inflate(PopWindowId, null, false);
		mPopu = new PopupWindow(popView, width, higth, true);
		mPopu.setAnimationStyle(amin);
		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//
															// setFoucusable为true,弹窗弹出后,点
															// back,返回键能不能起作用

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// The callback is invoked after the popup has been dismissed.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		// Shown with no offset from the anchor.
		mPopu.showAsDropDown(v);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param - posX 弹出坐标x
	 * @param - posY 弹出坐标y
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributePosition(Activity mContext, View popView, View v,
			int width, int higth, int posX, int posY) {
		// posX and posY go to showAsDropDown, so they are offsets from the anchor's bottom-left
		// corner, not screen coordinates. For example, posX 20 and posY -10 place the popup 20 to
		// the right of the anchor's left edge and 10 up from its bottom edge.
		cancelPopu();
		// Built at the caller's width and higth.
		mPopu = new PopupWindow(popView, width, higth, true);

		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					// Back-key handling is the same as in every other overload.
					cancelPopu();
				}
				return false;
			}
		});
		// The only place the caller's offsets are used.
		mPopu.showAsDropDown(v, posX, posY);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param - posX 弹出坐标x
	 * @param - posY 弹出坐标y
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributePosition(Activity mContext, int PopWindowId,
			View v, int width, int higth, int posX, int posY) {
		// Layout-id form of the offset overload.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Inflated without a parent, so width and higth decide the size.
		View popView = mInflater.inflate(PopWindowId, null, false);
		mPopu = new PopupWindow(popView, width, higth, true);

		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				return false;
			}
		});
		// Offsets are relative to v, exactly as in the View form.
		mPopu.showAsDropDown(v, posX, posY);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param - posX 弹出坐标x
	 * @param - posY 弹出坐标y
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributePosition(Activity mContext, View popView, View v,
			int width, int higth, int posX, int posY,
			final OnBackCancelListener cancelListener) {
		// Offset overload with a back callback, using a content view the caller supplies.
		cancelPopu();

		mPopu = new PopupWindow(popView, width, higth, true);

		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// The callback runs after cancelPopu, so mPopu is null when it starts.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		// Shown at the caller's offsets from the anchor.
		mPopu.showAsDropDown(v, posX, posY);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param - posX 弹出坐标x
	 * @param - posY 弹出坐标y
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributePosition(Activity mContext, int PopWindowId,
			View v, int width, int higth, int posX, int posY,
			final OnBackCancelListener cancelListener) {
		// Layout-id form of the offset overload with a callback.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Fresh content is inflated on every call.
		View popView = mInflater.inflate(PopWindowId, null, false);
		mPopu = new PopupWindow(popView, width, higth, true);

		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// cancelListener must be non-null, because nothing checks it before the call.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		// Placed relative to the anchor's bottom-left corner.
		mPopu.showAsDropDown(v, posX, posY);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param - posX 弹出坐标x
	 * @param - posY 弹出坐标y
	 * @param - amin弹窗的动画
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributePosition(Activity mContext, View popView, View v,
			int width, int higth, int posX, int posY, int amin) {
		// Offsets plus animation style, with no callback.
		cancelPopu();

		mPopu = new PopupWindow(popView, width, higth, true);
		// The animation style is set before the popup is shown.
		mPopu.setAnimationStyle(amin);
		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//
															// setFoucusable为true,弹窗弹出后,点
															// back,返回键能不能起作用

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				return false;
			}
		});
		// Offsets are applied relative to v.
		mPopu.showAsDropDown(v, posX, posY);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param - posX 弹出坐标x
	 * @param - posY 弹出坐标y
	 * @param - amin弹窗的动画
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributePosition(Activity mContext, int PopWindowId,
			View v, int width, int higth, int posX, int posY, int amin) {
		// Layout-id form of the animated offset overload.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Without a parent, the inflated root's size attributes are not used.
		View popView = mInflater.inflate(PopWindowId, null, false);
		mPopu = new PopupWindow(popView, width, higth, true);
		// Animation applied before the show call.
		mPopu.setAnimationStyle(amin);
		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//
															// setFoucusable为true,弹窗弹出后,点
															// back,返回键能不能起作用

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				return false;
			}
		});
		// Shown at the given offsets from the anchor.
		mPopu.showAsDropDown(v, posX, posY);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param - posX 弹出坐标x
	 * @param - posY 弹出坐标y
	 * @param - amin弹窗的动画
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributePosition(Activity mContext, View popView, View v,
			int width, int higth, int posX, int posY, int amin,
			final OnBackCancelListener cancelListener) {
		// The fullest offset overload: caller-supplied view, size, offsets, animation and back
		// callback.
		cancelPopu();

		mPopu = new PopupWindow(popView, width, higth, true);
		// The animation style is applied before the popup is shown.
		mPopu.setAnimationStyle(amin);
		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//
															// setFoucusable为true,弹窗弹出后,点
															// back,返回键能不能起作用

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// Fires once per back press that closes an open popup.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		// Placed at the caller's offsets below the anchor.
		mPopu.showAsDropDown(v, posX, posY);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - w弹窗的宽度
	 * @param -	h弹窗的高度 
	 * @param - posX 弹出坐标x
	 * @param - posY 弹出坐标y
	 * @param - amin弹窗的动画
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributePosition(Activity mContext, int PopWindowId,
			View v, int width, int higth, int posX, int posY, int amin,
			final OnBackCancelListener cancelListener) {
		// Layout-id form of the fullest offset overload.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Inflated fresh, without a parent.
		View popView = mInflater.inflate(PopWindowId, null, false);
		mPopu = new PopupWindow(popView, width, higth, true);
		mPopu.setAnimationStyle(amin);
		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//
															// setFoucusable为true,弹窗弹出后,点
															// back,返回键能不能起作用

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// Runs after the popup is closed, so the callback sees mPopu as null.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		// Offsets are relative to the anchor's bottom-left corner.
		mPopu.showAsDropDown(v, posX, posY);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - w弹窗的宽度的比例
	 * @param -	h弹窗的高度的比例
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDpix(Activity mContext, View popView, View v,
			int camp_w, int camp_h) {
		// Ratio family: camp_w and camp_h divide the reported display size with integer division.
		// For a reported 1080 by 1920 and factors 2 and 3, the popup is 540 by 640; a factor of 7
		// gives a width of 154, because the remainder is dropped.
		cancelPopu();
		// A factor of 0 throws ArithmeticException here. That happens after cancelPopu has already
		// dismissed the previous popup, so nothing is left open.
		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW() / camp_w,
				DisplayConfig.onCreate(mContext).getDisplayH() / camp_h, true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				return false;
			}
		});
		// Placement is not scaled: the x offset is still the full reported display width.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - w弹窗的宽度的比例
	 * @param -	h弹窗的高度的比例
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDpix(Activity mContext, int PopWindowId, View v,
			int camp_w, int camp_h) {
		// Layout-id form of the ratio overload. The old popup is dismissed before inflate runs.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Inflated without a parent, so the divided display size sets the popup size.
		View popView = mInflater.inflate(PopWindowId, null, false);
		// Integer division, so the width is always the whole-number part of the reported width
		// divided by camp_w.
		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW() / camp_w,
				DisplayConfig.onCreate(mContext).getDisplayH() / camp_h, true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				return false;
			}
		});
		// Offset by the undivided display width.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - w弹窗的宽度的比例
	 * @param -	h弹窗的高度的比例
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDpix(Activity mContext, View popView, View v,
			int camp_w, int camp_h, final OnBackCancelListener cancelListener) {
		// Ratio overload with a back callback. No dismiss listener is set, so outside-touch closes
		// do not reach the callback.
		cancelPopu();
		// Same division rule as above: 1080 divided by 4 gives 270.
		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW() / camp_w,
				DisplayConfig.onCreate(mContext).getDisplayH() / camp_h, true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// Called after cancelPopu has nulled mPopu.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		// The x offset is the full reported display width, not the divided width.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - w弹窗的宽度的比例
	 * @param -	h弹窗的高度的比例
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDpix(Activity mContext, int PopWindowId, View v,
			int camp_w, int camp_h, final OnBackCancelListener cancelListener) {
		// Layout-id form of the ratio overload with a callback.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Inflated fresh for this popup.
		View popView = mInflater.inflate(PopWindowId, null, false);
		// A factor of 0 throws before the new popup exists, with the old one already dismissed.
		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW() / camp_w,
				DisplayConfig.onCreate(mContext).getDisplayH() / camp_h, true);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// cancelListener is not null-checked before this call.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		// Same display-width offset as the rest of the ratio family.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - w弹窗的宽度的比例
	 * @param -	h弹窗的高度的比例
	 * @param - amin弹窗的动画
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDpix(Activity mContext, View popView, View v,
			int camp_w, int camp_h, int amin) {
		// Ratio size plus animation style.
		cancelPopu();
		// The width and height are whole-number quotients of the reported display size.
		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW() / camp_w,
				DisplayConfig.onCreate(mContext).getDisplayH() / camp_h, true);
		// The animation style is set before the background and before showing.
		mPopu.setAnimationStyle(amin);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				return false;
			}
		});
		// Offset by the full reported display width.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - w弹窗的宽度的比例
	 * @param -	h弹窗的高度的比例
	 * @param - amin弹窗的动画
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDpix(Activity mContext, int PopWindowId, View v,
			int camp_w, int camp_h, int amin) {
		// Layout-id form of the animated ratio overload.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Inflated without a parent, so the root's own size attributes are ignored.
		View popView = mInflater.inflate(PopWindowId, null, false);
		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW() / camp_w,
				DisplayConfig.onCreate(mContext).getDisplayH() / camp_h, true);
		// Animation applied before the show call.
		mPopu.setAnimationStyle(amin);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				return false;
			}
		});
		// Shown with the full-width x offset.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - w弹窗的宽度的比例
	 * @param -	h弹窗的高度的比例
	 * @param - amin弹窗的动画
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDpix(Activity mContext, View popView, View v,
			int camp_w, int camp_h, int amin,
			final OnBackCancelListener cancelListener) {
		// Ratio size, animation and back callback, using a content view the caller supplies.
		cancelPopu();
		// camp_w and camp_h must be non-zero, or this line throws.
		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW() / camp_w,
				DisplayConfig.onCreate(mContext).getDisplayH() / camp_h, true);
		mPopu.setAnimationStyle(amin);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// Runs after the popup is closed and mPopu is cleared.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		// Placed with the undivided display width as the x offset.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - w弹窗的宽度的比例
	 * @param -	h弹窗的高度的比例
	 * @param - amin弹窗的动画
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeDpix(Activity mContext, int PopWindowId, View v,
			int camp_w, int camp_h, int amin,
			final OnBackCancelListener cancelListener) {
		// Layout-id form of the fullest ratio overload.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Inflated fresh, without a parent.
		View popView = mInflater.inflate(PopWindowId, null, false);
		// Same integer division: 1920 divided by 5 gives 384.
		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW() / camp_w,
				DisplayConfig.onCreate(mContext).getDisplayH() / camp_h, true);
		mPopu.setAnimationStyle(amin);
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(true); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// The callback fires only on the back path, once per open popup.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		// Full reported display width as x offset, 0 as y offset.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				0);
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值但是适用于合自定义的动画
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - viewBean弹窗的宽高比例、动画及焦点配置
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeBean(Activity mContext, View popView, View v,
			PopWindowViewBean viewBean) {
		// Bean family: size factors, animation, anchor focus flags and y offset all come from one
		// PopWindowViewBean.
		cancelPopu();
		// getW() and getH() divide the reported display size, as camp_w and camp_h do in
		// setAttributeDpix. A factor of 0 throws ArithmeticException, and a null viewBean throws
		// NullPointerException; both happen after the old popup is already gone.
		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW()
						/ viewBean.getW(),
				DisplayConfig.onCreate(mContext).getDisplayH()
						/ viewBean.getH(), true);
		// getAnim() is passed as the animation style resource before showing.
		mPopu.setAnimationStyle(viewBean.getAnim());
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		// Anchor focus comes from the bean instead of being forced on. If isFocusable() is false,
		// v cannot take focus, and because key events go to the focused view, the back listener
		// below is not reached through v.
		v.setFocusable(viewBean.isFocusable()); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		// Touch-mode focus is also taken from the bean. With it off, v does not take focus from a
		// touch.
		v.setFocusableInTouchMode(viewBean.isTouchFocusable());
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				return false;
			}
		});
		// The value from getGravity() is passed as the y offset, in the same units as posY in
		// setAttributePosition. The x offset is still the full reported display width.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				viewBean.getGravity());
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值但是适用于合自定义的动画
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - viewBean弹窗的宽高比例、动画及焦点配置
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeBean(Activity mContext, int PopWindowId, View v,
			PopWindowViewBean viewBean) {
		// Layout-id form of the bean overload.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Inflated without a parent, so only the bean-derived size applies.
		View popView = mInflater.inflate(PopWindowId, null, false);
		// A zero factor in the bean throws here, after the previous popup was dismissed.
		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW()
						/ viewBean.getW(),
				DisplayConfig.onCreate(mContext).getDisplayH()
						/ viewBean.getH(), true);
		mPopu.setAnimationStyle(viewBean.getAnim());
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		// Whether back handling through v can work depends on these bean flags.
		v.setFocusable(viewBean.isFocusable()); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(viewBean.isTouchFocusable());
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
				}
				return false;
			}
		});
		// The bean value is used as the y offset.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				viewBean.getGravity());
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值但是适用于合自定义的动画
	 * @param -	v为点击区域的控件 
	 * @param -	popView为要弹出的弹窗
	 * @param - viewBean弹窗的宽高比例、动画及焦点配置
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeBean(Activity mContext, View popView, View v,
			PopWindowViewBean viewBean,
			final OnBackCancelListener cancelListener) {
		// Bean overload with a back callback. It sets no dismiss listener, so only back presses on
		// v reach cancelListener.
		cancelPopu();
		// Size is the reported display size divided by the bean's factors with integer division.
		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW()
						/ viewBean.getW(),
				DisplayConfig.onCreate(mContext).getDisplayH()
						/ viewBean.getH(), true);
		mPopu.setAnimationStyle(viewBean.getAnim());
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		// If the bean leaves v unfocusable, the callback below may never fire through v.
		v.setFocusable(viewBean.isFocusable()); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		v.setFocusableInTouchMode(viewBean.isTouchFocusable());
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// Called after cancelPopu has cleared mPopu.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		// x offset is the full reported display width, and the y offset comes from the bean.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				viewBean.getGravity());
		return popView;
	}

	/**
	 * @Description 通过setAttribute对弹窗进行赋值但是适用于合自定义的动画
	 * @param -	v为点击区域的控件 
	 * @param -	PopWindowId为要弹出的弹窗布局
	 * @param - viewBean弹窗的宽高比例、动画及焦点配置
	 * @param -	cancelListener按下物理返回键的监听
	 * @return - popview弹窗弹窗控件 
	 */
	public View setAttributeBean(Activity mContext, int PopWindowId, View v,
			PopWindowViewBean viewBean,
			final OnBackCancelListener cancelListener) {
		// Layout-id form of the bean overload with a callback.
		cancelPopu();
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// Inflated fresh for this popup.
		View popView = mInflater.inflate(PopWindowId, null, false);
		// Same bean-based division as the View form.
		mPopu = new PopupWindow(popView,
				DisplayConfig.onCreate(mContext).getDisplayW()
						/ viewBean.getW(),
				DisplayConfig.onCreate(mContext).getDisplayH()
						/ viewBean.getH(), true);
		mPopu.setAnimationStyle(viewBean.getAnim());
		mPopu.setBackgroundDrawable(new BitmapDrawable()); // 这里的pop窗口背景用透明图片//

		// 设置成可以使pop窗口失焦，否则点击窗口边外的区域无法取消窗口//
		mPopu.setOutsideTouchable(true);

		v.setFocusable(viewBean.isFocusable()); // setFoucusable为true,弹窗弹出后,点back,返回键能不能起作用
		// Focus flags are read from the bean, not forced on.
		v.setFocusableInTouchMode(viewBean.isTouchFocusable());
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && null != mPopu) {
					cancelPopu();
					// cancelListener must be non-null, because it is called without a check.
					cancelListener.onPopBacnkCancel();
				}
				return false;
			}
		});
		// Placed using the bean value as the y offset.
		mPopu.showAsDropDown(v, DisplayConfig.onCreate(mContext).getDisplayW(),
				viewBean.getGravity());
		return popView;
	}

	/**
	 * @Description 隐藏pop
	 */
	public void cancelPopu() {
		// Has no effect when mPopu is null, so calling it twice, or before anything was shown,
		// changes nothing.
		if (null != mPopu) {
			// Copies the popup and clears the field before calling dismiss. Any dismiss listener
			// or back handler that runs during or after dismiss sees null, which is how the
			// dismiss listener in the callback overload tells a close made here from one the
			// system made.
			PopupWindow popu = mPopu;
			mPopu = null;
			// Also reached for a window the system already closed on an outside touch, because
			// mPopu keeps that window until this call.
			popu.dismiss();
		}
	}

	public interface OnCancelListener {

		public void onPopCancel();

	}

	/**
	 * Callback for the listener-taking methods. It fires when the back key dismisses the popup
	 * (and, for some overloads, an outside touch), not on a direct call to cancelPopu.
	 */
	public interface OnBackCancelListener {

		/**
		 * Called from the key or dismiss path on the UI thread after mPopu has been cleared, so an
		 * implementation may show a new popup through this helper.
		 */
		public void onPopBacnkCancel();

	}

}
