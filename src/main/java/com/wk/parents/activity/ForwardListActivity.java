/*
 * Lets the user pick recipients for a piece of text and sends it to each of them as a chat
 * message. The text comes from the "context" extra. Recipients can be chosen from lists loaded out
 * of the local database (teachers, guardians and a single group) or from a search over contacts.
 * initView must run initContextView before the find methods, because those methods attach adapters
 * to the views it looks up. The send path runs onClick, then getsetSearch or getsetData, then
 * upDateDialog or upDateDialogs. On confirm it calls sendText and getSendMassage for each
 * recipient, may set result 165, and then finishes.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.miretor.android.smartcampus.R;
import com.wk.db.sqlite.DbHelper;
import com.wk.parents.adapter.CopyGroupListAdapter;
import com.wk.parents.adapter.CopySerchersAdapter;
import com.wk.parents.adapter.GuardianForwardAdapter;
import com.wk.parents.adapter.TeacherForwardAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.model.ForwardModel;
import com.wk.parents.model.GroupListBean;
import com.wk.parents.model.GuardiansGroupModel;
import com.wk.parents.model.MyTeacherModel;
import com.wk.parents.model.SearcherModel;
import com.wk.parents.widget.CopyOfCustomDialog;
import com.wk.parents.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息转发界面
 */
public class ForwardListActivity extends BaseActivity implements OnClickListener{

	/**
	 * These lists are kept after loading because getsetData walks them later and looks up each
	 * item's id in the matching adapter's check map.
	 */
	private List<GroupListBean> groupList=new ArrayList<GroupListBean>();
	private List<GuardiansGroupModel> groupModels=new ArrayList<GuardiansGroupModel>();
	private List<SearcherModel> searcherModels=new ArrayList<SearcherModel>();
	private List<MyTeacherModel> myTeacherModels=new ArrayList<MyTeacherModel>();

	private DbHelper dbHelper;

	private MyListView contact_sercher;
	private LinearLayout linear_search;
	private CopySerchersAdapter adapter;
	
	private Button btn_sumber;
	
	private LinearLayout linear_list;
	private CopyOfCustomDialog.GeneralDialog mAlertDialog;
	/**
	 * Holds only a copy of the first row of groupList; getsetData walks this list, not groupList.
	 */
	private ArrayList<GroupListBean> groupLists;

	private PullToRefreshScrollView scrollview;
	private EditText et_group_list_search;
	private TextView title_left_btn;
	private MyListView contact_listview_teacher,contact_listview_guardian,contact_listview_group;

	private TextView contart_teacher_txt,contart_student_txt;

	private CopyGroupListAdapter groupListAdapter;
	private GuardianForwardAdapter forwardAdapter;
	private TeacherForwardAdapter teacherForwardAdapter;
	private EMConversation conversation;
	/**
	 * The message text taken from the "context" extra; it is used both as the message body and as
	 * the broadcast ticker.
	 */
	private String custname=null;
	/**
	 * Becomes true once any recipient id equals the "id" extra, which makes the confirm handlers
	 * return result 165.
	 */
	private boolean flg=false;
	
	public void initView() {
		setContentView(R.layout.activity_forward_list);
		initContextView();
		
		// The three lookups below share this helper and fill views that initContextView has
		// already found.
		dbHelper=DbHelper.getInstance(this);
		findGroupList();
		findGuardianList();
		findTeacherList();
	}
	/**查询本地数据库获取群组列表*/
	private void findGroupList() {
		groupList=dbHelper.findGroupList("GROUPLIST","100");
		
		// Only the first row is copied, so at most one group is listed; with no rows,
		// groupListAdapter stays null and getsetData skips groups.
		if(groupList!=null&&groupList.size()>0){
			groupLists=new ArrayList<GroupListBean>();
			GroupListBean g=new GroupListBean();
			g.setClass_name(groupList.get(0).getClass_name());
			g.setHuanxin_group_id(groupList.get(0).getHuanxin_group_id());
			groupLists.add(g);
			groupListAdapter=new CopyGroupListAdapter(ForwardListActivity.this,groupLists);
			contact_listview_group.setAdapter(groupListAdapter);
		}
	}
	/**查询本地数据库获取老师列表*/
	@SuppressWarnings("unchecked")
	private void findTeacherList() {
		myTeacherModels=dbHelper.findTeacherList("GROUPLIST","100");
		// With no teachers the adapter stays null, the header text is left unchanged, and
		// getsetData skips teachers.
		if(myTeacherModels!=null&&myTeacherModels.size()>0){
			contart_teacher_txt.setText("老师 ("+myTeacherModels.size()+")");
			teacherForwardAdapter=new TeacherForwardAdapter(ForwardListActivity.this, myTeacherModels);
			contact_listview_teacher.setAdapter(teacherForwardAdapter);
		}
	}
	/**查询本地数据库获取家长列表*/
	@SuppressWarnings("unchecked")
	private void findGuardianList() {
		groupModels = dbHelper.findSelect("GROUPLIST", "200");
		
		if (groupModels != null&&groupModels.size()>0) {
			contart_student_txt.setText("家长 ("+groupModels.size()+")");
			forwardAdapter = new GuardianForwardAdapter(ForwardListActivity.this, groupModels);
			contact_listview_guardian.setAdapter(forwardAdapter);
		}
	}
	/**
	 *进行全文检索匹配条件作为搜索范围 
	 */
	private void setDatasercher(String s) {
		// The same search term is passed under three keys; how they are matched is decided inside
		// findSearcher.
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("user_name", s);
		map.put("user_id", s);
		map.put("mobile", s);
		searcherModels=dbHelper.findSearcher("GROUPLIST",map);
		// With hits, the list container is swapped for the search container; with none, the list
		// stays shown and a toast appears.
		if(searcherModels!=null&&searcherModels.size()>0){
			linear_list.setVisibility(View.GONE);
			linear_search.setVisibility(View.VISIBLE);
			adapter=new CopySerchersAdapter(ForwardListActivity.this, searcherModels);
			contact_sercher.setAdapter(adapter);
		}else{
			linear_list.setVisibility(View.VISIBLE);
			linear_search.setVisibility(View.GONE);
			showToast("您搜索的联系人不存在!");
		}
	}
	
	private void initContextView() {
		// Assumes the launching intent carries extras; the text read here is what every send uses.
		custname=getIntent().getExtras().getString("context");
		
		linear_search=(LinearLayout)findViewById(R.id.linear_search);
		linear_list=(LinearLayout)findViewById(R.id.linear_list);
		contact_sercher=(MyListView)findViewById(R.id.contact_sercher);
		
		scrollview=(PullToRefreshScrollView)findViewById(R.id.contart_pullrefresh_scrollview);
		et_group_list_search=(EditText)findViewById(R.id.et_group_list_search);
		title_left_btn=(TextView)findViewById(R.id.title_left_btn);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		
		contact_listview_teacher=(MyListView)findViewById(R.id.contact_listview_teacher);
		contact_listview_guardian=(MyListView)findViewById(R.id.contact_listview_guardian);
		contart_teacher_txt=(TextView)findViewById(R.id.contart_teacher_text);
		contart_student_txt=(TextView)findViewById(R.id.contart_student_txt);
		contact_listview_group=(MyListView)findViewById(R.id.contact_listview_group);
		
		// Blanks all pull-to-refresh labels, so the pull gesture shows no text.
		scrollview.getLoadingLayoutProxy().setReleaseLabel("");
		scrollview.getLoadingLayoutProxy().setPullLabel("");
		scrollview.getLoadingLayoutProxy().setRefreshingLabel("");
		
		btn_sumber=(Button)findViewById(R.id.btn_sumber);
		btn_sumber.setOnClickListener(this);
		title_left_btn.setOnClickListener(this);
		// A search runs when the edit box is clicked, not while typing.
		et_group_list_search.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			// In search mode, back only returns to the lists and clears the box; the activity
			// stays open.
			if(linear_search.getVisibility()==View.VISIBLE){
				linear_list.setVisibility(View.VISIBLE);
				linear_search.setVisibility(View.GONE);
				et_group_list_search.setText("");
				return;
			}else{
				ScreenManager.getScreenManager().goBlackPage();
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
			break;
		case R.id.btn_sumber:
			// The forward button picks its source from what is shown: with search results shown and
			// text in the box, selections come from the search adapter; otherwise from the three
			// list adapters.
			if(!TextUtils.isEmpty(et_group_list_search.getText().toString().trim())&&linear_search.getVisibility()==View.VISIBLE){
				getsetSearch();				
			}else{
				getsetData();
			}
			break;
		case R.id.et_group_list_search:
			String s=et_group_list_search.getText().toString().trim();
			if(!TextUtils.isEmpty(s)){
				
				// Text containing "年级" is refused with a toast and never reaches the database
				// search.
				if(s.contains("年级")){
					showToast("抱歉暂时无法搜索群组信息");
					return;
				}else{
					setDatasercher(s);
				}
				
			}else{
				showToast("请输入您要搜索的内容");
			}
			break;
		}
	}
	/**
	 * 搜索状态下点击的转发按钮
	 */
	private void getsetSearch() {
		List<SearcherModel> temp=new ArrayList<SearcherModel>();
		// The search adapter's check map is keyed by user id; each result's id is looked up to
		// collect the selected ones.
		HashMap<String, Boolean> map3=adapter.getCkeck();
		
		if(map3!=null&&map3.size()>0){
			for (int i = 0; i < searcherModels.size(); i++) {
				if(map3.get(searcherModels.get(i).getUser_id())){
					temp.add(searcherModels.get(i));
				}
			}
		}
		upDateDialog(temp);
	}
	/***
	 * 搜索模式下的发送按钮弹出dialog
	 * */
	private void upDateDialog(final List<SearcherModel> temp) {
		if (mAlertDialog == null) {
			mAlertDialog = new CopyOfCustomDialog.GeneralDialog(this);
		}
		String title = "";
		for (int j = 0; j < temp.size(); j++) {
			title += ","+temp.get(j).getUser_name();
		}
		// Drops the leading comma, so for names A and B the string ",A,B" becomes "A,B".
		if (!TextUtils.isEmpty(title)&&title.length()>1) {
			title=title.substring(1, title.length());
		}
		mAlertDialog.setTitlr("确定发送给:");
		mAlertDialog.setMessage(title + "");
		// Cancel in search mode also clears the selections and returns to the lists, unlike the
		// non-search dialog.
		mAlertDialog.setOnLeftButtonClickListener("取消", null,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						adapter.getClear();//清空所有选择
						linear_list.setVisibility(View.VISIBLE);
						linear_search.setVisibility(View.GONE);
						mAlertDialog.dismiss();
					}
		});
		mAlertDialog.setOnRightButtonClickListener("发送", null,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// With nothing selected, the dialog stays open and a prompt is shown
						// instead of sending.
						if(temp.size()>0){
							for (int j = 0; j < temp.size(); j++) {
								// Search results are always sent as one-to-one chats ("-1").
								sendText(custname, temp.get(j).getUser_id(), "-1");
								getSendMassage("-1",temp.get(j).getUser_id());
								//如果当前转发的内容接收者与当前的对应
								if(!TextUtils.isEmpty(getIntent().getStringExtra("id"))&&getIntent().getStringExtra("id").equals(temp.get(j).getUser_id())){
									flg=true;
								}
							}
							//带数据返回界面刷新数据
							if(flg){
								Intent intent=new Intent();
								intent.putExtra("isRefreshChat", true);
								// Result code 165 with isRefreshChat tells the caller that its own
								// conversation received the text.
								setResult(165, intent);
							}
							ScreenManager.getScreenManager().goBlackPage();
							finish();
							overridePendingTransition(0, R.anim.base_slide_right_out);
							mAlertDialog.dismiss();
						}else{
							initMessage("请选择转发给谁.", ForwardListActivity.this);
						}
					}
		});
		mAlertDialog.show();
	}
	/*** 获得选中状态的数据信息 */
	@SuppressWarnings("unchecked")
	private void getsetData() {
		// The maps start empty, so a missing adapter leaves its map empty and the matching loop
		// below is skipped.
		HashMap<String, Boolean> mapT=new HashMap<String, Boolean>();
		HashMap<String, Boolean> mapF=new HashMap<String, Boolean>();
		HashMap<String, Boolean> mapG=new HashMap<String, Boolean>();
		List<ForwardModel> temp=new ArrayList<ForwardModel>();
		if(teacherForwardAdapter!=null){
			mapT=teacherForwardAdapter.getCkeck();
		}
		if(forwardAdapter!=null){
			mapF=forwardAdapter.getCkeck();
		}
		if(groupListAdapter!=null){
			mapG=groupListAdapter.getCkeck();
		}
		
		// Entries are gathered as teachers, then guardians, then the group, and the dialog lists
		// names in that order.
		if(mapT!=null&&mapT.size()>0){
			for (int i = 0; i < myTeacherModels.size(); i++) {
				if(mapT.get(myTeacherModels.get(i).getUser_id())){
					ForwardModel g=new ForwardModel();
					g.setMessage_id(myTeacherModels.get(i).getUser_id());
					g.setMessage_name(myTeacherModels.get(i).getUser_name());
					g.setMessage_type("-1");
					temp.add(g);
				}
			}
		}
		if(mapF!=null&&mapF.size()>0){
			for (int i = 0; i < groupModels.size(); i++) {
				if(mapF.get(groupModels.get(i).getGuardian_id())){
					ForwardModel g=new ForwardModel();
					g.setMessage_id(groupModels.get(i).getGuardian_id());
					g.setMessage_name(groupModels.get(i).getGuardian_name());
					g.setMessage_type("-1");
					temp.add(g);
				}
			}
		}
		if(mapG!=null&&mapG.size()>0){
			for (int i = 0; i < groupLists.size(); i++) {
				if(mapG.get(groupLists.get(i).getHuanxin_group_id())){
					ForwardModel g=new ForwardModel();
					g.setMessage_id(groupLists.get(i).getHuanxin_group_id());
					g.setMessage_name(groupLists.get(i).getClass_name());
					// The group entry is tagged "-2" so that sendText sends it as a group chat.
					g.setMessage_type("-2");
					temp.add(g);
				}
			}
		}
		upDateDialogs(temp);
	}
	/** 非搜索模式下的发送按钮弹出dialog */
	private void upDateDialogs(final List<ForwardModel> temp) {
		// One dialog instance is reused; each call replaces its title, message and both listeners.
		if (mAlertDialog == null) {
			mAlertDialog = new CopyOfCustomDialog.GeneralDialog(this);
		}
		String title = "";
		for (int j = 0; j < temp.size(); j++) {
			title += ","+temp.get(j).getMessage_name();
		}
		mAlertDialog.setTitlr("确定发送给:");
		// Strips the leading comma; when nothing is selected the message is left empty.
		if (!TextUtils.isEmpty(title)) {
			title=title.substring(1, title.length());
		}
		mAlertDialog.setMessage(title + "");
		mAlertDialog.setOnLeftButtonClickListener("取消", null,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mAlertDialog.dismiss();
					}
		});
		mAlertDialog.setOnRightButtonClickListener("发送", null,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(temp.size()>0){
							for (int j = 0; j < temp.size(); j++) {
								// The entry's type ("-1" person, "-2" group) picks the chat type.
								sendText(custname, temp.get(j).getMessage_id(), temp.get(j).getMessage_type());
								getSendMassage(temp.get(j).getMessage_type(),temp.get(j).getMessage_id());
								//如果当前转发的内容接收者与当前的对应
								if(!TextUtils.isEmpty(getIntent().getStringExtra("id"))&&getIntent().getStringExtra("id").equals(temp.get(j).getMessage_id())){
									flg=true;
								}
							}
							//带数据返回界面刷新数据
							if(flg){
								Intent intent=new Intent();
								intent.putExtra("isRefreshChat", true);
								setResult(165, intent);
							}
							ScreenManager.getScreenManager().goBlackPage();
							finish();
							overridePendingTransition(0, R.anim.base_slide_right_out);
							mAlertDialog.dismiss();
						}else{
							initMessage("请选择转发给谁.", ForwardListActivity.this);
						}
					}
		});
		mAlertDialog.show();
	}
	
	/**
	 * Broadcast once per recipient after sendText, carrying the text, the type ("-1" or "-2"), the
	 * recipient id and an isNumGone of "0".
	 */
	private void getSendMassage(String  type,String id) {
		Intent intents = new Intent();
		intents.setAction("com.wk.huanxin.refreshMessage");
		intents.putExtra("ticker", custname);// 聊天内容
		intents.putExtra("type", type);// -1 个人 -2 群组
		intents.putExtra("get_id", id);// 接收者id
		intents.putExtra("isNumGone", "0");
		sendBroadcast(intents);
	}
	/**
	 * 发送文本消息
	 * 
	 * @param content
	 *            message content
	 * @param toChatUsername
	 *            发送给谁
	 * @param type
	 *            值为-1 是个人 -2 群组
	 */
	public void sendText(String content, String toChatUsername, String type) {
		// 获取到与聊天人的会话对象。参数username为聊天人的userid或者groupid，后文中的username皆是如此
		try {
			// Looks up the conversation by user or group id; if the lookup throws, nothing is sent
			// to this recipient. The field is overwritten on each call.
			conversation = EMChatManager.getInstance().getConversation(
					toChatUsername);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (conversation != null) {
			// Sending counts as reading, so any unread count for this conversation is cleared
			// first.
			conversation.resetUnreadMsgCount();
		}
		// Empty content creates no message, although the caller still broadcasts and finishes.
		if (content.length() > 0) {
			// 创建一条文本消息
			final EMMessage message = EMMessage
					.createSendMessage(EMMessage.Type.TXT);
			// Only "-2" gives a group chat; any other type value gives a one-to-one chat.
			if (type.equals("-2")) {
				// 如果是群聊，设置chattype,默认是单聊
				message.setChatType(EMMessage.ChatType.GroupChat);
			}
			else
				message.setChatType(EMMessage.ChatType.Chat);
			// 设置消息body
			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);
			// 设置接收人
			message.setReceipt(toChatUsername);
			// 把消息加入到会话对象中，并更新本地时间和记录
			conversation.addMessage(message);
			// 发送消息
			EMChatManager.getInstance().sendMessage(message,
					new EMCallBack() {// 回调
						@Override
						public void onSuccess() {
						}

						@Override
						public void onProgress(int progress, String status) {
						}

						@Override
						public void onError(int code, String message) {
						}
					});
		}
	}
}
