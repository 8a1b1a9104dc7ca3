/*
 * A touch-driven on/off switch drawn from three bitmaps: a background chosen by state, and a knob
 * placed either at a fixed end or under the finger. onTouch records the finger position in NowX
 * and the slide flag in OnSlip, settles NowChoose on release, and calls invalidate so onDraw
 * repaints from those fields. The listener gets setPattView(false) on press and setPattView(true)
 * on release or cancel, and gets OnChanged only when a release flips the state.
 */
package com.teldalia.kt.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teldalia.kt.interfaces.OnChangedListener;
import com.miretor.android.smartcampus.R;

public class SlipButton2 extends View implements View.OnTouchListener {
	private boolean NowChoose = false;// 记录当前按钮是否打开,true为打开,false为关闭
	private boolean OnSlip = false;// 记录用户是否在滑动的变量
	private float NowX, DownX;// 记录触屏的左边位置
	private Bitmap bg_on, bg_off, slip_btn;
	private Rect Btn_On, Btn_Off;
	private OnChangedListener ChgLsn;
	private boolean isChgLsnOn = false;

	public SlipButton2(Context context) {
		super(context);
		init();
	}

	public SlipButton2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public boolean isChecked() {
		return NowChoose;
	}

	/**
	 * Changes state and repaints without calling OnChanged; since NowX is only used while sliding,
	 * the knob's resting position comes from NowChoose.
	 */
	public void setChecked(boolean check) {
		if (check)
			NowX = (float) bg_off.getWidth();
		else
			NowX = 0;

		NowChoose = check;
		invalidate();
	}

	private void init() {
		bg_on = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_slide_step);
		bg_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_slide_carluli);
		slip_btn = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_slide_bg_white);
		Btn_On = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());
		// Knob rectangle at the right end of the off background; its left edge is the resting x of
		// the knob when the switch is on.
		Btn_Off = new Rect(bg_off.getWidth() - slip_btn.getWidth(), 0,
				bg_off.getWidth(), slip_btn.getHeight());
		setOnTouchListener(this);
	}

	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		// The off background shows only while off and the finger is left of the midpoint; once on,
		// the on background stays even if the knob is dragged left.
		if (NowX < (bg_on.getWidth() / 2) && !NowChoose) {
			canvas.drawBitmap(bg_off, matrix, paint);
		} else {
			canvas.drawBitmap(bg_on, matrix, paint);
		}
		float SlipOnMaxX;
		// While sliding, the knob's centre follows the finger. With a background 100 px wide and a
		// knob 40 px wide, NowX 30 gives x 10, and NowX 90 gives 70, which the clamp below cuts to
		// 60.
		if (OnSlip) {
			if (NowX >= bg_on.getWidth())
				SlipOnMaxX = bg_on.getWidth() - slip_btn.getWidth() / 2;
			else
				SlipOnMaxX = NowX - slip_btn.getWidth() / 2;
		} else {
			if (NowChoose) {
				SlipOnMaxX = (float) Btn_Off.left;
			} else
				SlipOnMaxX = (float) Btn_On.left;
		}
		if (SlipOnMaxX < 0.0f) {
			SlipOnMaxX = 0.0f;
		} else if (SlipOnMaxX > bg_on.getWidth() - slip_btn.getWidth()) {
			SlipOnMaxX = bg_on.getWidth() - slip_btn.getWidth();
		}
		canvas.drawBitmap(slip_btn, SlipOnMaxX, 0, paint);
	}

	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Presses outside the background bounds return false, so the view does not take the
			// gesture.
			if (event.getX() > bg_on.getWidth()
					|| event.getY() > bg_on.getHeight())
				return false;
			OnSlip = true;
			DownX = event.getX();
			NowX = DownX;
			if (ChgLsn != null)
				ChgLsn.setPattView(false);
			break;
		case MotionEvent.ACTION_MOVE:
			NowX = event.getX();
			break;
		case MotionEvent.ACTION_CANCEL:
			OnSlip = false;
			NowX = NowChoose ? (float) bg_on.getWidth() : 0;
			if (ChgLsn != null)
				ChgLsn.setPattView(true);
			break;
		case MotionEvent.ACTION_UP:
			OnSlip = false;
			boolean LastChoose = NowChoose;
			// Movement under 20 px counts as a tap and toggles the state; a longer drag sets the
			// state by whether the release point is past the background midpoint.
			if (Math.abs(event.getX() - DownX) < 20) {
				// 轻点时直接切换状态
				if (NowChoose) {
					NowChoose = false;
					NowX = (float) 0;
				} else {
					NowChoose = true;
					NowX = (float) (bg_on.getWidth());
				}
			} else {
				if (event.getX() >= (bg_on.getWidth() / 2)) {
					NowChoose = true;
				} else {
					NowChoose = false;
				}
			}
			if (isChgLsnOn && LastChoose != NowChoose) {
				ChgLsn.OnChanged(this, NowChoose);
			}
			
			if (ChgLsn != null)
				ChgLsn.setPattView(true);
			break;
		}
		invalidate();
		return true;
	}

	public void setOnChangedListener(OnChangedListener l) {
		isChgLsnOn = true;
		ChgLsn = l;
	}
}
