/*
 * Extends ViewPager so that it takes every touch itself, keeps its ancestors from intercepting
 * drags, reports a tap that ends where it began, and reports swipe direction and page changes
 * through ChangeViewCallback. onTouchEvent handles taps and passes everything else to ViewPager.
 * The page-change listener registered at construction tracks direction from the pixel offset
 * during a drag, reports it when the pager starts settling, then clears it. The left and right
 * flags are written only by that listener and read through the getters or the callback.
 */
package com.nortevex.android.framework.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * Title: ChildViewPager
 */
public class ChildViewPager extends ViewPager{
	
	/**
	 * Set only while dragging, from how the pixel offset changes between onPageScrolled calls;
	 * both are cleared once the pager starts settling.
	 */
	private boolean left = false;			//左移
	private boolean right = false;			//右移
	private boolean isScrolling = false;		//是否在滚动
	/**
	 * Holds the offset from the previous onPageScrolled call and is updated on every call, even
	 * when not dragging; it is -1 before any call.
	 */
	private int lastValue = -1;					//记录上一次移动坐标
	
	private ChangeViewCallback changeViewCallback = null;	//移动改变界面回调
	
	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ChildViewPager(Context context) {
		super(context);
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		// The listener field is already assigned here, because field initializers run before the
		// constructor body; another setOnPageChangeListener call would replace it and stop both
		// the flags and the callbacks.
		this.setOnPageChangeListener(listener);
	}
	
	/**
	 * 右移
	 */
	public boolean getMoveRight(){
		return right;
	}
	
	/**
	 * 左移
	 */
	public boolean getMoveLeft(){
		return left;
	}
	
	/**
	 *  设置点移动的监听
	 */
	public void setChangeViewCallback(ChangeViewCallback changeViewCallback){
		this.changeViewCallback = changeViewCallback;
	}
	
	/**
	 * 拦截触摸事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		// Returning true for every event means children never get touches, so all of them reach
		// onTouchEvent below.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		curP.x = event.getX();
		curP.y = event.getY(); 
        if (event.getAction() == MotionEvent.ACTION_DOWN) { 
            downP.x = event.getX(); 
            downP.y = event.getY(); 
            // 通知父控件不要拦截触摸事件
            this.getParent().requestDisallowInterceptTouchEvent(true); 
        } 
        if (event.getAction() == MotionEvent.ACTION_MOVE) { 
            // 通知父控件不要拦截触摸事件
            this.getParent().requestDisallowInterceptTouchEvent(true); 
        } 
        // A tap counts only when the up point equals the down point exactly; such an up is
        // consumed without reaching ViewPager, while any movement at all sends it to super
        // instead.
        if (event.getAction() == MotionEvent.ACTION_UP 
                && (downP.x == curP.x) && (downP.y == curP.y)) { 
        	onSingleTouch();
        } else{
        	result = super.onTouchEvent(event); 
        }
		return result;	
	}

	/**
	 * 单击事件
	 */
	public void onSingleTouch() { 
        if (onSingleTouchListener != null) { 
            onSingleTouchListener.onSingleTouch(); 
        } 
    } 
  
    public interface OnSingleTouchListener { 
        public void onSingleTouch(); 
    } 
  
    OnSingleTouchListener onSingleTouchListener; 
  
    public void setOnSingleTouchListener( 
            OnSingleTouchListener onSingleTouchListener) { 
        this.onSingleTouchListener = onSingleTouchListener; 
    } 
    /** 
     * 轮播控件的监听事件 
     */ 
    public static interface ChangeViewCallback { 
  
        /** 
         * 界面滑动的状态 
         */
        public abstract void changeView(boolean left, boolean right); 
        
        /**
         * 获取当前页
         * @param pageIndex
         */
        public abstract void getCurrentPageIndex(int pageIndex);
    } 
    
    PointF downP = new PointF(); 
    PointF curP = new PointF(); 
        
    /**
     * 滑动监听
     */
    public OnPageChangeListener listener = new OnPageChangeListener() {
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			// State 1 is dragging and 2 is settling, so direction is collected only while the
			// finger is down and reported once the page starts to settle.
			if(arg0 == 1) {       //正在滑动
				isScrolling = true;
			} else {
				isScrolling = false;
			}
			if(arg0 == 2) {     // 已经松手，滑动停止
				if(changeViewCallback != null) {
					changeViewCallback.changeView(left, right);
				}
				left = false;
				right = false;
			}
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if (isScrolling) {
				// Example: offsets of 120 and then 80 mean the offset shrank, which sets right; 80
				// and then 120 sets left; equal offsets clear both.
				if (lastValue > arg2) {       //正在由右向左滑动
					left = false;
					right = true;
				} else if (lastValue < arg2) { // 正在由左向右滑动
					left = true;
					right = false;
				} else if (lastValue == arg2) { //已经停下
					right = false;
					left = false;
				}
			}
			Log.i("meityitianViewPager", "meityitianViewPager onPageScrolled  last :arg2  "+ "," + lastValue + ":" + arg2 );
			lastValue = arg2;
		}
		
		@Override
		public void onPageSelected(int arg0) {
			//获取当前页
			if(changeViewCallback != null) changeViewCallback.getCurrentPageIndex(arg0);
		}
	};
	
	
}
