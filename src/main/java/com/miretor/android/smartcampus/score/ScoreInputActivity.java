/*
 * Lets a user enter scores for the students of one grade, class, exam type and subject, all taken
 * from the launching Intent. onCreate sets a top bar with a save button and binds the views, then
 * initData asks ScoreInputStudentData for the student list and disables save until the request
 * answers. A non-empty result replaces mArr and builds a new ScoreInputAdapter. Save hands the
 * data to the adapter's submitData with this activity as the post listener. Both post callbacks
 * re-enable save, and success closes the screen.
 */
package com.miretor.android.smartcampus.score;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortevex.android.framework.BaseActivity;
import com.nortevex.android.framework.net.BaseNet;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.view.ViewUtils;
import com.nortevex.android.view.annotation.ViewInject;
import com.testin.commplatform.TestinAgent;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.score.adapter.ScoreInputAdapter;
import com.miretor.android.smartcampus.score.bean.ScoreInputStudentBean;
import com.miretor.android.smartcampus.score.data.ScoreInputStudentData;
import com.miretor.android.smartcampus.utils.Constant;

import java.util.List;

/**
 * 成绩录入
 */
public class ScoreInputActivity extends 
	BaseActivity implements View.OnClickListener , ScoreInputStudentData.OnScoreStudentDataListener, BaseNet.NetPostListener{
	
	
	/**
	 * Filled by ViewUtils.inject in onCreate, so these views are null until that call has run.
	 */
	@ViewInject(R.id.scoreTTiTitle)
	TextView scoreTTiTitle;
	
	@ViewInject(R.id.scoreTTiGradeC)
	TextView scoreTTiGradeC;
	
	

	@ViewInject(R.id.workTTIScore)
	ListView workTTIScore;
	
	/**
	 * The launching Intent, whose extras supply the title, labels and request ids used by
	 * initData.
	 */
	private Intent mIt;
	
	/**
	 * 学生成绩录入Bean
	 * 
	 */
	private List<ScoreInputStudentBean> mArr = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIt = getIntent();
		setContentView(R.layout.score_teacher_view_type_input);
		// The right button is labelled with the save string, and this activity receives the
		// clicks, which onClick routes by view id.
		setTop(mIt.getStringExtra("title"), Constant.TOP_ID, -1, null, getString(R.string.save), this);
		// Injection must follow setContentView, because the views are looked up in that layout,
		// and must precede initData, which uses them.
		ViewUtils.inject(this);
		//初始化
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TestinAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TestinAgent.onPause(this);
	}
	
	/**
	 * 初始化
	 * 
	 */
	private void initData() {
		scoreTTiTitle.setText(mIt.getStringExtra("scoreType"));
		// If either extra is absent, Java string concatenation shows it as the text null.
		scoreTTiGradeC.setText(mIt.getStringExtra("scoreGradeC") + mIt.getStringExtra("subject"));
		workTTIScore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				
			}
		});
		//得到学生
		key = new Object[] {"schoolnumber", "gradeid", "classid", "examtype", "subjectid"};
		
		// Values line up by position with the inherited key array, so schoolnumber comes from the
		// stored "cid" and examtype falls back to -1 when the extra is missing.
		value = new Object[] {
				SharedData.readString(this, "cid"),
				mIt.getStringExtra("gradeid"),
				mIt.getStringExtra("classid"),
				mIt.getIntExtra("examtype", -1),
				mIt.getStringExtra("subjectid")
		};
		initData(key, value);
	}
	
	/**
	 * 初始化数据
	 * 
	 */
	private void initData(Object[] keys, Object[] values) {
		// Save stays disabled until onScoreStudentResult or onScoreStudentFalse runs trueBtn.
		falseBtn();
		ScoreInputStudentData.onCreate(this)
			.request("score/studentListJson.jhtml?", keys, values, this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.rightBtn:
			subBitBtn();
			break;
		}
		
	}
	
	/**
	 * 提交按钮
	 * 
	 */
	private void subBitBtn() {
		//数据处理
		if (mArr != null && mArr.size() < 0) {
			mArr.clear();
			showToast("没有相关数据!");
			return;
		}
		// inputAdapter stays null until a non-empty student list has arrived, so pressing save
		// before that only shows the toast.
		if (inputAdapter == null) {
			showToast("没有相关数据!");
			return;
		}
		// A true return from submitData shows the no-data toast and stops; the post result
		// otherwise comes back through onPostResultSuccess or onPostResultFalse.
		if (inputAdapter.submitData(this)) {
			showToast("没有相关数据!");
			return;
		}
	}
	
	private ScoreInputAdapter inputAdapter;
	

	/************************************* 网络请求处理 ***************************************************/
	/**
	 * 接收子线程的结果并进行相关处理!
	 */
	@Override
	public void onScoreStudentResult(List<ScoreInputStudentBean> arr) {
		trueBtn();
		// An empty or null result keeps the earlier list and adapter on screen; only the save
		// button is re-enabled.
		if (!ValidateUtils.isNullArr(arr)) {
			if (!ValidateUtils.isNullArr(mArr)) {
				mArr.clear();
				mArr = null;
			}
			mArr = arr;
			if (inputAdapter != null) {
				inputAdapter = null;
			}
			// A fresh adapter is built on every non-empty result and set on the ListView,
			// replacing the old one.
			inputAdapter = new ScoreInputAdapter(this, mArr);
			workTTIScore.setAdapter(inputAdapter);
		}
	}
	

	@Override
	public void onScoreStudentFalse(int pos) {
		// The failure code is not used; the only reaction is re-enabling save.
		trueBtn();
	}
	
	private void trueBtn () {
		rightBtn.setEnabled(true);
	}
	
	private void falseBtn () {
		rightBtn.setEnabled(false);
	}

	/**
	 * 提交成功
	 */
	@Override
	public void onPostResultSuccess(String data) {
		trueBtn();
		showToast("保存成功!");
		if (!ValidateUtils.isNullArr(mArr)) {
			mArr.clear();
		}
		// finish runs after the toast, so the screen closes on every successful post.
		finish();
	}

	/**
	 * 提交失败
	 */
	@Override
	public void onPostResultFalse(int pos) {
		trueBtn();
		showToast("保存失败!");
	}

}
