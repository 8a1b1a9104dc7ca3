/*
 * Runs one chat screen on the chat SDK, for either a single peer or a group. initView logs in
 * first if needed, then initContent reads the launch Intent to choose the conversation id and
 * mode. It then finds the views, builds the adapter, registers the new-message receiver and the
 * group listener, and attaches the click handlers. Sent text and images are added to the local
 * conversation, and the adapter's size counter is raised so the list shows them; older pages load
 * from the database when the list is scrolled to the top. Incoming messages are rebroadcast for
 * the message list screen, and back, a closed group or group removal all return toward the main
 * screen.
 */
package com.wk.parents.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.GroupReomveListener;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.parent.controller.HXSDKHelper;
import com.wk.parents.adapter.ChatMessageAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.Md5;
import com.wk.parents.model.GroupListBean;
import com.wk.parents.model.GroupMembersModel;
import com.wk.parents.model.GuardiansGroupModel;
import com.wk.parents.model.MyTeacherModel;
import com.wk.parents.utils.CommonUtils;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.widget.PasteEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面，
 * 在onActivityResult内如果是发的图片，调用sendPicture(filePath);发送图片；
 * 文字消息调用sendText(content)发送
 * 
 */
public class ChatActivity extends BaseActivity implements OnClickListener {
	public static final int REQUEST_CODE_CONTEXT_MENU = 3;

	/**
	 * A RESULT_OK for either of these request codes makes onActivityResult call resendMessage on
	 * the message at resendPos.
	 */
	public static final int REQUEST_CODE_TEXT = 5;
	public static final int REQUEST_CODE_PICTURE = 7;

	/**
	 * Values of chatType taken from the "chatType" extra; the chat_activity launch path can also
	 * leave chatType at 100 or 200, which only onClick tells apart.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	/**
	 * Static so that the static loginHXC can post to it; every initView replaces it, so it always
	 * targets the newest instance.
	 */
	public static Handler handler;

	private TextView tv_chat_back, tv_chat_detail, tv_chat_title;
	private ListView list_chat;
	private ImageButton btn_chat_photo;
	private Button btn_chat_send;
	private PasteEditText et_chat_sendmessage;

	private int chatType;
	/**
	 * toChatUsername is the conversation id, a peer user id or a group id; if it stays null,
	 * initContent sets up nothing. singleChatMarker "1" picks the teacher model in init and
	 * onClick.
	 */
	private String toChatUsername, singleChatMarker;
	private GroupListener groupListener;
	private NewMessageBroadcastReceiver receiver;
	private ChatMessageAdapter adapter;

	/**
	 * Read from the "groupListBean" key on the chat_activity path but from "mGroupListBean"
	 * otherwise, so callers must use the key that matches their path.
	 */
	private GroupListBean mGroupListBean;

	private MyTeacherModel myTeacherModel;
	/**
	 * The empty instance is replaced by the bundle lookup in single chat, so after getData it may
	 * be null.
	 */
	private GroupMembersModel getGroupMembersModel = new GroupMembersModel();;
	private String chat_title = "";// 标题
	private String chat_id;
	private String chat_type;
	/**
	 * Non-null selects the alternate launch path in getData, init and onClick.
	 */
	private String chat_activity;// 校讯聊天详情
	/**
	 * Created on the first detail tap and reused for later taps, so extras from an earlier tap
	 * stay on it.
	 */
	private Intent intent = null;
	/**
	 * Inflated once by getphoto; the view and dialog are then reused for every photo tap.
	 */
	private View mAvatarView = null;
	private Dialog dialog;
	private List<GroupMembersModel> allMember;
	/**
	 * Set in init only after the conversation was fetched, and cleared in onDestroy.
	 */
	public static ChatActivity activityInstance = null;

	private static final int REQUEST_CODE_CAMERA = 20;
	private static final int REQUEST_CODE_LOCAL = 21;

	/**
	 * Index into the conversation that resendMessage resets; it is static and package-visible, so
	 * other classes can set it before starting a resend.
	 */
	static int resendPos;
	/**
	 * Camera output target; onActivityResult sends it only if the file exists.
	 */
	private File cameraFile;

	// 分页加载
	private boolean isloading;
	/**
	 * Page size for loading older messages; a page shorter than this ends paging.
	 */
	private final int pageNum = 20;
	private EMConversation conversation;
	/**
	 * Only ever cleared, so once a load finds the end, scrolling to the top stops querying for
	 * this activity.
	 */
	private boolean haveMoreData = true;

	@Override
	public void initView() {
		setContentView(R.layout.activity_chat);

		// what 1 comes from a successful loginHXC and runs initContent on the main thread; what 2
		// is a login error.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					initContent();
					break;
				case 2:
					if (!isFinishing())
						showToast("网络异常,请重试!");
					break;

				default:
					break;
				}

				super.handleMessage(msg);
			}
		};

		// With the single entry must be logged account
		if (HXSDKHelper.getInstance().isLogined()) {
			// Already logged in: set up at once. Otherwise setup waits until loginHXC signals what
			// 1.
			initContent();
		} else {
			loginHXC();
		}
	}

	/**
	 * Static so that it only has to reach the static handler. The password is hashed twice with
	 * Md5.En before login. onError signals the handler with what 2, which shows a toast unless
	 * that screen is finishing. If handler is still null when onSuccess runs, the exception is caught
	 * and only printed.
	 */
	public static void loginHXC() {
		EMChatManager.getInstance().login(UesrInfo.account,
				Md5.En(Md5.En(UesrInfo.userpass)), new EMCallBack() {

					@Override
					public void onSuccess() {
						try {
							// Groups and conversations are loaded before the handler is signalled,
							// so init works on loaded data.
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();

							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {
						if (handler != null)
							handler.sendEmptyMessage(2);
					}
				});
	}

	private void initContent() {
		// getData must run first because it sets toChatUsername and chatType; init must run before
		// onclik because onclik uses the views init finds.
		getData();
		if (toChatUsername != null) {
			init();
			CertifiedBroadcast();
			onclik();
		}
	}

	private void getData() {

		// Extras are read both from this Bundle (serializable models) and directly from the Intent
		// (strings and ints).
		Bundle bundle = getIntent().getExtras();
		chat_activity = getIntent().getStringExtra("chat_activity");

		if (chat_activity != null) {
			chat_type = getIntent().getStringExtra("chat_type");
			if (chat_type != null) {
				// "-2" maps to group chat; "100" and "200" are stored as chatType as they are; any
				// other value leaves chatType at 0.
				if (chat_type.equals("-2")) {
					chatType = CHATTYPE_GROUP;
				} else if (chat_type.equals("100")) {
					chatType = 100;
				} else if (chat_type.equals("200")) {
					chatType = 200;
				}
			}

			// An empty chat_id is ignored, so toChatUsername stays null and no setup happens.
			chat_id = getIntent().getStringExtra("chat_id");// 群id , 教师Id，
			if (chat_id != null) {
				if (!"".equals(chat_id)) {
					toChatUsername = chat_id;
				}
			}

			mGroupListBean = (GroupListBean) bundle
					.getSerializable("groupListBean");
		} else {
			// A missing extra gives 0, which matches neither branch, so toChatUsername stays null.
			chatType = getIntent().getIntExtra("chatType", 0);
			if (chatType == CHATTYPE_SINGLE) { // 单聊

				// 唯一标示，通过那边传过
				myTeacherModel = (MyTeacherModel) bundle
						.getSerializable("myTeacherModel");
				if (myTeacherModel != null)
					toChatUsername = myTeacherModel.getUser_id();
				// Checked after the teacher model, so if both are present the group member's user
				// id wins.
				getGroupMembersModel = (GroupMembersModel) bundle
						.getSerializable("groupMembersModel");
				if (getGroupMembersModel != null)
					toChatUsername = getGroupMembersModel.getUserId();

				// 获取到单聊的唯一标示
				singleChatMarker = getIntent().getStringExtra(
						"SingleChatMarker");

			} else if (chatType == CHATTYPE_GROUP) {// 群聊
				mGroupListBean = (GroupListBean) bundle
						.getSerializable("mGroupListBean");
				if (mGroupListBean != null)
					toChatUsername = mGroupListBean.getHuanxin_group_id();
			}
		}
	}

	private void init() {

		tv_chat_back = (TextView) findViewById(R.id.tv_chat_back);
		tv_chat_back.getRootView().setBackgroundColor(
				getResources().getColor(android.R.color.white));
		tv_chat_detail = (TextView) findViewById(R.id.tv_chat_detail);
		tv_chat_title = (TextView) findViewById(R.id.tv_chat_title);
		list_chat = (ListView) findViewById(R.id.list_chat);
		// Mode 2 is TRANSCRIPT_MODE_ALWAYS_SCROLL, so data changes keep the list scrolled to the
		// newest message.
		list_chat.setTranscriptMode(2);
		btn_chat_photo = (ImageButton) findViewById(R.id.btn_chat_photo);
		btn_chat_send = (Button) findViewById(R.id.btn_chat_send);
		et_chat_sendmessage = (PasteEditText) findViewById(R.id.et_chat_sendmessage);

		tv_chat_back.setText("消息");
		tv_chat_back.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		if (chatType == CHATTYPE_GROUP)
			tv_chat_detail.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.group_detail_icon, 0, 0, 0);
		else
			tv_chat_detail.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.nav_button_more_default, 0, 0, 0);

		// If this throws, init returns before activityInstance, the title and the adapter are set,
		// leaving the list empty.
		try {
			conversation = EMChatManager.getInstance().getConversation(
					toChatUsername);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		if (conversation != null) {
			// The unread count is cleared because the user is now viewing the conversation.
			conversation.resetUnreadMsgCount();
		}
		activityInstance = this;

		// StringBuilder.append turns a missing "chat_title" extra into the text "null" rather than
		// throwing.
		chat_title = new StringBuilder().append(
				getIntent().getStringExtra("chat_title")).toString();
		// A title of 8 characters is kept; a title of 10 keeps its first 7 characters plus "···",
		// 10 characters shown.
		if (chat_title.length() > 8) {
			chat_title = new StringBuilder().append(
					chat_title.subSequence(0, 7)).append("···").toString();
		}
		tv_chat_title.setText(new StringBuilder().append(chat_title).toString());

		// chat_id is only assigned on the chat_activity path, so on this path the adapters get
		// null for it.
		if (chat_activity == null) {
			if (chatType == CHATTYPE_SINGLE) {// 单聊
				// Marker "1" passes the teacher model with flag 1; any other marker passes the
				// group member model with flag 2.
				if (singleChatMarker.equals("1"))// 兼容班主任老师：
					adapter = new ChatMessageAdapter(this, chatType,
							myTeacherModel,
							1,
							chat_id);
				else
					adapter = new ChatMessageAdapter(this, chatType,
							getGroupMembersModel,
							2,
							chat_id);
			} else {
				// Guardians are added first with type "1", then teachers with type "2"; teachers
				// get a blank address, and every member gets a blank message.
				allMember = new ArrayList<GroupMembersModel>();

				GroupMembersModel allMemberModel;

				int guardiansSize = mGroupListBean.getGuardiansGroupModels()
						.size();
				for (int i = 0; i < guardiansSize; i++) {
					allMemberModel = new GroupMembersModel();
					allMemberModel.setType("1");
					allMemberModel.setUserId(mGroupListBean
							.getGuardiansGroupModels().get(i).getGuardian_id());
					allMemberModel
							.setUserName(mGroupListBean
									.getGuardiansGroupModels().get(i)
									.getGuardian_name());
					allMemberModel.setUserAvatar(mGroupListBean
							.getGuardiansGroupModels().get(i)
							.getGuardian_avatar());
					allMemberModel.setUserPhone(mGroupListBean
							.getGuardiansGroupModels().get(i)
							.getGuardian_mobile());
					allMemberModel.setUserMessage("");
					allMemberModel.setUserAddress(mGroupListBean
							.getGuardiansGroupModels().get(i)
							.getGuardian_address());
					allMember.add(allMemberModel);
				}

				int teachersSize = mGroupListBean.getTeachersModels().size();
				for (int i = 0; i < teachersSize; i++) {
					allMemberModel = new GroupMembersModel();
					allMemberModel.setType("2");
					allMemberModel.setUserId(mGroupListBean.getTeachersModels()
							.get(i).getUser_id());
					allMemberModel.setUserName(mGroupListBean
							.getTeachersModels().get(i).getUser_name());
					allMemberModel.setUserAvatar(mGroupListBean
							.getTeachersModels().get(i).getUser_defined_avatar());
					allMemberModel.setUserPhone(mGroupListBean
							.getTeachersModels().get(i).getMobile());
					allMemberModel.setUserMessage("");
					allMemberModel.setUserAddress("");
					allMember.add(allMemberModel);
				}
				adapter = new ChatMessageAdapter(this, chatType, allMember,
						chat_id);
			}
		} else {
			// Same guardian-then-teacher merge as the other path, but passed to the overload that
			// also takes chat_activity. Chat types 100, 200 and 0 use the overload without
			// members.
			if (chatType == CHATTYPE_GROUP) {// 群聊
				allMember = new ArrayList<GroupMembersModel>();

				GroupMembersModel allMemberModel;

				int guardiansSize = mGroupListBean.getGuardiansGroupModels()
						.size();
				for (int i = 0; i < guardiansSize; i++) {
					allMemberModel = new GroupMembersModel();
					allMemberModel.setType("1");
					allMemberModel.setUserId(mGroupListBean
							.getGuardiansGroupModels().get(i).getGuardian_id());
					allMemberModel
							.setUserName(mGroupListBean
									.getGuardiansGroupModels().get(i)
									.getGuardian_name());
					allMemberModel.setUserAvatar(mGroupListBean
							.getGuardiansGroupModels().get(i)
							.getGuardian_avatar());
					allMemberModel.setUserPhone(mGroupListBean
							.getGuardiansGroupModels().get(i)
							.getGuardian_mobile());
					allMemberModel.setUserMessage("");
					allMemberModel.setUserAddress(mGroupListBean
							.getGuardiansGroupModels().get(i)
							.getGuardian_address());
					allMember.add(allMemberModel);
				}

				int teachersSize = mGroupListBean.getTeachersModels().size();
				for (int i = 0; i < teachersSize; i++) {
					allMemberModel = new GroupMembersModel();
					allMemberModel.setType("2");
					allMemberModel.setUserId(mGroupListBean.getTeachersModels()
							.get(i).getUser_id());
					allMemberModel.setUserName(mGroupListBean
							.getTeachersModels().get(i).getUser_name());
					allMemberModel.setUserAvatar(mGroupListBean
							.getTeachersModels().get(i).getUser_defined_avatar());
					allMemberModel.setUserPhone(mGroupListBean
							.getTeachersModels().get(i).getMobile());
					allMemberModel.setUserMessage("");
					allMemberModel.setUserAddress("");
					allMember.add(allMemberModel);
				}
				adapter = new ChatMessageAdapter(this, allMember, chatType,
						chat_activity, chat_id);
			} else {// 单聊
				adapter = new ChatMessageAdapter(this, chatType, chat_activity,
						chat_id);
			}
		}

		// The adapter shows as many messages as setSize allows, starting from the conversation's
		// count; selecting position count scrolls to the bottom.
		if (adapter != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.setData(conversation);
					adapter.setSize(conversation.getMsgCount());
					// 老师、家长 暂时统一
					adapter.setMassage(mGroupListBean);
					list_chat.setAdapter(adapter);
					list_chat.setOnScrollListener(new ListScrollListener());
					int count = adapter.getCount();
					if (count > 0) {
						list_chat.setSelection(adapter.getCount());
					}
				}
			});
		}
	}

	/**
	 * 点击监听
	 */
	private void onclik() {

		// Attached only after a successful init, so no clicks are handled while toChatUsername is
		// null.
		tv_chat_back.setOnClickListener(this);
		tv_chat_detail.setOnClickListener(this);
		btn_chat_photo.setOnClickListener(this);
		btn_chat_send.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟页面统计
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟页面统计
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_chat_back:
			// Broadcasts the go-back message, clears the stack down to NewMainactivity, then
			// closes with the slide-out animation, the same as onBackPressed.
			getIntentBroadcastMassage();
			ScreenManager.getScreenManager().popAllActivityExceptOne(
					NewMainactivity.class);
			this.finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;

		case R.id.tv_chat_detail:
			Bundle bundle = new Bundle();
			if (intent == null)
				intent = new Intent();
			// The target screen follows the launch path: a teacher or guardian detail screen for a
			// single peer, and the member list for a group.
			if (chat_activity == null) {
				if (chatType == CHATTYPE_SINGLE) {// 单聊
					if (singleChatMarker.equals("1")) {// 区分老师和家长点击头像进入看详情的activity:
						intent.setClass(this, TeacherActivity.class);
						bundle.putSerializable("MyTeacherModel", myTeacherModel);
						intent.putExtra("send", myTeacherModel.getUser_id());
						intent.putExtras(bundle);
						intent.putExtra("type", "1");
					} else {
						intent.setClass(this, GuardiansInfoActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("guardianUserId",
								getGroupMembersModel.getUserId());
					}
				} else {// 群聊
					intent.setClass(this, GroupMembersActivity.class);
					bundle.putSerializable("GroupListBean", mGroupListBean);
					intent.putExtras(bundle);
				}
			} else {
				// On the chat_activity path, chat type 100 opens the teacher screen and 200 the
				// guardian screen, both keyed by chat_id; the group branch falls through without
				// matching either.
				if (chatType == CHATTYPE_GROUP) {
					intent.setClass(this, GroupMembersActivity.class);
					bundle.putSerializable("GroupListBean", mGroupListBean);
					intent.putExtras(bundle);
				}
				if (chatType == 100) {
					intent.setClass(this, TeacherActivity.class);
					intent.putExtra("send", chat_id);
					intent.putExtra("type", "1");
				} else if (chatType == 200) {
					intent.setClass(this, GuardiansInfoActivity.class);
					intent.putExtra("guardianUserId", chat_id);
				}
			}
			ScreenManager.getScreenManager().StartPage(this, intent, true);

			break;

		case R.id.btn_chat_photo:

			getphoto();

			break;

		case R.id.btn_chat_send:
			if (chatType == CHATTYPE_GROUP) {// 群聊
				// Group text is sent only while NewMainactivity.isClose is "1"; any other value
				// closes the chat as if back were pressed and shows a toast saying the group is
				// closed.
				if (NewMainactivity.isClose.equals("1")) {
					if (!TextUtils.isEmpty(et_chat_sendmessage.getText()
							.toString())) {
						sendText(et_chat_sendmessage.getText().toString());
					}

				} else {
					getIntentBroadcastMassage();
					ScreenManager.getScreenManager().popAllActivityExceptOne(
							NewMainactivity.class);
					this.finish();
					overridePendingTransition(0, R.anim.base_slide_right_out);
					Toast.makeText(ChatActivity.this, "此群已关闭",
							Toast.LENGTH_LONG).show();
				}
			} else {// 单聊
				// Blank input is ignored here, so sendText's empty-content message is only reached
				// by other callers.
				if (!TextUtils.isEmpty(et_chat_sendmessage.getText().toString())) {
					sendText(et_chat_sendmessage.getText().toString());

				}
			}

			break;
		}
	}
	
	private void getIntentBroadcastMassage(){
		// Carries index "0" on a fixed action; receivers elsewhere decide what it does.
		Intent intent = new Intent();
		intent.putExtra("index", "0");
		intent.setAction("action.wk.zxt.com.gobackMassage");
		sendBroadcast(intent);
	}


	@Override
	public void onBackPressed() {
		getIntentBroadcastMassage();
		ScreenManager.getScreenManager().popAllActivityExceptOne(
				NewMainactivity.class);
		this.finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * 照片弹窗
	 */
	private void getphoto() {

		// Built once; later taps only show the cached dialog again.
		if (mAvatarView == null) {
			mAvatarView = LayoutInflater.from(this).inflate(
					R.layout.choose_avatar,
					(ViewGroup) findViewById(R.id.dialog));
			dialog = new Dialog(this, com.teldalia.kt.R.style.CustomDialog);
			dialog.setContentView(mAvatarView);

			TextView choose_cam = (TextView) mAvatarView
					.findViewById(R.id.choose_cam);
			TextView choose_album = (TextView) mAvatarView
					.findViewById(R.id.choose_album);
			TextView choose_cancel = (TextView) mAvatarView
					.findViewById(R.id.choose_cancel);

			choose_cam.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each choice starts its picker first and then dismisses the dialog; the image
					// comes back through onActivityResult.
					selectPicFromCamera();
					dialog.dismiss();
				}
			});

			choose_album.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectPicFromLocal();
					dialog.dismiss();
				}
			});

			choose_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();

	}

	/**
	 * 照相获取图片
	 */
	public void selectPicFromCamera() {
		// No SD card means no output file for the camera, so a toast is shown and nothing starts.
		if (!CommonUtils.isExitsSdcard()) {
			showToast("SD卡不存在，不能拍照！");
			return;
		}

		// Named by the current time in milliseconds so each capture gets a new file in the
		// external storage root.
		cameraFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		// EXTRA_OUTPUT makes the camera write the full image to cameraFile, so the result is read
		// from that file and not from the returned Intent.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				REQUEST_CODE_CAMERA);
	}

	/**
	 * 选择图片
	 */
	public void selectPicFromLocal() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

		} else {
			intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	/**
	 * 注册广播
	 */
	private void CertifiedBroadcast() {
		// The SDK is told not to show its own background notification for new messages.
		EMChatManager.getInstance().getChatOptions()
				.setShowNotificationInBackgroud(false);
		// 注册一个接收消息的BroadcastReceiver
		receiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// The new-message broadcast is ordered, and priority 5 lets this receiver run before lower
		// ones and abort it.
		intentFilter.setPriority(5);
		registerReceiver(receiver, intentFilter);

		// 注册群聊相关的listener
		groupListener = new GroupListener();
		// Removed again in onDestroy.
		EMGroupManager.getInstance().addGroupChangeListener(groupListener);
	}

	/**
	 * 文字发送
	 * 
	 * @param content
	 *            message content
	 */
	public void sendText(String content) {

		// Zero-length content creates no message and shows the base class's "content cannot be
		// empty" message.
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(Type.TXT);
			if (chatType == CHATTYPE_GROUP)
				message.setChatType(ChatType.GroupChat);
			else
				message.setChatType(ChatType.Chat);

			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);
			message.setReceipt(toChatUsername);
			// The message is only added to the local conversation here; the adapter is then told
			// there is one more item to show.
			conversation.addMessage(message);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (adapter != null && list_chat != null) {
						adapter.setSize(adapter.getSize() + 1);
						adapter.notifyDataSetChanged();
						list_chat.setSelection(adapter.getCount());
					}
				}
			});
			et_chat_sendmessage.setText("");
			// RESULT_OK tells the launching screen that something was sent.
			setResult(RESULT_OK);
		} else {
			initMessage("内容不能为空", this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks send nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_TEXT:
				resendMessage();
				break;
			case REQUEST_CODE_PICTURE:
				resendMessage();
				break;

			case REQUEST_CODE_CAMERA: // 发送照片
				if (cameraFile != null && cameraFile.exists())
					sendPicture(cameraFile.getAbsolutePath());
				break;
			case REQUEST_CODE_LOCAL: // 发送本地图片
				// The gallery result gives a Uri; a null Intent or null Uri is ignored.
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						sendPicByUri(selectedImage);
					}
				}
				break;
			default:
				break;
			}
		}

		// A result code of 165 with "isRefreshChat" true adds one item to the shown count, the
		// same as sending a message.
		if (resultCode == 165 && data.getBooleanExtra("isRefreshChat", false)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (adapter != null && list_chat != null) {
						adapter.setSize(adapter.getSize() + 1);
						adapter.notifyDataSetChanged();
						list_chat.setSelection(adapter.getCount());
					}
				}
			});
		}
	}

	private void resendMessage() {
		// Status CREATE marks the message as not yet sent, so the adapter can treat it as new; the
		// size is unchanged and the list is only redrawn.
		EMMessage msg = conversation.getMessage(resendPos);
		msg.status = EMMessage.Status.CREATE;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.setSize(adapter.getSize());
				adapter.notifyDataSetChanged();
				list_chat.setSelection(adapter.getCount());
			}
		});
		list_chat.setSelection(resendPos);
	}

	/**
	 * 根据图库图片uri发送图片
	 * 
	 * @param selectedImage
	 */
	private void sendPicByUri(Uri selectedImage) {
		// Media store Uris are resolved to a file path through the DATA column.
		Cursor cursor = getContentResolver().query(selectedImage, null, null,
				null, null);
		if (cursor != null) {
			String picturePath = null;
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (columnIndex != -1)
					picturePath = cursor.getString(columnIndex);
			}
			cursor.close();

			// A missing column, an empty cursor or the literal text "null" all count as no path.
			if (picturePath == null || picturePath.equals("null")) {
				showToast("找不到图片");
				return;
			}
			sendPicture(picturePath);
		} else {
			// When no provider answers, the Uri's path is used as a file path directly.
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				showToast("找不到图片");
				return;
			}
			sendPicture(file.getAbsolutePath());
		}

	}

	/**
	 * 发送图片
	 * 
	 * @param filePath
	 */
	private void sendPicture(final String filePath) {
		final String to = toChatUsername;
		// create and add image message in view
		final EMMessage message = EMMessage.createSendMessage(Type.IMAGE);
		// Only group chat sets the chat type here; other chats keep whatever type
		// createSendMessage gives.
		if (chatType == CHATTYPE_GROUP)
			message.setChatType(ChatType.GroupChat);
		message.setReceipt(to);
		ImageMessageBody body = new ImageMessageBody(new File(filePath));
		message.addBody(body);
		conversation.addMessage(message);

		// The adapter is attached again before the posted refresh raises the shown count by one.
		list_chat.setAdapter(adapter);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// refresh to show the image
				adapter.setSize(adapter.getSize() + 1);
				adapter.notifyDataSetChanged();
				list_chat.setSelection(adapter.getCount());
			}
		});
		list_chat.setSelection(adapter.getCount());
		setResult(RESULT_OK);

	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering throws if initContent never registered the receiver, so the exception is
		// swallowed. The group listener is removed from EMGroupManager if it was registered.
		try {
			unregisterReceiver(receiver);
			receiver = null;
		} catch (Exception e) {
		}
		if (groupListener != null)
			EMGroupManager.getInstance().removeGroupChangeListener(groupListener);

		// Cleared so outside code that reads activityInstance no longer sees a live chat.
		activityInstance = null;

		adapter = null;
		mGroupListBean = null;
		groupListener = null;
		myTeacherModel = null;
		toChatUsername = null;
		chat_title = null;
		conversation = null;
	}

	/**
	 * listview实现分页滑动加载更多功能
	 *         (新消息)
	 */

	private class ListScrollListener implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Any scroll state change hides the soft keyboard.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				// Older messages load only when the list is idle with its first row visible, no
				// load is running and the end was not found.
				if (view.getFirstVisiblePosition() == 0 && !isloading
						&& haveMoreData) {
					List<EMMessage> messages;
					try {
						// The oldest shown message's id is the anchor; single chat and group chat
						// use separate database queries.
						if (chatType == CHATTYPE_SINGLE) {
							messages = conversation.loadMoreMsgFromDB(adapter
									.getItem(0).getMsgId(), pageNum);
						} else {
							messages = conversation.loadMoreGroupMsgFromDB(
									adapter.getItem(0).getMsgId(), pageNum);
						}
					} catch (Exception e1) {
						// A failed query leaves every flag unchanged, so the next idle scroll at
						// the top tries again.
						break;
					}
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}

					// With pageNum 20, a load of 12 sets the count to the full conversation,
					// selects index 11 so the earlier top message stays just below, and ends
					// paging because 12 is not 20.
					if (messages.size() != 0) {
						adapter.setSize(conversation.getMsgCount());
						adapter.notifyDataSetChanged();
						list_chat.setSelection(messages.size() - 1);
						if (messages.size() != pageNum) {
							haveMoreData = false;
						}
					} else {
						haveMoreData = false;
					}

					isloading = false;

				}
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

	}

	/**
	 * 获取新消息广播
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Aborting the ordered broadcast keeps lower-priority receivers from handling the
			// message while this screen is open.
			abortBroadcast();
			String username = intent.getStringExtra("from");
			String msgid = intent.getStringExtra("msgid");
			
			//获得发送消息的MassageModle，通过getTo方法获得群组聊天ID，getfrom方法获得单聊聊天ID
			//然后获取已录消息页面发送广播，刷新对应Item。
			
			EMMessage message = EMChatManager.getInstance().getMessage(msgid);

			// For a group message the conversation id is the group, taken from getTo, not the
			// sender.
			if (message.getChatType() == ChatType.GroupChat)
				username = message.getTo();
			//获取消息摘要，群聊“获取者:消息”，单聊“消息”
			final String ticker = CommonUtils.getMessageDigest(message,
					ChatActivity.this);
			
			// The refresh broadcast carries the message digest, type "-2" for group or "-1" for
			// single, and the conversation id in "get_id".
			Intent intents = new Intent();
			intents.setAction("com.wk.huanxin.refreshMessage");
			intents.putExtra("ticker", ticker);

			//群聊or单聊
			if (message.getChatType() == ChatType.GroupChat){
				intents.putExtra("type", "-2");
				intents.putExtra("get_id",message.getTo());
			}
			else{
				intents.putExtra("type", "-1");
				intents.putExtra("get_id",message.getFrom());
			}

			// isNumGone is "0" when the message belongs to the open conversation and "1"
			// otherwise.
			if (username.equals(toChatUsername))
				intents.putExtra("isNumGone", "0");
			else
				intents.putExtra("isNumGone", "1");

			sendBroadcast(intents);
			// Messages for other conversations go to notifyNewMessage; messages for this one raise
			// the shown count by one.
			if (!username.equals(toChatUsername)) {
				// 消息不是发给当前会话，return
				notifyNewMessage(message);
				return;
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// refresh to show the message
						adapter.setSize(adapter.getSize() + 1);
						adapter.notifyDataSetChanged();
						list_chat.setSelection(adapter.getCount());
					}
				});
				return;
			}
		}
	}

	/**
	 * 群组状态监听
	 * 
	 */
	class GroupListener extends GroupReomveListener {

		@Override
		public void onUserRemoved(final String groupId, String groupName) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (toChatUsername != null && groupId != null
							&& toChatUsername.equals(groupId)) {
						ScreenManager.getScreenManager().goBlackPage();
						finish();
						overridePendingTransition(0,
								R.anim.base_slide_right_out);
					}
				}
			});
		}

		@Override
		public void onGroupDestroy(final String groupId, String groupName) {
			// 群组解散正好在此页面，finish此页面
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (toChatUsername != null && groupId != null
							&& toChatUsername.equals(groupId)) {
						ScreenManager.getScreenManager().goBlackPage();
						finish();
						overridePendingTransition(0,
								R.anim.base_slide_right_out);
					}
				}
			});
		}
	}

}
