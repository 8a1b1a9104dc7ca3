/*
 * Screen for publishing a homework assignment. When the framework calls onPResult or onTResult,
 * initView binds the views and asks WorkGradeClassData for the grade/class and course lists. The
 * reply arrives in onWorkGradeClassResult, which fills parallel name arrays and preselects the
 * first entry of each list. The pickers then update gradePos, coursePos, the row texts and the
 * title. The right title button runs validate and then subBitBtn, which posts the assignment as
 * JSON and disables the button until onPostResultSuccess or onPostResultFalse re-enables it and
 * closes the loading dialog.
 */
package com.miretor.android.smartcampus.work;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nortevex.android.framework.BaseFragment;
import com.nortevex.android.framework.anim.AnimUtils;
import com.nortevex.android.framework.bean.BaseBean;
import com.nortevex.android.framework.bean.ViewAttributeBean;
import com.nortevex.android.framework.net.BaseNet;
import com.nortevex.android.framework.net.NetUtils;
import com.nortevex.android.framework.utils.DialogUtils;
import com.nortevex.android.net.base.RequestParams;
import com.nortevex.android.utils.DateUtils;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.testin.commplatform.TestinAgent;
import com.miretor.android.smartcampus.MainActivity;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.score.bean.ScoreSearchGradeClassBean;
import com.miretor.android.smartcampus.utils.Constant;
import com.miretor.android.smartcampus.view.CommDialogView;
import com.miretor.android.smartcampus.work.bean.GradeClassTypeBean;
import com.miretor.android.smartcampus.work.bean.PublishBean;
import com.miretor.android.smartcampus.work.bean.SubJsonBean;
import com.miretor.android.smartcampus.work.bean.WorkDialogCourseBean;
import com.miretor.android.smartcampus.work.bean.WorkDialogExtypeBean;
import com.miretor.android.smartcampus.work.bean.WorkDialogGradeBean;
import com.miretor.android.smartcampus.work.data.WorkGradeClassData;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class PublishFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener,DateDialog.OnDateListener, WorkGradeClassData.OnWorkGradeClassDataListener, BaseNet.NetPostListener {

	private ArrayList<PublishBean> publishArr;
	
	private RelativeLayout workGradeCL;
	private RelativeLayout workCourseL;
	private RelativeLayout workPTimeL;
	private RelativeLayout workSTimeL;
	
	private ImageView workGradeCLImage;
	private ImageView workCourseLImage;
	private ImageView workPTimeLImage;
	private ImageView workSTimeLImage;
	
	private TextView workGradeCLTxt;
	private TextView workCourseLTxt;
	private TextView workPTimeLTxt;
	private TextView workSTimeLTxt;
	
	private EditText workTpContent;
	
	private DateDialog mDateDialog;
	private PopupWindow mPopupWindow;
	
	/**
	 * gradePos and coursePos index into mGcList and mSubList at submit time; their default of 0
	 * matches the first entries that onWorkGradeClassResult preselects.
	 */
	private int gradePos;
	private int coursePos;
	private String gradeClass;
	private String course;
	
	private WorkDialog mWorkDialog;
	/**
	 * Listener for WorkDialog; it applies the same selection updates as the CommDialogView pickers
	 * in onClick, and onDismiss resets both arrows.
	 */
	private WorkDialog.OnWorkGradeClassListener workLis = new WorkDialog.OnWorkGradeClassListener() {
		
		@Override
		public void onGrade(int pos, String gradeC) {
			gradePos = pos;
			gradeClass = gradeC;
			workGradeCLTxt.setText(gradeC);
			titleTxt.setText(gradeC+" "+course);
		}
		
		@Override
		public void onCourse(int pos, String courseC) {
			coursePos = pos;
			course = courseC;
			workCourseLTxt.setText(course);
			titleTxt.setText(gradeClass+" "+course);
		}

		@Override
		public void onDismiss() {
			workGradeCLImage.setImageResource(R.drawable.into_arrow);
			workCourseLImage.setImageResource(R.drawable.into_arrow);
		}
	};
	
	/**
	 * Display names kept index-aligned with mGcList and mSubList; they stay null until a non-empty
	 * list arrives, and the picker rows check for that.
	 */
	private String[] mGcArr;
	private String[] mSubArr;
	private String startTime;
	private String endTime;
	private List<WorkDialogGradeBean> mGcList;
	private List<WorkDialogExtypeBean> mExtype;
	private List<WorkDialogCourseBean> mSubList;
	private String[] mExArr;
	
	private ArrayList<ScoreSearchGradeClassBean> groupClassArr;
	private String content;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This fragment is passed as the listener, and onClick handles the leftBtn and rightBtn
		// ids.
		setTitle(new View[]{MainActivity.mLeftBtn,MainActivity.mTitle,MainActivity.mRightBtn},"布置作业",true, null, getString(R.string.publish), this);
		setLayout(Constant.WORK_PUBLISH, inflater, container);
		return root;
	}
	
	@Override
	public void onLoading() {}

	@Override
	public void onResume() {
		super.onResume();
		TestinAgent.onResume(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		TestinAgent.onPause(mActivity);
	}

	/**
	 * Binds the form views and starts the grade/class request. It then prefills the publish time
	 * with DateUtils.getNowStrDate() and the due time with DateUtils.getNextStrDate(1,9,30).
	 */
	private void initView(){
		workGradeCL = (RelativeLayout) root.findViewById(R.id.workGradeCL);
		workCourseL = (RelativeLayout) root.findViewById(R.id.workCourseL);
		workPTimeL = (RelativeLayout) root.findViewById(R.id.workPTimeL);
		workSTimeL = (RelativeLayout) root.findViewById(R.id.workSTimeL);
		workGradeCLImage = (ImageView) root.findViewById(R.id.workGradeCLImage);
		workCourseLImage = (ImageView) root.findViewById(R.id.workCourseLImage);
		workPTimeLImage = (ImageView) root.findViewById(R.id.workPTimeLImage);
		workSTimeLImage = (ImageView) root.findViewById(R.id.workSTimeLImage);
		workGradeCLTxt = (TextView) root.findViewById(R.id.workGradeCLTxt);
		workCourseLTxt = (TextView) root.findViewById(R.id.workCourseLTxt);
		workPTimeLTxt = (TextView) root.findViewById(R.id.workPTimeLTxt);
		workSTimeLTxt = (TextView) root.findViewById(R.id.workSTimeLTxt);
		workTpContent = (EditText) root.findViewById(R.id.workTpContent);
	
		initData();
		
		workGradeCL.setOnClickListener(this);
		workCourseL.setOnClickListener(this);
		workPTimeL.setOnClickListener(this);
		workSTimeL.setOnClickListener(this);
		workPTimeLTxt.setText(DateUtils.getNowStrDate());
		workSTimeLTxt.setText(DateUtils.getNextStrDate(1,9,30));
	}
	
	private void initData(){
		// The result comes back through onWorkGradeClassResult, or through onWorkGradeClassFalse
		// on failure.
		WorkGradeClassData.onCreate(mActivity).request(this);
	}
	
	/**
	 * 选择日期时间的弹出框
	 * @param pos
	 */
	private void initDialogDate(int pos){
		// Dismisses any earlier dialog first, so only one DateDialog is held at a time; pos is
		// passed back to onDate to pick the target row.
		cancelDate();
		mDateDialog = new DateDialog(mActivity, this, pos);
		mDateDialog.show();
	}
	
	/**
	 * 选择班级科目的弹出框
	 * @param pos
	 */
	private void initDialogWork(int pos){
		// Both name arrays must already be built by onWorkGradeClassResult; otherwise the call
		// does nothing.
		if(mSubArr == null || mGcArr == null)
			return ;
		cancelWork();
		mWorkDialog = new WorkDialog(mActivity, gradePos, coursePos, mGcArr, mSubArr, workLis, pos);
		mWorkDialog.show();
	}
	
	/**
	 * 关闭日期弹出框
	 */
	private void cancelDate(){
		if(mDateDialog != null){
			mDateDialog.dismiss();
			mDateDialog = null;
		}
	}
	
	/**
	 * 关闭作业弹出框
	 */
	private void cancelWork(){
		if(mWorkDialog != null){
			mWorkDialog.dismiss();
			mWorkDialog = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn :
			((MainActivity)mActivity).popFragments(false);
			break;
		case R.id.rightBtn :
			validate();
			hiddleSoft(mActivity);
			break;
			
		case R.id.workGradeCL :
			// mGcArr is still null if the list request has not returned or returned no grades, so
			// a toast is shown instead of the picker.
			if(mGcArr == null){
				showToast("未获取年级数据!");
				return;
			}
			// The arrow points down while the picker is open, and the selection callback restores
			// into_arrow.
			workGradeCLImage.setImageResource(R.drawable.arrow_down);
			CommDialogView.onCreate().showGCV(mActivity, mGcArr, new CommDialogView.DialogSingleListener() {
				@Override
				public void onResultDSingle(int pos, String str) {
					gradePos = pos;
					gradeClass = str;
					workGradeCLTxt.setText(str);
					titleTxt.setText(str+" "+course);
					workGradeCLImage.setImageResource(R.drawable.into_arrow);
				}
			}, workGradeCLImage);
			break;
		case R.id.workCourseL :
			if(mSubArr == null){
				showToast("未获取科目数据");
				return;
			}
			// The length check also skips an empty course array without a message.
			if(mSubArr != null && mSubArr.length > 0){
				workCourseLImage.setImageResource(R.drawable.arrow_down);
				CommDialogView.onCreate().showGCV(mActivity, mSubArr, new CommDialogView.DialogSingleListener() {
					@Override
					public void onResultDSingle(int pos, String str) {
						coursePos = pos;
						course = str;
						workCourseLTxt.setText(course);
						titleTxt.setText(gradeClass+" "+course);
						workCourseLImage.setImageResource(R.drawable.into_arrow);
					}
				}, workCourseLImage);
			}
			break;
		case R.id.workPTimeL :
			workPTimeLImage.setImageResource(R.drawable.arrow_down);
			CommDialogView.onCreate().showDate(mActivity, new CommDialogView.DialogSingleListener() {
				@Override
				public void onResultDSingle(int pos, String str) {
					// Appends the third ":"-separated field of the current short time string as
					// seconds; if getNowStrTimeShort returned "10:15:42", then ":42" is added.
					workPTimeLTxt.setText(str+":"+DateUtils.getNowStrTimeShort().split(":")[2]);
					workPTimeLImage.setImageResource(R.drawable.into_arrow);
				}
			}, workPTimeLImage);
			break;
		case R.id.workSTimeL :
			workSTimeLImage.setImageResource(R.drawable.arrow_down);
			CommDialogView.onCreate().showDate(mActivity, new CommDialogView.DialogSingleListener() {
				@Override
				public void onResultDSingle(int pos, String str) {
					workSTimeLTxt.setText(str+":"+DateUtils.getNowStrTimeShort().split(":")[2]);
					workSTimeLImage.setImageResource(R.drawable.into_arrow);
				}
			}, workSTimeLImage);
			break;
			
		default:break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 sets the publish time and code 2 sets the due time, only when resultCode
		// equals requestCode. A fixed clock time is appended, and the text is also cached in
		// startTime or endTime.
		if(requestCode == 1 ){
			if(requestCode == resultCode){
				workPTimeLTxt.setText(data.getStringExtra("date")+" 19:24");
				startTime = workPTimeLTxt.getText().toString().trim();
				workPTimeLImage.setImageResource(R.drawable.into_arrow);
			}
		}
		if(requestCode == 2 ){
			if(requestCode == resultCode){
				workSTimeLTxt.setText(data.getStringExtra("date")+" 10:34");
				endTime = workSTimeLTxt.getText().toString().trim();
				workSTimeLImage.setImageResource(R.drawable.into_arrow);
			}
		}
	}
	
	/**
	 * 作业的效验
	 */
	private void validate(){
		
		// Content is checked first: it must be non-empty and at least 4 characters after trim, so
		// "abc" triggers the contentSize shake. Grade, course and both times are then checked with
		// toasts, and subBitBtn runs only if every check passes.
		final String grade = workGradeCLTxt.getText().toString().trim();
		final String classs = workCourseLTxt.getText().toString().trim();
		final String start = workPTimeLTxt.getText().toString().trim();
		final String end = workSTimeLTxt.getText().toString().trim();
		// Stored in the field because subBitBtn reads content from it.
		content = workTpContent.getEditableText().toString().trim();
		
		if(ValidateUtils.isNullStr(content)){
			AnimUtils.startAnimShake(mActivity, workTpContent, R.anim.shake_x, getString(R.string.contentNull));
			return;
		}else if(content.length() < 4){
			AnimUtils.startAnimShake(mActivity, workTpContent, R.anim.shake_x, getString(R.string.contentSize));
			return;
		}
		
		rightBtn.requestFocus();
		if(ValidateUtils.isNullStr(grade)) {
			showToast("请选择年级!");
		} else if(ValidateUtils.isNullStr(classs)) {
			showToast("请选择班级!");
		} else if(ValidateUtils.isNullStr(start)) {
			showToast("请选择发布作业时间!");
		} else if(ValidateUtils.isNullStr(end)) {
			showToast("请选择发布作业时间!");
		} else {
			subBitBtn();
		}
	}
	
	/**
	 * 数据的提交
	 */
	private void subBitBtn(){
		final String startTime = workPTimeLTxt.getText().toString().trim();
		final String endTime = workSTimeLTxt.getText().toString().trim();
		LogUtils.e("------------>startTime:"+startTime+" | endTime:"+endTime+" | now date:"+ DateUtils.getNowStrDate(), true);
		// Any dateComp result other than 2 for (end, start) stops submission with the toast.
		if(DateUtils.dateComp(endTime, startTime) != 2){
			showToast("发布作业时间不能大于交作业时间!");
			return;
		}
		// Requires the grade list to be non-null and non-empty and the course list to be non-null
		// before it indexes them with gradePos and coursePos.
		if(mGcList == null || mGcList.size()-1 < 0 || mSubList == null || mSubList.size() < 0){
			showToast("没有获得所在班级或课程,请联系管理员!");
			return;
		}
		// Class and grade ids come from the selected mGcList entry, the course id from the
		// selected mSubList entry, and cid and uid from SharedData.
		SubJsonBean sjb = new SubJsonBean();
		sjb.setCid(SharedData.readString(mActivity, "cid"));
		sjb.setHclassid(mGcList.get(gradePos).getClassid());
		sjb.setStartdate(startTime);
		sjb.setEnddate(endTime);
		sjb.setContent(content);
		sjb.setTeacherid(SharedData.readString(mActivity, "uid"));
		sjb.setCourseid(mSubList.get(coursePos).getId());
		sjb.setGradeid(mGcList.get(gradePos).getGradeid());
		// fastjson serializes the bean, and the whole JSON string is sent as the single "homework"
		// body parameter.
		final String json = JSON.toJSONString(sjb);
		LogUtils.e("json:"+json, true);
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("homework", json);
		final ViewAttributeBean vab = new ViewAttributeBean();
		vab.setPos(80);
		vab.setPadingBottom(150);
		vab.setTxt("数据上传中...");
		// The loading dialog and the disabled button are both undone in onPostResultSuccess and
		// onPostResultFalse, which blocks repeated submits while the post is pending.
		DialogUtils.onCreate().loading(mActivity,vab);
		falseBtn();
		NetUtils.onCreate(mActivity).postMsg("homework/homeworkAddJson.jhtml", params, this);
	}

	/**
	 * Both result callbacks build the form; onTResult also sets the back icon.
	 */
	@Override
	public void onPResult() {
		initView();
	}
	
	@Override
	public void onTResult() {
		leftBtn.setImageResource(R.drawable.back_bg);
		initView();
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the touch event is not consumed.
		if(mPopupWindow != null)
			mPopupWindow.dismiss();
		return false;
	}

	@Override
	public void showToast(String title) {
		super.showToast(title);
	}

	/**
	 * pos 0 targets the publish time and pos 1 the due time, matching the pos given to
	 * initDialogDate; seconds are appended as in onClick.
	 */
	@Override
	public void onDate(String date, String time, int pos) {
		switch (pos) {
		case 0 :
			workPTimeLTxt.setText(date+" "+time+":"+DateUtils.getNowStrTimeShort().split(":")[2]);
			break;
		case 1 :
			workSTimeLTxt.setText(date+" "+time+":"+DateUtils.getNowStrTimeShort().split(":")[2]);
			break;
		default:break;
		}
	}
	
	@Override
	public void onWorkGradeClassResult(GradeClassTypeBean gctb) {
		// Stores the lists and builds name arrays index-aligned with them. The first grade and
		// course are shown and used in the title.
		mGcList = gctb.getArrGc();
		mExtype = gctb.getArrType();
		mSubList = gctb.getArrCourse();
		// size is reused for each list and resized arrays.
		int size = 0;
		if(!ValidateUtils.isNullArr(mGcList) && mGcList.size() > 0){
			workGradeCLTxt.setText(mGcList.get(0).getGradeclassname());
			size = mGcList.size();
			mGcArr = new String[size];
			for(int i = 0; i < size; i++){
				mGcArr[i] = mGcList.get(i).getGradeclassname();
			}
			
			gradeClass = mGcList.get(0).getGradeclassname();
			titleTxt.setText(mGcList.get(0).getGradeclassname());
		}
		if(!ValidateUtils.isNullArr(mSubList) && mSubList.size() > 0){
			workCourseLTxt.setText(mSubList.get(0).getSubjectname());
			size = mSubList.size();
			mSubArr = new String[size];
			for(int i = 0; i < size; i++){
				mSubArr[i] = mSubList.get(i).getSubjectname();
			}
			
			course = mSubList.get(0).getSubjectname();
			// This reads mGcList.get(0), so it runs only when the grade/class list is non-empty
			// as well.
			if(!ValidateUtils.isNullArr(mGcList))
				titleTxt.setText(mGcList.get(0).getGradeclassname()+" "+mSubList.get(0).getSubjectname());
		}
	}
	
	@Override
	public void onWorkGradeClassFalse(int pos) {}
	
	private void trueBtn(){
		rightBtn.setEnabled(true);
	}

	private void falseBtn(){
		rightBtn.setEnabled(false);
	}
	
	@Override
	public void onPostResultSuccess(String data) {
		trueBtn();
		DialogUtils.onCreate().cancelLoading();
		BaseBean bb = null;
		try {
			// A parse error is logged and leaves bb null, which falls through to the failure
			// toast.
			bb = JSON.parseObject(data,BaseBean.class);
		} catch (com.alibaba.fastjson.JSONException e) {
			LogUtils.e(e.getMessage(), true);
		}
		// Status 0 counts as success and closes this screen; any other status or a null bean shows
		// the failure toast.
		if(bb != null && bb.getStatus() == 0) {
			showToast("发布成功!");
			((MainActivity)mActivity).popFragments(false);
		} else
			showToast("请求失败!");
	}
	
	@Override
	public void onPostResultFalse(int pos) {
		trueBtn();
		DialogUtils.onCreate().cancelLoading();
		showToast("请求失败!");
	}

	/**
	 * DateDialog dismiss callback; resets both time-row arrows.
	 */
	@Override
	public void onDismiss() {
		workPTimeLImage.setImageResource(R.drawable.into_arrow);
		workSTimeLImage.setImageResource(R.drawable.into_arrow);
	}
}
