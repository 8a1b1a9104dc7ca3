/*
 * A dialog with two WheelViews for picking a grade and a class. mClasssArrs holds, for each grade
 * index, a comma-separated list of class names. Each wheel gets its own Handler; on message 1001
 * it reloads the class wheel for the current grade, refreshes both titles and reports the pick to
 * OnGradeClassListener. The confirm button reports the last picks again and dismisses. With index
 * 1 the grade column is hidden and only classes are picked.
 */
package com.miretor.android.smartcampus.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

public class DialogGradeClassSelected extends Dialog implements View.OnClickListener {
	private Activity mActivity;
	private String[] mGradeArr;
	private String[] mClasssArrs;
	private OnGradeClassListener mLis;
	private int mIndex;
	private TextView gradeTitle;
	private TextView calssTitle;
	private WheelView grades;
	private WheelView classs;
	private String gradeValue;
	private String classValue;
	private View lines;
	private TextView dataBtn;
	private TextView sureBtn;
	/**
	 * These are static, so they are shared by every instance of the dialog and outlive it. The
	 * handlers write the last positions here, yet initData still starts each new dialog at grade
	 * 2, class 1.
	 */
	private static int gradePos = 2;
	private static int classPos = 1;

	public DialogGradeClassSelected(Context context) {
		super(context);
	}

	/**
	 * gradeArr and classsArr must line up by index: classsArr[i] lists the classes of gradeArr[i].
	 * index is passed back unchanged in every listener call.
	 */
	public DialogGradeClassSelected(Activity context, String[] gradeArr, String[] classsArr, OnGradeClassListener lis,
			int index) {
		super(context, R.style.MyDialogStyle);
		mActivity = context;
		mGradeArr = gradeArr;
		mClasssArrs = classsArr;
		mLis = lis;
		mIndex = index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_gradeclass_selected);
		initView();
		Window window = getWindow();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		window.setWindowAnimations(R.style.myAnim);
		window.setAttributes(params);
	}

	private void initView() {
		gradeTitle = (TextView) findViewById(R.id.gradeTitle);
		calssTitle = (TextView) findViewById(R.id.calssTitle);
		dataBtn = (TextView) findViewById(R.id.dataBtn);
		sureBtn = (TextView) findViewById(R.id.sureBtn);
		grades = (WheelView) findViewById(R.id.grades);
		classs = (WheelView) findViewById(R.id.classs);
		lines = findViewById(R.id.lines);
		sureBtn.setOnClickListener(this);
		// Index 1 hides the grade title, grade wheel and divider, leaving only the class picker
		// visible.
		if (mIndex == 1) {
			gradeTitle.setVisibility(View.GONE);
			grades.setVisibility(View.GONE);
			lines.setVisibility(View.GONE);
		}
		grades.setColor(mActivity.getResources().getColor(R.color.looks),
				mActivity.getResources().getColor(R.color.white), mActivity.getResources().getDrawable(
						R.drawable.block_week), mActivity.getResources().getColor(R.color.translete),
				gradeHandle);
		classs.setColor(mActivity.getResources().getColor(R.color.looks),
				mActivity.getResources().getColor(R.color.white), mActivity.getResources().getDrawable(
						R.drawable.block_week), mActivity.getResources().getColor(R.color.translete),
				classHandle);
		initData();
	}

	private void initData() {
		grades.setAdapter(new ArrayAdapter<String>(mGradeArr));
		grades.TEXT_SIZE = 35;
		// The class list is built from the grade wheel's current item before that wheel is moved
		// to item 2 below.
		classs.setAdapter(new ArrayAdapter<String>(getClassArr(grades.getCurrentItem())));
		classs.TEXT_SIZE = 35;
		// The wheels start on grade item 2 and class item 1, and setPos may then move the grade
		// further forward.
		grades.setCurrentItem(2);
		classs.setCurrentItem(1);
		pos = grades.getCurrentItem();
		setPos();
	}

	private int pos;

	// Moves forward to the first grade that has at least one class entry
	private void setPos() {
		// A grade whose list holds no class name, for example "" or ",", is skipped. The
		// recursion stops at the last grade in mClasssArrs.
		String[] classArr = getClassArr(pos);
		// Example: with mClasssArrs {"A,B", "", ",", "C"} and pos 2, "," splits to an empty array,
		// so pos becomes 3. There "C" stops the walk and grade 3 is selected.
		if ((classArr.length == 0 || classArr[0].isEmpty()) && pos + 1 < mClasssArrs.length) {
			pos = pos + 1;
			setPos();
		} else
			grades.setCurrentItem(pos);
	}

	public Handler gradeHandle = new Handler() {

		public static final int changeFlag = 1001;

		@Override
		public void handleMessage(Message msg) {
			dataBtn.setText(mActivity.getString(R.string.grades));
			switch (msg.what) {
			case changeFlag:
				// Rebuilds the class list for the newly selected grade, then reads both current
				// items as the values to show and report.
				classs.setAdapter(new ArrayAdapter<String>(getClassArr(grades.getCurrentItem())));
				gradeValue = grades.getAdapter().getItem(grades.getCurrentItem());
				classValue = classs.getAdapter().getItem(classs.getCurrentItem());
				gradeTitle.setText(gradeValue);
				calssTitle.setText(classValue);
				// mIndex is passed as both the grade and the class index.
				mLis.onGradeResult(gradeValue, mIndex, classValue, mIndex);
				gradePos = grades.getCurrentItem();
				classPos = classs.getCurrentItem();
				break;
			}
		}
	};
	public Handler classHandle = new Handler() {

		public static final int changeFlag = 1001;

		@Override
		public void handleMessage(Message msg) {
			// Same refresh as gradeHandle, but it reports only the class and records only
			// classPos.
			dataBtn.setText(mActivity.getString(R.string.classs));
			switch (msg.what) {
			case changeFlag:
				classs.setAdapter(new ArrayAdapter<String>(getClassArr(grades.getCurrentItem())));
				gradeValue = grades.getAdapter().getItem(grades.getCurrentItem());
				classValue = classs.getAdapter().getItem(classs.getCurrentItem());
				gradeTitle.setText(gradeValue);
				calssTitle.setText(classValue);
				mLis.onClassResult(classValue, mIndex);
				classPos = classs.getCurrentItem();
				break;
			}
		}
	};

	private String[] getClassArr(int pos) {
		// String.split drops trailing empty parts, so "A,B," gives two classes and "," gives none,
		// while "" gives one empty entry. A pos outside mClasssArrs throws
		// ArrayIndexOutOfBoundsException.
		return mClasssArrs[pos].split(",");
	}

	@Override
	public void onClick(View v) {
		// The switch tests sureBtn's id rather than v's. Each value is reported only if a wheel
		// change has already set it, and the dialog dismisses on any click.
		switch (sureBtn.getId()) {
		case R.id.sureBtn:
			if (gradeValue != null)
				mLis.onGradeResult(gradeValue, mIndex, classValue, mIndex);
			if (classValue != null)
				mLis.onClassResult(classValue, mIndex);
			break;
		}
		dismiss();
	}

	public interface OnGradeClassListener {
		void onGradeResult(String gradeValue, int gradeIndex, String classValue, int classIndex);

		void onClassResult(String classValue, int classIndex);
	}

}
