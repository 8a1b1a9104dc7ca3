/*
 * Shows a student's profile screen. It reads an account code from the launching intent and posts
 * it, with the stored school id, as request 20014. It then fills the student, class and
 * first-guardian views from the parsed reply. showResult draws nothing unless the status is "0",
 * and each section is drawn only when its data arrived. The later taps depend on that reply: the
 * student avatar opens a full-size viewer, the guardian row opens a send-message dialog, and the
 * phone row opens the dialer. isSucceed hides the bottom bar when called with false.
 */
package com.wk.parents.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.CircleImageView;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.ClassModel;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.GroupMembersModel;
import com.wk.parents.model.StudentClassModel;
import com.wk.parents.model.StudentTileModel;
import com.wk.parents.utils.UesrInfo;

import java.util.List;

/**
 * 个人信息页面
 */
public class MassagePerActivity extends BaseActivity implements View.OnClickListener,Qry {

	private TextView title_text_tv;
	private TextView child_name;
	private TextView tv_gx_name;
	private TextView tv_classname;
	private TextView tv_shool_name;
	private TextView title_left_btn;
	private TextView jz_name1;
	private LinearLayout linear_user1;
	private CircleImageView child_icon;
	private CircleImageView jz1_icon;
	// 宿主类 里面有  学生信息和 宿主里面的个人档案信息信息
	StudentTileModel studentTileModel = new StudentTileModel();
	// 班级信息集合
	List<ClassModel> classModels;
	// 宿主里面的监护人信息信息集合
	List<StudentClassModel> studentClassModels;
	// 自定义头像地址
	String user_defined_avatar;
	private LinearLayout ll_buttom;
	private LinearLayout ll_phone;
	private LinearLayout ll_sms;
	/**
	 * Inflated once by setPop; null means the message dialog has not been built yet.
	 */
	private View mAvatarView = null;
	/**
	 * Created together with mAvatarView and reused on every later setPop call.
	 */
	private Dialog dialog;

	@Override
	public void initView() {
		// The layout must be set before initContent looks up views, and initContent must run
		// before doQuery, because the reply writes into those views.
		setContentView(R.layout.activity_permassage);
		initContent();
		doQuery();
	}

	@Override
	public void doQuery() {
		// 获取码
		String send = getIntent().getStringExtra("send");
		// 获取存储参数
		RequestParams params = new RequestParams();
		/** account 账号
		 *  school_id 学校标记
		 */
		params.put("account", send);
		params.put("school_id", UesrInfo.getschool_id());
		// The result comes back through showResult and isSucceed under the same code 20014 that
		// this request carries.
		new Controller(this, this, true, true).onPost(new HttpQry(
				20014, Path.getStudentDetail, params));
	}

	@Override
	public void showResult(int urlname, Object object) {
		switch (urlname) {
		case 20014:
			// 学生人物信息
			CommonalityModel commonalityModelLog = (CommonalityModel) object;
            // Only a non-null status equal to "0" draws anything; any other status leaves the
            // views as the layout defines them.
            if(commonalityModelLog.getStatus()!=null&&commonalityModelLog.getStatus().equals("0")){
			if (commonalityModelLog.getStudentTileModel() != null) {
				// Replaces the empty default model, so the avatar and chat handlers later read the
				// server's student.
				studentTileModel = commonalityModelLog.getStudentTileModel();
				setStudentView(studentTileModel);
			}
			// 班级信息
			if (commonalityModelLog.getClassModels().size() > 0) {
				// Only a non-empty list is kept and drawn, so an empty list leaves the class views
				// untouched.
				classModels = commonalityModelLog.getClassModels();
				setClassView(classModels);
			}
			// 宿主里面的监护人信息信息集合
			if (commonalityModelLog.getStudentClassModels().size() > 0) {
				// studentClassModels stays null until a non-empty list arrives; the row and phone
				// click cases check for null before reading it.
				studentClassModels = commonalityModelLog.getStudentClassModels();
				setStudentClassView(studentClassModels);
			}
            }
			break;
		}
	}

	private void setStudentClassView(List<StudentClassModel> studentClassModels) {
		// 查询人姓名
		if (!TextUtils.isEmpty(studentClassModels.get(0).getUser_name())) {
			if (studentClassModels.get(0).getUser_name().length() > 8) {
				jz_name1.setText(studentClassModels.get(0).getUser_name()
						.substring(0, 8) + "...");
			} else {
				jz_name1.setText(studentClassModels.get(0).getUser_name());
			}
		}
		// 名称
		String family_role_name = studentClassModels.get(0)
				.getFamily_role_name();
		// 自定义头像
		String user_defined_avatar = studentClassModels.get(0)
				.getUser_defined_avatar();
		// 自定义角色
		String family_role_custome = studentClassModels.get(0)
				.getFamily_role_customer();
		// 有自定义的头像则显示
		if (!TextUtils.isEmpty(user_defined_avatar)) {
			ImageLoader.getInstance().displayImage(user_defined_avatar, jz1_icon);
		}
		// 显示关系称呼
		if (studentTileModel.getUser_name() != null && studentTileModel.getUser_name().length() > 8) {
			String name = studentTileModel.getUser_name()
					.substring(0, 8) + "...";
			if (family_role_name.equals("1")) { // 爸爸
				tv_gx_name.setText(name + "的爸爸");
			} else if (family_role_name.equals("2")) { // 妈妈
				tv_gx_name.setText(name + "的妈妈");
			} else if (family_role_name.equals("3")) { // 爷爷
				tv_gx_name.setText(name + "的爷爷");
			}else if (family_role_name.equals("4")) { // 奶奶
				tv_gx_name.setText(name + "的奶奶");
			}else if (family_role_name.equals("5")) { // 姥爷
				tv_gx_name.setText(name + "的姥爷");
			}else if (family_role_name.equals("6")) { // 姥姥
				tv_gx_name.setText(name + "的姥姥");
			}else{ // 其他
				tv_gx_name.setText(name + "的"+family_role_custome);
			}
		} else {
			// A null student name becomes empty, so the label then starts directly with "的".
			String name = studentTileModel.getUser_name() == null ? "" : studentTileModel.getUser_name();
			if (family_role_name.equals("1")) { // 爸爸
				tv_gx_name.setText(name + "的爸爸");
			} else if (family_role_name.equals("2")) { // 妈妈
				tv_gx_name.setText(name+ "的妈妈");
			} else if (family_role_name.equals("3")) { // 爷爷
				tv_gx_name.setText(name + "的爷爷");
			}else if (family_role_name.equals("4")) { // 奶奶
				tv_gx_name.setText(name + "的奶奶");
			}else if (family_role_name.equals("5")) { // 姥爷
				tv_gx_name.setText(name + "的姥爷");
			}else if (family_role_name.equals("6")) { // 姥姥
				tv_gx_name.setText(name + "的姥姥");
			}else{ // 其他
				tv_gx_name.setText(name + "的"+family_role_custome);
			}
		}
	}

	private void setClassView(List<ClassModel> classModels) {
		// Shows only the first class name; the school name comes from the stored user info, not
		// from this reply.
		tv_classname.setText(classModels.get(0).getClass_name());
		tv_shool_name.setText(UesrInfo.getShoolName());
	}

	private void setStudentView(StudentTileModel studentTileModel) {
		String user_name;
		// 姓名
		if(TextUtils.isEmpty(studentTileModel.getUser_name())){
			// Placeholder shown when the reply has no student name.
			user_name = "学生姓名";
			child_name.setText(user_name);
		}else{
			if(studentTileModel.getUser_name().length()>8){
				user_name = studentTileModel.getUser_name().substring(0, 8)+"...";
				child_name.setText(user_name);
			}else{
				user_name = studentTileModel.getUser_name();
				child_name.setText(user_name);
			}
		}
		// 自定义头像
		if(!TextUtils.isEmpty(studentTileModel.getUser_defined_avatar())){
			String user_defined_avatar = studentTileModel.getUser_defined_avatar();
			ImageLoader.getInstance().displayImage(user_defined_avatar, child_icon);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session for this screen; onPause closes it.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initContent() {
		child_icon = (CircleImageView) findViewById(R.id.child_icon);
		jz1_icon = (CircleImageView) findViewById(R.id.jz1_icon);
		tv_shool_name = (TextView) findViewById(R.id.tv_shool_name);
		tv_classname = (TextView) findViewById(R.id.tv_classname);
		child_name = (TextView) findViewById(R.id.child_name);
		jz_name1 = (TextView) findViewById(R.id.jz_name1);
		tv_gx_name = (TextView) findViewById(R.id.tv_gx_name);
		
		// The title view id is title_text_tvs, not the field name.
		title_text_tv = (TextView) findViewById(R.id.title_text_tvs);

		title_text_tv.setText(R.string.geren_massage);

		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_left_btn.setText(R.string.action_backs);
		
		ll_buttom = (LinearLayout) findViewById(R.id.ll_buttom);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_sms = (LinearLayout) findViewById(R.id.ll_sms);
		
		
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		child_icon.setOnClickListener(this);
		
		ll_phone.setOnClickListener(this);
		ll_sms.setOnClickListener(this);
		
		linear_user1 = (LinearLayout) findViewById(R.id.linear_user1);
		linear_user1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			// Steps back through ScreenManager, closes this screen and plays the slide-out-right
			// animation.
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.child_icon:
			// 如果有自定义图片则浏览大图
			if(!TextUtils.isEmpty(studentTileModel.getUser_defined_avatar())){
			// The viewer gets a one-element URL array, and its position is passed as the string
			// "1".
			String[] photourl = new String[] { studentTileModel.getUser_defined_avatar() };
			Intent intent = new Intent(MassagePerActivity.this, PhotoActivity.class);
			intent.putExtra("url", photourl);
			intent.putExtra("position", "1");
			ScreenManager.getScreenManager().StartPage(MassagePerActivity.this, intent, true);
			 // 否则提示无图片
			}else{
				// Shows a notice, without opening the viewer, when the student has no avatar URL.
				initMessage("抱歉,该用户无头像信息",this);
			}
			break;
		case R.id.linear_user1:
			//判断当前是否处于不登录监护人节点
			if(studentClassModels!=null){
			// The message dialog is offered only when the first guardian's id differs from the
			// logged-in account.
			if((!studentClassModels.get(0).getGuardian_id().equals(UesrInfo.account))){
				setPop();
			}
			}
			break;
		case R.id.ll_phone:
			//点击拨打学生家长电话
			if(studentClassModels!=null){
			// ACTION_DIAL only fills in the guardian's number in the dialer; the user still has to
			// place the call.
			Uri uri = Uri.parse("tel:"+studentClassModels.get(0).getMobile());
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
			}
			break;
		default:
			break;

		}

	}
	private void setPop() {
		// The view and dialog are built only on the first call; later calls just show the same
		// dialog again.
		if (mAvatarView == null) {
			mAvatarView = LayoutInflater.from(this).inflate(
					R.layout.choose_avatar,
					(ViewGroup) findViewById(R.id.dialog));
			// The dialog style comes from the com.teldalia.kt resource package, not this app's R.
			dialog = new Dialog(this,
					com.teldalia.kt.R.style.CustomDialog);
			dialog.setContentView(mAvatarView);

			TextView choose_cam = (TextView) mAvatarView
					.findViewById(R.id.choose_cam);
			// Reuses the avatar-chooser layout: the camera option is hidden and the album option
			// is relabelled as sending a message.
			choose_cam.setVisibility(View.GONE);
			
			TextView choose_album = (TextView) mAvatarView
					.findViewById(R.id.choose_album);
			TextView choose_cancel = (TextView) mAvatarView
					.findViewById(R.id.choose_cancel);
			choose_album.setText("发信息");
			
			// 隐藏分割线
			View choose_view_line = mAvatarView
					.findViewById(R.id.choose_view_line);
			choose_view_line.setVisibility(View.GONE);

			// 发信息
			choose_album.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Opens a single chat with the first guardian. The guardian's id, name (empty
					// when missing), avatar and phone are packed into a serializable
					// GroupMembersModel, with blank message and address fields.
					Intent intent = new Intent(MassagePerActivity.this, ChatActivity.class);
					intent.putExtra("chatType", 1);
					// The chat title is the relationship label as currently displayed, so it
					// reflects whatever setStudentClassView wrote.
					intent.putExtra("chat_title", tv_gx_name.getText().toString());
					intent.putExtra("chat_name", studentTileModel.getUser_name());
					StudentClassModel studentClassModel = studentClassModels.get(0);
					GroupMembersModel groupMembersModel = new GroupMembersModel();
					groupMembersModel.setType("1");
					groupMembersModel.setUserId(studentClassModel.getGuardian_id());
					if(TextUtils.isEmpty(studentClassModel.getUser_name())){
						groupMembersModel.setUserName("");
						
					}else{
						groupMembersModel.setUserName(studentClassModel.getUser_name());
					}
					groupMembersModel.setUserAvatar(studentClassModel.getUser_defined_avatar());
					groupMembersModel.setUserPhone(studentClassModel.getMobile());
					groupMembersModel.setUserMessage("");
					groupMembersModel.setUserAddress("");
					bundle.putSerializable("groupMembersModel", groupMembersModel);
					intent.putExtra("SingleChatMarker", "2");
					intent.putExtras(bundle);
					ScreenManager.getScreenManager().StartPage(MassagePerActivity.this, intent,true);
				}
			});

			// 点击取消
			choose_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// dismiss only hides the dialog; it is kept for the next setPop call.
					dialog.dismiss();// 直接隐藏该窗口
				}
			});
		}
		dialog.show();
	}
	@Override
	public void showSuggestMsg() {
		// Shows the progress bar when the controller signals that a request has begun.
		showProgressBar(this);
	}

	@Override
	public void isSucceed(int urlname, boolean bl) {
		if(!bl){
			// Hides the bottom phone and message bar when the request reports failure; success
			// leaves it as laid out.
			ll_buttom.setVisibility(View.GONE);
		}
		
	}
}
