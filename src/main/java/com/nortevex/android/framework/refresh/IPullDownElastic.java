package com.nortevex.android.framework.refresh;

import android.view.View;
import android.view.animation.Animation;

/**
 * Contract for the header view of a pull-to-refresh list. The four state constants are the values
 * passed to changeElasticState; they are distinct ints 0 to 3 and must stay distinct.
 */
public interface IPullDownElastic {
	/**
	 * 释放刷新
	 */
	public final static int RELEASE_To_REFRESH = 0;
	/**
	 * 下拉刷新
	 */
	public final static int PULL_To_REFRESH = 1;
	/**
	 * 正在刷新
	 */
	public final static int REFRESHING = 2;
	/**
	 * 完成刷新
	 */
	public final static int DONE = 3;
	
	/**
	 * 获取弹性控件
	 * @return
	 */
	public View getElasticLayout();
	
	/**
	 * 开始动画
	 * @param animation
	 */
	public void startAnimation(Animation animation);
	
	/**
	 * 清除动画
	 */
	public void clearAnimation();
	
	/**
	 * 改变弹性控件状态
	 * @param isAuto 是否自动滑行
	 * @param state
	 */
	public void changeElasticState(int state,boolean isAuto);
	
	/**
	 * 设置提示文本
	 * @param text
	 */
	public void setLastUpdateText(String text);
	
	/**
	 * 显示前面提示的bar
	 * @param visiblity
	 */
	public void showProgressBar(int visiblity);
	
	/**
	 * 显示前面箭头
	 * @param visiblity
	 */
	public void showArrow(int visiblity);
	
	/**
	 * 显示上次更新
	 * @param visiblity
	 */
	public void showLastUpdate(int visiblity);
	
	/**
	 * 获取弹性控件高度
	 * @return
	 */
	public int getElasticHeight();
	
	/**
	 * 设置提示
	 * @param text
	 */
	public void setTips(String text);
	
	
}
