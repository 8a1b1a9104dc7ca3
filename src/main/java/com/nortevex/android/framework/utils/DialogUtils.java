/*
 * Shows a single loading overlay built from R.layout.loading_view through CusDialogView. Every
 * loading overload first calls cancelLoading, so at most one overlay exists. It then sets the
 * label text, widens the loadingLL container through DisplayConfig with a factor of 1.2, and shows
 * the overlay. The ViewAttributeBean overloads style the label from the bean, where -1 (and a text
 * size of 16) means "keep the layout default". The chosen position is remembered in mPos between
 * calls.
 */
package com.nortevex.android.framework.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevex.android.framework.R;
import com.nortevex.android.framework.bean.ViewAttributeBean;
import com.nortevex.android.framework.view.CusDialogView;
import com.nortevex.android.utils.DisplayConfig;
import com.nortevex.android.utils.ValidateUtils;

/**
 * 遮罩 loading,Dialog等提示框
 * 
 *
 */
public class DialogUtils {
	private static DialogUtils instance = null;

	/**
	 * Holds the overlay currently shown. It is replaced on each loading call and cleared by
	 * cancelLoading.
	 */
	private CusDialogView mCusDialogView = null;
	
	/**
	 * 显示物POS
	 */
	private int mPos = Gravity.CENTER;
	
	/**
	 * 主题
	 */
	private int mThme;
	
	/**
	 * 底部边距(针对提示信息居底部而请)
	 */
	private int mPadingBottom = 50;

	private DialogUtils() {
	}

	public static DialogUtils onCreate() {
		if (null == instance) {
			instance = new DialogUtils();
		}
		return instance;
	}

	/**
	 * Uses the bottom padding remembered from the last int-position overload. For example, after
	 * loading(ctx, "a", 80), this call also pads the bottom by 80.
	 */
	public void loading(Activity context,String name){
		cancelLoading();
		mCusDialogView = new CusDialogView(context,R.layout.loading_view);
		View mView = mCusDialogView.getView();
		mView.setPadding(0, 0, 0, mPadingBottom);
		LinearLayout mLl = (LinearLayout) mView.findViewById(R.id.loadingLL);
		TextView loadTxt = (TextView) mView.findViewById(R.id.loadingTxt);
		loadTxt.setText(name);
		DisplayConfig.onCreate(context).setWidth(mLl,1.2);
		mCusDialogView.show();
	}
	
	
	public void loading(Activity context,String name,int pos,int theme) {
		cancelLoading();
		// Here pos is a bottom padding in pixels, not a gravity. It is stored so that the
		// two-argument loading reuses it.
		mPadingBottom = pos;
		mCusDialogView = new CusDialogView(context,theme,R.layout.loading_view);
		View mView = mCusDialogView.getView();
		// Passing -1 leaves the layout's own padding in place.
		if(pos != -1){
			mView.setPadding(0, 0, 0, pos);
		}
		LinearLayout mLl = (LinearLayout) mView.findViewById(R.id.loadingLL);
		TextView loadTxt = (TextView) mView.findViewById(R.id.loadingTxt);
		loadTxt.setText(name);
		DisplayConfig.onCreate(context).setWidth(mLl,1.2);
		mCusDialogView.show();
	}
	
	public void loading(Activity context,String name,int pos) {
		cancelLoading();
		mPadingBottom = pos;
		mCusDialogView = new CusDialogView(context,R.layout.loading_view);
		View mView = mCusDialogView.getView();
		if(pos != -1){
			mView.setPadding(0, 0, 0, pos);
		}
		LinearLayout mLl = (LinearLayout) mView.findViewById(R.id.loadingLL);
		TextView loadTxt = (TextView) mView.findViewById(R.id.loadingTxt);
		loadTxt.setText(name);
		DisplayConfig.onCreate(context).setWidth(mLl,1.2);
		mCusDialogView.show();
	}
	
	/**
	 * Gravity comes from mPos even when the bean is null, so a position set by an earlier bean
	 * still applies.
	 */
	public void loading(Activity context,ViewAttributeBean tab){
		cancelLoading();
		mCusDialogView = new CusDialogView(context,R.layout.loading_view);
		View mView = mCusDialogView.getView();
		LinearLayout mLl = (LinearLayout) mView.findViewById(R.id.loadingLL);
		TextView mTV = (TextView) mView.findViewById(R.id.loadingTxt);
		DisplayConfig.onCreate(context).setWidth(mLl,1.2);
		// With a null bean the label keeps its layout text and style, and only the width and the
		// remembered position apply.
		if(!ValidateUtils.isNullStr(tab)){
			String name = tab.getTxt();
			if(!ValidateUtils.isNullStr(name)){
				mTV.setText(name);
			}
			int pos = tab.getPos();
			if(pos != -1){
				// mPos persists, so later bean calls that leave pos at -1 keep using this
				// position.
				mPos = pos;
			}
			int txtColor = tab.getTxtColor();
			if(txtColor != -1){
				mTV.setTextColor(txtColor);
			}
			int txtBgColor = tab.getBgColor();
			if(txtBgColor != -1){
				mTV.setBackgroundColor(txtBgColor);
			}
			// The backgrounds are applied in order: colour, then resource, then drawable. Each
			// later one that is set overrides the earlier ones.
			int txtBgImgColor = tab.getBgImgColor();
			if(txtBgImgColor != -1){
				mTV.setBackgroundResource(txtBgImgColor);
			}
			Drawable txtBgImgDrawable = tab.getTxtBgImgDrawable();
			if(!ValidateUtils.isNullStr(txtBgImgDrawable)){
				mTV.setBackgroundDrawable(txtBgImgDrawable);
			}
			// A size of 16 is treated as "unchanged". Any other value goes to
			// TextView.setTextSize, which uses sp units.
			int txtSize = tab.getTxtSize();
			if(txtSize != 16){
				mTV.setTextSize(txtSize);
			}
			// This local shadows the field, so the bean's bottom padding is applied
			// unconditionally and the field itself is left unchanged.
			int mPadingBottom = tab.getPadingBottom();
			mView.setPadding(0, 0, 0, mPadingBottom);
		}
		// Applied after the bean is read so that a newly given position, or the remembered one,
		// takes effect before the overlay shows.
		mCusDialogView.setPos(mPos);
		mCusDialogView.show();
	}
	
	public void loading(Activity context,ViewAttributeBean tab, int theme) {
		cancelLoading();
		mCusDialogView = new CusDialogView(context,theme,R.layout.loading_view);
		View mView = mCusDialogView.getView();
		LinearLayout mLl = (LinearLayout) mView.findViewById(R.id.loadingLL);
		TextView mTV = (TextView) mView.findViewById(R.id.loadingTxt);
		DisplayConfig.onCreate(context).setWidth(mLl,1.2);
		if(!ValidateUtils.isNullStr(tab)){
			String name = tab.getTxt();
			if(!ValidateUtils.isNullStr(name)){
				mTV.setText(name);
			}
			int pos = tab.getPos();
			if(pos != -1){
				mPos = pos;
			}
			int txtColor = tab.getTxtColor();
			if(txtColor != -1){
				mTV.setTextColor(txtColor);
			}
			int txtBgColor = tab.getBgColor();
			if(txtBgColor != -1){
				mTV.setBackgroundColor(txtBgColor);
			}
			int txtBgImgColor = tab.getBgImgColor();
			if(txtBgImgColor != -1){
				mTV.setBackgroundResource(txtBgImgColor);
			}
			Drawable txtBgImgDrawable = tab.getTxtBgImgDrawable();
			if(!ValidateUtils.isNullStr(txtBgImgDrawable)){
				mTV.setBackgroundDrawable(txtBgImgDrawable);
			}
			int txtSize = tab.getTxtSize();
			if(txtSize != 16){
				mTV.setTextSize(txtSize);
			}
			int mPadingBottom = tab.getPadingBottom();
			mView.setPadding(0, 0, 0, mPadingBottom);
		}
		mCusDialogView.setPos(mPos);
		mCusDialogView.show();
		
	}
	
	/**
	 * Safe to call with nothing showing. Nulling the field lets the next loading call start from a
	 * fresh dialog.
	 */
	public void cancelLoading(){
		if(null != mCusDialogView){
			mCusDialogView.cancel();
			mCusDialogView = null;
		}
	}
	
}
