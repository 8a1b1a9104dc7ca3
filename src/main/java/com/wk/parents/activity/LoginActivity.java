/*
 * Drives the parent login screen: it checks the typed account and password, posts a login request
 * through Controller, and on a success status copies the returned guardian and student data into
 * UesrInfo before opening the main page. Up to five remembered accounts live in UesrInfo as two
 * parallel comma-joined strings, one of accounts and one of passwords, whose positions must stay
 * aligned. saveUserInfo writes them after a login, onResume reads them to prefill the fields, and
 * the popup built by initmPopupWindowView lists and removes them. A click or the keyboard's done
 * key goes through getCheckMassage to doQuery, and the answer returns to showResult.
 */
package com.wk.parents.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.easemob.chat.EMChatManager;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parent.controller.HXSDKHelper;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.HttpUtils;
import com.wk.parents.https.Md5;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.GuardianModel;
import com.wk.parents.model.StudentModel;
import com.wk.parents.utils.UesrInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener and as the Qry callback target for the login request.
 */
public class LoginActivity extends BaseActivity implements OnClickListener,
		Qry {
	private Button btn_login;// 登录
	private TextView tv_forgetpassword;// 忘记密码
	private EditText et_username;
	private EditText et_password;
	private TextView tv_registerpassword;// 注册密码
	private String account;// 用户帐号
	private String password;// 密码
	private RelativeLayout iv_cleckname;// 删除帐号图标
	private PopupWindow popupwindow;
	TextView tv1;
	TextView tv2;
	TextView tv3;
	TextView tv4;
	TextView tv5;
	/**
	 * Snapshot of the saved accounts taken each time the popup is built; index i here matches
	 * index i in allPass.
	 */
	private String[] allAccount;// 存储所有账号的数组
	private String[] allPass;// 存储所有密码的数组
	String name;
	Intent intent = null;

	/**
	 * Popup row index mapped to whether that row was removed while this popup was shown; the clear
	 * handlers skip removed rows when they rebuild the password string.
	 */
	private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	/**
	 * 设置当前布局的视图加载
	 */
	@Override
	public void initView() {
		setContentView(R.layout.wk_activity_login);
		initContent();
	}

	/**
	 * 实现接口中的方法，发送请求到服务器查询数据
	 */
	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();// 向服务器发送  请求参数
		params.put("account", et_username.getText().toString());// 用户登录的账号
		// The password goes through Md5.En before being sent, while the stored copies below keep
		// the typed text.
		params.put("password", Md5.En(et_password.getText().toString()));// 加密密码,并从EditText控件得到密码文本
		// 判断得到EditText控件得到字符串是否为手机，若不是则为学生通号
		if (et_username.getText().toString().length() > 9) {
			params.put("account_type", UesrInfo.PHONE);// 此时账号为电话号码
		} else {
			params.put("account_type", UesrInfo.EIM);// 此时账号为学生通号
		}
		// 登录成功后返回的用户信息字段
		params.put(
				"fields",
				"user_name,user_sex,user_avatar,user_defined_avatar,mobile,address,mail,user_id,birthday");
		// showResult only acts when the method number is 20009, the same number passed with this
		// request.
		Controller control = new Controller(LoginActivity.this, this, true,
				true);
		// 以POST方式提交参数并返回结果，20009是表示对数据对应的方法唯一索引
		control.onPost(new HttpQry(20009, Path.guardianAccountLogin, // 家长账号登录的URL地址
				params));
	}

	/**
	 * 返回结果展示
	 * 
	 * @param method
	 * @param obj
	 */
	@Override
	public void showResult(int method, Object obj) {
		if (method == 20009) {
			CommonalityModel commonalityModel = (CommonalityModel) obj;
			// Status "0" is the only success path: student data is stored first when present, then
			// guardian data, then the page changes and the remembered-account list is updated.
			if (commonalityModel.getStatus().equals("0")) {
				// 表示正常登录
				if (commonalityModel.getStudentModel() != null) {
					StudentModel studentModel = commonalityModel
							.getStudentModel();
					// 存储学生的基本信息
					setSaveStudentSharedPreferences(studentModel);
				}
				// 取出家长/老师的用户信息
				GuardianModel guardianModel = commonalityModel
						.getGuardianModel();
				// 存储登录用户的基本信息
				setSaveSharedPreferences(guardianModel, commonalityModel);
				// 跳转后页面后用户的登录帐号
				setUesrInfoAccount();
			} else if (commonalityModel.getStatus().equals("010005")) {
				// Several distinct codes share one message, and any status not listed falls to the
				// last branch with the same text.
				initToast("用户名或密码不正确");
			} else if (commonalityModel.getStatus().equals("010007")) {
				initToast("用户名或密码不正确");
			} else if (commonalityModel.getStatus().equals("010036")) {
				initToast("验证码错误");
			} else if (commonalityModel.getStatus().equals("010042")) {
				initToast("验证码已过期,请重新获取");
			} else if (commonalityModel.getStatus().equals("-1")) {
				initToast("您的账号已在异地登录,请重新登录");
			} else {
				initToast("用户名或密码不正确");
			}
		}

	}

	@Override
	public void showSuggestMsg() {
		// The progress text shown here is set once in initContent.
		showProgressBar(LoginActivity.this);
	}

	@Override
	public void isSucceed(int method, boolean isSucceed) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化EditText动态行为
	 */

	private void initContent() {
		setTextProgress("登录中,请稍后");
		// A caller can pass the extra "isShow" with value "isShow" to announce that the account
		// was logged in elsewhere.
		String isShow = getIntent().getStringExtra("isShow");
		if (TextUtils.isEmpty(isShow) == false && isShow.equals("isShow")) {
			initToast("您的账号在其他地方登录,请重新登录!");
		}

		tv_forgetpassword = (TextView) findViewById(R.id.tv_forgetpassword);
		tv_registerpassword = (TextView) findViewById(R.id.tv_registerpassword);
		btn_login = (Button) findViewById(R.id.btn_login);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		// The done action is what the editor listener below waits for to start a login.
		et_password.setImeOptions(EditorInfo.IME_ACTION_DONE); // 软键盘显示完成按钮
		iv_cleckname = (RelativeLayout) findViewById(R.id.iv_cleckname);
		iv_cleckname.setOnClickListener(this);// 点击删除图标，出现弹出窗口
		tv_forgetpassword.setOnClickListener(this);// 点击忘记密码栏，调用ForgetpassActivity页面
		tv_registerpassword.setOnClickListener(this);// 点击注册页面，调用RegisterActivity页面
		btn_login.setOnClickListener(this);// 点击登录页面，获得输入框中文本
		et_username.setInputType(InputType.TYPE_CLASS_NUMBER);// 设置输入类型为数字
		// 得到用户输入的学号/手机号码
		et_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the account also clears the password; the gravity switches to centered
				// only while there is text.
				String context = et_username.getText().toString().trim();
				if (TextUtils.isEmpty(context)) {// 如果用户输入框内容为空
					et_password.setText("");
					et_username.setGravity(-10 - 10);// 设置输入框中子提示文本一直是居左
				} else {// 用户输入不为空
					et_username.setGravity(Gravity.CENTER);// 设置输入框中文本居中
				}
			}
		});
		et_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String context = et_password.getText().toString().trim();
				if (TextUtils.isEmpty(context)) {
					et_password.setGravity(-10 - 10);
				} else {
					et_password.setGravity(Gravity.CENTER);
				}
			}
		});

		// The done key runs the same checks as the login button but without the network test done
		// in onClick; returning false leaves the default key handling in place.
		et_password.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					getCheckMassage();
				}
				return false;
			}
		});
	}

	/**
	 * 实现点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// 是否联网
			boolean isNetworkConnected = HttpUtils
					.isNetworkConnected(LoginActivity.this);
			if (!isNetworkConnected) {
				initToast("未检测到网络连接");
			} else {
				getCheckMassage();
			}

			break;
		case R.id.iv_cleckname:
			// 显示已保存账号的下拉列表
			popupwindow.showAsDropDown(v, 0, 0);
			break;
		case R.id.tv_forgetpassword:
			intent = new Intent(LoginActivity.this, ForgetpassActivity.class);
			ScreenManager.getScreenManager().StartPage(LoginActivity.this,
					intent, true);
			break;
		case R.id.tv_registerpassword:
			intent = new Intent(LoginActivity.this, RegisterActivity.class);
			ScreenManager.getScreenManager().StartPage(LoginActivity.this,
					intent, true);
			break;
		default:
			break;
		}
	}

	/**
	 * 对账号和密码保存，最多只识别5组
	 * 
	 * @param account
	 * @param password
	 */
	private void saveUserInfo(String account, String password) {
		// Stored lists end with a comma, e.g. "a,b,"; split drops the trailing empty piece, giving
		// ["a","b"], and passwords are split the same way so indices line up.
		String allAccount = UesrInfo.getaccount1();
		String allPass = UesrInfo.getpass1();
		// 已保存过该账号时，把它移到最前面
		if (allAccount.contains(account)) {
			String strA = "";
			String strP = "";
			// Example: accounts "b,a,c," and logging in as a gives "a,b,c,", with the new password
			// placed first and the others kept in matching order.
			for (int i = 0; i < allAccount.split(",").length; i++) {
				if (!account.equals(allAccount.split(",")[i])) {
					strA = strA + allAccount.split(",")[i] + ",";
					strP = strP + allPass.split(",")[i] + ",";
				}
			}
			UesrInfo.save_account1(account + "," + strA);
			UesrInfo.save_Pass1(password + "," + strP);
		} else {
			// 保存的账号不足5个时直接加在最前面
			if (allAccount.split(",").length < 5) {
				UesrInfo.save_account1(account + "," + allAccount);
				UesrInfo.save_Pass1(password + "," + allPass);
			}
			// 保持只有5个用户的账号和密码
			else if (allAccount.split(",").length == 5) {
				String strA = "";
				String strP = "";
				// Keeps the four newest and drops the fifth: "e,d,c,b,a," plus f becomes
				// "f,e,d,c,b,".
				for (int i = 0; i < 4; i++) {
					strA = strA + allAccount.split(",")[i] + ",";
					strP = strP + allPass.split(",")[i] + ",";
				}
				UesrInfo.save_account1(account + "," + strA);
				UesrInfo.save_Pass1(password + "," + strP);
			}
		}
	}

	/**
	 * 动态显示
	 */
	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
		HXSDKHelper instance = HXSDKHelper.getInstance();
		// A chat session still open from an earlier login is ended whenever this screen comes back
		// to the front.
		if (instance.isLogined()) {
			EMChatManager.getInstance().logout();
		}
		// 把动态显示页面赋值
		initmPopupWindowView();
		// 注册成功后获得本学生账号
		String account = getIntent().getStringExtra("account");

		// Without an "account" extra, the first saved account is shown, with its password unless
		// that slot holds the "&null&" marker.
		if (TextUtils.isEmpty(account)) {
			// 已保存过账号时显示
			if (!UesrInfo.getaccount1().equals("")) {
				// 显示账户列表中的第一个账号
				et_username.setText(UesrInfo.getaccount1().split(",")[0]);
				Editable etext1 = et_username.getText();
				int position1 = etext1.length();
				Selection.setSelection(etext1, position1);
				// 密码进行赋值
				if (!UesrInfo.getpass1().split(",")[0].equals("&null&")) {
					et_password.setText(UesrInfo.getpass1().split(",")[0]);
					Editable etext = et_password.getText();
					int position = etext.length();
					Selection.setSelection(etext, position);
				}
			}
			// If no password could be filled, both fields are overwritten from the getaccount2 and
			// getPass2 pair.
			if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
				et_username.setText(UesrInfo.getaccount2() + "");
				et_password.setText(UesrInfo.getPass2() + "");
			}

		} else {
			// 判断账号是否显示
			if (!UesrInfo.getaccount1().equals("")) {
				// 把刚存储账号进行显示
				et_username.setText(UesrInfo.getaccount1().split(",")[0]);
				Editable etext = et_username.getText();
				int position = etext.length();
				Selection.setSelection(etext, position);
				// With an "account" extra, that account's saved password is replaced by "&null&"
				// so it is not prefilled: accounts "x,y," with y and passwords "p1,p2," become
				// "p1,&null&,".
				String Str = "";
				// 把传入账号的已存密码置空
				for (int i = 0; i < UesrInfo.getaccount1().split(",").length; i++) {
					if (UesrInfo.getaccount1().split(",")[i].equals(account)) {
						Str = Str + "&null&" + ",";
					} else {
						Str = Str + UesrInfo.getpass1().split(",")[i] + ",";
					}
				}
				UesrInfo.save_Pass1(Str);
				// 显示当前用户的密码
				if (!UesrInfo.getpass1().split(",")[0].equals("&null&")) {
					et_password.setText(UesrInfo.getpass1().split(",")[0]);
					Editable etext1 = et_password.getText();
					int position1 = etext1.length();
					Selection.setSelection(etext1, position1);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	/**
	 * 进行正常登陆后就跳转到首页
	 */
	private void setUesrInfoAccount() {
		// 当（手机/家长账号）登陆后保持它的登陆状态
		UesrInfo.saveLogin(true);
		// 跳转到主页
		intent = new Intent(LoginActivity.this, NewMainactivity.class);
		ScreenManager.getScreenManager().StartPage(LoginActivity.this, intent,
				false);
		// These saves run after the main page is started and read the fields as they still are;
		// saveUserInfo moves this account to the front of the remembered list.
		UesrInfo.savePass(et_username.getText().toString(), et_password
				.getText().toString());
		saveUserInfo(et_username.getText().toString(), et_password.getText()
				.toString());

	}

	/**
	 * 对保存家长用户信息
	 * 
	 * @param guardianModel
	 * @param commonalityModel
	 */
	private void setSaveSharedPreferences(GuardianModel guardianModel,
			CommonalityModel commonalityModel) {
		// Every assignment here is made before UesrInfo.save, so the saved state includes all of
		// them.
		UesrInfo.key = commonalityModel.getObligate();
		UesrInfo.account = guardianModel.getUser_id();// 用户账户
		UesrInfo.username = guardianModel.getUser_name();// 用户名
		UesrInfo.SyStemIcon = guardianModel.getUser_avatar();// 用户头像
		UesrInfo.userIcon = guardianModel.getUser_defined_avatar();// 用户自定义
		// 家长手机
		UesrInfo.userphone = guardianModel.getMobile();
		// 性别
		UesrInfo.usersex = guardianModel.getSex();
		// 邮箱
		UesrInfo.usermail = guardianModel.getMail();
		// 住址
		UesrInfo.useraddress = guardianModel.getAddress();
		// The typed password is kept as entered, not the value sent to the server.
		UesrInfo.userpass = et_password.getText().toString();
		UesrInfo.save();
	}

	/**
	 * 对保存学生信息
	 * 
	 * @param studentModel
	 */
	private void setSaveStudentSharedPreferences(StudentModel studentModel) {
		// 孩子ID
		UesrInfo.id = studentModel.getId();
		// 孩子姓名
		UesrInfo.child_name = studentModel.getUser_name();
		// 省份
		UesrInfo.province = studentModel.getProvince();
		// 城市
		UesrInfo.city = studentModel.getCity();
		// 城区
		UesrInfo.district = studentModel.getDistrict();
		// 孩子头像
		UesrInfo.child_icon = studentModel.getUser_defined_avatar();
		// 家庭角色名称
		UesrInfo.family_role_name = studentModel.getFamily_role_name();
		// 自定义家庭角色名称
		UesrInfo.family_role_customer = studentModel.getFamily_role_customer();
		// 孩子帐号
		UesrInfo.child_account = studentModel.getStudent_id();
		// 孩子性别
		UesrInfo.child_sex = studentModel.getUser_sex();
		// Class and school fields are only overwritten when a class id is returned; otherwise they
		// keep whatever they held.
		if (studentModel.getClass_id() != null) {
			UesrInfo.class_id = studentModel.getClass_id();// 班级ID
			UesrInfo.class_name = studentModel.getClass_name();// 班级名称
			UesrInfo.child_school_name = studentModel.getSchool_name();// 所在学校
			UesrInfo.school_id = studentModel.getSchool_id();// 学校ID
		}
		// 孩子生日
		UesrInfo.child_time = studentModel.getBirthday();
		// 孩子家庭地址
		UesrInfo.child_address = studentModel.getAddress();
		UesrInfo.save();
		// account and password are the fields set in getCheckMassage, so the account here is the
		// trimmed text.
		UesrInfo.savePass(account, password);
		UesrInfo.savechild_time(studentModel.getBirthday());
	}

	public void initmPopupWindowView() {

		View customView = getLayoutInflater().inflate(
				R.layout.popview_login, null, false);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 宽度设置为手机屏幕的宽度
		int width = wm.getDefaultDisplay().getWidth();
		popupwindow = new PopupWindow(customView, width,
				LayoutParams.WRAP_CONTENT);
		// 点击空白处时，隐藏掉pop窗口
		popupwindow.setFocusable(true);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		tv1 = (TextView) customView.findViewById(R.id.tv1);
		tv2 = (TextView) customView.findViewById(R.id.tv2);
		tv3 = (TextView) customView.findViewById(R.id.tv3);
		tv4 = (TextView) customView.findViewById(R.id.tv4);
		tv5 = (TextView) customView.findViewById(R.id.tv5);
		// 设置相应清除图片
		ImageView clear1 = (ImageView) customView.findViewById(R.id.cle1);
		ImageView clear2 = (ImageView) customView.findViewById(R.id.clears2);
		ImageView clear3 = (ImageView) customView.findViewById(R.id.clear3);
		ImageView clear4 = (ImageView) customView.findViewById(R.id.clear4);
		ImageView clear5 = (ImageView) customView.findViewById(R.id.clear5);

		final RelativeLayout rel1 = (RelativeLayout) customView
				.findViewById(R.id.rel1);
		final RelativeLayout rel2 = (RelativeLayout) customView
				.findViewById(R.id.rel2);
		final RelativeLayout rel3 = (RelativeLayout) customView
				.findViewById(R.id.rel3);
		final RelativeLayout rel4 = (RelativeLayout) customView
				.findViewById(R.id.rel4);
		final RelativeLayout rel5 = (RelativeLayout) customView
				.findViewById(R.id.rel5);
		// 赋值为用户的所有账号
		allAccount = UesrInfo.getaccount1().split(",");
		allPass = UesrInfo.getpass1().split(",");
		// Reset for every account in the fresh snapshot, so removals start over each time the
		// popup is rebuilt.
		for (int i = 0; i < allAccount.length; i++) {
			map.put(i, false);
		}
		if (!UesrInfo.getaccount1().equals("")) {
			// Only the first five entries get a row; any further entries are never shown.
			for (int i = 0; i < allAccount.length; i++) {
				if (i == 0) {
					tv1.setVisibility(View.VISIBLE);
					tv1.setText(allAccount[0]);
					rel1.setVisibility(View.VISIBLE);
				} else if (i == 1) {
					tv2.setVisibility(View.VISIBLE);
					tv2.setText(allAccount[1]);
					rel2.setVisibility(View.VISIBLE);
				} else if (i == 2) {
					tv3.setVisibility(View.VISIBLE);
					tv3.setText(allAccount[2]);
					rel3.setVisibility(View.VISIBLE);
				} else if (i == 3) {
					tv4.setVisibility(View.VISIBLE);
					tv4.setText(allAccount[3]);
					rel4.setVisibility(View.VISIBLE);
				} else if (i == 4) {
					tv5.setVisibility(View.VISIBLE);
					tv5.setText(allAccount[4]);
					rel5.setVisibility(View.VISIBLE);
				}
			}
		}

		tv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Row clicks read the snapshot arrays, so they show the values saved when the
				// popup was built, not edits made since.
				et_username.setText(allAccount[0]);
				if (!allPass[0].equals("&null&")) {
					et_password.setText(allPass[0]);
				}
				popupwindow.dismiss();
			}
		});
		tv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_username.setText(allAccount[1]);
				if (!allPass[1].equals("&null&")) {
					et_password.setText(allPass[1]);
				}
				popupwindow.dismiss();
			}
		});
		tv3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_username.setText(allAccount[2]);
				if (!allPass[2].equals("&null&")) {
					et_password.setText(allPass[2]);
				}
				popupwindow.dismiss();
			}
		});
		tv4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_username.setText(allAccount[3]);
				if (!allPass[3].equals("&null&")) {
					et_password.setText(allPass[3]);
				}
				popupwindow.dismiss();
			}
		});
		tv5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_username.setText(allAccount[4]);
				if (!allPass[4].equals("&null&")) {
					et_password.setText(allPass[4]);
				}
				popupwindow.dismiss();
			}
		});

		clear1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rel1.setVisibility(View.GONE);
				et_username.setText("");
				et_password.setText("");
				// 移除下拉列表中的第1个账号
				UesrInfo.save_account1(UesrInfo.getaccount1().replace(
						allAccount[0] + ",", ""));
				map.put(0, true);
				String str = "";
				for (int i = 0; i < allAccount.length; i++) {
					if (!map.get(i)) {
						str += allPass[i] + ",";
					}
				}
				UesrInfo.save_Pass1(str);
				// The popup only closes while accounts remain; after the last one is removed it
				// stays open.
				if (!UesrInfo.getaccount1().equals("")) {
					popupwindow.dismiss();
				}
			}
		});
		// 最多记住五个账户，对每个账户分别删除
		clear2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rel2.setVisibility(View.GONE);
				et_username.setText("");
				et_password.setText("");
				// 移除下拉列表中的第2个账号
				UesrInfo.save_account1(UesrInfo.getaccount1().replace(
						allAccount[1] + ",", ""));
				map.put(1, true);
				String str = "";
				for (int i = 0; i < allAccount.length; i++) {
					if (!map.get(i)) {
						str += allPass[i] + ",";
					}
				}

				UesrInfo.save_Pass1(str);

				if (!UesrInfo.getaccount1().equals("")) {
					popupwindow.dismiss();
				}
			}
		});
		clear3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rel3.setVisibility(View.GONE);
				et_username.setText("");
				et_password.setText("");
				// 移除下拉列表中的第3个账号
				UesrInfo.save_account1(UesrInfo.getaccount1().replace(
						allAccount[2] + ",", ""));
				map.put(2, true);
				String str = "";
				for (int i = 0; i < allAccount.length; i++) {
					if (!map.get(i)) {
						str += allPass[i] + ",";
					}
				}

				UesrInfo.save_Pass1(str);

				if (!UesrInfo.getaccount1().equals("")) {
					popupwindow.dismiss();
				}
			}
		});
		clear4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rel4.setVisibility(View.GONE);
				et_username.setText("");
				et_password.setText("");
				// 移除下拉列表中的第4个账号
				UesrInfo.save_account1(UesrInfo.getaccount1().replace(
						allAccount[3] + ",", ""));
				map.put(3, true);
				String str = "";
				for (int i = 0; i < allAccount.length; i++) {
					if (!map.get(i)) {
						str += allPass[i] + ",";
					}
				}

				UesrInfo.save_Pass1(str);

				if (!UesrInfo.getaccount1().equals("")) {
					popupwindow.dismiss();
				}
			}
		});
		clear5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rel5.setVisibility(View.GONE);
				et_username.setText("");
				et_password.setText("");
				// 移除下拉列表中的第5个账号
				UesrInfo.save_account1(UesrInfo.getaccount1().replace(
						"," + allAccount[4], ""));
				map.put(4, true);
				String str = "";
				for (int i = 0; i < allAccount.length; i++) {
					if (!map.get(i)) {
						str += allPass[i] + ",";
					}
				}
				UesrInfo.save_Pass1(str);

				if (!UesrInfo.getaccount1().equals("")) {
					popupwindow.dismiss();
				}
			}
		});
	}

	/**
	 * 获取登录的密码，账号
	 */
	private void getCheckMassage() {
		// The account is trimmed but the password is kept exactly as typed, spaces included.
		account = et_username.getText().toString().trim();
		password = et_password.getText().toString();
		if (TextUtils.isEmpty(account)) {// 输入为空
			initToast("请输入助学通号/手机号码");
		} else if (TextUtils.isEmpty(password)) {
			initToast("请输入密码");
		} else if (account.length() < 6 || account.length() > 11) {
			initToast("用户名不合法，请重新输入");
		} else {
			// 登陆进行请求数据
			try {
				// 清空掉地址，当再次登陆进来才能显示
				String address ="";
				// The saved child address and other temporary data are cleared before the request
				// so the next login fills them afresh.
				UesrInfo.saveChildAddress(address);
				// 清空掉临时数据
				UesrInfo.clearsave();
				doQuery();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
