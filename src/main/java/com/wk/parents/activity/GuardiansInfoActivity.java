/*
 * Fetches and shows one parent's profile (name, whose parent, id, phone, address, avatar) and
 * offers dialing, messaging and a full-size avatar. initView reads the intent extras first,
 * because doQuery sends guardianUserId as the account and setChatDataView compares it with the
 * logged-in account. The request goes out with id 30002, and the Qry callbacks receive the result.
 * showResult stores the guardian and student models in fields and renders only when both are set.
 * The phone and message clicks later read those fields, and the avatar click reads guardianAvatar,
 * which is set during rendering.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.wk.parents.model.ChatGuardianInfoModel;
import com.wk.parents.model.ChatStudentInfoModel;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.GroupMembersModel;
import com.wk.parents.utils.UesrInfo;

/**
 * 个人信息页面*
 */
public class GuardiansInfoActivity extends BaseActivity implements View.OnClickListener,Qry{

	private TextView tv_back_guardian_info;
	private TextView tv_title_guardian_info;
	private CircleImageView iv_avatar_guardian_info;
	private TextView tv_name_guardian_info;
	private TextView tv_who_guardian_guardian_info;
	private TextView tv_zhuxutong_num_guardian_info;
	private TextView tv_phone_num_guardian_info;
	private TextView tv_address_guardian_info;
	private LinearLayout ll_buttom_guardian_info;
	private LinearLayout ll_phone_guardian_info;
	private LinearLayout ll_send_message_guardian_info;
	/**
	 * From the "guardianUserId" extra; sent as the query account and compared with the logged-in
	 * account to hide the bottom bar on one's own profile.
	 */
	private String guardianUserId;
	
	private ChatGuardianInfoModel chatGuardianInfoModel;
	private ChatStudentInfoModel chatStudentInfoModel;
	/**
	 * From the "type" extra; any non-null value makes the message button close this page instead
	 * of opening a chat.
	 */
	private String type;
	/**
	 * Set only when the page renders, so an avatar tap before a response finds it empty and shows
	 * the no-avatar message.
	 */
	String guardianAvatar;

	@Override
	public void initView() {
		setContentView(R.layout.activity_guardian_info);
		getIntentData();
		init();
		doQuery();
	}

	/***初始化控件****/
	private void init() {
		tv_back_guardian_info=(TextView) findViewById(R.id.tv_back_guardian_info);
		tv_back_guardian_info.setText("返回");
		tv_back_guardian_info.getRootView().setBackgroundColor(android.R.color.white);
		tv_back_guardian_info.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0,
				0, 0);
		tv_title_guardian_info=(TextView) findViewById(R.id.tv_title_guardian_info);//title
		iv_avatar_guardian_info=(CircleImageView) findViewById(R.id.iv_avatar_guardian_info);//头像
		tv_name_guardian_info=(TextView) findViewById(R.id.tv_name_guardian_info);//名字
		tv_who_guardian_guardian_info=(TextView) findViewById(R.id.tv_who_guardian_guardian_info);//谁的家长
		tv_zhuxutong_num_guardian_info=(TextView) findViewById(R.id.tv_zhuxutong_num_guardian_info);
		tv_phone_num_guardian_info=(TextView) findViewById(R.id.tv_phone_num_guardian_info);//电话号码
		tv_address_guardian_info=(TextView) findViewById(R.id.tv_address_guardian_info);//住址
		ll_buttom_guardian_info=(LinearLayout) findViewById(R.id.ll_buttom_guardian_info);//底部
		ll_phone_guardian_info=(LinearLayout) findViewById(R.id.ll_phone_guardian_info);//电话按钮
		ll_send_message_guardian_info=(LinearLayout) findViewById(R.id.ll_send_message_guardian_info);//短信按钮
		tv_back_guardian_info.setOnClickListener(this);
		ll_phone_guardian_info.setOnClickListener(this);
		ll_send_message_guardian_info.setOnClickListener(this);
		iv_avatar_guardian_info.setOnClickListener(this);

	}
	
	/**
	 * 设置页面数据*
	 */
	private void setChatDataView(ChatGuardianInfoModel chatGuardianInfoBean,ChatStudentInfoModel chatStudentInfoBean){
		// The avatar is loaded only when a URL is present; otherwise the view keeps its layout
		// image.
		guardianAvatar =chatGuardianInfoBean.getUser_defined_avatar();
		//家长头像
		if (guardianAvatar!= null && !"".equals(guardianAvatar)) {
			ImageLoader.getInstance().displayImage(guardianAvatar, iv_avatar_guardian_info);
		}
		
		//家长名字
		String guardianName=chatGuardianInfoBean.getUser_name();
		// Names over 8 characters are cut to their first 8 plus "..."; e.g. a 10-character name
		// shows 8 characters followed by "...".
		if (guardianName.length()>8) {
			tv_name_guardian_info.setText(guardianName.substring(0, 8)+"...");	
		}else{
			tv_name_guardian_info.setText(guardianName);
		}
		String studentName=chatStudentInfoBean.getUser_name();
		String appellation=null;//称呼
		String roleCustomer=chatStudentInfoBean.getFamily_role_customer();//家长自定义称谓
		// A custom title from the parent wins; otherwise role codes 1 to 6 map to father, mother,
		// paternal grandfather, paternal grandmother, maternal grandfather and maternal
		// grandmother.
		if(roleCustomer!=null&&!roleCustomer.equals("")){
			appellation=roleCustomer;
		}else{
			String rolrName=chatStudentInfoBean.getFamily_role_name();//家长默认称谓
			if (rolrName.equals("1")) {
				appellation="爸爸";
			}else if (rolrName.equals("2")) {
				 appellation = "妈妈";
			}else if (rolrName.equals("3")) {
				appellation = "爷爷";
			}else if (rolrName.equals("4")) {
				appellation = "奶奶";
			}else if (rolrName.equals("5")) {
				appellation = "姥爷";
			}else if (rolrName.equals("6")) {
				appellation = "姥姥";
			}
		}
		// The line reads student name, "的" and the title, with the same 8-character cut on the
		// student name. The message button reuses this text as the chat title.
		if (studentName.length()>8) {
			tv_who_guardian_guardian_info.setText(studentName.substring(0, 8)+"..."+"的"+appellation);
		}else{
			tv_who_guardian_guardian_info.setText(studentName+"的"+appellation);	
		}
		
		String guardianId=chatGuardianInfoBean.getUser_id();
		tv_zhuxutong_num_guardian_info.setText(guardianId);
		
		String guardianMobile=chatGuardianInfoBean.getMobile();
		tv_phone_num_guardian_info.setText(guardianMobile);
		
		String guardianAddress=chatGuardianInfoBean.getAddress();
		tv_address_guardian_info.setText(guardianAddress);
		tv_title_guardian_info.setText("个人信息");
		//判断是否为自己显示底部
		if (guardianUserId.equals(UesrInfo.getAccount())) {
			ll_buttom_guardian_info.setVisibility(View.GONE);
		}else {
			ll_buttom_guardian_info.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * 得到intent数据
	*/
	private void getIntentData() {
		guardianUserId=getIntent().getStringExtra("guardianUserId");
		type=getIntent().getStringExtra("type");
	}

	/**
	 * 获取家长信息*
	*/
	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();
		params.put("account",guardianUserId);
		params.put("school_id",UesrInfo.getschool_id());
		// Only these guardian fields are requested; the response also carries a student model,
		// which is used for the "whose parent" line.
		params.put("fields", "user_id,user_name,mobile,address,user_defined_avatar");
	
		new Controller(this,this,true,true).onPost(new HttpQry(30002,Path.getGuardianInfoChat, params));
	}
	
	

	@Override
	public void showSuggestMsg() {
		showProgressBar(this);
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {
		// On failure the bottom bar is hidden along with the error toast.
		if (!isSucceed) {
			showToast("数据获取失败");
			ll_buttom_guardian_info.setVisibility(View.GONE);
		}
	}

	@Override
	public void showResult(int id, Object object) {
		if (id == 30002) {
			CommonalityModel commonalityModelLog=(CommonalityModel) object;
			if (commonalityModelLog.getStatus().equals("0")) {
				// Each model is replaced only when the response carries it, so a response missing
				// one keeps the value from an earlier response.
				if (commonalityModelLog.getChatGuardianInfoModel()!=null) {
					chatGuardianInfoModel=commonalityModelLog.getChatGuardianInfoModel();
				}
				if (commonalityModelLog.getChatStudentInfoModel()!=null) {
					chatStudentInfoModel=commonalityModelLog.getChatStudentInfoModel();
				}
				// Rendering needs both models; if either is still null, nothing is drawn and no
				// message is shown.
				if (chatGuardianInfoModel!=null&&chatStudentInfoModel!=null) {
					setChatDataView(chatGuardianInfoModel,chatStudentInfoModel);
				}
			}else{
				showToast("数据获取失败");
				ll_buttom_guardian_info.setVisibility(View.GONE);
			}
			
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/***点击事件**/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_guardian_info:
			ScreenManager.getScreenManager().goBlackPage();
			GuardiansInfoActivity.this.finish();
			this.overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.iv_avatar_guardian_info://点击头像显示大图
			
			if (TextUtils.isEmpty(guardianAvatar)) {
				initMessage("抱歉,该用户无头像信息", GuardiansInfoActivity.this);
			} else {
				// The photo viewer takes an array of URLs with a position given as the string "1";
				// here the array holds only the avatar.
				String[] array={guardianAvatar};
				Intent intents = new Intent(GuardiansInfoActivity.this,PhotoActivity.class);
				intents.putExtra("url", array);
				intents.putExtra("position", "1");
				ScreenManager.getScreenManager().StartPage(GuardiansInfoActivity.this, intents, true);
			}
			break;
		case R.id.ll_phone_guardian_info://拨打电话
			// ACTION_DIAL opens the dialer with the number filled in; the call is not placed until
			// the user does so.
			Uri uri = Uri.parse("tel:"+chatGuardianInfoModel.getMobile());  
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
			break;
		case R.id.ll_send_message_guardian_info://发信息
		
			//type不为null时，点击直接关闭即可
			if (type!=null) {
				ScreenManager.getScreenManager().goBlackPage();
				GuardiansInfoActivity.this.finish();
				this.overridePendingTransition(0, R.anim.base_slide_right_out);
				return;
			}
			
			Bundle bundle = new Bundle();
			Intent intents = new Intent(GuardiansInfoActivity.this,ChatActivity.class);
			intents.putExtra("chatType", 1);
			intents.putExtra("chat_title", tv_who_guardian_guardian_info.getText().toString());//聊天题目
			intents.putExtra("chat_name", chatGuardianInfoModel.getUser_name());
			
			// The peer is packed as a GroupMembersModel of type "1" with the parent's fetched
			// details and sent serialized, together with single-chat marker "2".
			GroupMembersModel guardianMenber=new GroupMembersModel();
			guardianMenber.setType("1");
			guardianMenber.setUserId(chatGuardianInfoModel.getUser_id());//家长userId
			guardianMenber.setUserName(chatGuardianInfoModel.getUser_name());//家长名字
			guardianMenber.setUserAvatar(chatGuardianInfoModel.getUser_defined_avatar());//家长头像
			guardianMenber.setUserPhone(chatGuardianInfoModel.getMobile());//家长电话
			guardianMenber.setUserMessage("");
			guardianMenber.setUserAddress(chatGuardianInfoModel.getAddress());//家长地址
			bundle.putSerializable("groupMembersModel", guardianMenber);
			intents.putExtra("SingleChatMarker", "2");
			intents.putExtras(bundle);
			ScreenManager.getScreenManager().StartPage(GuardiansInfoActivity.this, intents, true);	
			break;
		default:
			break;
		}
		
	}

}
