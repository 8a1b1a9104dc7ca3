/*
 * Runs a chat screen between the signed-in account and the conversation stored under type "12". It
 * pages messages from the server, shows them as left and right bubbles, and sends text or a photo.
 * Every network call goes through Controller with a signal number, and results come back to
 * isSucceed and showResult, which branch on 20001 (a page of messages), 20003 (upload token),
 * 20004 (photo message sent) and 20005 (text message sent). Paging state in last_notification_id,
 * isRefreshUp and size is shared by the pull-to-refresh listeners, the broadcast receiver and
 * showResult. A photo goes from camera or gallery to a saved scaled copy, then a token request,
 * the upload, and a message carrying its download URL, after which the list is reloaded.
 */
package com.wk.parents.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.controller.Controller;
import com.wk.db.sqlite.DbHelper;
import com.wk.interfaces.Qry;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.ImageTools;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.TeamModel;
import com.wk.parents.utils.ImageCacheUtil;
import com.wk.parents.utils.ImgUtil;
import com.wk.parents.utils.TimeUtils;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.widget.PasteEditText;
import com.wk.parents.widget.PopuWindowShortCut;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the Qry callback that Controller reports results to.
 */
public class NewTeamActivity extends BaseActivity implements View.OnClickListener,
		Qry {

	private TextView title_text_tv;
	private TextView title_left_btn;
	private PullToRefreshListView listView;
	private TextView title_right_btn;
	private ImageButton btn_photo;
	private PasteEditText et_context;
	private Intent intent;
	private List<TeamModel> allList;
	/**
	 * Paging cursor. "0" asks for the newest page; after each non-empty page it holds the id of
	 * that page's last item, so a pull-down then fetches the next page after it.
	 */
	private String last_notification_id = "0"; 
	/**
	 * Sent as text in the page_size parameter of every page request.
	 */
	private String page_size = "10";
	private Bitmap bitmap;
	private Button btn_send;
	private DbHelper dbHelper;
	private DisplayImageOptions options;
	/**
	 * Request codes passed to startActivityForResult in getphoto and matched again in
	 * onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private Dialog dialog;
	/**
	 * Inflated once by getphoto and reused, together with dialog, on later taps.
	 */
	private View mAvatarView = null;
	/**
	 * Set by onActivityResult or upLoadImg before the token request, and read by getUpload once
	 * the token returns.
	 */
	private File photoFile;
	private TeamAdapter teamAdapter;
	/**
	 * True while a pull-down request is in flight; tells showResult to prepend the page instead of
	 * replacing the list.
	 */
	private boolean isRefreshUp = false;
	/**
	 * Item count of the last non-empty page, reused as the scroll target so the view stays at the
	 * boundary between new and old rows.
	 */
	private int size = 0;
    /**
     * Set by doQuery and the receiver; while true, a successful response makes isSucceed reset the
     * stored count for conversation "12".
     */
    public boolean refresh= false;
    private PopuWindowShortCut popuWindowShortCut;

	@Override
	public void initView() {
		// findByid must run before doQuery, because doQuery calls getUpdataTime, which touches
		// listView.
		setContentView(R.layout.activity_team);
		findByid();
		doQuery();
		 registerMassageChat();
		dbHelper = DbHelper.getInstance(NewTeamActivity.this);
	}
	   /**
	    * Registers refreshReceiver; onDestroy unregisters it.
	    */
	   private void registerMassageChat() {
			IntentFilter intentFilterC = new IntentFilter();
			intentFilterC.addAction("action.wk.zxt.com.RefreshReceiverLogon");
			registerReceiver(refreshReceiver, intentFilterC);
	   }
	   
	   @Override
	   protected void onDestroy() {
			unregisterReceiver(refreshReceiver);
			super.onDestroy();
	   }
		
	 /**
	  * Reacts only to the refresh action whose type extra is "12". It resets the cursor and clears
	  * isRefreshUp so the reply replaces the list with the newest page, using doQuery1 rather than
	  * doQuery.
	  */
	 private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						"action.wk.zxt.com.RefreshReceiverLogon")) {
					if (!TextUtils.isEmpty(intent.getStringExtra("type")))
						if (intent.getStringExtra("type").equals("12")) {
							last_notification_id = "0";
							isRefreshUp = false;
							refresh = true;
							doQuery1();
						}
				}
		    }

		};

	/**
	 * Looks up the title bar, input row and list, wires their clicks and creates the empty allList
	 * the adapter reads.
	 */
	private void findByid() {
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		View v = title_text_tv.getRootView();
		v.setBackgroundColor(getResources().getColor(
				com.teldalia.kt.R.color.textview_bg_default));
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_left_btn.setOnClickListener(this);
		title_left_btn.setText(R.string.action_back);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		title_right_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_more_default, 0, 0, 0);
		title_text_tv.setText("助学通团队");

		title_right_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_more_default, 0, 0, 0);

		title_right_btn.setOnClickListener(this);
		allList = new ArrayList<TeamModel>();
		btn_photo = (ImageButton) findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(this);
		et_context = (PasteEditText) findViewById(R.id.et_context);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.list_team);
		 // Labels shown in the pull-to-refresh header.
		 listView.getLoadingLayoutProxy().setPullLabel("更新成功");
		 listView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
	}

	/**
	 * Stamps the release label with the current time before each request, so the header shows when
	 * the last fetch started.
	 */
	private void getUpdataTime() {
		listView.getLoadingLayoutProxy().setReleaseLabel(
				"松开立即刷新   " + "最后更新:" + "今天 " + TimeUtils.getSystemTimeNow());
	}

	/**
	 * Called after a full page has replaced allList.
	 */
	private void setContent() {
		// The adapter is created once; later loads only notify it, since it reads the allList
		// field directly.
		if (teamAdapter == null) {
			teamAdapter = new TeamAdapter();

			listView.setAdapter(teamAdapter);
		} else {
			teamAdapter.notifyDataSetChanged();
		}
		// Stores the last message in the reversed list, which is the newest, and its formatted
		// time as the summary of conversation "12" for this account. This is skipped when that
		// message has no create time.
		if (!TextUtils.isEmpty(allList.get(allList.size() - 1).getCreate_time())) {
			long time = Long.parseLong(allList.get(allList.size() - 1)
					.getCreate_time());
			dbHelper.updateDataTitle("12",
					UesrInfo.getAccount(), allList.get(allList.size() - 1)
							.getContent(), TimeUtils.getTimeOutNew(time));

		}
		// The listeners are reattached on each full load. Pulling down sets isRefreshUp and keeps
		// the cursor, fetching the page after the one last loaded. Pulling up resets the cursor to
		// "0", which reloads the newest page in place.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isRefreshUp = true;
				doQuery1();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				last_notification_id = "0";
				doQuery1();
			}

		});

		// After a full load size equals the list length, so this scrolls to the bottom. The list's
		// header row takes position 0, which is why item positions run one ahead of allList.
		listView.getRefreshableView().setSelection(size);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Item i maps to allList index i-1 because of the header row. Only messages with
				// empty content are treated as images. The attachments text, a JSON array such as
				// ["x.jpg"], has its brackets, backslashes and quotes stripped to leave one path,
				// here x.jpg.
				if(!(position==0))
					if (allList != null)
						if (TextUtils.isEmpty(allList.get(position-1).getContent())) {
							String url = allList.get(position-1).getAttachments().replace("[", "").replace("]", "").replaceAll("\\\\", "").replaceAll("\"", "");
							String[] mPaths = { url };
							Intent intent = new Intent(NewTeamActivity.this,
									PhotoActivity.class);
							intent.putExtra("url", mPaths);
							intent.putExtra("position", "1");
							ScreenManager.getScreenManager().StartPage(
									NewTeamActivity.this, intent, true);
						}
			}
		});

	}

	/**
	 * Backs the list with allList. Because it reads the field rather than a copy, swapping allList
	 * in showResult takes effect on the next notify.
	 */
	class TeamAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return allList.size();
		}

		@Override
		public Object getItem(int position) {
			return allList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Reuses the recycled row's ViewHolder so findViewById runs only when a row is first
			// inflated.
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(NewTeamActivity.this).inflate(
						R.layout.item_team, null);
				vh.tv_sendtime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				vh.right_title = (TextView) convertView
						.findViewById(R.id.right_title);
				vh.right_url = (ImageView) convertView
						.findViewById(R.id.right_url);
				vh.right_icon = (ImageView) convertView
						.findViewById(R.id.right_icon);
				vh.left_title = (TextView) convertView
						.findViewById(R.id.left_title_text);
				vh.left_url = (ImageView) convertView
						.findViewById(R.id.left_url_iv);
				vh.left_icon = (ImageView) convertView
						.findViewById(R.id.left_icon);
				vh.layout_round = (FrameLayout) convertView
						.findViewById(R.id.layout_round);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			if (!TextUtils.isEmpty(allList.get(position).getUpdate_time())) {
				Long time = Long.parseLong(allList.get(position)
						.getCreate_time());
				vh.tv_sendtime.setText(TimeUtils.getTimesOut(time) + "");
			}

			// Messages whose receiver is this account are incoming and drawn on the left. All
			// others are drawn on the right with the account's own icon. Each branch sets every
			// view to VISIBLE or GONE because recycled rows keep the previous row's state.
			if (UesrInfo.getAccount().equals(allList.get(position).getReceiver())) {
				vh.layout_round.setVisibility(View.GONE);
				vh.right_title.setVisibility(View.GONE);
				vh.right_url.setVisibility(View.GONE);
				// Empty content marks an image message; its attachments text is cleaned the same
				// way as in the click handler.
				if (allList.get(position).getContent().equals("")) {
					vh.left_title.setVisibility(View.GONE);
					vh.left_url.setVisibility(View.VISIBLE);
					vh.left_icon.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							allList.get(position).getAttachments().replace("[", "").replace("]", "").replaceAll("\\\\", "").replaceAll("\"", ""),
							vh.left_url);

				} else {
					vh.left_title.setVisibility(View.VISIBLE);
					vh.left_url.setVisibility(View.GONE);
					vh.left_icon.setVisibility(View.VISIBLE);
					vh.left_title.setText(allList.get(position).getContent());

				}

			} else {
				vh.left_title.setVisibility(View.GONE);
				vh.left_url.setVisibility(View.GONE);
				vh.left_icon.setVisibility(View.GONE);
				vh.layout_round.setVisibility(View.VISIBLE);
				// The account icon is loaded only when one is set.
				if (!TextUtils.isEmpty(UesrInfo.getIcon()))
					ImageLoader.getInstance().displayImage(UesrInfo.getIcon(),
							vh.right_icon);
				if (allList.get(position).getContent().equals("")) {
					vh.right_title.setVisibility(View.GONE);
					vh.right_url.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							allList.get(position).getAttachments().replace("[", "").replace("]", "").replaceAll("\\\\", "").replaceAll("\"", ""),
							vh.right_url, options);

				} else {
					vh.right_title.setVisibility(View.VISIBLE);
					vh.right_url.setVisibility(View.GONE);
					vh.right_title.setText(allList.get(position).getContent());
				}

			}
			
			// The listeners are set on every bind, and both sides share one lazily created popup.
			// Returning false lets the long press continue to other handlers.
			vh.right_title.setOnLongClickListener(new View.OnLongClickListener() {   
				  
				@Override
				public boolean onLongClick(View v) {
					if (popuWindowShortCut == null) {
						popuWindowShortCut = new PopuWindowShortCut(
								NewTeamActivity.this, "");
					}
					popuWindowShortCut.popuWindonInit(v);
						return false;
					}
				});
			
			vh.left_title.setOnLongClickListener(new View.OnLongClickListener() {   
				  
				@Override
				public boolean onLongClick(View v) {
					if (popuWindowShortCut == null) {
						popuWindowShortCut = new PopuWindowShortCut(
								NewTeamActivity.this, "");
					}
					popuWindowShortCut.popuWindonInit(v);
			        return false;
				}
	        });
			// The first row always shows its time. A later row hides it when timeIsGone finds the
			// gap to the previous row is at most 60 create_time units: 1000 after 950 hides it,
			// while 1061 after 1000 shows it.
			if (position == 0) {
				vh.tv_sendtime.setText(TimeUtils
						.getTimesOut(Long.valueOf(Long.parseLong(allList.get(
								position).getCreate_time())))
						+ "");
				vh.tv_sendtime.setVisibility(View.VISIBLE);
			} else {
				if (timeIsGone(
						Long.parseLong(allList.get(position).getCreate_time()),
						Long.parseLong(allList.get(position - 1)
								.getCreate_time()))) {
					vh.tv_sendtime.setVisibility(View.GONE);
				} else {
					vh.tv_sendtime.setText(TimeUtils
							.getTimesOut(Long.valueOf(Long.parseLong(allList
									.get(position).getCreate_time())))
							+ "");
					vh.tv_sendtime.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView tv_sendtime;
		TextView right_title;
		ImageView right_url;
		ImageView right_icon;
		TextView left_title;
		ImageView left_url;
		ImageView left_icon;
		FrameLayout layout_round;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the analytics session in step with the activity's resume and pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void doQuery() {
		refresh = true;
		getUpdataTime();
		RequestParams params = new RequestParams();
		params.put("account", UesrInfo.getAccount());
		params.put("page_size", page_size + "");
		params.put("last_notification_id", last_notification_id);
		new Controller(NewTeamActivity.this, this, true, true)
				.onPost(new HttpQry(20001, Path.Teamquery, params));
	}

	/**
	 * Same request as doQuery, but with both Controller flags false and without touching refresh.
	 */
	private void doQuery1() {
		getUpdataTime();
		RequestParams params = new RequestParams();
		params.put("account", UesrInfo.getAccount());
		params.put("page_size", page_size + "");
		params.put("last_notification_id", last_notification_id);
		new Controller(NewTeamActivity.this, this, false, false)
				.onPost(new HttpQry(20001, Path.Teamquery, params));
	}

	@Override
	public void showSuggestMsg() {
		showProgressBar(NewTeamActivity.this);
	}

	@Override
	public void isSucceed(int signal, boolean isSucced) {
		if(refresh && isSucced){
			dbHelper.updateDataNum("12", "0", UesrInfo.getAccount());
		}
		if (!isSucced) {
			initMessage("网络异常,请重新再试", NewTeamActivity.this);
			// A failed pull, down or up, must still end the refresh animation, or the list stays
			// in its loading state.
			isRefreshUp = false;
			listView.onRefreshComplete();
		}
	}

	@Override
	public void showResult(int signal, Object result) {
		if (signal == 20001) {
			CommonalityModel commonalityModelT = (CommonalityModel) result;
			if ("0".equals(commonalityModelT.getStatus())) {
				size = commonalityModelT.getTeamModels().size();
				if (size > 0) {
					// Advances the cursor to the id of the last item in this response.
					last_notification_id = commonalityModelT.getTeamModels().get(size-1).getId();
					// A pull-down inserts each item at index 0 in response order, so [a,b,c]
					// becomes [c,b,a, old rows...]. Selecting position size (3) then keeps the
					// first old row in view.
					if (isRefreshUp) {
						 isRefreshUp = false;
						 listView.onRefreshComplete();
						 for (int i = 0; i < size; i++) {
							 allList.add(0, commonalityModelT.getTeamModels().get(i));
						 }
						 teamAdapter.notifyDataSetChanged();
						 listView.getRefreshableView().setSelection(size);
					} else{
						listView.onRefreshComplete();
						// A full load clears the old list and swaps in the response reversed, so
						// [c,b,a] is shown as a,b,c with the last response item at the bottom.
						allList.clear();
						allList = commonalityModelT.getTeamModels();
						Collections.reverse(allList);
						 setContent();
					}	
				} else {
					// An empty page leaves the cursor unchanged and shows a notice.
					initMessage("无更多数据", NewTeamActivity.this);
					if (isRefreshUp) {
						listView.onRefreshComplete();
					}
					isRefreshUp = false;
				}
			}else{
				initMessage("无更多数据", NewTeamActivity.this);
				if (isRefreshUp) {
					listView.onRefreshComplete();
				}
				isRefreshUp = false;
			}
		}
		if (signal == 20003) {
			CommonalityModel commonalityModelU = (CommonalityModel) result;
			// The token reply carries the upload key in obligate and the token in msg.
			if ("0".equals(commonalityModelU.getStatus())) {
				getUpload(commonalityModelU.getObligate(),
						commonalityModelU.getMsg());
			} else {
				initMessage("网络异常,请重新再试", NewTeamActivity.this);
			}
		}
		if (signal == 20004) {
			CommonalityModel commonalityModelS = (CommonalityModel) result;
			if ("0".equals(commonalityModelS.getStatus())) {
				// After the photo message is sent, the cursor is reset and the newest page is
				// reloaded.
				last_notification_id = "0";
				isRefreshUp = false;
				doQuery();
			} else {
				initMessage("网络异常,请重新再试", NewTeamActivity.this);
			}
		}
		if (signal == 20005) {
			// The input is cleared whatever the status; on success the newest page is reloaded as
			// for a photo.
			et_context.setText("");
			CommonalityModel commonalityModelS = (CommonalityModel) result;
			if ("0".equals(commonalityModelS.getStatus())) {
				last_notification_id = "0";
				isRefreshUp = false;
				doQuery();
			} else {
				initMessage("网络异常,请重新再试", NewTeamActivity.this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			// Back broadcasts the push action before leaving, the same as the back key in
			// onKeyDown.
			intent = new Intent();
			intent.setAction("action.wk.zxt.com.push");
			sendBroadcast(intent);
			ScreenManager.getScreenManager().goBlackPage();
			this.finish();
			this.overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.title_right_btn:
			intent = new Intent(NewTeamActivity.this, ShoolDeilActivity.class);
			intent.putExtra("ActionBarTitleText", R.string.zxt_center);
			intent.putExtra("zxt", "zxt");
			ScreenManager.getScreenManager().StartPage(NewTeamActivity.this,intent, true);
			break;
		case R.id.btn_photo:

			getphoto();

			break;
		case R.id.btn_send:
			getSendMassage();

			break;

		}
	}

	private void getSendMassage() {
		String content = et_context.getText().toString();
		// An empty input is rejected locally and nothing is posted.
		if (TextUtils.isEmpty(content)) {
			initMessage("内容不能为空，请重新输入！", NewTeamActivity.this);
		} else {
			RequestParams params = new RequestParams();
			params.put("content", content);
			params.put("sender", UesrInfo.getAccount());
			new Controller(NewTeamActivity.this, NewTeamActivity.this, false,
					true)
					.onPost(new HttpQry(20005, Path.sendToZhuxuetongTeam,
							params));
		}
	}

	/**
	 * First step of the photo upload; the token reply arrives as signal 20003.
	 */
	private void getCreateToken() {
		initToastLong("上传中,请稍后...");
		RequestParams params = new RequestParams();
		params.put("account", UesrInfo.getAccount());
		params.put("filename", "photo");
		params.put("session_key", UesrInfo.getKey());
		new Controller(NewTeamActivity.this, NewTeamActivity.this, false, false)
				.onPost(new HttpQry(20003, Path.UploadToken, params));
	}

	/**
	 * Uploads photoFile under the given key with the token. The completion handler reads success
	 * and download_url from the JSON reply and only on success calls getUploadID. A JSON parse
	 * error is only printed.
	 */
	private void getUpload(String key, String upload_token) {
		UploadManager uploadManager = new UploadManager();
		// 设置图片名字
		uploadManager.put(photoFile, key, upload_token,
				new UpCompletionHandler() {

					@Override
					public void complete(String key, ResponseInfo info,
							JSONObject response) {
						if (response != null) {
							try {
								boolean success = response.getBoolean("success");
								if (success) {
									String url = response
											.getString("download_url");
									getUploadID(url);
								} else {
									initMessage("网络异常,请重新再试",
											NewTeamActivity.this);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							initMessage("网络异常,请重新再试", NewTeamActivity.this);
						}

					}

				}, null);

	}

	/**
	 * Sends the uploaded image's URL as a one-element JSON array in attachment, with no content,
	 * so it is drawn as an image row; the reply comes back as 20004.
	 */
	private void getUploadID(String url) {
		RequestParams params = new RequestParams();
		try {
			JSONArray jsonarray = new JSONArray();
			jsonarray.put(url);
			params.put("attachment", jsonarray);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		params.put("sender", UesrInfo.getAccount());
		new Controller(NewTeamActivity.this, NewTeamActivity.this, false, false)
				.onPost(new HttpQry(20004, Path.sendToZhuxuetongTeam, params));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks do nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// The camera wrote image.jpg to external storage (see getphoto). It is scaled
				// down, rotated by its stored orientation and saved under a millisecond timestamp
				// name, then the bitmap is freed before the token request.
				bitmap = ImageTools.getSmallBitmap(Environment
						.getExternalStorageDirectory() + File.separator
						+ "image.jpg");
				int degress = ImgUtil
						.readPictureDegree(Environment
								.getExternalStorageDirectory()
								+ File.separator + "image.jpg");
				bitmap = ImgUtil.rotaingImageView(degress, bitmap);
				photoFile = ImageTools.savePhotoToSDCard(bitmap, Environment
						.getExternalStorageDirectory().getAbsolutePath(),
						String.valueOf(System.currentTimeMillis()));
				bitmap.recycle();
				bitmap = null;
				System.gc();
				getCreateToken();
				break;
			case CHOOSE_PICTURE:

				// The gallery returns the chosen image as a content Uri.
				upLoadImg(data.getData());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Brings the upload back to the main thread after upLoadImg has saved the file; what 0 starts
	 * the token request.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:

				getCreateToken();
				break;

			}
		}
	};

	private void upLoadImg(final Uri uri) {
		// Decodes the chosen image resized with 320 as the size argument; null means it could not
		// be read, and the user is asked to choose again.
		bitmap = ImageCacheUtil.getResizedBitmap(null, null, this, uri, 320, false);
		if (bitmap != null) {
			// Saving runs off the main thread. The handler message is sent only after photoFile is
			// set, so getCreateToken uploads the new file.
			new Thread() {
				@Override
				public void run() {
					photoFile = ImageTools.savePhotoToSDCard(bitmap,
							Environment.getExternalStorageDirectory()
									.getAbsolutePath(), String
									.valueOf(System.currentTimeMillis()));
					bitmap.recycle();
					bitmap = null;
					Message msg = new Message();
					msg.obj = bitmap;
					msg.what = 0;
					mHandler.sendMessage(msg);
				}

			}.start();
		} else {
			System.gc();
			initMessage("请重新选择!", NewTeamActivity.this);
		}
	}

	/**
	 * Builds the camera/album/cancel dialog on first use; each choice dismisses it after starting
	 * its activity.
	 */
	private void getphoto() {
		if (mAvatarView == null) {
			mAvatarView = LayoutInflater.from(this).inflate(
					R.layout.choose_avatar,
					(ViewGroup) findViewById(R.id.dialog));
			dialog = new Dialog(NewTeamActivity.this,
					com.teldalia.kt.R.style.CustomDialog);
			dialog.setContentView(mAvatarView);
			TextView choose_cam = (TextView) mAvatarView
					.findViewById(R.id.choose_cam);
			TextView choose_album = (TextView) mAvatarView
					.findViewById(R.id.choose_album);
			TextView choose_cancel = (TextView) mAvatarView
					.findViewById(R.id.choose_cancel);
			choose_cam.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent openCameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes to a fixed image.jpg that onActivityResult reads back for
					// TAKE_PICTURE.
					Uri imageUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "image.jpg"));
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(openCameraIntent, TAKE_PICTURE);
					dialog.dismiss();
				}
			});
			choose_album.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens a picker limited to images; the result arrives as CHOOSE_PICTURE.
					Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
					openAlbumIntent.setType("image/*");
					startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
					dialog.dismiss();
				}
			});
			choose_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
		}
		dialog.show();
	}
	
	// true when two messages are close enough in time to share one timestamp
	private boolean timeIsGone(long time1, long time2) {
		// Equal times and any negative gap also count as close.
		if ((time1 - time2) <= 60)
			return true;
		else {
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press triggers the exit, not key auto-repeat; the method returns false in
		// every case.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setAction("action.wk.zxt.com.push");
			sendBroadcast(intent);
			ScreenManager.getScreenManager().goBlackPage();
			NewTeamActivity.this.finish();
			NewTeamActivity.this.overridePendingTransition(0,
					R.anim.base_slide_right_out);
		}
		return false;
	}
	
}
