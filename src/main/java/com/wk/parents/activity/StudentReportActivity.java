/*
 * Shows a child's scores for one exam, chosen from a drop-down list of exams. initView asks for
 * the exam list (response id 50003). showResult then builds the popup, selects the first exam and
 * loads its report. The report comes from a serialized cache file if one exists, or else from a
 * score request (id 50004) whose result is written back to that file. The flag field decides which
 * query doQuery runs, and reportId names the shown exam; showResult and popup clicks change both.
 * A receiver re-runs the query on type-23 broadcasts, while touch and scroll listeners hide or
 * show the exam selector header and swap the title arrow.
 */
package com.wk.parents.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.miretor.android.smartcampus.R;
import com.wk.controller.Controller;
import com.wk.db.sqlite.DbHelper;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.PopAdapter;
import com.wk.parents.adapter.SudentReportAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.ExamModel;
import com.wk.parents.model.ReportModel;
import com.wk.parents.utils.FileUtils;
import com.wk.parents.utils.UesrInfo;

import java.util.List;

public class StudentReportActivity extends BaseActivity implements Qry,
		View.OnClickListener {
	private DbHelper dbHelper;
	/**
	 * Start of every cache file name built in initView.
	 */
	private static final String PREFIX = "student_report";
	private TextView title,selectTextView;
	private ListView reportListView;
	View header;// 下拉的时候显示的隐藏的部分
	private LinearLayout studentReportLayout;
	private View tipView, otherView;
	/**
	 * Values of flag: with EXAM_REQUEST doQuery fetches the exam list, with REPORT_REQUEST it
	 * loads the report for reportId.
	 */
	private static final int EXAM_REQUEST = 1;
	private static final int REPORT_REQUEST = 2;
	/**
	 * Id of the selected exam, taken from the first exam of a 50003 response or from a popup
	 * click, and appended to fileName to name that exam's cache file.
	 */
	private String reportId;
	private int flag;
	
	private String fileName = "";
	/**
	 * True while the selector header is scrolled out of view, which gives a down arrow on the
	 * title; false after scrolling back to the top, which gives an up arrow.
	 */
	private boolean ispulls = true;
	/**
	 * Set by doQuery and by a type-23 broadcast; isSucceed reads it to decide whether to clear the
	 * unread count.
	 */
	private boolean refresh = false;
	
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"action.wk.zxt.com.gobackMassage")) {
				// Type "23" re-runs whichever query flag currently selects, reading scores from the
				// network rather than the cache, and later clears the type-23 unread count.
				if(!TextUtils.isEmpty(intent.getStringExtra("type")) && intent.getStringExtra("type").equals("23")){
					refresh = true;
					if (flag == REPORT_REQUEST) {
						scoreQuery();
					} else {
						doQuery();
					}
				}
			}
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.act_student_report);
		init();
		
		// For example, school id 12 and flags 3 give the prefix "student_report12_3_", so exam 7
		// is cached as "student_report12_3_7".
		fileName = PREFIX+UesrInfo.getschool_id()+"_"+UesrInfo.getFlgs()+"_";;
		// Starting in EXAM_REQUEST makes this first doQuery fetch the exam list; the report load
		// follows from showResult.
		flag = EXAM_REQUEST;
		doQuery();
		registerMassageChat();
		dbHelper = DbHelper.getInstance(this);
	}
	private void registerMassageChat() {
		IntentFilter intentFilterC = new IntentFilter();
		intentFilterC.addAction("action.wk.zxt.com.gobackMassage");
		registerReceiver(refreshReceiver, intentFilterC);
	}
	@Override
	protected void onDestroy() {
		// Balances the registration made in initView.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
	private void init() {
		View v = findViewById(R.id.title_include);
		v.findViewById(R.id.title_left_textview).setOnClickListener(this);
		title = (TextView) v.findViewById(R.id.title_content_textview);
		title.setCompoundDrawablePadding(pxToDp(10));
		Drawable drawable = getResources().getDrawable(R.drawable.bottoom);
		title.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		title.setText("学生成绩 ");
		title.setOnClickListener(this);

		studentReportLayout = (LinearLayout) findViewById(R.id.student_report_layout);
		reportListView =  (ListView) findViewById(R.id.student_report_listview);
		header = View.inflate(this,R.layout.layout_student_report_head_selectedview, null);
		header.findViewById(R.id.student_report_head_layout).setOnClickListener(this);
		header.findViewById(R.id.student_report_head_imageview).setOnClickListener(this);
		selectTextView = (TextView)header.findViewById(R.id.student_report_head_textview);
		// Two header rows are added, so list positions 0 and 1 are headers; onScroll relies on
		// this to show the floating selector once position 1 is first visible.
		reportListView.addHeaderView(header);
		reportListView.addHeaderView(View.inflate(this,
				R.layout.layout_student_report_head_title, null));
		reportListView.setOnScrollListener(onScrollListener);
		tipView = findViewById(R.id.student_report_tip);
		otherView = findViewById(R.id.student_report_framelayout);
		// The initial offset scrolls the selector header out of view.
		reportListView.scrollTo(0, pxToDp(80));	
		reportListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ev = event.getAction();
				switch (ev) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					break;

				case MotionEvent.ACTION_MOVE:
					int h = header.getHeight();
					// With a header height of 80, a drag upward of more than 80 px from the
					// touch-down point hides the header. It only does so while isScrolledUp is
					// set, and flipping both flags means the next trigger must be a drag the other
					// way.
					if (y - event.getY() > h && isScrolledUp) {
						reportListView.scrollTo(0, h);
						isScrolledUp = false;
						isScrolledDown = true;
						ispulls = true;
						setImageFlag();
					} else if (y - event.getY() < -h && isScrolledDown) {
						reportListView.scrollTo(0, 0);
						isScrolledUp = true;
						isScrolledDown = false;
						ispulls = false;
						setImageFlag();
					}
					break;
				}
				// Returning false leaves normal scrolling to the ListView.
				return false;
			}
		});

	}

	float x, y;
	/**
	 * These flags gate the touch handler so each direction fires once until the opposite drag
	 * occurs; onClick keeps them in step.
	 */
	boolean isScrolledUp = true;
	boolean isScrolledDown = true;

	// 滚动监听：第二项为首个可见项时显示悬浮选择栏，回到顶部时隐藏
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			if (firstVisibleItem == 1) {
				studentReportLayout.setVisibility(View.VISIBLE);
				setImageFlag();
			} else if (firstVisibleItem == 0) {
				setImageFlag();
				studentReportLayout.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Replaces the empty-state tip with the content area; called whenever a non-empty report list
	 * is shown.
	 */
	private void togle() {
		tipView.setVisibility(View.GONE);
		otherView.setVisibility(View.VISIBLE);
	}


	@Override
	public void doQuery() {
		refresh = true;
		// 获取考试列表
		if (flag == EXAM_REQUEST) {
			RequestParams params = new RequestParams();
			params.put("school_id", UesrInfo.getschool_id());
			params.put("class_id", UesrInfo.getclassId());
			params.put("user_id", UesrInfo.getAccount());
			Controller controller = new Controller(this, this, true, true);
			// The response comes back through showResult with id 50003.
			controller.onPost(new HttpQry(50003,
					Path.GET_TEST_LIST, params));
		} else if (flag == REPORT_REQUEST) {
			CacheOrQuery();
			// 根据考试获取对应的成绩单
		}
	}

	public void scoreQuery() {
		// Skipped when reportId is the empty string; the response comes back through showResult
		// with id 50004, which caches it.
		if (!"".equals(reportId)) {
			RequestParams params = new RequestParams();
			params.put("school_id", UesrInfo.getschool_id());
			params.put("student_id", UesrInfo.getChild_account());
			params.put("report_id", reportId);
			params.put("user_id", UesrInfo.getAccount());
			Controller controller = new Controller(this, this, true, true);
			controller.onPost(new HttpQry(50004,
					Path.GET_SCORE_BY_STUDENT, params));
		}
	}
	private void CacheOrQuery(){
		// A cached file for this exam is used instead of the network. Cached scores are therefore
		// only refreshed when the file is absent or on a type-23 refresh.
		if (FileUtils.isFileExist(fileName+reportId)) {
			FileUtils.getSerializableData(this, fileName+reportId, ondataReadListener);
		} else {
			scoreQuery();
		}
	}

	@Override
	public void showSuggestMsg() {
		showProgressBar(this);
	}

	@Override
	public void isSucceed(int id,boolean isSucceed) {

		// The type-23 unread count is cleared only after a successful query that went through
		// doQuery or a type-23 refresh.
		if(refresh && isSucceed){
			dbHelper.updateDataNum("23","0", UesrInfo.getAccount());
		}
	
		
	}

	private FileUtils.OndataReadListener ondataReadListener = new FileUtils.OndataReadListener() {
		@Override
		public void ondataReadListener(Object obj) {
			// A cache read that yields null leaves the current list unchanged.
			if (obj != null) {
				// The file holds the list that showResult saved for this exam.
				List<ReportModel> reportList = (List<ReportModel>)obj;	
				setAdapter(reportList);
			}
		}
	};

	@Override
	public void showResult(int id, Object object) {

		CommonalityModel commonalityModelLog = (CommonalityModel) object;
		// Only responses with status "0" are handled; any other status is ignored here.
		if (commonalityModelLog.getStatus().equals("0")) {
			if (id == 50003) {
				List<ExamModel> examList = commonalityModelLog.examModelList;
				if (examList != null && examList.size() > 0) {
					// 弹窗选择考试
					popuWindonInit(examList);
					reportId = examList.get(0).id;
					selectTextView.setText(examList.get(0).title);
					// Switching flag first makes this doQuery go through CacheOrQuery for the
					// first exam.
					flag = REPORT_REQUEST;
					doQuery();
				} else {
					initMessage("暂无数据",this);
				}
			} else if (id == 50004) {
				if (commonalityModelLog.reportList != null) {
					List<ReportModel> reportList = commonalityModelLog.reportList;
					setAdapter(reportList);
					
					// Saved after display, so selecting the same exam again reads this file rather
					// than the network.
					FileUtils.saveSerializableData(this, reportList,fileName+reportId);

				}

			}
		}
	}
	
	SudentReportAdapter sra;
	private void setAdapter(List<ReportModel> reportList){
		if (reportList != null && reportList.size() > 0) {
			togle();
			// The adapter is created once and reused; later lists replace its data and notify the
			// view.
			if (sra == null) {
				sra = new SudentReportAdapter(this);
				sra.setData(reportList);
				reportListView.setAdapter(sra);
			} else {
				sra.cleanData();
				sra.setData(reportList);
				sra.notifyDataSetChanged();
			}
		} else {
			// Null or empty input shows the no-data message, and an existing adapter is given the
			// new list so old scores are no longer shown.
			initMessage("暂无数据",this);
			if (sra != null) {
				sra.cleanData();
				sra.setData(reportList);
				sra.notifyDataSetChanged();		
			}	
		}	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.student_report_head_layout://列表头部选择考试
		case R.id.student_report_head_imageview://列表头部选择考试
			// The popup exists only after an exam list has arrived, so taps before then do
			// nothing.
			if(popupWindow != null){
				showAsDropDown(selectTextView);
			}
			break;
		case R.id.title_left_textview:
			// Leaves the screen the same way as the back key in onKeyDown, first broadcasting the
			// push action.
			Intent intent = new Intent();
			intent.setAction("action.wk.zxt.com.push");
			sendBroadcast(intent);
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.title_content_textview://标题栏，方便用户操作
			// Toggles between showing the header (offset 0) and hiding it, setting the same flags
			// as the touch handler; setSelection(0) then moves the list back to its first item.
			if(ispulls){
				reportListView.scrollTo(0, 0);
				isScrolledUp = true;
				isScrolledDown = false;
				ispulls = false;
			}else {
				reportListView.scrollTo(0, pxToDp(80));	
				isScrolledUp = false;
				isScrolledDown = true;
				ispulls = true;
			}
			
			reportListView.setSelection(0);
		
			break;
		}
	}
	/**
	 * Down arrow when ispulls is true, up arrow otherwise.
	 */
	private void setImageFlag(){
		Drawable drawable;
		if(ispulls){
			drawable = getResources().getDrawable(R.drawable.down_white);
		}else {
			drawable = getResources().getDrawable(R.drawable.up_white);
		}
		title.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
	}

	private PopupWindow popupWindow = null;

	public void popuWindonInit(final List<ExamModel> list) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_popmenu, null);
		ListView listView = (ListView) view.findViewById(R.id.popmenu);
		PopAdapter popAdapter = new PopAdapter(this, list);
		listView.setAdapter(popAdapter);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// The popup spans the full display width.
		int width = wm.getDefaultDisplay().getWidth();
		popupWindow = new PopupWindow(view, width, WindowManager.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches can dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				flag = REPORT_REQUEST;
				// The clicked position indexes the same list that backs the popup adapter.
				reportId = list.get(paramInt).id;
				selectTextView.setText(list.get(paramInt).title);
				popupWindow.dismiss();	
				// Uses the cache when it exists, so an exam viewed before is not fetched again.
				CacheOrQuery();
				ispulls = false;
			
			}
		});
	}

	public void showAsDropDown(View parent) {
		// Shown 10 px to the right below the anchor; focus and outside touch are set after
		// showing, and update() applies them to the open popup.
		popupWindow.showAsDropDown(parent, 10, 0);
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back event and ignores key repeats; it uses the same exit steps
		// as the title back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setAction("action.wk.zxt.com.push");
			sendBroadcast(intent);
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		}
		return false;
	}

}
