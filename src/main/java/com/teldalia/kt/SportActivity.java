/*
 * Shows one child's activity screen. The child passed in the launching intent supplies the name
 * and the key for a cached photo. A star view and a curve chart are filled from the fixed arrays
 * below, and two image buttons swap the chart between the 24-point and 7-point series. A slide
 * switch relabels the unit text through changedListener, while onClickListener handles the back
 * row and both period buttons.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevex.android.framework.BaseActivity;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.interfaces.OnChangedListener;
import com.teldalia.kt.ui.CircularImage;
import com.teldalia.kt.ui.StartView;
import com.teldalia.kt.utils.SlipButton2;
import com.teldalia.kt.utils.SportChart;
import com.miretor.android.smartcampus.R;

/**
 * 运动页面
 * 
 */
public class SportActivity extends BaseActivity {

	Child child;// 当前用户
	LinearLayout lineBack;
	CircularImage circalPhoto;// 圆形头像
	StartView startView;
	SportChart sportChart;// 曲线图
	ImageView ivEveryDay, ivEveryWeek;// 周和日出现的图像
	SlipButton2 slidBtn;
	TextView tvDanWei;// 单位
	TextView tvNmae;// 名字

	/**
	 * Sample series: points (12 values) is drawn when the screen opens, points1 (24 values) on the
	 * day button and points2 (7 values) on the week button.
	 */
	double[] points = { 10, 15, 10, 13, 5, 10, 15, 10, 13, 5, 15, 18 };// 这里是纵坐标
	double[] points1 = { 1, 15, 5, 15, 18, 5, 6, 7, 1, 15, 5, 15, 18, 5, 6, 7,
			1, 15, 5, 15, 18, 5, 6, 7 };// 这里是纵坐标
	double[] points2 = { 3, 2, 10, 13, 5, 15, 18 };// 这里是纵坐标
	/**
	 * Not read here; the star view gets a fixed score of 3 in onCreate instead.
	 */
	int sportScore = 0;// 当前运动星级
	OnChangedListener changedListener = new OnChangedListener() {

		// Left empty, so the switch's press and release callbacks have no effect on this screen.
		@Override
		public void setPattView(boolean flag) {
		}

		@Override
		public void OnChanged(View view, boolean CheckState) {
			// CheckState is the switch's new state after a toggle; true picks the
			// text_dan_wei_of_y label and false the text_dan_wei_ka label.
			if (CheckState) {
				tvDanWei.setText(getString(R.string.text_dan_wei_of_y));
			} else {
				tvDanWei.setText(getString(R.string.text_dan_wei_ka));
			}

		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_view);
		// The intent must carry a Child under the key "child", because its IMEI and name are read
		// below without a null check.
		child = (Child) getIntent().getSerializableExtra("child");
		RelativeLayout rlGroup = (RelativeLayout) findViewById(R.id.rl_sport_view_qu_xian);
		sportChart = new SportChart(this, rlGroup);
		sportChart.setView(points, 0);
		// onClickListener is declared further down, but as a field initializer it is already set
		// when onCreate runs.
		findViewById(R.id.line_sport_view_back).setOnClickListener(
				onClickListener);
		circalPhoto = (CircularImage) findViewById(R.id.cir_sport_view_img);

		// The photo comes from a map shared with ActivityPager and keyed by IMEI; a missing entry
		// falls back to the default drawable.
		Bitmap bm = ActivityPager.bitmapsMap.get(child.getImei());
		if (bm != null) {
			circalPhoto.setImageBitmap(bm);
		} else {
			circalPhoto.setImageResource(R.drawable.defualt_img);
		}
		startView = (StartView) findViewById(R.id.startview_sport_view);
		startView.setScore(3);
		ivEveryDay = (ImageView) findViewById(R.id.iv_sport_view_every_day);
		ivEveryWeek = (ImageView) findViewById(R.id.iv_sport_view_every_week);
		ivEveryDay.setOnClickListener(onClickListener);
		ivEveryWeek.setOnClickListener(onClickListener);
		tvDanWei = (TextView) findViewById(R.id.tv_sport_view_dan_wei_y);
		slidBtn = (SlipButton2) findViewById(R.id.sl_sport_view);
		slidBtn.setOnChangedListener(changedListener);

		tvNmae = (TextView) findViewById(R.id.tv_sport_view_name);
		tvNmae.setText(child.getName() + "");
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.line_sport_view_back) {
				finish();
			} else if (id == R.id.iv_sport_view_every_day) {
				ivEveryDay
						.setBackgroundResource(R.drawable.ic_sport_every_day_select);
				ivEveryWeek
						.setBackgroundResource(R.drawable.ic_sport_every_week_normal);
				// The second argument passed to SportChart is 0 for the daily series and 1 for the
				// weekly one.
				sportChart.setView(points1,0);
			} else if (id == R.id.iv_sport_view_every_week) {
				ivEveryWeek
						.setBackgroundResource(R.drawable.ic_sport_every_week_seect);
				ivEveryDay
						.setBackgroundResource(R.drawable.ic_sport_every_day_normal);
				sportChart.setView(points2,1);
			}

		}
	};
}
