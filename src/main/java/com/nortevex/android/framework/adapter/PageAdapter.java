/*
 * Serves ViewPager pages from a fixed list of views: instantiateItem attaches a page and reports
 * it to the optional listener, destroyItem detaches it, and each view is its own page key.
 */
package com.nortevex.android.framework.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的适配器, 每页是一个现成的View
 */
public class PageAdapter extends PagerAdapter {

	private List<View> mListViews;
	private OnPageListener mLis;

	/**
	 * @param listViews 页面
	 * @param lis 页面加载时回调, 可为null
	 */
	public PageAdapter(List<View> listViews, OnPageListener lis) {
		mListViews = listViews;
		mLis = lis;
	}

	@Override
	public int getCount() {
		return mListViews == null ? 0 : mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = mListViews.get(position);
		// A page may still have a parent when the pager asks for it again; detaching it first
		// avoids the error addView throws for a child that already has one.
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		if (mLis != null) {
			mLis.onPageResult(page, position);
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public interface OnPageListener {
		/**
		 * 页面加载
		 * @param page 页面
		 * @param position 位置
		 */
		public void onPageResult(View page, int position);
	}
}
