/*
 * Lets the user join a school and, for some identities, a grade and class, then sends the join
 * request by one of three routes. On start it takes cid and searchId from the intent, hides the
 * grade and class pickers when the stored identity is 1, and requests the school's department
 * tree. When that tree arrives it fills the grade names and the first grade's classes, and the
 * pickers later change gradePos, classPos and deptId. The top-right button runs validate, which
 * picks a socket request, a JoinSchoolData request or the payment web page. Socket replies come
 * back through mHandler as Messages, with arg1 0 for success and 1 for failure.
 */
package com.miretor.android.smartcampus.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevex.android.framework.BaseActivity;
import com.nortevex.android.framework.bean.ViewAttributeBean;
import com.nortevex.android.framework.net.AsyncTaskSocket;
import com.nortevex.android.framework.utils.DialogUtils;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.view.ActivityManager;
import com.nortevex.android.view.ViewUtils;
import com.nortevex.android.view.annotation.ViewInject;
import com.testin.commplatform.TestinAgent;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.MainActivity;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.ShowWebView;
import com.miretor.android.smartcampus.user.bean.EnterpriseDeptBean;
import com.miretor.android.smartcampus.user.bean.UserRenewInfoBean;
import com.miretor.android.smartcampus.user.data.EnterpriseDeptBaseInfoData;
import com.miretor.android.smartcampus.user.data.JoinSchoolData;
import com.miretor.android.smartcampus.utils.Constant;
import com.miretor.android.smartcampus.view.CommDialogView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入已有班级
 * 
 */
public class JoinActivity extends BaseActivity implements View.OnClickListener,EnterpriseDeptBaseInfoData.OnEnterpriseDeptBaseInfoListener, AsyncTaskSocket.OnSocketAsyncListener,JoinSchoolData.OnRequestUserRenewInfoListener {

	private EditText joinInfo;//输入框

	private RelativeLayout choiceGrade, choiceClass;

	@ViewInject(R.id.regGradeImg)
	ImageView regGradeImg;
	@ViewInject(R.id.regClassImg)
	ImageView regClassImg;


	@ViewInject(R.id.joinGrade)
	TextView joinGrade;
	@ViewInject(R.id.joinClass)
	TextView joinClass;

	/**
	 * gradeStr, classStr, gradePos and classPos are set only by the picker callbacks; gradePos
	 * stays 0 until a grade is picked, so the first grade is the default.
	 */
	private String gradeStr;//年级文本
	private String classStr;//班级文本
	private int gradePos;//年级pos
	private int classPos;//班级pos;

	private int currGradeId = 0;//当前年级id（不是名字）
	/**
	 * Department tree from the server: each entry is a grade, and its getArr() holds that grade's
	 * classes.
	 */
	private List<EnterpriseDeptBean> edbList;
	private String[] grades, classs;
	/**
	 * Department id of the chosen class, sent with the request; it is null until a class list with
	 * a named first class arrives or a class is picked.
	 */
	private String deptId = null;
	private String msg;

	private String cid;
	private String searchId;
	private DialogGradeClassSelected mDGCSelected;

	private AsyncTaskSocket mTastSocket;

	private String gradeValue, classValue;

	/**
	 * Identity read from SharedData in initView; 1 hides the grade and class pickers and skips
	 * their checks.
	 */
	private int iden = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.onCreate().push(this);
		cid = getIntent().getStringExtra("cid");
		searchId = getIntent().getStringExtra("searchId");
		setContentView(R.layout.activity_join);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			hiddleSoft(this);
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TestinAgent.onResume(this);
		trueBtn();
		DialogUtils.onCreate().cancelLoading();
		MobclickAgent.onPageStart("join");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TestinAgent.onPause(this);
		MobclickAgent.onPageEnd("join");
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化ui
	 */
	private void initView() {
		setTop(getString(R.string.joinSchool), Constant.TOP_ID, -1, null,
				getString(R.string.next), this);
		choiceGrade = (RelativeLayout) findViewById(R.id.choiceGrade);
		choiceClass = (RelativeLayout) findViewById(R.id.choiceClass);

		joinInfo = (EditText) findViewById(R.id.joinInfo);

		choiceGrade.setOnClickListener(this);
		choiceClass.setOnClickListener(this);

		iden = SharedData.readInt(this, "identity");
		if (iden == 1) {
			choiceGrade.setVisibility(View.GONE);
			choiceClass.setVisibility(View.GONE);
		} else {
			choiceGrade.setVisibility(View.VISIBLE);
			choiceClass.setVisibility(View.VISIBLE);
		}

		getEnterpriseInfo();
	}

	private void validate() {

		msg = joinInfo.getEditableText().toString().trim();
		// The labels are checked by text, so a placeholder name left in either label blocks the
		// request for users whose identity is not 1.
		if (iden != 1) {
			if (joinGrade.getText().toString().contains("未知年级")) {
				showToast("请选择年级");
				return;
			} else if (joinClass.getText().toString().contains("未知班级")) {
				showToast("请选择班级");
				return;
			}
		}

		ViewAttributeBean vab = new ViewAttributeBean();
		vab.setPos(80);
		vab.setPadingBottom(150);
		vab.setTxt("正在请求服务,请稍后...");

		// Stores "1" under cid before sending; joinAndPay stores the real cid instead on its
		// route.
		SharedData.addString(JoinActivity.this, "cid", "1");
		DialogUtils.onCreate().loading(this, vab);
		hiddleSoft(this);
		// Reads the identity again here, so the route follows the stored value at the time of
		// sending.
		int iden = SharedData.readInt(this, "identity");
		if (iden == 1) {
			joinT();
		} else {
			// A stored server-error flag ends the request with a toast; a whitelisted school joins
			// directly; otherwise the user goes to the payment page.
			if (SharedData.readBoolean(this, "schooerror")) {
				DialogUtils.onCreate().cancelLoading();
				showToast("服务器数据异常，请稍后重试");
			} else if (SharedData.readBoolean(this, "schooliswhite")) {
				JoinSchoolData.create(this).run(SharedData.readString(this, "uid"), iden,cid, deptId, msg, this);

			} else {
				joinAndPay();

				return;
			}

		}
	}

	private void getEnterpriseInfo() {
		// Parallel key and value arrays: company_id is paired with cid and session_key with the
		// stored session key.
		key = new Object[] { "company_id", "session_key" };
		value = new Object[] { cid, SharedData.readString(this, "session_key") };
		EnterpriseDeptBaseInfoData.onCreate(this).run(key, value, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choiceGrade:
			if (ValidateUtils.isNullArr(grades)) {
				showToast("年级未创建");
				return;
			}
			if (ValidateUtils.isNullArr(grades)) {
				return;
			}
			regGradeImg.setImageResource(R.drawable.arrow_down);

			CommDialogView.onCreate().showGCV(this, grades,
					new CommDialogView.DialogSingleListener() {
						@Override
						public void onResultDSingle(int pos, String str) {
							gradePos = pos;
							gradeStr = str;
							joinGrade.setText(str);
							// Picking a grade rebuilds the class list from that grade and resets
							// the class label and deptId to its first class.
							getChildClass(edbList.get(gradePos));
							regGradeImg.setImageResource(R.drawable.into_arrow);
						}
					}, regGradeImg);
			break;

		case R.id.choiceClass:
			if (ValidateUtils.isNullArr(classs)) {
				showToast("班级未创建");
				return;
			}
			regClassImg.setImageResource(R.drawable.arrow_down);

			CommDialogView.onCreate().showGCV(this, classs,
					new CommDialogView.DialogSingleListener() {
						@Override
						public void onResultDSingle(int pos, String str) {
							classPos = pos;
							classStr = str;
							joinClass.setText(str);
							// The class id is looked up under the grade at gradePos, so it is
							// correct only while classs was built from that same grade.
							deptId = edbList.get(gradePos).getArr()
									.get(classPos).getDEPT_ID();
							regClassImg.setImageResource(R.drawable.into_arrow);
							LogUtils.e(
									"gradePos---2---->"
											+ gradePos
											+ " | grade pos:"
											+ edbList.get(gradePos).getDEPT_ID()
											+ " | class pos:"
											+ edbList.get(gradePos).getArr()
													.get(classPos).getDEPT_ID(),
									true);
						}
					}, regClassImg);
			break;
		case R.id.leftBtn:
			hiddleSoft(this);
			finish();
			break;
		case R.id.rightBtn:
			hiddleSoft(this);
			validate();
			break;
		}
	}

	/**
	 * 初始化数据,获取默认年级、班级
	 */
	private void initData() {
		// Runs once the department tree arrives; with an empty list the grade picker keeps no
		// names and shows the "年级未创建" toast.
		if (ValidateUtils.isNullArr(edbList)) {
			return;
		}
		int size = edbList.size();
		String name = edbList.get(0).getDEPT_NAME();
		if (!ValidateUtils.isNullStr(name)) {
			joinGrade.setText(name);
		}
		// One slot per grade; null entries are skipped and leave a null slot, so positions still
		// match edbList.
		grades = new String[size];
		for (int i = 0; i < size; i++) {
			EnterpriseDeptBean edb = edbList.get(i);
			if (ValidateUtils.isNullStr(edb)) {
				continue;
			}
			grades[i] = edbList.get(i).getDEPT_NAME();
			getChildClass(edbList.get(0));
		}
	}

	/**
	 * 获取默认班级
	 */
	private void getChildClass(EnterpriseDeptBean edb) {
		// Fills classs from a grade's child departments and makes the first class the default
		// selection.
		List<EnterpriseDeptBean> childEdb = edb.getArr();
		if (ValidateUtils.isNullArr(childEdb)) {
			// With no classes the picker is cleared and the label set to the placeholder that
			// validate rejects.
			classs = null;
			joinClass.setText("未知班级");
			return;
		}
		joinClass.setText(childEdb.get(0).getDEPT_NAME());
		int length = childEdb.size();
		classs = new String[length];
		for (int j = 0; j < length; j++) {
			String cName = childEdb.get(j).getDEPT_NAME();
			if (!ValidateUtils.isNullStr(cName)) {
				// A class with an empty name leaves its slot null, keeping the index equal to the
				// position in childEdb.
				classs[j] = cName;
			}

			String cuName = classs[0];
			// deptId takes the first class's id only when that class has a name.
			if (!ValidateUtils.isNullStr(cuName)) {
				joinClass.setText(cuName);
				deptId = childEdb.get(0).getDEPT_ID();
			}
		}
	}

	private void trueBtn() {
		// Called from onResume so the button is active again when the user returns, for example
		// from the payment page.
		rightBtn.setEnabled(true);
	}

	/**
	 * 关闭按钮事件
	 */
	private void falseBtn() {
		rightBtn.setEnabled(false);
	}

	private void joinT() {
		startRequest(0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		DialogUtils.onCreate().cancelLoading();
	}

	private void joinAndPay() {
		if (ValidateUtils.isNullStr(deptId)) {
			DialogUtils.onCreate().cancelLoading();
			showToast("没有获得相关班级!");
			return;
		}
		// The real cid is stored before the web view opens, replacing the "1" written in validate.
		SharedData.addString(this, "cid", this.cid);
		
		startActivity(new Intent(this,ShowWebView.class).putExtra("flag",0).putExtra("alipay", "pay/make.jhtml?").putExtra("cid", cid).putExtra("msg", msg).putExtra("deptId", deptId).putExtra("searchId", searchId));
	}
	/**
	 * 发起请求
	 * @param index 不同请求对应的标识
	 */
	private void startRequest(int index) {
		// Any earlier task is cancelled first, so only one socket request is running at a time.
		cancelTask();
		mTastSocket = new AsyncTaskSocket(this, index, mScoket, this);
		// Sends 3, then cid, the stored identity, uid and the typed message; the index is handed
		// back as pos in the result callbacks.
		mTastSocket.execute(3,cid,SharedData.readInt(this, "identity"),SharedData.readString(this, "uid"),msg);
	}
	private void cancelTask() {
		if (mTastSocket != null) {
			mTastSocket.cancel(true);
			mTastSocket = null;
		}
	}
	@Override
	public void onSocketFalse(int pos) {
		// The failure position is not passed on: arg2 is always 2, so every socket failure shows
		// the generic "服务请求失败!" toast.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = 2;
		mHandler.sendMessage(msg);
	}
	/**
	 * 处理请求返回成功的方法
	 */
	private void getSuccess(int pos ,String res) {
		DialogUtils.onCreate().cancelLoading();
		try {
			// A status of 0 clears every activity in the ActivityManager stack and opens
			// MainActivity; any other status only shows a toast. A parse error is only logged,
			// though the loading dialog is already closed.
			JSONObject jo = new JSONObject(res);
			int status = jo.getInt("status");
			if(status ==0){
				showToast("请求成功!");
				ActivityManager.onCreate().exit();
				setIntent(this, MainActivity.class, false);
				finish();
			}else {
				showToast("服务请求失败!");
			}
		} catch (JSONException e) {
			LogUtils.e(e.getMessage(), true);
		}
		
	}
	
	/**
	 * 请求失败
	 */
	private void getFaulse(int pos){
		DialogUtils.onCreate().cancelLoading();
		// Positions 1 to 4 share one message and 5 means empty data; any other value only closes
		// the loading dialog.
		switch (pos) {
		case 1:
			showToast("服务请求失败!");
			break;
		case 2:
			showToast("服务请求失败!");
			break;
		case 3:
			showToast("服务请求失败!");
			break;
		case 4:
			showToast("服务请求失败!");
			break;

		case 5:
			showToast("服务请求数据为空!");
			break;
		}
	}
	
	@Override
	public void onSocketResult(int pos, String result) {
		// Wraps the reply as arg1 0 with the request index in arg2 so getSuccess runs inside
		// handleMessage, not in the socket callback.
		Message msg = new Message();
		msg.arg1 = 0;
		msg.arg2 = pos;
		msg.obj = result;
		mHandler.sendMessage(msg);
	}
	/**
	 * Made with the no-argument Handler constructor, so it uses the looper of the thread that
	 * builds the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				getSuccess(msg.arg2, msg.obj.toString());
				break;
			case 1:
				getFaulse(msg.arg2);
				break;
			}
		}
	};
	@Override
	public void onEnterpriseDeptBaseInfoSuccess(List<EnterpriseDeptBean> edbList) {
		this.edbList = edbList;
		initData();
	}
	@Override
	public void onEnterpriseDeptBaseInfoFalse(int index) {
	}
	@Override
	public void showToast(String title) {
		super.showToast(title);
	}
	@Override
	public void onUserRenewInfoResult(UserRenewInfoBean bean) {
		DialogUtils.onCreate().cancelLoading();
		// A null status counts as failure, the same as any value other than "0".
		if(bean.getStatus()!=null&&bean.getStatus().equals("0")){
			showToast("请求成功!");
			ActivityManager.onCreate().exit();
			setIntent(this, MainActivity.class, false);
			finish();
		}else {
			showToast("请求失败!");
		}
	}
	@Override
	public void onUserRenewInfoFalse(int pos) {
		DialogUtils.onCreate().cancelLoading();
		showToast("请求失败!");
	
	}
}
