/*
 * A singleton that builds and shows the app's modal dialogs: a two-button confirm, a three-field
 * search form, a single-choice list and a date/time wheel picker. Each show method first dismisses
 * any dialog it holds, inflates a new CusDialogView, wires its listeners and then calls show(), so
 * at most one dialog is referenced at a time. The search form keeps its arrays and selected
 * positions in fields. Tapping a field opens the list dialog, and picking an item stores the
 * position and rebuilds the search form from those fields. The date picker's wheels post to
 * dateHandle and timeHandle, which keep dateValue and timeValue current for the confirm button.
 */
package com.miretor.android.smartcampus.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevex.android.framework.adapter.SCAdapter;
import com.nortevex.android.framework.bean.ViewAttributeBean;
import com.nortevex.android.framework.utils.ToastUtils;
import com.nortevex.android.framework.view.CusDialogView;
import com.nortevex.android.framework.view.WheelView;
import com.nortevex.android.framework.view.adapter.ArrayAdapter;
import com.nortevex.android.framework.view.adapter.NumericAdapter;
import com.nortevex.android.utils.DateUtils;
import com.nortevex.android.utils.DisplayConfig;
import com.nortevex.android.utils.ValidateUtils;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.utils.Constant;

import java.util.Calendar;
import java.util.Date;

/**
 * One shared instance carries all dialog state, so a call on one screen can see positions, arrays
 * or the arrow image left by an earlier call.
 */
public class CommDialogView implements OnClickListener {

	private Activity mActivity;
	private CusDialogView mCusDialogView;
	private View mView;
	/**
	 * Lazily created by onCreate and never cleared, so it outlives the activities it is given.
	 */
	private static CommDialogView instance;
	/**
	 * Written only by showDate() and showTime(), which run when the wheel handlers fire; the date
	 * confirm button joins them with a space.
	 */
	private String dateValue;
	private String timeValue;
	private WheelView years;
	private WheelView months;
	private WheelView days;
	private WheelView hours;
	private WheelView seconds;
	private String selectYear;
	private String selectMonth;
	private String selectDay;
	private String selectDate;
	/**
	 * Indexes into the wheels' adapters, refreshed by dateHandle after each wheel change.
	 */
	private int currYear = 0;
	private int currMonth = 0;
	private int currDay = 0;
	private int currHour = 0;
	private int currSecond = 0;

	//--------查询条件
	private int exPos;
	private int gcPos;
	private int  coursPos;
	/**
	 * Exam type, grade and subject labels; exPos, gcPos and coursPos index into these and must
	 * stay within their lengths.
	 */
	private String[] mExArr;
	private String[] mGcArr;
	private String[] mSubArr;
	private TextView dscTypeTxt;
	private TextView dscClassTxt;
	private TextView dscCourseTxt;
	/**
	 * Receives the three stored positions when the search confirm passes its check.
	 */
	private OnSearchListener mSLLis;
	
	private int mIndex;
	/**
	 * Set by the full showSearchV; when it is 1, DialogAdapter leaves rows reading "全部" without
	 * new text.
	 */
	private int mindex;
	/**
	 * Arrow image reset by canceLis; only showGCV and showDate replace it, and the search flow
	 * passes null.
	 */
	private ImageView mImg;
	private CommDialogView(){
		
	}
	
	/**
	 * Returns the same object on every call, creating it on first use.
	 */
	public static CommDialogView onCreate(){
		
		if(instance == null){
			instance = new CommDialogView();
		}
		
		return instance;
	}
	
	/**
	 * Runs when a dialog is cancelled rather than confirmed and restores mImg to the into_arrow
	 * drawable.
	 */
	private DialogInterface.OnCancelListener canceLis = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			if(mImg != null){
				mImg.setImageResource(R.drawable.into_arrow);
			}
		}
	};
	
	/**
	 * Both buttons dismiss first; the confirm button then calls lis.onSure(), and the cancel
	 * button only dismisses.
	 */
	public void showTwoBtn(Activity activity,String title,String content,final OnSureListener lis){
		cancelDialog();
		mCusDialogView = new CusDialogView(activity, R.layout.exit_tips);
		mCusDialogView.setOnCancelListener(canceLis);
		mView = mCusDialogView.getView();
		((TextView)mView.findViewById(R.id.dTitle)).setText(title);
		((TextView)mView.findViewById(R.id.contentTips)).setText(content);
		((Button)mView.findViewById(R.id.contentSure)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelDialog();
				lis.onSure();
			}
		});
		((Button)mView.findViewById(R.id.contentCancel)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelDialog();
			}
		});
		
		show();
	}
	
	/************** 查找用**************/
	public void showSearchV(Activity activity){
		// Rebuilds the search form from the already stored arrays and positions; used after an
		// item is chosen in the list dialog, so the full overload must have run first.
		cancelDialog();
		mCusDialogView = new CusDialogView(activity, R.layout.dialog_show_search);
		mCusDialogView.setOnCancelListener(canceLis);
		mView = mCusDialogView.getView();
		initSearchView();
		show();
	}
	/**
	 * 
	 * @param pos     			考试类型,年级,课目
	 */
	public void showSearchV(Activity activity,int[] pos,
			String[] typeArr,
			String[] gcArr,
			String[] courseArr,final OnSearchListener lis,int index){
		// mActivity is stored only here, and onClick and showToast rely on it, so this overload
		// must run before either. pos needs at least three entries: type, grade and course.
		mActivity = activity;
		mindex = index;
		exPos = pos[0];
		gcPos = pos[1];
		coursPos = pos[2];
		mExArr = typeArr;
		mGcArr = gcArr;
		mSubArr = courseArr;
		mSLLis = lis;
		cancelDialog();
		mCusDialogView = new CusDialogView(activity, R.layout.dialog_show_search);
		mCusDialogView.setOnCancelListener(canceLis);
		mView = mCusDialogView.getView();
		initSearchView();
		show();
	}
	
	/**
	 * All three rows and the confirm text route to this object's onClick, which switches on the
	 * view id.
	 */
	private void initSearchView(){
		RelativeLayout dscTypeRL = (RelativeLayout) mView.findViewById(R.id.dscTypeRL);
		RelativeLayout dscClassRL = (RelativeLayout) mView.findViewById(R.id.dscClassRL);
		RelativeLayout dscCourseRL = (RelativeLayout) mView.findViewById(R.id.dscCourseRL);
		dscTypeTxt = (TextView) mView.findViewById(R.id.dscTypeTxt);
		dscClassTxt = (TextView) mView.findViewById(R.id.dscClassTxt);
		dscCourseTxt = (TextView) mView.findViewById(R.id.dscCourseTxt);
		((TextView)mView.findViewById(R.id.dscSearchSure)).setOnClickListener(this);
		
		
		dscTypeRL.setOnClickListener(this);
		dscClassRL.setOnClickListener(this);
		dscCourseRL.setOnClickListener(this);
		initSearchViewDate();
	}
	
	/**
	 * Each label shows the entry at its stored position, or a no-data message when the array
	 * counts as empty to ValidateUtils.
	 */
	private void initSearchViewDate() {
		if(!ValidateUtils.isNullArr(mExArr)){
			dscTypeTxt.setText(mExArr[exPos]);
		}else{
			dscTypeTxt.setText("没有相关数据");
		}
		if(!ValidateUtils.isNullArr(mGcArr)){
			dscClassTxt.setText(mGcArr[gcPos]);
		}else{
			dscClassTxt.setText("没有相关数据");
		}
		if(!ValidateUtils.isNullArr(mSubArr)){
			dscCourseTxt.setText(mSubArr[coursPos]);
		}else{
			dscCourseTxt.setText("没有相关数据");
		}
	}
	/**
	 * 代码录入年级选择
	 * @param activity
	 * @param arrData
	 * @param lis
	 */
	public void showGCV(Activity activity,final String[] arrData,final DialogSingleListener lis,ImageView img){
		// Dismissing before the listener runs lets the listener open another dialog at once, which
		// the search flow does.
		mImg = img;
		cancelDialog();
		mCusDialogView = new CusDialogView(activity, R.layout.dialog_single_view);
		mCusDialogView.setOnCancelListener(canceLis);
		mView = mCusDialogView.getView();
		ListView list = (ListView) mView.findViewById(R.id.gcList);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cancelDialog();
				// Position is the list row index, so arrData[position] is the tapped label.
				lis.onResultDSingle(position, arrData[position]);
			}
		});
		list.setAdapter(new DialogAdapter(activity, arrData));
		show();
	}
	
	
	/**
	 * Unlike the other dialogs, the cancel listener is set after getView(); the order does not
	 * affect the result.
	 */
	public void showDate(Activity activity,final DialogSingleListener lis,ImageView img){
		mImg = img;
		cancelDialog();
		mCusDialogView = new CusDialogView(activity, R.layout.dialog_date_view);
		mView = mCusDialogView.getView();
		mCusDialogView.setOnCancelListener(canceLis);
		((TextView)mView.findViewById(R.id.dialogDateSure)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lis.onResultDSingle(0, dateValue+" "+timeValue);
				cancelDialog();
			}
		});
		initDateView(activity);
		show();
	}
	
	/**
	 * If the held dialog is already visible it is dismissed and shown again; with no dialog held
	 * nothing happens.
	 */
	public void show(){
		if(mCusDialogView != null){
			if(mCusDialogView.isShowing()){
				mCusDialogView.dismiss();
			}
			mCusDialogView.show();
		}
	}
	
	/**
	 * Wheels must be looked up before initDate and initTime, which style them and attach the
	 * handlers.
	 */
	private void initDateView(Activity activity) {
		LinearLayout dateWheel = (LinearLayout) mView.findViewById(R.id.dateWheel);
		DisplayConfig.onCreate(activity).setWidth(dateWheel,1.2);
		years = (WheelView) mView.findViewById(R.id.dateYear);
		months = (WheelView) mView.findViewById(R.id.dateMonth);
		days = (WheelView) mView.findViewById(R.id.dateDay);
		hours = (WheelView) mView.findViewById(R.id.dateHour);
		seconds = (WheelView) mView.findViewById(R.id.dateSecond);
		initDate(activity);
		initTime(activity);
	}
	private void initDate(Activity activity){
		years.setColor(activity.getResources().getColor(R.color.white), 
				activity.getResources().getColor(R.color.norTxt),
				activity.getResources().getDrawable(R.drawable.looks_btn),
				activity.getResources().getColor(R.color.translete), dateHandle);
		months.setColor(activity.getResources().getColor(R.color.white), 
				activity.getResources().getColor(R.color.norTxt), 
				activity.getResources().getDrawable(R.drawable.looks_btn),
				activity.getResources().getColor(R.color.translete), dateHandle);
		days.setColor(activity.getResources().getColor(R.color.white),
				activity.getResources().getColor(R.color.norTxt),
				activity.getResources().getDrawable(R.drawable.looks_btn),
				activity.getResources().getColor(R.color.translete), dateHandle);
		// Finds the index of the current year and month in the constant arrays; if a value appears
		// twice the last match wins.
		for(int i=0;i<Constant.yearArr.length;i++){
			if(Integer.parseInt(Constant.yearArr[i]) == getDate(0)){
				currYear = i;
			}
		}
		for(int i=0;i<Constant.all_months.length;i++){
			if(Integer.parseInt(Constant.all_months[i]) == getDate(1)){
				currMonth = i;
			}
		}
		// The current item is set on the constant list, then the adapter is replaced by a
		// three-year range from last year to next year, and setDefaultDate later reselects by
		// text.
		years.setAdapter(new ArrayAdapter<String>(Constant.yearArr));
		years.TEXT_SIZE = 30;
		years.setCurrentItem(currYear);
		years.setAdapter(new NumericAdapter(getDate(0)-1, getDate(0)+1));
		months.setAdapter(new ArrayAdapter<String>(Constant.all_months));
		months.TEXT_SIZE = 30;
		months.setCurrentItem(currMonth);
		// The day range comes from the selected year and month, so a month change also changes how
		// many days appear.
		selectYear = years.getAdapter().getItem(years.getCurrentItem());
		selectMonth = months.getAdapter().getItem(months.getCurrentItem());
		int  year = Integer.valueOf(selectYear); //得到年
		int  month = Integer.valueOf(selectMonth);//得到月
		String[] selectDays = DateUtils.byMonthAndYearForDays(year, month);
		int  minValue = Integer.valueOf(selectDays[0]);//得到当前天的最小值
		int  maxValue = Integer.valueOf(selectDays[selectDays.length-1]);//得到当前天的最大值
		days.setAdapter(new NumericAdapter(minValue, maxValue));
		days.TEXT_SIZE = 30;
		Date date = new Date();
		date.getDate();
		int currentDay = new Date().getDate();
		// If the day list starts at 1, the 15th gives item 14.
		days.setCurrentItem(currentDay-1);
		setDefaultDate();
	}
	/**
	 * Posted to by the year, month and day wheels through setColor. Only messages whose what
	 * equals changeFlag are handled.
	 */
	public Handler dateHandle = new Handler() {
		
		public static final int changeFlag=0x3E9;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case changeFlag:
				selectYear = years.getAdapter().getItem(years.getCurrentItem());
				selectMonth = months.getAdapter().getItem(months.getCurrentItem());
				int  year = Integer.valueOf(selectYear); //得到年
				int  month = Integer.valueOf(selectMonth);//得到月
				String[] selectDays = DateUtils.byMonthAndYearForDays(year, month);
				changNum(selectDays);
				// The day wheel gets a new adapter for the chosen year and month, with the first
				// nine labels zero-padded by changNum, before dateValue is rebuilt.
				days.setAdapter(new ArrayAdapter<String>(selectDays));
				showDate();
				currYear = years.getCurrentItem();
				currMonth = months.getCurrentItem();
				currDay = days.getCurrentItem();
				currHour = hours.getCurrentItem();
				currSecond = seconds.getCurrentItem();
				break;
			}
		};
	};
	/**
	 * Builds "year-month-day" from each wheel's current label, so padding comes from the adapters.
	 */
	private void showDate(){
		dateValue = years.getAdapter().getItem(years.getCurrentItem())+"-"
    			+months.getAdapter().getItem(months.getCurrentItem())+"-"
    			+days.getAdapter().getItem(days.getCurrentItem());
	}
	private void showTime(){
		timeValue = hours.getAdapter().getItem(hours.getCurrentItem())+":"
    			+seconds.getAdapter().getItem(seconds.getCurrentItem());
	}
	/**
	 * Overwrites entries 0 to 8 with "01" to "09", so a non-empty array needs at least nine
	 * entries or an index exception is thrown.
	 */
	private void changNum(String[] selectDays) {
		if(selectDays != null && selectDays.length>0){
			selectDays[0] = "01";
			selectDays[1] = "02";
			selectDays[2] = "03";
			selectDays[3] = "04";
			selectDays[4] = "05";
			selectDays[5] = "06";
			selectDays[6] = "07";
			selectDays[7] = "08";
			selectDays[8] = "09";
		}
	}
	/**
	 * 设置默认时间
	 */
	private void setDefaultDate(){
		//得到当前时间日期
		String[] currDate = DateUtils.getNowStrDateShort().split("-");
		// Counts are read after initDate has set the adapters; the loops select by exact text
		// equality, so DateUtils must use the same formatting as the wheels.
		int yearSize = years.getAdapter().getItemsCount();
		int monthSize = months.getAdapter().getItemsCount();
		int daySize = days.getAdapter().getItemsCount();
		//设置当前日期
		for(int i=0;i<yearSize;i++){
			if(years.getAdapter().getItem(i).equals(currDate[0])){
				years.setCurrentItem(i);
			}
		}
		for(int i=0;i<monthSize;i++){
			if(months.getAdapter().getItem(i).equals(currDate[1])){
				months.setCurrentItem(i);
			}
		}
		for(int i=0;i<daySize;i++){
			if(days.getAdapter().getItem(i).equals(currDate[2])){
				// The day is selected only when mIndex is 1, or one item later when it is 2; any
				// other value leaves the day set in initDate.
				switch (mIndex) {
				case 1:
					days.setCurrentItem(i);
					break;
				case 2:
					days.setCurrentItem(i+1);
					break;
				}
			}
		}
		
	}
	/**
	 * Index 0 gives the year and 1 the month; any other index also returns the year.
	 */
	private int getDate(int index){
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH);
		// Calendar.MONTH counts from 0, so March reads 2 and becomes 3.
		int month  = m+1;
		switch (index) {
		case 0:
			return year;
		case 1:
			return month;
		}
		return year;
	}
	private void initTime(Activity activity){
		hours.setColor(activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.norTxt),activity.getResources().getDrawable(R.drawable.looks_btn), activity.getResources().getColor(R.color.translete),timeHandle);
		seconds.setColor(activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.norTxt),activity.getResources().getDrawable(R.drawable.looks_btn), activity.getResources().getColor(R.color.translete),timeHandle);
		hours.setAdapter(new ArrayAdapter<String>(Constant.all_hours));
		hours.TEXT_SIZE = 30;
		int cHours = new Date().getHours();
		// The current hour is used as an index first; setDefaultTime then reselects both wheels by
		// matching text.
		hours.setCurrentItem(cHours);
		seconds.setAdapter(new ArrayAdapter<String>(Constant.all_seconds));
		seconds.TEXT_SIZE = 30;
		int cSeconds = new Date().getSeconds();
		seconds.setCurrentItem(cSeconds);
		setDefaultTime();
	}
	private void setDefaultTime(){
		//得到当前时间日期
		String[] currTime = DateUtils.getNowStrTimeShort().split(":");
		int hourSize = hours.getAdapter().getItemsCount();
		int secondSize = seconds.getAdapter().getItemsCount();
		//设置当前时间
		for(int i=0;i<hourSize;i++){
			// Splits DateUtils' time on ":" and matches its first two parts against the hour and
			// seconds wheel labels; the last match wins.
			if(hours.getAdapter().getItem(i).equals(currTime[0])){
				hours.setCurrentItem(i);
			}
		}
		for(int i=0;i<secondSize;i++){
			if(seconds.getAdapter().getItem(i).equals(currTime[1])){
				seconds.setCurrentItem(i);
			}
		}
	}
	public Handler timeHandle = new Handler() {
		
		public static final int changeFlag=0x3E9;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case changeFlag:
				// Stores the hour and seconds wheel labels in selectYear and selectMonth, then
				// rebuilds timeValue as "hour:seconds".
				selectYear = hours.getAdapter().getItem(hours.getCurrentItem());
				selectMonth = seconds.getAdapter().getItem(seconds.getCurrentItem());
				showTime();
				break;
			}
		};
	};
	/**
	 * 取消窗口
	 */
	public void cancelDialog(){
		if(mCusDialogView != null){
			mCusDialogView.dismiss();
			// Nulling the reference makes show() do nothing until a show method builds a new
			// dialog.
			mCusDialogView = null;
		}
	}
	
	public interface DialogSingleListener{
		public void onResultDSingle(int pos,String str);
	}
	
	public interface OnSureListener{
		public void onSure();
	}
	
	/**
	 * Inner class so it can read mindex from the shared instance; the item count passed to
	 * SCAdapter is the array length.
	 */
	class DialogAdapter extends SCAdapter{

		private String[] mArr;
		public  DialogAdapter(Context context,String[] arr) {
			super(context, arr.length);
			mArr = arr;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 ViewHolder vh;
			 if (convertView == null) {
	            convertView = mInflater.inflate(R.layout.dialog_single_view_item, null);
	            vh = new ViewHolder();
	            vh.singleTxt = (TextView) convertView.findViewById(R.id.singleTxt);
	            convertView.setTag(vh);
	        } else {
	            vh = (ViewHolder) convertView.getTag();
	        }
			 // Recycled rows keep their ViewHolder in the view tag, so the lookup by id happens
			 // only once per inflated row.
			 if(mindex == 1){
				if(!mArr[position].equals("全部")){
					vh.singleTxt.setText(mArr[position]);
				}
			}else{
				vh.singleTxt.setText(mArr[position]);
			} 
			return convertView;
		}
	}
	public static class ViewHolder{
		TextView singleTxt;
	}
	
	@Override
	public void onClick(View v) {
		// Each row opens the list dialog with null as the image, so mImg is cleared while the
		// search flow is active.
		switch (v.getId()) {
		case R.id.dscTypeRL:
			if(!ValidateUtils.isNullArr(mExArr)){
				showGCV(mActivity, mExArr, new DialogSingleListener() {
					@Override
					public void onResultDSingle(int pos, String str) {
						exPos = pos;
						// Reopening the search form shows the new label, because
						// initSearchViewDate reads the updated position.
						showSearchV(mActivity);
					}
				},null);
			}else{
				showToast("没有考试类型数据，请添加后再试!");
			}
			break;
		case R.id.dscClassRL:
			if(!ValidateUtils.isNullArr(mGcArr)){
				showGCV(mActivity, mGcArr, new DialogSingleListener() {
					@Override
					public void onResultDSingle(int pos, String str) {
						gcPos = pos;
						showSearchV(mActivity);
					}
				},null);
			}else{
				showToast("没有年级数据");
			}
			break;
		case R.id.dscCourseRL:
			if(!ValidateUtils.isNullArr(mSubArr)){
				showGCV(mActivity, mSubArr, new DialogSingleListener() {
					@Override
					public void onResultDSingle(int pos, String str) {
						coursPos = pos;
						showSearchV(mActivity);
					}
				},null);
			}else{
				showToast("没有科目数据，请添加后再试!");
			}
			break;
		case R.id.dscSearchSure:
			// Confirming requires all three arrays to be non-empty; otherwise the form stays open
			// and a toast is shown.
			if(!ValidateUtils.isNullArr(mExArr) &&
					!ValidateUtils.isNullArr(mGcArr) &&
					!ValidateUtils.isNullArr(mSubArr)){
				cancelDialog();
				mSLLis.onDialogSearchResult(exPos, gcPos, coursPos);
			}else{
				showToast("没有相关数据，请重新选择");
			}
			break;
		}
	}
	public interface OnSearchListener{
		public void onDialogSearchResult(int exPos,int gcPos,int coursePos);
	}
	
	/**
	 * Toast提示
	 * @param title
	 */
	public void showToast(String title){
		ViewAttributeBean vab = new ViewAttributeBean();
		vab.setTxt(title);
		vab.setTxtColor(mActivity.getResources().getColor(R.color.gray));
		vab.setTxtBgImgDrawable(mActivity.getResources().getDrawable(R.drawable.loading_bg));
		// Position and bottom padding are passed unchanged to ToastUtils; mActivity must already
		// be set by the full showSearchV.
		vab.setPos(80);
		vab.setPadingBottom(150);
		ToastUtils.show(mActivity, vab);
	}
}
