/*
 * Shows exam scores in one of two modes, chosen from the stored identity: a teacher table with a
 * filter dialog, or a student list that pages to a bar chart. In teacher mode, onTResult and initT
 * request grade, class, exam type and course lists. onWorkGradeClassResult turns these into dialog
 * arrays, and initData then requests the score table, which ScrollAdapter renders in rows that
 * scroll sideways together through the static mHScrollViews list. In student mode, onPResult and
 * initP build a two-page pager. requestP draws cached JSON first, then asks the network, and the
 * same mArr list feeds the expandable list, the chart pages and the arrow buttons. The flag field
 * records the active mode so onLoading reruns the right request.
 */
package com.miretor.android.smartcampus.score;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nortevex.android.framework.BaseFragment;
import com.nortevex.android.framework.adapter.PageAdapter;
import com.nortevex.android.framework.adapter.PageAdapter.OnPageListener;
import com.nortevex.android.framework.refresh.PullDownElasticImp;
import com.nortevex.android.framework.refresh.PullDownScrollView;
import com.nortevex.android.framework.refresh.PullDownScrollView.RefreshListener;
import com.nortevex.android.framework.view.ChildViewPager;
import com.nortevex.android.framework.view.ChildViewPager.ChangeViewCallback;
import com.nortevex.android.framework.view.ColumnImgView;
import com.nortevex.android.utils.DateUtils;
import com.nortevex.android.utils.DisplayConfig;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.view.CusExpandableListView;
import com.nortevex.android.view.CusExpandableListView.OnHeadUpdateListener;
import com.miretor.android.smartcampus.MainActivity;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.SCApplication;
import com.miretor.android.smartcampus.score.adapter.ScoreParentAdapter;
import com.miretor.android.smartcampus.score.bean.ScoreColumnBean;
import com.miretor.android.smartcampus.score.bean.ScoreSearchTBean;
import com.miretor.android.smartcampus.score.bean.ScoreSearchTCourseBean;
import com.miretor.android.smartcampus.score.bean.ScoreStudentSearchBean;
import com.miretor.android.smartcampus.score.bean.StudentCourseScore;
import com.miretor.android.smartcampus.score.data.ScoreStudentSearchData;
import com.miretor.android.smartcampus.score.data.ScoreStudentSearchData.OnScoreStudentSearchDataListener;
import com.miretor.android.smartcampus.score.data.ScoreTeacherSearchData;
import com.miretor.android.smartcampus.score.data.ScoreTeacherSearchData.OnScoreSearchDataListener;
import com.miretor.android.smartcampus.service.UpdateDataService;
import com.miretor.android.smartcampus.utils.Constant;
import com.miretor.android.smartcampus.view.CommDialogView;
import com.miretor.android.smartcampus.view.CommDialogView.OnSearchListener;
import com.miretor.android.smartcampus.work.bean.GradeClassTypeBean;
import com.miretor.android.smartcampus.work.bean.WorkDialogCourseBean;
import com.miretor.android.smartcampus.work.bean.WorkDialogExtypeBean;
import com.miretor.android.smartcampus.work.bean.WorkDialogGradeBean;
import com.miretor.android.smartcampus.work.data.WorkGradeClassData;
import com.miretor.android.smartcampus.work.data.WorkGradeClassData.OnWorkGradeClassDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ScoreFragment extends BaseFragment implements 
	OnClickListener,
	OnTouchListener,
	OnWorkGradeClassDataListener,
	OnSearchListener,
	OnScoreSearchDataListener,
	OnScoreStudentSearchDataListener,
	OnChildClickListener,
	OnGroupClickListener,
	OnHeadUpdateListener{

	/**
	 * Adapter for the expandable score list; updateHeadView reads groups from it, so it must be
	 * set before the pinned header is refreshed.
	 */
	private ScoreParentAdapter parentAdapter;
	/**
	 * Latest student results, from the cache or the network; the list, the chart pages, the arrow
	 * buttons and the labels all index into it.
	 */
	private List<ScoreStudentSearchBean> mArr;
	
	//学生查分
	private boolean isShow = false;
	/**
	 * Outer pager whose page 0 is the expandable list and page 1 is the chart pager.
	 */
	private ViewPager scorePageChange;
	private List<View> mListViews;
	/**
	 * Stays null until the pager builds page 0, which is why onResume checks it before reloading
	 * cached data.
	 */
	private CusExpandableListView scorePList;
	/**
	 * Pull-down wrapper around the list; result callbacks call finishRefresh on it to stamp the
	 * update time.
	 */
	private PullDownScrollView refresh;
	private int i = 0;
	private LinearLayout columnLayout;
	/**
	 * Inner chart pager holding one ColumnImgView per exam in mArr.
	 */
	private ChildViewPager columnPage;
	private Button columnBtn;
	private ArrayList<Button> columnBtnArr;
	
	//老师查分
	private int searchIndex = 0;
	/**
	 * Header text views of the teacher table, rebuilt from scratch on every result.
	 */
	private ArrayList<TextView> scoreTitleList;
	/**
	 * 1 for teacher mode, 2 for student mode; set by onTResult or onPResult and read by onLoading.
	 */
	private int flag = 1;
	private LinearLayout scoreTitle;
	/**
	 * Last teacher result list, also handed back to getRequestResult when a later request fails.
	 */
	private List<ScoreSearchTBean> sstArr;
	/**
	 * Container that initScoreTTitle empties and refills with header cells.
	 */
	private LinearLayout scoreTAuto;
	/**
	 * Scratch arrays that onScoreSearchResult reallocates for each student row.
	 */
	private String[] coursec;
	private double[] score;
	
	//年级班级筛选
	private List<WorkDialogGradeBean> mGcList;
	private List<WorkDialogExtypeBean> mExtype;
	private List<WorkDialogCourseBean> mSubList;
	/**
	 * Dialog option labels built by initTScoreData; positions chosen in the dialog index into
	 * these arrays, and in filter mode mSubArr carries an extra "全部" entry at 0, so its positions
	 * are one ahead of mSubList.
	 */
	private String[] mGcArr;
	private String[] mExArr;
	private String[] mSubArr;
	
	/**
	 * Selected exam type, grade-class and course positions; they persist between dialogs and are
	 * sent back to the dialog as its starting selection.
	 */
	private int gradePos;
	private int typePos;
	private int coursePos;
	
	/**
	 * Labels for the current selection, shown above the teacher table.
	 */
	private String gcStr;
	private String exStr;
	private String courseStr;
	
	private ListView scoreTList;
	private HorizontalScrollView scoreCourseBtn;
	
	//提示还有数据可以向左或者向右滑动
	private LinearLayout gestuter;
	/**
	 * Null until initT runs; onTouch checks for null, so touches before then are not consumed.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * Preference file and key recording that the swipe hint has already been shown once.
	 */
	private final String SHR_NAME = "shared_name";
	private final String SHR_KEY = "shared_key";
	
	private RelativeLayout scoreCourseTitle;
	/**
	 * Set on every onCreateView from mActivity, so it always points at the most recent host.
	 */
	public static MainActivity activity;
	private ImageView scoreCourseLeft;
	private ImageView scoreCourseRight;
	
	/**
	 * Static, so the selected chart page survives the fragment being recreated; it is an index
	 * into mArr and the arrow buttons keep it between 0 and mArr.size()-1.
	 */
	private static int currId = 0;
	
	/**
	 * Chart page views and, in parallel, the per-exam course names and score values they draw.
	 */
	private List<View> mListViewColumns;
	private List<ScoreColumnBean> listColumn;
	private TextView scoreCourseCenter;
	
	private TextView types;
	private TextView gcs;
	
	private RelativeLayout noNetTips;
	private TextView totalScore;
	private TextView totalScoreValue;
	
	//柱状图分页的滑动状态
	private boolean isScrolling = false;
	/**
	 * Drag direction on the chart pager, worked out in onPageScrolled by comparing the pixel
	 * offset with lastValue; -1 means no offset has been seen yet.
	 */
	private boolean left = false;
	private boolean right = false;
	private int lastValue = -1;
	
	/**
	 * Empty listener given to every table cell, so a click on a cell does nothing.
	 */
	protected OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {}
	};
	/**
	 * Each call starts UpdateDataService and reparses the school id from preferences;
	 * Integer.parseInt throws if the stored string is not an integer.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (MainActivity) mActivity;
		mActivity.startService(new Intent(mActivity, UpdateDataService.class));
		SCApplication.cid = Integer.parseInt(SharedData.readString(mActivity, "cid"));
		//初始化应用的标题栏
		if(SharedData.readInt(mActivity,"identity")==1){
			// Teacher title: both the title and the right button use the score-manager string.
			setTitle(new View[]{MainActivity.mLeftBtn,MainActivity.mTitle,MainActivity.mRightBtn},
					getString(R.string.scoreManager),
					true,
					null,
					getString(R.string.scoreManager),this);
		}else{
			// Student title: the right button starts as the chart label, which matches the list
			// page that is shown first.
			setTitle(new View[]{MainActivity.mLeftBtn,MainActivity.mTitle,MainActivity.mRightBtn},
					getString(R.string.tabScore),
					2,
					null,
					getString(R.string.scoreColumn),this);
		}
		//初始化应用界面
		setLayout(Constant.SCORE_LAYOUT,inflater,container);
		// The "cid" key is passed with the tip views so the base class can choose which tip to
		// show.
		setTips(
				R.id.commonTips,
				R.id.joinTips,
				R.id.errorTips,
				R.id.loadingFailse,
				"cid"
				);
		setLoadingView(new int[]{
				R.id.loadingView,
				R.id.loadingPb,
				R.id.loadingTXT
		});
		return root;
	}
	//当显示当前页的时候加载数据
	@Override
	public void onResume() {
		// Reloads only when addSchoolView reports that a school is set; the student list is
		// redrawn from cache, and the teacher table is re-requested only when the last dialog was
		// the entry dialog.
		super.onResume();
		if(!addSchoolView()){
			loadingView.setVisibility(View.VISIBLE);
			if(scorePList!=null){
				getData();
			}
			if(searchIndex == 1)initData();
		}
	}
	@Override
	public void onTResult() {
		// Teacher-mode entry point: it binds the add-school views first, because addSchoolView
		// toggles them.
		setAddSchoolView(new int[]{
				R.id.activity_add_school_view,
				R.id.activity_add_school_img,
				R.id.activity_add_school_tv,
				R.id.activity_add_school_bt,
		});
		if(!addSchoolView()){
			flag = 1;
			// In teacher mode the right button opens the score-entry dialog; its result launches
			// ScoreInputActivity rather than a new search.
			rightBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					searchIndex = 1;
					initTScoreData();
					search();
				}
			});
			initT();
		}
	};
	/**
	 * Sets up the swipe-hint gesture, the labels and the table header, then requests grade, class,
	 * type and course data, which arrives in onWorkGradeClassResult.
	 */
	private void initT(){
		//注册手势事件
		mGestureDetector = new GestureDetector(getActivity(),new LearnGestureListener());
		gestuter = (LinearLayout)root.findViewById(R.id.gestuter);
		gestuter.setOnTouchListener(this);
		
		//年级班级类型
		types = (TextView) root.findViewById(R.id.types);
		gcs = (TextView) root.findViewById(R.id.gcs);
		noNetTips = (RelativeLayout) root.findViewById(R.id.noNetTips);
		setNetStatusView(noNetTips);
		// Shows the stored exam type until the first result replaces it with the selected type.
		String type = SharedData.readString(mActivity, "type");
		if(!ValidateUtils.isNullStr(type)){
			types.setText(type);
		}
		//年级班级筛选图标
		leftBtn.setImageResource(R.drawable.btn_search);
		//设置导航
		CHScrollView headerScroll = (CHScrollView) root
				.findViewById(R.id.scoreTTitle);
		scoreTAuto = (LinearLayout) root.findViewById(R.id.scoreTitle);
		scoreTList = (ListView) root.findViewById(R.id.scoreTList);
		//添加到集合中
		mHScrollViews.clear();
		mHScrollViews.add(headerScroll);
		WorkGradeClassData.onCreate(mActivity)
							.request(this);
	}
	/**
	 * Needs grade, exam type and subject lists to be non-empty; if any is missing it stops the
	 * loading view and sends no request.
	 */
	private void initData(){
		
		if(ValidateUtils.isNullArr(mGcList) || ValidateUtils.isNullArr(mExtype) || ValidateUtils.isNullArr(
				mSubArr)){
			stopLoading();
			return ;
		}
		
		isloading();
		
		if(!ValidateUtils.isNullArr(mSubList)){
			// With more than five subjects the table overflows sideways, so the swipe hint is
			// shown, but only the first time, because saveShared records that it has appeared.
			if(mSubList.size()>5){
				if(!getShared()){
					gestuter.setVisibility(View.VISIBLE);
					saveShared();
				}else{
					gestuter.setVisibility(View.GONE);
				}
			}else{
				int size = 0;
				if(mSubArr!=null){
					size = mSubArr.length;
				}
			}
		}
		
		// Subject id sent to the server: "0" asks for all subjects. In filter mode position 0 is
		// "全部", so coursePos 3 maps to mSubList.get(2); in entry mode positions map directly.
		String temp = "0";
		
		if(searchIndex == 0 && coursePos!=0)			temp = mSubList.get(coursePos-1).getId();
		if(searchIndex == 1) 		temp = mSubList.get(coursePos).getId();
		
		try {
			// Keys and values are parallel arrays, and gradePos and typePos must be valid for
			// mGcList and mExtype; any exception is only printed.
			ScoreTeacherSearchData.onCreate(mActivity, new View[]{
					loadingView,
					loadingPb,
					loadingTxt
			}, true)
							.request(
									"score/teaListJson.jhtml?", 
									new Object[]{
											"schoolnum",
											"gradeid",
											"classid",
											"examtype",
											"subjectid"
									}, 
									new Object[]{
											SCApplication.cid,
											mGcList.get(gradePos).getGradeid(),
											mGcList.get(gradePos).getClassid(),
											mExtype.get(typePos).getId(),
											temp,
									},
									this
							);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Pushes one row's scroll offset to every registered scroll view except mTouchView, so the
     * view being dragged is not scrolled back onto itself.
     */
    public static void onScrollChanged(int l,int t,int oldl,int oldt){
        //通知整个组的HScrollView滚动位置
        for (CHScrollView view : mHScrollViews) {
            if(mTouchView!=view){
                view.smoothScrollTo(l,t);
            }
        }
    }
	/**
	 * 向HScrollView组中添加HScrollView对象
	 */
    public void addHViews(final CHScrollView hScrollView){
        // A new row starts at the offset of the last registered view; the scroll is posted through
        // the list so it runs after layout, and nothing happens when that offset is 0.
        if(!mHScrollViews.isEmpty()){
            int size = mHScrollViews.size();
            CHScrollView scrollView = mHScrollViews.get(size - 1);
            final int scrollX = scrollView.getScrollX();
            //第一次满屏后，向下移动
            if(scrollX != 0){
            	scoreTList.post(new Runnable() {

					@Override
					public void run() {
						hScrollView.scrollTo(scrollX, 0);
					}

				});
            }
        }
        mHScrollViews.add(hScrollView);
    }
    /**
     * Static and shared by all instances; initT and initTData clear it and put the header back
     * first.
     */
    static protected List<CHScrollView> mHScrollViews = new ArrayList<CHScrollView>();
	static public HorizontalScrollView mTouchView;

	/**
	 * Turns each student into a row map with keys "num", "name", "total" and one
	 * Constant.COURSE[j] key per course score. For example, scores "90" and "" give COURSE[0]=90.0
	 * and COURSE[1]=0.0, because the score array is new for each row and starts at zero.
	 */
	@Override
	public void onScoreSearchResult(List<ScoreSearchTBean> arr) {
		
		sstArr = arr;
		
		getRequestResult(sstArr);
		
		try {
			
			// The header columns come from the first student's course list, so every row is
			// expected to list courses in the same order.
			initScoreTTitle(sstArr.get(0).getArr());
			
			List<Map<String, Object>> tDatas = new ArrayList<Map<String, Object>>();

			int size = sstArr.size();
			
			for (int i = 0; i < size; i++) {
				Map<String, Object> data = new HashMap<String, Object>();
				
				data.put("num", sstArr.get(i).getStuno());

				List<ScoreSearchTCourseBean> sstcbArr = sstArr.get(i).getArr();

				int sizec = sstcbArr.size();

				coursec = new String[sizec];
				score = new double[sizec];

				for (int j = 0; j < sizec; j++) {
					Log.i("info", "sizec=" + sizec + "=" + j);
					String courses = sstcbArr.get(j).getCoursename();
					if (!ValidateUtils.isNullStr(Constant.COURSE)) {
						coursec[j] = courses;
					}
					String scores = sstcbArr.get(j).getScore();
					if (!ValidateUtils.isNullStr(scores)) {
						// A non-numeric score throws NumberFormatException, which the outer catch
						// takes, so no table is built for that result.
						score[j] = Double.parseDouble(scores);
					}
					data.put(Constant.COURSE[j], score[j]);
				}
				data.put("name", sstArr.get(i).getStuname());
				data.put("total", sstArr.get(i).getTotal());
				tDatas.add(data);
			}
			initTData(tDatas);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Keeps the previous table data and switches the error image to the no-score picture.
	 */
	@Override
	public void onScoreSearchFalse(int index) {
		
		getRequestResult(sstArr);
		
		loadingFailse.setVisibility(View.GONE);
		//无数据
		errorTips.setImageResource(R.drawable.false_no_score);
		
	}
	/**
	 * Called with each page view and its position: page 0 wires the pull-to-refresh list, and page
	 * 1 builds the chart, which also triggers a request.
	 */
	private OnPageListener scoreLis = new OnPageListener() {
		public void onPageResult(View collection, int position) {
			LogUtils.e("position------>"+position, true);
			switch (position) {
			case 0:
				refresh = (PullDownScrollView) collection.findViewById(R.id.refresh_root);
				refresh.setRefreshListener(new RefreshListener() {
					@Override
					public void onRefresh(PullDownScrollView view) {
						requestP();
					}
				});
				refresh.setPullDownElastic(new PullDownElasticImp(mActivity));
				scorePList = (CusExpandableListView) collection.findViewById(R.id.scorePList);
				scorePList.setOnChildClickListener(ScoreFragment.this);
				scorePList.setOnGroupClickListener(ScoreFragment.this);
				break;
			case 1:
				initColumnView(collection);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds one header cell more than the course count, because cell 0 is the total; three
	 * courses give four cells: 总分, then the three course names.
	 */
	private void initScoreTTitle(List<ScoreSearchTCourseBean> sstcbArr)
			{

		scoreTitleList = new ArrayList<TextView>();

		int size = sstcbArr.size() + 1;
		
		if (scoreTAuto != null) {
			scoreTAuto.removeAllViews();
		}
		
		for (int i = 0; i < size; i++) {
			TextView txt = new TextView(mActivity);
			if (i == 0) {
				txt.setText("总分");
			} else {
				txt.setText(sstcbArr.get(i - 1).getCoursename());
			}
			setWidth(txt,5);
			txt.setGravity(Gravity.CENTER);
			txt.setTextColor(mActivity.getResources().getColor(R.color.y_t));
			scoreTAuto.addView(txt);
			scoreTitleList.add(txt);
		}
	}
	/**
	 * SimpleAdapter whose getView binds its own holder array, and in which every newly inflated
	 * row registers its horizontal scroll view so it moves with the header.
	 */
	class ScrollAdapter extends SimpleAdapter {
		private Context context;
		private List<? extends Map<String, ?>> datas;
		private int res;
		private String[] from;
		private int[] to;
		public ScrollAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			this.context = context;
			this.datas = data;
			this.res = resource;
			this.from = from;
			this.to = to;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			// Only freshly inflated rows are registered and measured; recycled rows keep the
			// scroll view and holders stored in their tag.
			if (v == null) {
				v = LayoutInflater.from(context).inflate(res,null);
				CHScrollView scrollView = (CHScrollView) v.findViewById(R.id.scoreItemScroll);
				// 添加滚动view
				addHViews(scrollView);
				
				View[] views = new View[to.length];
				
				//根据所需显示的数据修改初始化的Item
				for (int i = 0; i < to.length; i++) {
					TextView tv = (TextView) v.findViewById(to[i]);
					setWidth(tv,5);
					tv.setOnClickListener(clickListener);
					views[i] = tv;
				}
				v.setTag(views);
			}
			
			View[] holders = (View[]) v.getTag();
			
			int len = holders.length;
			
			// With no data the row is returned without binding any text.
			if (datas == null || datas.size()<=0) {
				return v;
			}
			
			for (int i = 0; i < len; i++) {
				try {
					((TextView) holders[i]).setText(datas.get(position)
							.get(from[i]).toString());
				} catch (Exception e) {
					((TextView) holders[i]).setText("0.0");
				}
			}
			return v;
		}
	}

	/**
	 * Column count comes from the first row map. A row with three courses has six entries, so the
	 * keys are FIXED[0..2] followed by COURSE[0..2], bound to IDS[0..5]; Constant.COURSE and IDS
	 * must be at least that long.
	 */
	private void initTData(List<Map<String, Object>> tDatas) {
		int size = tDatas.get(0).size();
		
		String[] tempCourse = new String[size];
		
		int[] tempIds = new int[size];
		
		for(int i = 0;i<size;i++){
			if(i>2){
				tempCourse[i] =Constant.COURSE[i-3];
			}else{
				tempCourse[i] = Constant.FIXED[i];
			}
			tempIds[i] = Constant.IDS[i];
		}

		SimpleAdapter adapter = new ScrollAdapter(mActivity, tDatas,
				R.layout.score_teacher_view,tempCourse, tempIds);
		// Resets the shared scroll list to only the header before the new adapter inflates rows,
		// so rows from the previous result no longer follow the header.
		CHScrollView headerScroll = (CHScrollView) root.findViewById(R.id.scoreTTitle);
		mHScrollViews.clear();
		mHScrollViews.add(headerScroll);
		scoreTList.setAdapter(adapter);
		types.setText(mExtype.get(typePos).getExamtypename());
		gcs.setText(new StringBuilder(String.valueOf(gcStr)).append(" ").append(courseStr).toString());
	}

	private void saveShared(){
		SharedPreferences sp = getActivity().getSharedPreferences(SHR_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so getShared sees the flag at once.
		sp.edit().putBoolean(SHR_KEY, true).commit();
	}
	private boolean getShared(){
		SharedPreferences sp = getActivity().getSharedPreferences(SHR_NAME, Context.MODE_PRIVATE);
		boolean data = sp.getBoolean(SHR_KEY, false);
		return data;
	}
	/**
	 * Student-mode entry point: the right button flips between the list page and the chart page,
	 * using isShow to remember which page it last chose.
	 */
	@Override
	public void onPResult() {
		
		setAddSchoolView(new int[]{
				R.id.activity_add_school_view,
				R.id.activity_add_school_img,
				R.id.activity_add_school_tv,
				R.id.activity_add_school_bt,
		});
		
		if(!addSchoolView()){
			flag = 2;
			rightBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isShow){
						isShow = false;
						rightBtn.setText(getString(R.string.scoreList));
						scorePageChange.setCurrentItem(0);
					}else{
						isShow = true;
						rightBtn.setText(getString(R.string.scoreColumn));
						scorePageChange.setCurrentItem(1);
					}
				}
			});
			
			initP();
		}
	}
	/**
	 * Rebuilds both pager pages from fresh inflations; PageAdapter reports each page to scoreLis,
	 * which wires the list and the chart.
	 */
	private void initP(){
		noNetTips = (RelativeLayout) root.findViewById(R.id.noNetTips);
		setNetStatusView(noNetTips);
		scorePageChange = (ViewPager) root.findViewById(R.id.scorePageChange);
		if(mListViews!=null){
			mListViews.clear();
		}
		mListViews = new ArrayList<View>();
		//学生查分页面
		View scoreParent = mInflater.inflate(R.layout.fragment_score_parent_list, null);
		mListViews.add(scoreParent);
		//柱状图界面
		View scoreColumn = mInflater.inflate(R.layout.fragment_score_parent_column, null);
		mListViews.add(scoreColumn);
		
		scorePageChange.setAdapter(new PageAdapter(mListViews, scoreLis));
		// Keeps the right button labelled with the page it would switch to.
		scorePageChange.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					rightBtn.setText(getString(R.string.scoreColumn));
					break;
				case 1:
					rightBtn.setText(getString(R.string.scoreList));
					break;
				default:
					break;
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	/**
	 * Results come back to onScoreStudentSearchResult or onScoreStudentSearchFalse.
	 */
	private void initNetPData(Object[] key ,Object[] value){
		ScoreStudentSearchData.onCreate(mActivity, new View[]{
				loadingView,
				loadingPb,
				loadingTxt
		},true)
			.request(
					"score/stuScoreJson.jhtml?", 
					key, 
					value,
					this);
	}
	/**
	 * Shows the loading view, draws any cached scores at once, then asks the network for the
	 * current user's scores.
	 */
	private void requestP(){
		isloading();
		getData();
		key = new Object[]{"uid"};
		value = new Object[]{SharedData.readString(mActivity, "uid")};
		initNetPData(key, value);
	}
	private void getData(){
		// An empty cache draws nothing; otherwise the cached JSON is parsed into mArr and rendered
		// as if it had come from the network.
		String data = SharedData.readString(mActivity, Constant.CACHE_SCORE_P);
		if(!ValidateUtils.isNullStr(data)){
			mArr = ScoreStudentSearchData.onCreate(mActivity, new View[]{
					loadingView,
					loadingPb,
					loadingTxt
			},true).parserJson(data);
			initListView(mArr);
			getRequestResult(mArr);
		}
	}
	@Override
	public void onScoreStudentSearchResult(List<ScoreStudentSearchBean> arr) {
		// Both the list and the chart read the mArr field, so it must be set before initListView.
		mArr = arr;
		
		loadingFailse.setVisibility(View.GONE);
		
		getRequestResult(mArr);
		// Stamps the pull-down header with the current time; refresh is set only once page 0 has
		// been built.
		refresh.finishRefresh("更新于："+DateUtils.getNowStrDate());
		// Each result is a new list from the parser, so the list and the chart are rebuilt from it.
		initListView(arr);
	}
	@Override
	public void onScoreStudentSearchFalse(int index) {
		// mArr keeps the last good result, so the earlier list stays on screen beneath the
		// no-score image.
		loadingFailse.setVisibility(View.GONE);
		getRequestResult(mArr);
		refresh.finishRefresh("更新于："+DateUtils.getNowStrDate());
		//没有数据的图片
		errorTips.setImageResource(R.drawable.false_no_score);
	}
	/**
	 * Draws from the mArr field; an empty list leaves the old adapter in place, and openAll
	 * expands every group.
	 */
	private void initListView(List<ScoreStudentSearchBean> arr){
		scorePList.setGroupIndicator(null);
		scorePList.setDivider(null);
		if(!ValidateUtils.isNullArr(mArr)){
			parentAdapter = new ScoreParentAdapter(mActivity, mArr);
			scorePList.setAdapter(parentAdapter);
			scorePList.openAll(parentAdapter.getGroupCount(), false);
			initColumnImg(arr);
		}
	}
	/**
	 * When the school id is 0 or 2, shows the add-school view, hides the left button, blanks the
	 * right label and returns true; callers load nothing in that case.
	 */
	public boolean addSchoolView(){
		boolean isAds = false;
		if(SCApplication.cid==2 || SCApplication.cid==0){
			addSchoolView.setVisibility(View.VISIBLE);
			leftBtn.setVisibility(View.GONE);
			rightBtn.setText("");
			isAds = true;
		}
		return isAds;
	}
	
	/**
	 * Binds the chart page views and arrow buttons, then calls requestP, so building this page
	 * loads fresh data.
	 */
	private void initColumnView(View collection){
		columnLayout = (LinearLayout) collection.findViewById(R.id.columnBtn);
		columnPage = (ChildViewPager)collection.findViewById(R.id.columnPage);
		scoreCourseTitle = (RelativeLayout) collection.findViewById(R.id.scoreCourseTitle);
		scoreCourseBtn = (HorizontalScrollView) collection.findViewById(R.id.scoreCourseBtn);
		scoreCourseLeft = (ImageView) collection.findViewById(R.id.scoreCourseLeft);
		scoreCourseRight = (ImageView) collection.findViewById(R.id.scoreCourseRight);
		scoreCourseCenter = (TextView) collection.findViewById(R.id.scoreCourseCenter);
		totalScore = (TextView) collection.findViewById(R.id.totalScore);
		totalScoreValue = (TextView) collection.findViewById(R.id.totalScoreValue);
		scoreCourseLeft.setOnClickListener(this);
		scoreCourseRight.setOnClickListener(this);
		
		columnPage.setChangeViewCallback(new ChangeViewCallback() {
			@Override
			public void getCurrentPageIndex(int index) {}
			@Override
			public void changeView(boolean left, boolean right) {
				LogUtils.e("left------->"+left+" | right:--------->"+ right, true);
			}
		});
		requestP();
		
	}
	/**
	 * 初始化柱状图数据
	 */
	private void initColumnImg(List<ScoreStudentSearchBean> arrs){
		// For each exam, copies the course names and scores into parallel arrays. For example, [语文
		// "88", 数学 ""] gives names [语文, 数学] and values [88.0, 0.0]; an empty name leaves a null
		// entry.
		if(ValidateUtils.isNullArr(this.mArr))return ;
		int size =this.mArr.size();
		if(size<=0)return ;
		listColumn = new ArrayList<ScoreColumnBean>();
		for(int i =0;i<size;i++){
			List<StudentCourseScore> arr = this.mArr.get(i).getListArr();
			if(arr!=null){
				int length = arr.size();
				if(size>0){
					ScoreColumnBean scb = new ScoreColumnBean();
					String[] courseName = new String[length];
					double[] scoreValue = new double[length];
					for(int j =0;j<length;j++){
						String courseNameStr = arr.get(j).getCoursename();
						if(!ValidateUtils.isNullStr(courseNameStr)){
							courseName[j] = courseNameStr;
						}
						String courseValue = arr.get(j).getScore();
						if(!ValidateUtils.isNullStr(courseValue)){
							scoreValue[j] = Double.parseDouble(courseValue);
						}
					}
					scb.setCourseName(courseName);
					scb.setScoreValue(scoreValue);
					listColumn.add(scb);
				}
			}
		}
		// Builds one chart view per exam from the matching listColumn entry and shows the labels
		// for currId; any exception is logged and the pager keeps its earlier adapter.
		try {
				if(mListViewColumns!=null){
					mListViewColumns.clear();
				}
				mListViewColumns = new ArrayList<View>();
				 for(int j= 0;j<this.mArr.size();j++) {
						mListViewColumns.add(new ColumnImgView(mActivity,DisplayConfig.onCreate(mActivity).getDisplayW(),this.mArr.get(j).getExamtypename(),this.mArr.get(j).getExamtype()
								,this.mArr.get(j).getExamtypename(),listColumn.get(j).getCourseName(),listColumn.get(j).getScoreValue(),listColumn.get(j).getScoreValue()));
				 }
				 scoreCourseCenter.setText(this.mArr.get(currId).getExamtypename());
				 totalScore.setText(new StringBuilder(String.valueOf(this.mArr.get(currId).getExamtypename())).append("  :").toString());
				 totalScoreValue.setText(new StringBuilder(String.valueOf(this.mArr.get(currId).getTotal())).toString());
				columnPage.setAdapter(new PageAdapter(mListViewColumns, null));
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), true);
		}
		// Direction is tracked only while isScrolling, which is set when page 1 is selected; when
		// the drag stops on page 0 after a leftward move, the outer pager returns to the list.
		columnPage.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				currId = arg0;
				scoreCourseCenter.setText(mArr.get(currId).getExamtypename());
				totalScore.setText(new StringBuilder(String.valueOf(mArr.get(currId).getExamtypename())).append("  :").toString());
				totalScoreValue.setText(new StringBuilder(String.valueOf(mArr.get(currId).getTotal())).toString());
				if(arg0==1){
					isScrolling = true;
				}else{
					isScrolling = false;
				}
				if(arg0==2){
					left=right=false;
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				LogUtils.e("arg0--------->"+arg0+" | arg1:---->"+arg1+" | arg2:--->"+arg2, true);
				if(isScrolling){
					// A falling pixel offset counts as a rightward swipe and a rising one as
					// leftward; an equal offset clears both flags.
					if(lastValue>arg2){//递减，向右滑动
						right = true;
						left = false;
					}else if(lastValue<arg2){//递增，向左滑动
						right = false;
						left = true;
					}else if(lastValue==arg2){
						left=right=false;
					}
				}
				lastValue = arg2;
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
					if(arg0==0){// 判断滑动停止
						if(left){//在左滑基础上判断是否到头，切换不到下一部分，切换到学生信息列表
							if(currId == 0)
								scorePageChange.setCurrentItem(0);
						}
						left=right=false;
					}
			}
		});
		// Reopens the chart on the page chosen last, which the static currId keeps.
		columnPage.setCurrentItem(currId);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The arrows step currId within 0 to mArr.size()-1 and update the labels directly, and the
		// pager's own listener sets them again on selection.
		case R.id.scoreCourseLeft:
			if(currId>0){
				currId--;
				totalScoreValue.setText(new StringBuilder(String.valueOf(mArr.get(currId).getTotal())).toString());
				scoreCourseCenter.setText(mArr.get(currId).getExamtypename());
				columnPage.setCurrentItem(currId);
			}
			break;
		case R.id.scoreCourseRight:
			if(currId<mArr.size()-1){
				currId++;
				totalScoreValue.setText(new StringBuilder(String.valueOf(mArr.get(currId).getTotal())).toString());
				scoreCourseCenter.setText(mArr.get(currId).getExamtypename());
				columnPage.setCurrentItem(currId);
			}
			break;
		// The left button opens the filter dialog, in which searchIndex 0 adds the "全部" subject
		// option.
		case R.id.leftBtn://打开老师查分筛选
			searchIndex = 0;
			initTScoreData();
			search();
			break;
		default:
			break;
		}
	}
	/**
	 * Initial positions are passed in the order type, grade, course; the dialog reports the choice
	 * to onDialogSearchResult.
	 */
	private void search(){
		CommDialogView.onCreate().showSearchV(mActivity, new int[]{
				typePos,
				gradePos,
				coursePos
		}, mExArr, mGcArr, mSubArr,this,searchIndex);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The hint overlay consumes touches only after initT has created the detector.
		return mGestureDetector != null && mGestureDetector.onTouchEvent(event);
	}
	/**
	 * Hides the swipe hint on a tap or on a drag to the left; onDown must return true, or
	 * GestureDetector passes on none of the later events.
	 */
	private class LearnGestureListener extends SimpleOnGestureListener{
		@Override
		public boolean onDown(MotionEvent ev) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent ev) {}

		@Override
		public boolean onSingleTapUp(MotionEvent ev) {
			gestuter.setVisibility(View.GONE);
			return true;
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
			// distanceX is the previous x minus the current x, so a value above 20 px means the
			// finger moved more than 20 px to the left.
			if (distanceX > 20) {//从右向左
				gestuter.setVisibility(View.GONE);
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent ev) {}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return true;
		}
	}
	@Override
	public void onWorkGradeClassResult(GradeClassTypeBean gctb) {
		// Stores the three lists, then builds the dialog arrays before initData, because initData
		// requires mSubArr to be non-empty.
		if(!ValidateUtils.isNullStr(gctb)){
			mGcList = gctb.getArrGc();
			mExtype = gctb.getArrType();
			mSubList = gctb.getArrCourse();
		}
		initTScoreData();
		initData();
	}
	
	/**
	 * Builds the label arrays for the dialog; only coursePos is clamped, because the subject array
	 * is one longer in filter mode. With 4 subjects and coursePos 4 in filter mode, switching to
	 * entry mode clamps it to 3.
	 */
	private void initTScoreData(){
		
		int size = 0;
		
		if (!ValidateUtils.isNullArr(mGcList)) {
			
			size = mGcList.size();
			
			mGcArr = new String[size];
			
			for (int i = 0; i < size; i++) {
				mGcArr[i] = mGcList.get(i).getGradeclassname();
			}
			gcStr = mGcArr[gradePos];
		}
		
		if(!ValidateUtils.isNullArr(mExtype)){
			
			size = mExtype.size();
			
			mExArr = new String[size];
			
			for (int i = 0; i < size; i++) {
				mExArr[i] = mExtype.get(i).getExamtypename();
			}
			
			exStr = mExArr[typePos];
		}
		
		if(!ValidateUtils.isNullArr(mSubList)){
			
			if(searchIndex == 0)
				size = mSubList.size() + 1;
			else 				
				size = mSubList.size();

			mSubArr = new String[size];
			
			for (int i = 0; i < size; i++) {
				if(searchIndex == 0){
					mSubArr[i] = i != 0 ? mSubList.get(i - 1).getSubjectname()
							: "全部";
				}else{
					mSubArr[i] = mSubList.get(i).getSubjectname();
				}
			}
			size = mSubArr.length;
			// gradePos and typePos are not clamped, so they must stay valid for the current grade
			// and type lists.
			if(coursePos>=size)			coursePos = size-1;
			
			courseStr = mSubArr[coursePos];
		}
	}
	@Override
	public void onWorkGradeClassFalse(int index) {
		// Sends an empty result to the base class and shows the no-score image in place of the
		// table.
		getRequestResult("");
		//无数据的界面提示
		errorTips.setImageResource(R.drawable.false_no_score);
	}
	/**
	 * Retry hook: reruns the request for the current mode, teacher table for 1 and student scores
	 * for 2.
	 */
	@Override
	public void onLoading() {
		switch(flag){
		case 1:
			initData();
			break;
		case 2:
			requestP();
			break;
		}
	}
	/**
	 * Stores the chosen positions and labels. Filter mode refreshes the labels and the table;
	 * entry mode opens ScoreInputActivity with request code 1, launched through mActivity so the
	 * host activity receives the result.
	 */
	@Override
	public void onDialogSearchResult(int exPos, int gcPos, int coursPos) {
	
		gradePos = gcPos;
		typePos = exPos;
		coursePos = coursPos;
		
		LogUtils.e("---------->gradePos:"+gradePos+" | gradePos:"+gradePos+" | coursePos:"+coursePos, true);
		
		gcStr = mGcArr[gcPos];
	
		exStr = mExArr[exPos];
		
		courseStr = mSubArr[coursPos];
		
		switch (searchIndex) {
		case 0:
			String courses = !courseStr.equals("全部")?mSubList.get(coursPos-1).getId():"0";
			
			types.setText(exStr);
			
			gcs.setText(new StringBuilder(String.valueOf(gcStr)).append(" ").append(courseStr).toString());
			
			initData();
			break;
		case 1:
			courses = mSubList.get(coursPos).getId();
			mActivity.startActivityForResult(
					new Intent()
							.setClass(mActivity, ScoreInputActivity.class)
							.putExtra("title",getString(R.string.scoreManager))
							.putExtra("scoreType", mExArr[exPos])
							.putExtra("scoreGradeC",mGcArr[gcPos])
							.putExtra("gradeid", mGcList.get(gcPos).getGradeid())
							.putExtra("classid", mGcList.get(gcPos).getClassid())
							.putExtra("examtype", mExtype.get(exPos).getId())
							.putExtra("subject", courseStr)
							.putExtra("subjectid", courses)
							, 
					1
			);
			break;

		default:
			break;
		}
	}
	/**
	 * Pinned header for the expandable list, inflated from the same group layout.
	 */
	@Override
	public View getHeadView() {
		View headerView = (ViewGroup) mActivity.getLayoutInflater().inflate(
				R.layout.work_group_view, null);
		headerView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,ActionBar.LayoutParams.WRAP_CONTENT));
		return headerView;
	}
	/**
	 * Shows the exam type name of the first visible group in the pinned header.
	 */
	@Override
	public void updateHeadView(View headerView,
			int firstVisibleGroupPos) {
		ScoreStudentSearchBean firstVisibleGroup = (ScoreStudentSearchBean) parentAdapter
				.getGroup(firstVisibleGroupPos);
			TextView workGTime = (TextView) headerView
					.findViewById(R.id.workGTime);
			workGTime.setText(firstVisibleGroup.getExamtypename());
	}
	/**
	 * Returning false leaves group expand and collapse to the list's default handling.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return false;
	}
	/**
	 * Returns false, so a child click is not marked as handled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}
	
}
