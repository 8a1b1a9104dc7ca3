/*
 * Draws a bar chart: a vertical and a horizontal axis, labelled horizontal grid lines, one
 * randomly coloured bar per value with its number above it, and the titles below the axis. The
 * data constructor sets the bar pitch from the display width. Each onDraw then recomputes, in this
 * order, the margins from the view size, the largest of values and compValues, the grid step, and
 * the pixels-per-unit scale, and only then draws. Most layout numbers are static fields, so all
 * instances share them and each draw or data construction overwrites them. compValues only raises
 * the scale; no bars are drawn from it.
 */
package com.nortevex.android.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.RandomUtils;

/**
 * 柱状图
 */
public class ColumnImgView extends View {

	private Context mContext;
	/**
	 * Right end of the horizontal axis and the y pixel of the axis line, both set from the view
	 * size in getWidthHeigth.
	 */
	public static float XLength = 100, Ylength = 100;
	public static float XMAXLENGTH = 750, YMAXLENGTH = 150;
	private static float marginleft = 0, margintop = 30;
	/**
	 * average is the value step between grid lines and yaverage the number of grid lines; both are
	 * rewritten on each draw.
	 */
	public static int average = 100, yaverage = 15; // X,Y轴上每10数之间的差距
	/**
	 * faverage is the pixel spacing between grid lines, and xpaverage is the value units per pixel
	 * derived from it.
	 */
	public static float faverage = 100, xaverage = 50, xpaverage = 100;
	public static float yspace = 50;
	private static float historgramspace = 30;
	private String mText = "";
	private int mAscent;
	public String topTitle = "";
	public String subject = null;

	private String[] title = new String[0];
	private double[] values = new double[0];
	private double[] compValues = new double[0];
	/**
	 * Offset of the first bar beyond historgramspace from the left margin; the data constructor
	 * sets it to the bar pitch, while the XML constructors keep 20.
	 */
	private float yrange = 20;
	private static Paint paint;

	private int backColor = Color.WHITE, backLinesColor = Color
			.parseColor("#FFA500"),
			realityValuesColor = Color.parseColor("#FFA500");

	public ColumnImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.subject = "";
	}

	public ColumnImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		this.subject = "";
	}

	public ColumnImgView(Context context, int displayW, String topTitle,
			String subject, String valueName, String[] title, double[] values,
			double[] compValues) {
		super(context);
		this.mContext = context;
		this.topTitle = topTitle;
		this.subject = subject;
		this.title = title;
		this.values = values;
		this.compValues = compValues;
		int length = 5;

		if (values.length >= 6 && values.length <= 7) {
			length = 8;
		}
		if (values.length >= 8 && values.length <= 10) {
			length = 11;
		}
		if (values.length >= 10 && values.length <= 12) {
			length = 13;
		}
		LogUtils.e("size:------>" + values.length + " | length:---->" + length,
				true);

		// Integer division: a 1080-pixel width with 4 values gives 1080 / 12 = 90 pixels between
		// bars, with no fraction; an empty array still divides by 8.
		ColumnImgView.yspace = displayW / (values.length + 8);
		yrange = ColumnImgView.yspace;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The order matters: margins and axis lengths must exist before the grid count is taken
		// from them, and the grid count must exist before getAverage, whose step getxpaverage
		// turns into the scale the bars use.
		getWidthHeigth();
		// With no values the range starts from zero.
		getmaxyLength();

		canvas.drawColor(backColor);
		paint = new Paint();
		paint.setAntiAlias(true);
		DrawXY(canvas);
		drawCentreNote(canvas);
		drawNoteText(canvas);
		getyaverage();
		getAverage(XMAXLENGTH);
		getxpaverage();
		DrawYText(canvas);
		DrawXText(canvas);
		DrawXthinkText(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		paint = new Paint();
		int widthMode = MeasureSpec.getMode(measureSpec);
		int widthSize = MeasureSpec.getSize(measureSpec);
		int rtn = 0;
		if (widthMode == MeasureSpec.EXACTLY) {
			rtn = widthSize;
		} else {
			int width = 0;
			// mText stays empty in this class, so the screen width decides: the content width from
			// getAcquiesceWhidth is used when it is larger, otherwise the screen width plus
			// horizontal padding; AT_MOST then caps the result at the offered size.
			if (mText.equals("")) {
				DisplayMetrics metrics = this.getResources()
						.getDisplayMetrics();
				width = metrics.widthPixels < getAcquiesceWhidth() ? (int) getAcquiesceWhidth()
						: metrics.widthPixels + getPaddingLeft()
								+ getPaddingRight();
			} else {
				width = (int) paint.measureText(mText) + getPaddingLeft()
						+ getPaddingRight();
			}
			rtn = width;
			if (widthMode == MeasureSpec.AT_MOST) {
				rtn = Math.min(width, widthSize);
			}
		}
		return rtn;
	}

	private int measureHeight(int measureSpec) {
		paint = new Paint();
		int heightMode = MeasureSpec.getMode(measureSpec);
		int heightSize = MeasureSpec.getSize(measureSpec);
		int result = 0;
		mAscent = (int) paint.ascent();
		if (heightMode == MeasureSpec.EXACTLY) {
			result = heightSize;
		} else {
			if (mText.equals("")) {
				DisplayMetrics metrics = this.getResources()
						.getDisplayMetrics();
				result = metrics.heightPixels - 20 + getPaddingLeft()
						+ getPaddingRight();
			} else {
				int height = (int) (-mAscent + paint.descent()) + getPaddingTop()
						+ getPaddingBottom();
				result = height;
			}
			if (heightMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, heightSize);
			}
		}
		return result;
	}

	/**
	 * 得到控件宽度
	 */
	public float getAcquiesceWhidth() {

		float s = 100;
		// Uses title; a chart built by the XML constructors has no titles and keeps the default
		// width.
		if (title.length > 0) {

			// Example: a 90-pixel pitch with 4 titles and no padding gives 90 * 5 = 450.
			s = ColumnImgView.yspace * (title.length + 1)+this.getPaddingLeft();
		}
		return s;
	}

	private void getWidthHeigth() {

		marginleft = this.getPaddingLeft()+70;
		margintop = this.getPaddingTop()+30;
		XLength = this.getWidth() - 50;
		Ylength = this.getHeight() - 70;

	}

	public void getmaxyLength() {
		double temp = values.length > 0 ? values[0] : 0;
		for (int i = 1; i < values.length; i++) {
			if (temp < values[i]) {
				temp = values[i];
			}
		}
		for (int i = 0; i < compValues.length; i++) {
			if (temp < compValues[i]) {
				temp = compValues[i];
			}
		}
		// Adds 30 units of headroom: a maximum of 200 gives 230, and empty arrays give 30.
		XMAXLENGTH = (float) temp + 30;
	}

	public void DrawXY(Canvas canvas) {
		paint.setColor(Color.BLACK);
		canvas.drawLine(marginleft, margintop, marginleft, Ylength, paint);
		canvas.drawLine(marginleft, Ylength, XLength, Ylength, paint);
	}

	public void drawCentreNote(Canvas canvas) {
		float width = XLength / 2;
		paint.setColor(Color.parseColor(RandomUtils.getRandColorCode()));
		paint.setTextSize(30);
		float fwidth = width - paint.measureText(subject);
		paint.setColor(Color.BLACK);

		paint.setColor(backColor);
		paint.setColor(Color.BLACK);
	}

	public void drawNoteText(Canvas canvas) {
		paint.setColor(Color.WHITE);
		paint.setTextSize(0);

		// Centres topTitle over the horizontal axis length.
		float x = (XLength - paint.measureText(topTitle)) / 2;
		canvas.drawText(topTitle, x, margintop + 20, paint);

	}

	public void getyaverage() {
		// Both branches divide the same way, so this is the usable plot height over the 100-pixel
		// spacing, truncated: 730 - 30 - 10 = 690 gives 6 grid lines.
		yaverage = (int) ((Ylength - margintop - 10) % faverage == 0 ? (Ylength
				- margintop - 10)
				/ faverage : (Ylength - margintop - 10)
				/ faverage);
	}

	public String getAverage(double length) {

		String rtn = "1000";

		// Clamps to 1 so the divisions below never divide by zero when the view is too short for a
		// grid line.
		if (yaverage <= 0) {
			yaverage = 1;
		}
		int average = (int) (length / yaverage);
		String number = "";
		number = String.valueOf(average);
		int len = number.length();
		// This local shadows the field: it is 10 to the power of one less than the digit count of
		// the raw step, while this.yaverage still means the grid line count.
		int yaverage = Integer.valueOf(getNumber(len));
		// A one-digit raw step becomes the ceiling of length over the line count: 30 over 6 lines
		// gives 5, and 33 gives 6. A longer step rounds up at its leading digit: 230 over 6 lines
		// is 38, which rounds up to 40, so six lines reach 240 and cover the maximum.
		if (yaverage == 1) {
			rtn = String.valueOf((((int) (length % this.yaverage) == 0) ? (int) (length / this.yaverage)
					: (((int) (length / this.yaverage)) + 1)));
		} else {
			rtn = String
					.valueOf(String
							.valueOf((average % yaverage == 0) ? ((average / yaverage) * yaverage)
									: (((average / yaverage) + 1) * yaverage)));
		}
		// Writes the static field through this, so every instance shares the step.
		this.average = Integer.valueOf(rtn);
		Log.v("msg", "average = " + String.valueOf(this.average)
				+ " YMAXLENGTH = " + String.valueOf(YMAXLENGTH));
		return rtn;
	}

	/**
	 * Returns "1" followed by len - 1 zeros; for example, 3 gives "100", and zero or a negative
	 * length gives "1".
	 */
	public String getNumber(int len) {
		String rtn = "1";
		if (len > 0) {
			for (int i = 0; i < len - 1; i++) {
				rtn += "0";
			}
		} else {
			rtn = "1";
		}
		return rtn;
	}

	public void getxpaverage() {
		// Value units per pixel: a step of 40 over 100 pixels gives 0.4, so a value of 200 draws a
		// 500-pixel bar, matching the grid label 200 on the fifth line.
		xpaverage = average / faverage;
		Log.v("msg", "xp =" + String.valueOf(xpaverage));
	}

	public void DrawYText(Canvas canvas) {

		Float tempy = 0.0f;

		paint.setTextSize(28);

		for (int i = 1; i < yaverage + 1; i++) {
			paint.setColor(Color.parseColor("#333333"));
			tempy = Ylength - faverage * i;
			// Labels are right-aligned 5 pixels left of the axis and moved down 4.5 pixels toward
			// the line they name.
			canvas.drawText(String.valueOf(average * i), marginleft
					- paint.measureText(String.valueOf(average * i)) - 5,
					tempy + 18 / 4f, paint);

			paint.setColor(backLinesColor);
			canvas.drawLine(marginleft, tempy, XLength, tempy, paint);
		}
	}

	public void DrawXText(Canvas canvas) {
		// Starts from the same x as the bars, shifted 9 pixels left, and advances by the same
		// pitch so the titles step along with the bars.
		float temp = marginleft + historgramspace + yrange;
		paint.setColor(Color.parseColor("#333333"));
		paint.setTextSize(15);
		temp = temp - 9;
		for (int i = 0; i < title.length; i++) {

			canvas.drawLine(temp, Ylength, temp, Ylength, paint);

			try {
				canvas.drawText(title[i], temp - paint.measureText(title[i])
						/ 2, this.Ylength + 40, paint);
			} catch (Exception e) {

			}
			temp = temp + ColumnImgView.yspace;
		}
	}

	public void DrawXthinkText(Canvas canvas) {

		float temp = marginleft + historgramspace + yrange;
		for (int i = 0; i < values.length; i++) {
			paint.setColor(Color.parseColor(RandomUtils.getRandColorCode()));
			paint.setTextSize(20);
			// Each bar is historgramspace wide, ends at temp and rises values[i] / xpaverage
			// pixels above the axis; the value text is centred over it, 3 pixels higher.
			canvas.drawRect(temp - historgramspace, Ylength
					- (float) (values[i] / this.xpaverage), temp, Ylength, paint);

			canvas.drawText(String.valueOf(values[i]), temp - historgramspace
					/ 2 - paint.measureText(String.valueOf(values[i])) / 2,
					(float) (Ylength - values[i] / this.xpaverage - 3), paint);

			paint.setColor(this.realityValuesColor);
			temp = temp + ColumnImgView.yspace;
		}

	}
}
