/*
 * Shows a styled dialog with three wheel pickers, for grade or class, exam type and course, to
 * choose score search criteria. The constructor stores the option arrays, starting indices and
 * listener; onCreate inflates the layout, initView binds the views and calls initData, which gives
 * each wheel its Handler, adapter and starting index. indexShow then shows either the grade and
 * course wheels or the type wheel, and dataBtn and sureBtn switch between the two sets. Each
 * handler forwards its wheel's current index and text to OnSearchListener, and searchBtn dismisses
 * the dialog and reports all three indices.
 */
package com.miretor.android.smartcampus.score;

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

/**
 * 搜索对话框
 */
public class ScoreSearchDialog extends Dialog implements View.OnClickListener{
	
	/**
	 * 查询回调
	 * 
	 */
	public interface OnSearchListener {
		/**
		 * Receives the grade wheel's current index and the text shown at it.
		 */
		public void onGrade(int pos, String name);
		public void onType(int pos, String name);
		public void onCourse(int pos, String name);
		/**
		 * Called by searchBtn with the current index of every wheel, including the wheels hidden
		 * at that moment.
		 */
		public void onSearch(int gradePos, int typePos, int coursePos);
	}

	private Activity mActivity;
	private String[] mGcArr;
	private String[] mExArr;
	private String[] mSubArr;
	
	private OnSearchListener mLis;
	/**
	 * Picks the wheel set shown first: 0 shows grade and course, 1 shows type, and any other value
	 * leaves the layout's own visibility as it is.
	 */
	private int mIndex ;
	
	/**
	 * Starting indices applied through setCurrentItem in initData; gradePos also picks the first
	 * gradeTitle text, so it must index into the grade array.
	 */
	private int gradePos;
	private int coursePos;
	private int typePos;
	
	public ScoreSearchDialog(int index, int gradePos, int coursePos, int typePos, Activity context, String[] gcArr, String[] exArr, String[] subArr, OnSearchListener lis) {
		super(context, R.style.MyDialogStyle);
		if (isShowing()) {
			dismiss();
		}
		this.mGcArr = gcArr;
		this.mExArr = exArr;
		this.mSubArr = subArr;
		this.mActivity = context;
		this.mLis  =lis;
		this.mIndex = index;
		this.gradePos = gradePos;
		this.coursePos = coursePos;
		this.typePos = typePos;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_score_search);
		initView();
		Window w = getWindow();
        WindowManager.LayoutParams wl = this.getWindow().getAttributes();
        // Only the animation style changes; the layout params are fetched and reapplied as they
        // are.
        w.setWindowAnimations(R.style.myAnim);
        w.setAttributes(wl);
        // indexShow needs the wheels bound by initView, so it runs last.
        indexShow(mIndex);
	}
	
	private void initView() {
		searchBtn = (TextView) findViewById(R.id.searchBtn);
		dataBtn = (TextView) findViewById(R.id.dataBtn);
		sureBtn = (TextView) findViewById(R.id.sureBtn);
		gradeTitle = (TextView) findViewById(R.id.gradeTitle);
		courseTitle = (TextView) findViewById(R.id.courseTitle);
		//年级滚轮
		dialogScoreGradeClass = (WheelView) findViewById(R.id.dialogScoreGradeClass);
		dialogScoreType = (WheelView) findViewById(R.id.dialogScoreType);
		dialogScoreCourse = (WheelView) findViewById(R.id.dialogScoreCourse);
		dataBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		// initData uses the wheels found above, so it must come after the findViewById calls.
		initData();
	}
	
	public Handler gradeHandle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case changeFlag:
				String grade ;
				// The text comes from the wheel's own adapter at its current index, the same index
				// passed to onGrade.
				grade = dialogScoreGradeClass.getAdapter().getItem(dialogScoreGradeClass.getCurrentItem());
				gradeTitle.setText(grade + "  ");
				mLis.onGrade(dialogScoreGradeClass.getCurrentItem(), grade);
				break;
			}
		};
		
		// All three handlers use the value 1001, so a message is told apart by which handler
		// receives it, not by its value.
		public static final int changeFlag = 1001;
	};

	public Handler typeHandle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case changeFlag:
				String type;
				type = dialogScoreType.getAdapter().getItem(dialogScoreType.getCurrentItem());
				mLis.onType(dialogScoreType.getCurrentItem(), type);
				// The type text is written to gradeTitle, the same label the grade and course
				// handlers write to.
				gradeTitle.setText(type + "  ");
				break;
			}
		};
		public static final int changeFlag = 1001;
	};

	public Handler courseHandle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case changeFlag:
				String course = dialogScoreCourse.getAdapter().getItem(dialogScoreCourse.getCurrentItem());
				gradeTitle.setText(course + "  ");
				mLis.onCourse(dialogScoreCourse.getCurrentItem(), course);
				break;
			}
		};
		public static final int changeFlag = 1001;
	};
	
	private void initData() {
		// setColor gives each wheel its colors, a selection drawable and the Handler that gets its
		// change messages.
		dialogScoreGradeClass.setColor(mActivity.getResources().getColor(R.color.looks),
				mActivity.getResources().getColor(R.color.gray), 
				mActivity.getResources().getDrawable(R.drawable.block_week), 
				mActivity.getResources().getColor(R.color.bg_gl), gradeHandle);
		//类型滚轮
		dialogScoreType.setColor(mActivity.getResources().getColor(R.color.looks),
				mActivity.getResources().getColor(R.color.gray), 
				mActivity.getResources().getDrawable(R.drawable.block_week), 
				mActivity.getResources().getColor(R.color.bg_gl), typeHandle);
		dialogScoreCourse.setColor(mActivity.getResources().getColor(R.color.looks),
				mActivity.getResources().getColor(R.color.gray), 
				mActivity.getResources().getDrawable(R.drawable.block_week), 
				mActivity.getResources().getColor(R.color.bg_gl), courseHandle);
		
		// Each wheel gets an adapter over its array, text size 30 and its starting index; for
		// example gradePos 2 selects the third grade entry.
		dialogScoreGradeClass.setAdapter(new ArrayAdapter<String>(mGcArr));
		dialogScoreGradeClass.TEXT_SIZE = 30;
		dialogScoreGradeClass.setCurrentItem(gradePos);
		dialogScoreType.setAdapter(new ArrayAdapter<String>(mExArr));
		dialogScoreType.TEXT_SIZE = 30;
		dialogScoreType.setCurrentItem(typePos);
		dialogScoreCourse.setAdapter(new ArrayAdapter<String>(mSubArr));
		dialogScoreCourse.TEXT_SIZE = 30;
		dialogScoreCourse.setCurrentItem(coursePos);
		// The label starts with the grade text at gradePos, matching the grade wheel's starting
		// item.
		gradeTitle.setText(dialogScoreGradeClass.getAdapter().getItem(gradePos));
	}
	

	/**
	 * Visibility only; wheels keep their adapters and current items while hidden.
	 */
	private void indexShow(int index) {
		switch (index) {
		case 0:
			dialogScoreGradeClass.setVisibility(View.VISIBLE);
			dialogScoreCourse.setVisibility(View.VISIBLE);
			dialogScoreType.setVisibility(View.GONE);
			break;
		case 1:
			dialogScoreGradeClass.setVisibility(View.GONE);
			dialogScoreCourse.setVisibility(View.GONE);
			dialogScoreType.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	private TextView searchBtn;
	
	private TextView dataBtn;
	
	/**
	 * 成绩类型
	 * 
	 */
	private TextView sureBtn;
	
	private WheelView dialogScoreGradeClass;
	
	private WheelView dialogScoreType;
	
	private WheelView dialogScoreCourse;
	
	/**
	 * 班级
	 * 
	 */
	private TextView gradeTitle;
	
	/**
	 * 课程
	 * 
	 */
	private TextView courseTitle;
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sureBtn:
			// Switches to the type wheel and rebuilds its adapter from the same exam type array.
			indexShow(1);
			dialogScoreType.setAdapter(new ArrayAdapter<String>(mExArr));
			break;
		case R.id.dataBtn:
			indexShow(0);
			// Grade and course adapters are rebuilt from the stored arrays when switching back to
			// that set.
			dialogScoreGradeClass.setAdapter(new ArrayAdapter<String>(mGcArr));
			dialogScoreCourse.setAdapter(new ArrayAdapter<String>(mSubArr));
			break;
		case R.id.searchBtn:
			// The dialog is dismissed first, and the wheels are read afterwards for the callback.
			cancelDialog();
			// Each index is read at the moment of the click; a wheel the user never touched
			// reports the starting index it got in initData.
			mLis.onSearch(dialogScoreGradeClass.getCurrentItem(), dialogScoreType.getCurrentItem(), dialogScoreCourse.getCurrentItem());
			break;
		}
		
	}
	
	/**
	 * 取消Dialog
	 * 
	 */
	public void cancelDialog() {
		// dismiss runs only while the dialog is showing, so calling this on a closed dialog does
		// nothing.
		if (isShowing()) {
			dismiss();
		}
	}
}
