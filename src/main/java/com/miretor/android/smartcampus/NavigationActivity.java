/*
 * Shows a swipeable guide of the pages listed in Constant.NAVIGATION_VIEW, with a row of four dots
 * below it where the dot of the current page is lit. onCreate sets the layout, initView finds the
 * pager and dot row, and initData fills both. PageAdapter calls navigationLis back with each page
 * view. On position 3 it wires the into button, which stores "first" as true and opens
 * LoginActivity. The activity finishes itself in onStop, so it is not kept behind the screen it
 * opens.
 */
package com.miretor.android.smartcampus;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortevex.android.framework.BaseActivity;
import com.nortevex.android.framework.adapter.PageAdapter;
import com.nortevex.android.utils.SharedData;
import com.testin.commplatform.TestinAgent;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.user.LoginActivity;
import com.miretor.android.smartcampus.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Description:导航
 */
public class NavigationActivity extends BaseActivity{

	private ViewPager navigationPage;// viewpage
	private LinearLayout navigationPort;// 端点viewgroup
	private ArrayList<ImageView> mPortArr;
	private List<View> mListViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TestinAgent.onError(this);
		TestinAgent.postBaseData(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		TestinAgent.onResume(this);
		MobclickAgent.onPageStart("navigation");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		TestinAgent.onPause(this);
		MobclickAgent.onPageEnd("navigation");
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means any move away, whether to login or to the home screen, ends the
		// guide, and it is rebuilt from scratch if started again.
		finish();
	}
	/**
	 * 初始化布局
	 */
	private void initView() {
		navigationPage = (ViewPager) findViewById(R.id.navigationPage);
		navigationPort = (LinearLayout) findViewById(R.id.navigationPort);
		initData();
	}
	/**
	 * 初始化端点
	 */
	private void setPort() {
		// The dot count is fixed at 4 whatever the length of NAVIGATION_VIEW, and dot 0 starts lit
		// to match the pager's first page.
		if (mPortArr == null)
			mPortArr = new ArrayList<ImageView>();
		for (int i = 0; i < 4; i++) {
			ImageView img = new ImageView(this);
			if (i == 0)
				img.setImageResource(R.drawable.port_light);
			else
				img.setImageResource(R.drawable.port);
			setMargin(img);
			navigationPort.addView(img);
			mPortArr.add(img);
		}
	}
	
	
	/**
	 * 初始化数据的方法
	 */
	private void initData() {
		setPort();
		if (mListViews != null)
			mListViews.clear();
		mListViews = new ArrayList<View>();
		for (int i = 0; i < Constant.NAVIGATION_VIEW.length; i++) {
			// Pages are inflated with no parent view, using mInflater inherited from BaseActivity,
			// and are kept in NAVIGATION_VIEW order so their list index equals the pager position.
			mListViews.add(mInflater.inflate(Constant.NAVIGATION_VIEW[i], null));
		}
		navigationPage.setAdapter(new PageAdapter(mListViews, navigationLis));
		navigationPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Lights the dot whose index equals the selected position: selecting page 2 lights
				// dot 2 and dims dots 0, 1 and 3, while a position past 3 leaves all four dimmed.
				for (int i = 0; i < mPortArr.size(); i++) {
					if (arg0 == i)
						mPortArr.get(i).setImageResource(R.drawable.port_light);
					else
						mPortArr.get(i).setImageResource(R.drawable.port);
					setMargin(mPortArr.get(i));
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * ViewPage 监听器
	 */
	private PageAdapter.OnPageListener navigationLis = new PageAdapter.OnPageListener() {

		@Override
		public void onPageResult(View v, int clic) {
			// Only the page at position 3 holds the R.id.into button, so only that callback needs
			// wiring and every other position is ignored.
			switch (clic) {
			case 3:
				Button btn = (Button) v.findViewById(R.id.into);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Storing "first" as true is what makes SplashActivity.goMain skip this
						// guide on later launches and go to login or the session check instead.
						SharedData.addBoolean(NavigationActivity.this, "first", true);
						setIntent(NavigationActivity.this, LoginActivity.class, true);
					}

				});
				break;
			default:
				break;
			}
		}

	};


}
