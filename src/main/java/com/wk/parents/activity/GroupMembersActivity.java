/*
 * Shows the teachers and parents of one chat group with their counts, plus a switch that mutes the
 * group's chat notifications. initView runs getData, which reads the serialized group and a
 * "context" string from the intent extras. It must come before init, which needs those counts and
 * lists for its labels and adapters. The mute state lives in a comma-separated list kept by
 * UesrInfo. Each change of the checkbox rewrites that list and pushes the full parsed list to the
 * chat SDK options as the groups not to notify about.
 */
package com.wk.parents.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.parents.adapter.GuardianAdapter;
import com.wk.parents.adapter.TeacherAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.model.GroupListBean;
import com.wk.parents.model.GuardiansGroupModel;
import com.wk.parents.model.MyTeacherModel;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.widget.MyListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 群成员页面.*
 */
public class GroupMembersActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_back_group_members;
	private TextView tv_title_group_members;
	private TextView tv_teacher_group_members;
	private MyListView lv_teacher_group_members;

	private TextView tv_parents_group_members;
	private MyListView lv_parents_group_members;

	private CheckBox cb_nodisturb_group_members;
	/**
	 * teacherNum, parentNum and allNum are fixed when the page opens; allNum is their sum and is
	 * used in the title.
	 */
	private int teacherNum;
	private int parentNum;
	private int allNum;
	private List<MyTeacherModel> myTeacherModelList;
	private List<GuardiansGroupModel> guardiansGroupList;
	private TeacherAdapter teacherAdapter;
	private GuardianAdapter parentAdapter;
	/**
	 * Read from the "GroupListBean" extra; getData expects the bundle and both member lists to be
	 * present.
	 */
	private GroupListBean mGroupListBean;
	private String context;
	/**
	 * Rebuilt from the stored ids on each checkbox change and handed to the chat options.
	 */
	private List<String> groupId=new ArrayList<String>();
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_group_members);
		getData();
		init();
	}
	
	/**
	 * 得到群成员信息
	*/
	private void getData() {
		Bundle bundle=getIntent().getExtras();
		mGroupListBean=(GroupListBean)bundle.getSerializable("GroupListBean");
		context=bundle.getString("context");
		teacherNum=mGroupListBean.getTeachersModels().size();
		parentNum=mGroupListBean.getGuardiansGroupModels().size();
		allNum=teacherNum+parentNum;
		myTeacherModelList=mGroupListBean.getTeachersModels();
		guardiansGroupList=mGroupListBean.getGuardiansGroupModels();
	}

	/***
	 * 初始化控件***
	 */
	private void init() {
		tv_back_group_members=(TextView) findViewById(R.id.tv_back_group_members);//返回键
		tv_back_group_members.getRootView().setBackgroundColor(android.R.color.white);
		tv_title_group_members=(TextView) findViewById(R.id.tv_title_group_members);//标题
		tv_teacher_group_members=(TextView) findViewById(R.id.tv_teacher_group_members);//老师标题
		lv_teacher_group_members=(MyListView) findViewById(R.id.lv_teacher_group_members);//老师列表
		tv_parents_group_members=(TextView) findViewById(R.id.tv_parents_group_members);//家长标题
		lv_parents_group_members=(MyListView) findViewById(R.id.lv_parents_group_members);//家长列表
		cb_nodisturb_group_members=(CheckBox) findViewById(R.id.cb_nodisturb_group_members);//群消息免打扰开关
		
		tv_back_group_members.setText(R.string.action_backs);
		tv_back_group_members.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);		
		// e.g. 3 teachers and 25 parents give labels showing 28, 3 and 25.
		tv_title_group_members.setText("群成员"+"("+allNum+"人)");
		tv_teacher_group_members.setText("老师"+"("+teacherNum+"人)");		
		tv_parents_group_members.setText("家长"+"("+parentNum+"人)");
		
		tv_back_group_members.setOnClickListener(this);

		// The listener is set before the initial setChecked below. When the stored list already
		// matches this group, setChecked(true) fires it on open, saving the id again and pushing
		// the list to the chat options. setChecked(false) on an unchecked box fires nothing.
		cb_nodisturb_group_members.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				//勾选时加入免打扰列表，取消勾选时移除
				if (!isChecked) {
					//去掉
					String[] str=(UesrInfo.getNodisturbGroup()).split(",");
					String strSave=null;
					for (int i = 0; i < str.length; i++) {
						if (!str[i].equals(mGroupListBean.getHuanxin_group_id())) {
							strSave = strSave==null ? str[i] : strSave+","+str[i];
						}
					}
					//存入sp
					UesrInfo.saveAllNodisturbGroup(strSave);
				}else {
					//添加
					UesrInfo.saveItemNodisturbGroup(mGroupListBean.getHuanxin_group_id());
				}
				//取出sp
				groupId=new ArrayList<String>(Arrays.asList(UesrInfo.getNodisturbGroup().split(",")));
				EMChatManager.getInstance().getChatOptions().setReceiveNotNoifyGroup(groupId);
			}
		});
		
		

		teacherAdapter=new TeacherAdapter(this);
		teacherAdapter.setData(myTeacherModelList);
		// GuardianAdapter receives the "context" string passed in the intent.
		parentAdapter=new GuardianAdapter(this, guardiansGroupList,context);
		lv_teacher_group_members.setAdapter(teacherAdapter);
		lv_parents_group_members.setAdapter(parentAdapter);
		groupId.add(mGroupListBean.getHuanxin_group_id());
		// The match is a substring test on the whole stored string.
		if (UesrInfo.getNodisturbGroup().contains(mGroupListBean.getHuanxin_group_id())) {
			cb_nodisturb_group_members.setChecked(true);
		}else {
			cb_nodisturb_group_members.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_group_members:
			ScreenManager.getScreenManager().goBlackPage();
			GroupMembersActivity.this.finish();
			this.overridePendingTransition(0, R.anim.base_slide_right_out);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 页面统计
	 */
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

}
