/*
 * Mutable holder of popup window settings: size divisors, animation style, gravity and two focus
 * flags, with plain getters and setters.
 */
package com.nortevex.android.view.bean;

/**
 * PopWindowView的属性: 宽高为屏幕宽高的除数, 动画样式, 竖直偏移与焦点
 */
public class PopWindowViewBean {
	/**
	 * The width and height divisors both default to 1, which per the class comment means full
	 * screen size; 2 would give half.
	 */
	private int w = 1;
	private int h = 1;
	private int anim;
	private int gravity;
	/**
	 * Both focus flags default to true.
	 */
	private boolean focusable = true;
	private boolean touchFocusable = true;

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public int getAnim() {
		return anim;
	}

	public void setAnim(int anim) {
		this.anim = anim;
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public boolean isFocusable() {
		return focusable;
	}

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	public boolean isTouchFocusable() {
		return touchFocusable;
	}

	public void setTouchFocusable(boolean touchFocusable) {
		this.touchFocusable = touchFocusable;
	}
}
