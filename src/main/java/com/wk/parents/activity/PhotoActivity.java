/*
 * Shows pictures in a swipeable pager, taking their addresses from the intent's "url" array, with
 * an optional start "position" and a "flag" extra. With flag absent a page loads its address
 * through ImageLoader; with flag present it loads through ImgUtil's cache. An empty address shows
 * a placeholder instead. urls follows the shown page, and the right title button opens a confirm
 * dialog whose OK button saves that picture to the SD card on a background thread. With flag set,
 * the button only reports that the picture already exists locally.
 */
package com.wk.parents.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HackyViewPager;
import com.wk.parents.https.PhotoView;
import com.wk.parents.utils.ImageUtils;
import com.wk.parents.utils.ImgUtil;
import com.wk.parents.widget.CustomDialog;

public class PhotoActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_left_btn;// 标头左边的图片按钮
	private TextView title_relt_btn;// 标头右边的文字显示
	private TextView title_text_tv;// 标头上面的文字显示
	ImageView logo;
	PhotoView tvPic;
	  Drawable able;
	private ViewPager mViewPager;
	String[] array;
	/**
	 * Stays 0 when no "position" extra is given.
	 */
	private int currentPosition;
	private FrameLayout layout;
	private ImgUtil imgUtil;
	private String flag;
	private CustomDialog.GeneralDialog mCancelDialog;
	/**
	 * Address that the save action uses; set by setDataPhoto and on each page change.
	 */
	private String urls;
	@Override
	public void initView() {
		setContentView(R.layout.activity_photo);
		imgUtil = new ImgUtil();
		initContent();
		setDataPhoto();
	}

	private void getSavePhotoSdCard(){
		// An empty address shows the failure message without starting a thread.
		if(urls.length()>0){
			// Copied to a final local so the background thread keeps the address chosen at click
			// time even if the page changes.
			final String url = urls;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The picture is loaded and saved on this thread; the result is shown on the UI
					// thread while this screen is still open.
					final Bitmap bit = ImageLoader.getInstance().loadImageSync(url);
					if(bit != null){
						ImageUtils.saveBitmapToSDCard(bit, url.replaceAll("/", "").replaceAll(":", ""));
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Skips the message if the screen closed while the picture was
							// loading.
							if (isFinishing()) {
								return;
							}
							if(bit != null){
								initMessage("保存成功", PhotoActivity.this);
								bit.recycle();
							}else {
								initMessage("保存失败", PhotoActivity.this);
							}
						}
					});
				}
			}).start();
			
		}else {
			initMessage("保存失败", this);
		}
		// The dialog closes at once in both branches, before the background save finishes.
		mCancelDialog.dismiss();
	}

	private void initContent() {
		// Built once; both buttons share markingCancelClick, which tells them apart by view id.
		mCancelDialog = new CustomDialog.GeneralDialog(this);
		mCancelDialog.setMessage(getString(R.string.cancel_marker_prompt));
		mCancelDialog.setOnLeftButtonClickListener(getString(R.string.dialog_cancel),null, markingCancelClick);
		mCancelDialog.setOnRightButtonClickListener(getString(R.string.dialog_ok), null, markingCancelClick);
		title_relt_btn = (TextView) findViewById(R.id.title_relt_btn);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_left_btn.setText(R.string.action_backs);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		title_relt_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_more_default, 0, 0, 0);
		layout = (FrameLayout) findViewById(R.id.photo_layout);
		mViewPager = new HackyViewPager(this);
		mSamplePagerAdapter = new SamplePagerAdapter();
		mViewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// Inserted at child index 0, so the pager is drawn beneath the layout's other children.
		layout.addView(mViewPager, 0);
		title_relt_btn.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The title shows a one-based counter, e.g. position 2 of 5 pictures gives "3/5".
				title_text_tv.setText((position + 1) + "/" + array.length);
				urls = array[position];
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

	}

	private void setDataPhoto() {

		Bundle bundle = getIntent().getExtras();
		flag = getIntent().getStringExtra("flag");
		// The "url" array must be present; getCount and the title read its length.
		array = bundle.getStringArray("url");
		mViewPager.setAdapter(mSamplePagerAdapter);
		title_text_tv.setText("1" + "/" + array.length);
		String position = getIntent().getStringExtra("position");
		if (position != null) {
			// For a "position" of "3", urls starts as array[2] and the pager is moved to item 3;
			// urls changes again whenever a page is selected.
			currentPosition = Integer.parseInt(position);
		}
		if (currentPosition == 0) {
			urls = array[0];
		}else {
			urls = array[currentPosition - 1];
		}
		mViewPager.setCurrentItem(currentPosition);

	}

	SamplePagerAdapter mSamplePagerAdapter;

	class SamplePagerAdapter extends PagerAdapter {
		/**
		 * Each page gets a fresh view, and tvPic and logo hold the views of the most recently
		 * created page.
		 */
		private LayoutInflater mInflater;

		public SamplePagerAdapter() {
			mInflater = LayoutInflater.from(PhotoActivity.this);
		}

		@Override
		public int getCount() {
			return array.length;
		}

		/** 清空图片地址数组 */
		public void getdata() {
			// Empties the address list, so getCount then reports 0 pages.
			array = new String[0];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mInflater.inflate(R.layout.item_dctiviets, null);
			tvPic = (PhotoView) view.findViewById(R.id.icon);
			LinearLayout linear_photo = (LinearLayout) view.findViewById(R.id.linear_photo);
			logo  = (ImageView) view.findViewById(R.id.tv_save);
			// 网络地址--本地地址
			String path;
			path = array[position];
			if (TextUtils.isEmpty(path)) {
				linear_photo.setVisibility(View.VISIBLE);
				tvPic.setVisibility(View.GONE);
				title_relt_btn.setVisibility(View.GONE);
				logo.setBackgroundResource(R.drawable.home_icon_eoopen_default);
			} else {
				// Spaces are encoded and the "amp;" left of an escaped "&amp;" is removed.
				path = path.replace(" ", "%20").replace("amp;", "").replace("amp%3B", "");
				linear_photo.setVisibility(View.GONE);
				title_relt_btn.setVisibility(View.VISIBLE);
				tvPic.setVisibility(View.VISIBLE);
				// The rotation read from the path is handed to the PhotoView before the image is
				// set.
				int degree = ImgUtil.getBitmapDegree(path);
				tvPic.setDegree(degree);
				if (flag == null) {
					ImageLoader.getInstance().displayImage(path, tvPic);
				} else {
					try {
						tvPic.setImageBitmap(imgUtil.loadBitmapFromCache(path));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The page view itself is the key returned to the pager, which is why isViewFromObject
			// compares by identity.
			container.addView(view);
			return view;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.title_relt_btn:
			// flag marks pictures taken from the local cache, so no save dialog is offered for
			// them.
			if (flag == null) {
				mCancelDialog.show();
			} else {
				initMessage("本地已存在", this);
			}
			break;

		default:
			break;
		}

	}
	
	private View.OnClickListener markingCancelClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_left_btn:
				
					mCancelDialog.dismiss();
					
				break;
			case R.id.dialog_right_btn:
				
					getSavePhotoSdCard();
				
				break;

			default:
				// Any other id only hides the progress indicator.
				hideProgress();
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking is paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
