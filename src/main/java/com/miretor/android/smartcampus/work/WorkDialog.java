/*
 * Presents two wheel pickers inside a styled dialog, one for grade and class entries and one for
 * courses, and reports each wheel change to the caller through OnWorkGradeClassListener. The
 * constructor only stores the arrays, start positions, mode and listener. onCreate then binds the
 * views, fills both wheels and applies the visibility mode. Each wheel notifies its own Handler,
 * which reads that wheel's current item, updates the matching title text and calls onGrade or
 * onCourse. Pressing the confirm button dismisses the dialog and then calls onDismiss.
 */
package com.miretor.android.smartcampus.work;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nortevex.android.framework.view.WheelView;
import com.nortevex.android.framework.view.adapter.ArrayAdapter;
import com.miretor.android.smartcampus.R;

public class WorkDialog extends Dialog implements View.OnClickListener {
	private WheelView dialogWorkGradeClass;
	private WheelView dialogWorkCourse;
	private TextView dataBtn, gradeTitle, courseTitle, sureBtn;
	private Activity mActivity;
	private OnWorkGradeClassListener mLis;

	private int gradePos;
	private int coursePos;

	/**
	 * Visibility mode handed to indexPos once the views exist; see indexPos for the accepted
	 * values.
	 */
	private int mIndex;

	private String mGcArr[];
	private String mSubArr[];

	/**
	 * 初始化dialog
	 * 
	 * @param context
	 * @param gradePos
	 *            年级默认选择项
	 * @param coursePos
	 * @param gcArr
	 *            新的年级班级列表
	 * @param subArr
	 * @param lis
	 * @param index
	 */
	public WorkDialog(Activity context, int gradePos, int coursePos,
			String gcArr[], String subArr[], OnWorkGradeClassListener lis,
			int index) {
		super(context, R.style.MyDialogStyle);
		if (isShowing()) {
			dismiss();
		}
		mLis = lis;
		this.mActivity = context;
		this.gradePos = gradePos;
		this.coursePos = coursePos;

		mIndex = index;

		mGcArr = gcArr;
		mSubArr = subArr;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView because Android accepts window
		// features only before content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_work);
		this.dialogWorkGradeClass = (WheelView) findViewById(R.id.dialogWorkGradeClass);
		this.dialogWorkCourse = (WheelView) findViewById(R.id.dialogWorkCourse);
		// initView runs before initData so that the title and label views the handlers write into
		// are bound before the wheels are wired to those handlers.
		initView();

		initData();

		Window window = this.getWindow();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();

		window.setWindowAnimations(R.style.myAnim);
		window.setAttributes(lp);
		// Visibility is applied last, after both wheels have been found and filled.
		indexPos(mIndex);

	}

	private void initView() {
		this.dataBtn = (TextView) findViewById(R.id.dataBtn);
		this.gradeTitle = (TextView) findViewById(R.id.gradeTitle);
		this.courseTitle = (TextView) findViewById(R.id.courseTitle);
		this.sureBtn = (TextView) findViewById(R.id.sureBtn);
		dataBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
	}

	private void initData() {
		dialogWorkGradeClass.setColor(mActivity.getResources().getColor(
				R.color.looks), mActivity.getResources()
				.getColor(R.color.white), mActivity.getResources().getDrawable(
				R.drawable.block_week), mActivity.getResources().getColor(
				R.color.translete), gradeHandle);
		dialogWorkCourse.setColor(mActivity.getResources().getColor(
				R.color.looks), mActivity.getResources()
				.getColor(R.color.white), mActivity.getResources().getDrawable(
				R.drawable.block_week), mActivity.getResources().getColor(
				R.color.translete), courseHandle);
		// setCurrentItem positions index into these arrays, so gradePos must be a valid index in
		// gcArr and coursePos a valid index in subArr.
		dialogWorkGradeClass.setAdapter(new ArrayAdapter<String>(mGcArr));
		dialogWorkGradeClass.TEXT_SIZE = 30;
		dialogWorkGradeClass.setCurrentItem(gradePos);

		dialogWorkCourse.setAdapter(new ArrayAdapter<String>(mSubArr));
		dialogWorkCourse.TEXT_SIZE = 30;
		dialogWorkCourse.setCurrentItem(coursePos);

	}

	/**
	 * 选择默认view
	 * 
	 * @param index
	 *            0表示两个都显示，
	 */
	private void indexPos(int index) {
		// With 0 both wheels show, and with 1 only the course wheel shows; any other value leaves
		// the visibility the layout set.
		switch (index) {
		case 0:
			dialogWorkGradeClass.setVisibility(View.VISIBLE);
			dialogWorkCourse.setVisibility(View.VISIBLE);
			break;

		case 1:
			dialogWorkGradeClass.setVisibility(View.GONE);
			dialogWorkCourse.setVisibility(View.VISIBLE);
			break;
		}
	}

	public Handler gradeHandle = new Handler() {
		public static final int changeFlag = 1001;

		@Override
		public void handleMessage(Message msg) {
			// Every message relabels dataBtn, but only what == 1001 reads the wheel. For example,
			// with items {"A","B","C"} and the wheel on 2, gradeTitle becomes "C " and onGrade(2,
			// "C") is called.
			dataBtn.setText(mActivity.getString(R.string.classs));
			switch (msg.what) {
			case changeFlag:
				final String gradeClass = (String) dialogWorkGradeClass
						.getAdapter().getItem(
								dialogWorkGradeClass.getCurrentItem());
				gradeTitle.setText(gradeClass + " ");
				mLis.onGrade(dialogWorkGradeClass.getCurrentItem(), gradeClass);
				break;
			}
		}
	};
	public Handler courseHandle = new Handler() {
		public static final int changeFlag = 1001;

		@Override
		public void handleMessage(Message msg) {
			// Mirrors gradeHandle for the course wheel; the course text gets a leading space
			// rather than a trailing one, so it reads after the grade text.
			dataBtn.setText(mActivity.getString(R.string.course));
			switch (msg.what) {
			case changeFlag:
				final String course = (String) dialogWorkCourse.getAdapter()
						.getItem(dialogWorkCourse.getCurrentItem());
				courseTitle.setText(" " + course);
				mLis.onCourse(dialogWorkCourse.getCurrentItem(), course);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Only the confirm button is handled; any other clicked id falls through without effect.
		switch (v.getId()) {
		case R.id.sureBtn:
			validate();
			break;
		}
	}

	public void validate() {
		// The dialog is dismissed before the listener hears onDismiss; mLis must be non-null here
		// and in both handlers.
		dismiss();
		mLis.onDismiss();
	}

	/**
	 * Callbacks receive the wheel position together with the displayed string, and onDismiss fires
	 * only from the confirm button.
	 */
	public interface OnWorkGradeClassListener {
		public void onGrade(int position, String gradeArr);

		public void onCourse(int position, String gradeArr);

		public void onDismiss();
	}
}
