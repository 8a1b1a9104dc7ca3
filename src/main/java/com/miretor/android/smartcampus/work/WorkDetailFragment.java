/*
 * Shows one homework item from the fragment arguments: course, teacher name, start and end dates,
 * and description. Relative day words in the start date are replaced with real yyyy-MM-dd dates.
 * The right title button opens PublishFragment with the same bundle, and onPResult hides that
 * button.
 */
package com.miretor.android.smartcampus.work;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevex.android.framework.BaseFragment;
import com.nortevex.android.utils.ConfigUtils;
import com.nortevex.android.utils.LogUtils;
import com.miretor.android.smartcampus.MainActivity;
import com.miretor.android.smartcampus.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WorkDetailFragment extends BaseFragment implements View.OnClickListener {

	private Bundle bundle;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		bundle = getArguments();
		setTitle(new View[]{MainActivity.mLeftBtn,MainActivity.mTitle,MainActivity.mRightBtn},getString(R.string.tabWork),true, null, getString(R.string.batchPublish), this);
		leftBtn.setImageResource(R.drawable.back_bg);
		setLayout(R.layout.work_detail_view, inflater, container);
		return root;
	}
	
	/**
	 * 初始化数据
	 */
	private void init(){
		
		((TextView)root.findViewById(R.id.workDCourse)).setText(bundle.getString("workCourse"));
		((TextView)root.findViewById(R.id.workDTeacher)).setText(bundle.getString("workName"));
		// Replaces 今天, 昨天 and 前天 with the date 0, 1 or 2 days back. For example, "昨天 10:00"
		// becomes yesterday's yyyy-MM-dd date followed by " 10:00".
		String startDate = bundle.getString("workStartDate");
		if(startDate.contains("今天"))
			startDate = startDate.replaceAll("今天", getTime(0));
		if(startDate.contains("昨天"))
			startDate = startDate.replaceAll("昨天", getTime(-1));
		if(startDate.contains("前天"))
			startDate = startDate.replaceAll("前天", getTime(-2));
		LogUtils.e("startDate-------->"+startDate, true);
		((TextView)root.findViewById(R.id.workDStartDateValue)).setText(startDate);
		
		((TextView)root.findViewById(R.id.workDEndDateValue)).setText(bundle.getString("workEndDate"));
		((TextView)root.findViewById(R.id.workDContent)).setText("   "+bundle.getString("workDes"));
	}
	
	/**
	 * 返回日期
	 * @param step
	 * @return
	 */
	private String getTime(int step){
		 // Calendar.add rolls month and year over, so step -1 on the first of a month gives the
		 // last day of the previous month.
		 Calendar cal = Calendar.getInstance();
		 cal.add(Calendar.DATE, step);
		 Date d = cal.getTime();
		 SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
		 return sp.format(d);
	}
	
	@Override
	public void onPResult() {
		// Only this path hides the right button; onTResult leaves it visible.
		rightBtn.setVisibility(View.GONE);
		init();
	}
	
	@Override
	public void onTResult() {
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn :
			((MainActivity)mActivity).popFragments(false);
			break;
		case R.id.rightBtn :
			((MainActivity)mActivity).pushFragments(ConfigUtils.TAB[1], new PublishFragment(), bundle, false, true);
			break;
			
		default: break;
		}
	}

	@Override
	public void onLoading() {}

}
