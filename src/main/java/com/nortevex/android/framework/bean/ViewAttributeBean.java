/*
 * Mutable holder of display attributes for a text area and its background (content position, text,
 * size, colours, drawables and bottom padding), with a plain getter and setter per field and no
 * validation.
 */
package com.nortevex.android.framework.bean;

import android.graphics.drawable.Drawable;

public class ViewAttributeBean {
	
	/**
	 * Defaults apply until a setter runs: pos 17, txtSize 16, padingBottom 50 and -1 for every int
	 * colour field, while both drawables and txt start null.
	 */
	private int pos = 17;             // 文本框内容位置
	/**
	 * Has no default, so getTxt returns null until setTxt is called.
	 */
	private String txt; 
	private int txtColor = -1;      // 文字颜色
	private int txtBgColor = -1;   // 文字背景颜色
	private int txtBgImgColor = -1;  //文字背景图片颜色
	private Drawable txtBgImgDrawable;  //背景图片显示
	private int txtSize = 16;        //文字大小
	private int bgColor = -1;       //背景颜色
	private int bgImgColor = -1;      //背景图片颜色
	private Drawable bgImgDrawable;    //背景图片显示
	/**
	 * Set as given by setPadingBottom with no range check, so negative values pass through.
	 */
	private int padingBottom = 50; 
	
	public int getPos() {
		return pos;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}
	
	
	public String getTxt() {
		return txt;
	}
	public void setTxt(String txt) {
		this.txt = txt;
	}
	
	
	public int getTxtColor() {
		return txtColor;
	}
	public void setTxtColor(int txtColor) {
		this.txtColor = txtColor;
	}
	
	
	
	public int getTxtBgColor() {
		return txtBgColor;
	}
	public void setTxtBgColor(int txtBgColor) {
		this.txtBgColor = txtBgColor;
	}
	
	
	
	public int getTxtBgImgColor() {
		return txtBgImgColor;
	}
	public void setTxtBgImgColor(int txtBgImgColor) {
		this.txtBgImgColor = txtBgImgColor;
	}
	
	
	
	public Drawable getTxtBgImgDrawable() {
		return txtBgImgDrawable;
	}
	public void setTxtBgImgDrawable(Drawable txtBgImgDrawable) {
		this.txtBgImgDrawable = txtBgImgDrawable;
	}
	
	
	
	public int getTxtSize() {
		return txtSize;
	}
	public void setTxtSize(int txtSize) {
		this.txtSize = txtSize;
	}
	
	
	
	public int getBgColor() {
		return bgColor;
	}
	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}
	
	
	
	public int getBgImgColor() {
		return bgImgColor;
	}
	public void setBgImgColor(int bgImgColor) {
		this.bgImgColor = bgImgColor;
	}
	
	
	
	public Drawable getBgImgDrawable() {
		return bgImgDrawable;
	}
	public void setBgImgDrawable(Drawable bgImgDrawable) {
		this.bgImgDrawable = bgImgDrawable;
	}
	
	
	public int getPadingBottom() {
		return padingBottom;
	}
	public void setPadingBottom(int padingBottom) {
		this.padingBottom = padingBottom;
	}
	
}
