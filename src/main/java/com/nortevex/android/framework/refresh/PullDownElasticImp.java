/*
 * Header view for the pull-down container: it inflates the arrow, progress, tip and last-update
 * views, and changeElasticState switches them for each pull state. mState remembers the previous
 * state, so the arrow rotates only on transitions into and out of release-to-refresh.
 */
package com.nortevex.android.framework.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortevex.android.framework.R;

/**
 * 下拉刷新的头部: 箭头, 进度, 提示与上次更新时间
 */
public class PullDownElasticImp implements IPullDownElastic {

	private static final int ARROW_DURATION = 200;

	private Context mContext;
	private View mLayout;
	private ImageView mArrow;
	private ProgressBar mProgress;
	private TextView mTips;
	private TextView mLastUpdate;
	private int mState = DONE;

	public PullDownElasticImp(Context context) {
		mContext = context;
		// Inflated without a parent; the container that adds the layout supplies its layout
		// parameters.
		mLayout = LayoutInflater.from(context).inflate(R.layout.pull_down_head, null);
		mArrow = (ImageView) mLayout.findViewById(R.id.pullDownArrow);
		mProgress = (ProgressBar) mLayout.findViewById(R.id.pullDownProgress);
		mTips = (TextView) mLayout.findViewById(R.id.pullDownTips);
		mLastUpdate = (TextView) mLayout.findViewById(R.id.pullDownLastUpdate);
	}

	@Override
	public View getElasticLayout() {
		return mLayout;
	}

	@Override
	public void startAnimation(Animation animation) {
		mArrow.startAnimation(animation);
	}

	@Override
	public void clearAnimation() {
		mArrow.clearAnimation();
	}

	/**
	 * 按状态切换箭头, 进度与提示; isAuto为true(自动滑行)时箭头不做动画
	 */
	@Override
	public void changeElasticState(int state, boolean isAuto) {
		// Entering RELEASE_To_REFRESH from any other state flips the arrow from 0 to 180 degrees;
		// going from RELEASE_To_REFRESH back to PULL_To_REFRESH flips it from 180 to 0; REFRESHING
		// and DONE clear the animation, so the arrow returns to its unrotated drawing.
		switch (state) {
		case RELEASE_To_REFRESH:
			showArrow(View.VISIBLE);
			showProgressBar(View.GONE);
			setTips(mContext.getString(R.string.pull_down_release));
			if (mState != RELEASE_To_REFRESH) {
				rotateArrow(0, 180, isAuto);
			}
			break;
		case PULL_To_REFRESH:
			showArrow(View.VISIBLE);
			showProgressBar(View.GONE);
			setTips(mContext.getString(R.string.pull_down_tips));
			if (mState == RELEASE_To_REFRESH) {
				rotateArrow(180, 0, isAuto);
			}
			break;
		case REFRESHING:
			clearAnimation();
			showArrow(View.GONE);
			showProgressBar(View.VISIBLE);
			setTips(mContext.getString(R.string.pull_down_refreshing));
			break;
		case DONE:
			clearAnimation();
			showArrow(View.VISIBLE);
			showProgressBar(View.GONE);
			setTips(mContext.getString(R.string.pull_down_tips));
			break;
		}
		// Stored after the switch, so the checks above compare against the state being left.
		mState = state;
	}

	private void rotateArrow(float from, float to, boolean isAuto) {
		RotateAnimation anim = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// fillAfter keeps the arrow at the end angle after the animation; a zero duration makes
		// the flip immediate for automatic moves.
		anim.setDuration(isAuto ? 0 : ARROW_DURATION);
		anim.setFillAfter(true);
		startAnimation(anim);
	}

	@Override
	public void setLastUpdateText(String text) {
		mLastUpdate.setText(text);
	}

	@Override
	public void showProgressBar(int visiblity) {
		mProgress.setVisibility(visiblity);
	}

	@Override
	public void showArrow(int visiblity) {
		mArrow.setVisibility(visiblity);
	}

	@Override
	public void showLastUpdate(int visiblity) {
		mLastUpdate.setVisibility(visiblity);
	}

	@Override
	public int getElasticHeight() {
		// Measured with unspecified specs so the header reports its natural height even before it
		// is attached to a layout.
		mLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return mLayout.getMeasuredHeight();
	}

	@Override
	public void setTips(String text) {
		mTips.setText(text);
	}
}
