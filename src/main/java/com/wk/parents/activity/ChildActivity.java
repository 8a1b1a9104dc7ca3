/*
 * Shows and edits one child's profile for the signed-in parent: avatar, name, sex, relation, birth
 * date, home area and school/class. onResume fills every label from values held by UesrInfo and
 * turns stored area ids into names through the local AreaDao database. Row taps either open
 * NameActivity for a text field or show one of two bottom dialogs, the birth-date picker
 * (MyDialogs) and the three-level area picker (MyDialog). Both dialogs write into shared activity
 * fields (timestr, sid/bid/xid, cname/nname/uname, type) and post to modifyStudentInfo under
 * request id 20016, and showResult reads type to decide whether to rewrite the address label. An
 * avatar change runs camera or album, then onActivityResult saves the image into photoFile, then
 * request 20003 fetches an upload token, then the Qiniu upload runs, and finally getUploadID posts
 * the resulting URL.
 */
package com.wk.parents.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.controller.Controller;
import com.wk.db.sqlite.Area;
import com.wk.db.sqlite.AreaDao;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.CityAdapter;
import com.wk.parents.adapter.CountyAdapter;
import com.wk.parents.adapter.ProvinceAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.CircleImageView;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.HttpUtils;
import com.wk.parents.https.ImageTools;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.utils.ImageCacheUtil;
import com.wk.parents.utils.ImgUtil;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every row and as the Qry callback that Controller reports request
 * results to; request ids 20003 and 20016 are the only ones showResult handles.
 */
public class ChildActivity extends BaseActivity implements View.OnClickListener, Qry {
	/**
	 * 照相
	 */
	private static final int TAKE_PICTURE = 0x000000;
	/**
	 * 相册
	 */
	private static final int CHOOSE_PICTURE = 1;
	/**
	 * ActionBar
	 */
	private TextView title_left_btn, title_right_btn, title_text_tv;

	/**
	 * MyDialog.onCreate assigns these to its own cancel and confirm buttons; MyDialogs declares
	 * private fields of the same names, so it never touches these.
	 */
	TextView album, graph;

	/**
	 * Intent
	 */
	Intent intent;
	/**
	 * The area dialog currently shown; its confirm and cancel handlers dismiss through this field,
	 * so it must be assigned before show.
	 */
	private MyDialog md;
	/**
	 * Each of these rows is dispatched by view id in onClick.
	 */
	private RelativeLayout iv_photo, relout_addressname, relout_sex,
			relout_name, relout_time, relout_address;
	private LinearLayout relation_gx;
	/** 学校 班级 */
	private TextView tv_shool, tv_nij;

	/**
	 * Visible only when UesrInfo holds a class id; see onResume.
	 */
	private LinearLayout linear_shool;
	/** 宝宝名字，性别，地址，时间，家长关系 */
	private TextView tv_child_sex, tv_child_name, tv_child_gx, tv_timebd,
			tv_child_address;

	/** 宝宝头像 */
	CircleImageView Round_iv_icon;

	/** 地址 */
	private TextView tv_address;
	/**
	 * Assigned in MyDialog.onCreate, so they are null until the area dialog has been shown once.
	 */
	ListView province, city, county;

	/**
	 * 省
	 */
	private List<Area> list;
	/**
	 * City id parsed from UesrInfo in getIntents; ids, did and pid are only used for the AreaDao
	 * lookups there.
	 */
	private int ids;
	private int did;
	private int pid;
	/**
	 * Cities under the selected province; replaced on each province tap, and the city click
	 * handler indexes it by list position.
	 */
	private List<Area> citys;
	/**
	 * Counties under the selected city; the county click handler indexes it by position, so it
	 * must match the adapter currently on the county list.
	 */
	private List<Area> County;
	/**
	 * uid, cid and nid are passed as the area arguments by the date dialog, but there timestr is
	 * non-empty, so getUpdateMassage sends only the birthday.
	 */
	private int uid;
	private int cid;
	/**
	 * The birth-date dialog; its buttons dismiss through this field.
	 */
	private MyDialogs mds;
	private int nid;
	/**
	 * 自定义dialog
	 */
	private Dialog dialog;
	/**
	 * 数据库
	 */
	private AreaDao mAreaDao;

	/**
	 * Adapters are rebuilt whenever their backing list is reloaded, because the lists are replaced
	 * rather than refilled.
	 */
	CityAdapter mCityAdapter;
	CountyAdapter mCountyAdapter;
	ProvinceAdapter mProvinceAdapter;
	/**
	 * 布局加载器
	 */
	private LayoutInflater mLayoutInflater = null;
	/**
	 * 自定义dialog视图
	 */
	private View mAvatarView = null;
	/**
	 * 图片
	 */
	private Bitmap bitmap;
	/**
	 * Album image scaled by ImageCacheUtil; the worker thread in upLoadImg saves it, recycles it
	 * and clears this field.
	 */
	Bitmap photo;
	/**
	 * Shared between the save steps and getUpload, which reads this field when the token response
	 * arrives, so it must hold the saved file before getCreateTokens runs.
	 */
	File photoFile;
	/**
	 * 时间
	 */
	String time = null;
	/**
	 * sid, bid and xid hold the province, city and district ids chosen in the area dialog; 0 means
	 * nothing chosen, and a confirmed submit resets all three to 0.
	 */
	private int sid;
	private int bid;
	private int xid;
	/**
	 * Set to the tapped province name by the area dialog and read by showResult; getIntents
	 * instead stores the city name here on each resume.
	 */
	private String cname = "";
	/**
	 * uname is the tapped county name and nname the tapped city name; showResult builds the
	 * address label from them.
	 */
	private String uname = "";
	private String nname = "";
	/**
	 * District and province names resolved by getIntents, falling back to fixed defaults.
	 */
	private String dname;
	private String pname;
	/**
	 * Set to 1 before avatar or birthday updates and to 2 before area updates; showResult rewrites
	 * the address label only for 2.
	 */
	int type;
	/**
	 * Birth date as "yyyy-MM-dd", set by the date dialog and also used to choose which fields
	 * getUpdateMassage sends.
	 */
	String timestr = null;
	/**
	 * Snapshot of the address label taken when the area dialog is confirmed.
	 */
	String address = null;

	/**
	 * Called by BaseActivity to build the screen; mLayoutInflater is kept for getphoto.
	 */
	@Override
	public void initView() {
		// Window features have to be requested before content is added, so this must stay ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mLayoutInflater = LayoutInflater.from(ChildActivity.this);
		setContentView(R.layout.activity_child);
		// Needs the layout inflated above, since it looks up every view by id.
		initContent();
	}

	@Override
	public void doQuery() {

	}

	/**
	 * Qry callback; shows the progress bar provided by BaseActivity.
	 */
	@Override
	public void showSuggestMsg() {
		this.showProgressBar(this);

	}

	/**
	 * Routes Controller results by request id: 20003 carries the upload token, and 20016 answers
	 * any profile update, whether avatar, birthday or area.
	 */
	@Override
	public void showResult(int id, Object object) {
		// 七牛获取上传token
		if (id == 20003) {
			// A status of "0" means success; any other status in the 20003 branch is dropped
			// silently.
			CommonalityModel commonalityModelU = (CommonalityModel) object;
			if ("0".equals(commonalityModelU.getStatus())) {
				// getObligate is passed as the storage key and getMsg as the upload token,
				// matching getUpload(key, upload_token).
				getUpload(commonalityModelU.getObligate(),
						commonalityModelU.getMsg());
			}
		}
		if (id == 20016) {
			CommonalityModel commonalityModelU = (CommonalityModel) object;
			if ("0".equals(commonalityModelU.getStatus())) {
				initToast("设置成功");
				// Only area updates (type 2) rewrite the label. cname is the tapped province name:
				// the four listed city names show city plus county, the three listed regions show
				// only the city name, and anything else shows province, city and county.
				if (type == 2 && !TextUtils.isEmpty(cname)) {
					if (cname.equals("北京") || cname.equals("上海")
							|| cname.equals("天津") || cname.equals("重庆")) {
						tv_address.setText(nname + uname);
					} else if (cname.equals("国外") || cname.equals("台湾")
							|| cname.equals("澳门")) {
						tv_address.setText(nname + "");
					} else {
						tv_address.setText(cname + nname + uname);
					}
				}
				// Announces the change with a fixed action string so any receiver registered for
				// it can refresh.
				Intent intents = new Intent();
				intents.setAction("action.wk.zxt.com.RefreshReceiver");
				sendBroadcast(intents);
			} else {
				// Non-zero status for any 20016 update.
				initToast("网络异常,请重试!");
			}
		}
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {

	}

	/**
	 * 上传图片，获取token值，DownloadAddress
	 */
	private void getCreateTokens(File photoFile) {
		// Requests an upload token under id 20003; the reply reaches showResult and then
		// getUpload, which uploads the photoFile field, not this parameter.
		initToastLong("上传中,请稍后...");
		RequestParams params = new RequestParams();
		params.put("account", UesrInfo.getAccount());
		params.put("filename", "photoFile");
		params.put("session_key", UesrInfo.getKey());
		Controller controller = new Controller(this, this, false, false);
		controller.onPost(new HttpQry(20003,
				Path.UploadToken, params));
	}

	/**
	 * 获取上传token后执行的方法
	 * 
	 */
	private void getUpload(String key, String upload_token) {
		// 七牛文件上传
		UploadManager uploadManager = new UploadManager();
		// The completion handler expects JSON with a boolean "success" and a "download_url"; a
		// null response shows the network toast, and a JSONException is only printed, so the user
		// sees no message.
		uploadManager.put(photoFile, key, upload_token,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info,
							JSONObject response) {
						try {
							if (response != null) {
								boolean success = response
										.getBoolean("success");
								if (success) {
									String url = response
											.getString("download_url");
									ImageLoader.getInstance().displayImage(url,
											Round_iv_icon);
									// Stores the URL locally so getIntents shows the new avatar on
									// later resumes even before the server update returns.
									UesrInfo.savechildIcon(url);
									// Only after a successful upload is the server profile pointed
									// at the new URL.
									getUploadID(url);
								} else {
									initToast("上传失败!");

								}
							} else {
								initToast("网络异常,请稍后再试");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null);
	}

	/**
	 * 提交修改资料
	 */
	private void getUploadID(String url) {
		// Posts the new avatar URL for the child account under request 20016.
		RequestParams params = new RequestParams();
		params.put("user_defined_avatar", url);
		params.put("account", UesrInfo.getChild_account());
		// Setting type to 1 keeps showResult from rewriting the address label for this reply.
		type = 1;
		Controller controller = new Controller(this, this, false, false);
		controller.onPost(new HttpQry(20016,
				Path.modifyStudentInfo, params));
	}

	/**
	 * Looks up every view and registers this activity as their click listener; it runs after
	 * setContentView, and onResume relies on these fields being set.
	 */
	private void initContent() {
		linear_shool = (LinearLayout) findViewById(R.id.linear_shool);
		tv_shool = (TextView) findViewById(R.id.tv_shool);
		tv_nij = (TextView) findViewById(R.id.tv_nij);
		tv_child_sex = (TextView) findViewById(R.id.tv_child_sex);
		tv_child_address = (TextView) findViewById(R.id.tv_child_address);
		tv_child_name = (TextView) findViewById(R.id.tv_child_name);
		tv_timebd = (TextView) findViewById(R.id.tv_timebd);
		tv_address = (TextView) findViewById(R.id.tv_address);
		Round_iv_icon = (CircleImageView) findViewById(R.id.Round_iv_icon);
		tv_child_gx = (TextView) findViewById(R.id.tv_child_gx);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText(R.string.child_massage);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_left_btn.setText(R.string.linkman_me);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		title_right_btn.setText(R.string.add_names);
		iv_photo = (RelativeLayout) findViewById(R.id.iv_photo);
		relout_addressname = (RelativeLayout) findViewById(R.id.relout_addressname);
		relout_sex = (RelativeLayout) findViewById(R.id.relout_sex);
		relout_name = (RelativeLayout) findViewById(R.id.relout_name);
		relout_time = (RelativeLayout) findViewById(R.id.relout_time);
		relation_gx = (LinearLayout) findViewById(R.id.relation_gx);
		relout_address = (RelativeLayout) findViewById(R.id.relout_address);
		relout_address.setOnClickListener(this);
		relation_gx.setOnClickListener(this);
		relout_time.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
		relout_sex.setOnClickListener(this);
		relout_addressname.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		title_left_btn.setOnClickListener(this);
		relout_name.setOnClickListener(this);
	}

	// 刷新宝宝信息和学校班级显示
	@Override
	protected void onResume() {
		// getIntents runs on every resume, not only on create, so the labels always follow
		// whatever UesrInfo holds at that moment.
		super.onResume();
		MobclickAgent.onResume(this);
		getIntents();
		String id = UesrInfo.getclassId();
		// A stored class id means the child already has a school: the school block is shown and
		// the add-school button hidden; otherwise the reverse.
		if (id != null && id.length() > 0) {
			linear_shool.setVisibility(View.VISIBLE);
			tv_shool.setText(UesrInfo.getShoolName());
			tv_nij.setText(UesrInfo.getClassName());
			title_right_btn.setVisibility(View.GONE);
		} else {
			linear_shool.setVisibility(View.GONE);
			title_right_btn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 统计时长
	 */
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume; analytics needs both calls.
		MobclickAgent.onPause(this);
	}

	/**
	 * 从本地保存的用户信息填充界面
	 */
	private void getIntents() {
		// 宝宝头像图片显示
		if (!TextUtils.isEmpty(UesrInfo.getChild_icon()))
			ImageLoader.getInstance().displayImage(UesrInfo.getChild_icon(),
					Round_iv_icon);
		// 宝宝姓名设置
		if (!TextUtils.isEmpty(UesrInfo.getChild_name())) {
			// Names of more than 9 characters show their first 8 plus "..."; for example a
			// 10-character name shows 8 characters and the ellipsis, while a 9-character name
			// shows whole.
			if (UesrInfo.getChild_name().length() > 9)
				tv_child_name.setText(UesrInfo.getChild_name().substring(0, 8)
						+ "...");
			else {
				tv_child_name.setText(UesrInfo.getChild_name());
			}
		}

		// Each stored area id must be an empty string or a numeric string; empty selects a fixed
		// default name, and a non-empty value goes through Integer.parseInt and AreaDao.findById,
		// with the same default if no row is found.
		String cid = UesrInfo.getcity();
		String province = UesrInfo.getprovince();
		String district = UesrInfo.getdistrict();
		mAreaDao = new AreaDao(getApplicationContext());

		if (cid.equals("")) {
			cname = "北京市";

		} else {
			ids = Integer.parseInt(cid);
			Area area = mAreaDao.findById(ids);
			if (area != null) {
				cname = area.name;
			} else {
				cname = "北京市";
			}
		}
		if (district.equals("")) {
			dname = "西城区";

		} else {
			did = Integer.parseInt(district);
			Area districts = mAreaDao.findById(did);
			if (districts != null) {
				dname = districts.name;
			} else {
				dname = "西城区";
			}
		}
		if (province.equals("")) {
			pname = "北京";

		} else {
			pid = Integer.parseInt(province);
			Area districts = mAreaDao.findById(pid);
			if (districts != null) {
				pname = districts.name;
			} else {
				pname = "北京";
			}
		}
		// 宝宝地址
		if (pname != null || cname != null) {
			if (pname.equals("北京") || pname.equals("上海") || pname.equals("天津")
					|| pname.equals("重庆")) {
				tv_address.setText(cname + dname);
			} else if (pname.equals("国外") || pname.equals("台湾")
					|| pname.equals("澳门")) {
				tv_address.setText(pname);
			} else if (cname.equals("香港岛") || cname.equals("九龙")) {
				tv_address.setText(pname + cname);
			} else {
				tv_address.setText(pname + cname + dname);
			}
		}
		// 宝宝性别
		String sex = UesrInfo.getChildSex();
		if (TextUtils.isEmpty(sex)) {
			tv_child_sex.setText("男");
		} else if (sex.equals("1")) {
			tv_child_sex.setText("男");
		} else if (sex.equals("2")) {
			tv_child_sex.setText("女");
		}
		// 家庭关系
		String role = UesrInfo.getfamily();
		if (role.equals("1")) {
			tv_child_gx.setText("爸爸");
		} else if (role.equals("2")) {
			tv_child_gx.setText("妈妈");
		} else if (role.equals("3")) {
			tv_child_gx.setText("爷爷");
		} else if (role.equals("4")) {
			tv_child_gx.setText("奶奶");
		} else if (role.equals("5")) {
			tv_child_gx.setText("姥爷");
		} else if (role.equals("6")) {
			tv_child_gx.setText("姥姥");
		} else {
			tv_child_gx.setText(UesrInfo.getfamily_role_customer());
		}
		// 宝宝传递地址
		tv_child_address.setText(UesrInfo.getChildAddress());
		// 出生日期
		if (TextUtils.isEmpty(UesrInfo.getChildtime())) {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日");
			tv_timebd.setText(f.format(c.getTime()));
		} else {
			String[] a = UesrInfo.getChildtime().split("-");
			String ss = a[0] + "年" + a[1] + "月" + a[2] + "日";
			tv_timebd.setText(ss);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.title_left_btn:
			// The back button leaves through ScreenManager, then finishes with a slide-out
			// animation.
			ScreenManager.getScreenManager().goBlackPage();
			ChildActivity.this.finish();
			ChildActivity.this.overridePendingTransition(0,
					R.anim.base_slide_right_out);
			break;
		// 添加学校
		case R.id.title_right_btn:
			// Adding a school requires the child account, name and address to be set first.
			if (TextUtils.isEmpty(UesrInfo.getChild_account())
					|| TextUtils.isEmpty(UesrInfo.getChild_name())
					|| TextUtils.isEmpty(UesrInfo.getChildAddress())) {
				initToast("请完善小孩信息");
			} else {
				intent = new Intent(ChildActivity.this, AddSchoolActivity.class);
				ScreenManager.getScreenManager().StartPage(ChildActivity.this,
						intent, true);

			}
			break;
		// 头像
		case R.id.iv_photo:
			getphoto();
			break;

		// 孩子与家长的关系
		case R.id.relation_gx:
			// Each NameActivity launch passes the field key in "child", "2" in "type" and a title
			// resource; the edited value is read back from UesrInfo on resume.
			intent = new Intent(ChildActivity.this, NameActivity.class);
			intent.putExtra("ActionBarTitleText", R.string.bd_times);
			intent.putExtra("child", "child_my");
			intent.putExtra("type", "2");// 标识
			ScreenManager.getScreenManager().StartPage(ChildActivity.this,
					intent, true);
			break;
		// 孩子名字
		case R.id.relout_name:
			intent = new Intent(ChildActivity.this, NameActivity.class);
			intent.putExtra("ActionBarTitleText", R.string.child_ms);
			intent.putExtra("child", "child_name");
			intent.putExtra("type", "2");// 标识
			ScreenManager.getScreenManager().StartPage(ChildActivity.this,
					intent, true);
			break;
		// 孩子性别
		case R.id.relout_sex:
			intent = new Intent(ChildActivity.this, NameActivity.class);
			intent.putExtra("ActionBarTitleText", R.string.sex);
			intent.putExtra("child", "child_sex");
			intent.putExtra("type", "2");// 标识
			ScreenManager.getScreenManager().StartPage(ChildActivity.this,
					intent, true);
			break;
		// 出生日期
		case R.id.relout_time:
			// 判断网络连接
			if (!HttpUtils.isNetworkConnected(getApplicationContext())) {
				// 弹出提示
				showToast(R.string.network_no_error_prompt);
				break;
			}
			getTimePickers();
			break;

		// 宝宝地址
		case R.id.relout_address:
			// getTimePicker opens the area dialog (MyDialog), not a time picker.
			getTimePicker();
			break;
		// 地址
		case R.id.relout_addressname:
			intent = new Intent(ChildActivity.this, NameActivity.class);
			intent.putExtra("ActionBarTitleText", R.string.child_msaddress);
			intent.putExtra("child", "child_address");
			intent.putExtra("type","2");//标识
			ScreenManager.getScreenManager().StartPage(ChildActivity.this,
					intent, true);
			break;
		default:
			break;
		}
	}
	int width;
	int height;
	/**
	 * 获取时间
	 */
	private void getTimePickers() {
		mds = new MyDialogs(this);
		Window window = mds.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The window is 80% opaque and anchored to the bottom of the screen.
		lp.alpha = (float) 0.8;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(width - 50, -10);
		// Must come before show, because the dialog's content is set in onCreate during the first
		// show.
		mds.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Outside taps do not close it; only its own cancel and confirm buttons do.
		mds.setCanceledOnTouchOutside(false);
		mds.show();
	}

	/**
	 * 获取地址
	 */
	private void getTimePicker() {
		// A new MyDialog each time means onCreate reloads the area lists from the database and the
		// pickers start unselected.
		md = new MyDialog(this);
		Window window = md.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = (float) 0.8;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(width - 50, -10);
		md.requestWindowFeature(Window.FEATURE_NO_TITLE);
		md.setCanceledOnTouchOutside(false);
		md.show();
	}

	/**
	 * Only RESULT_OK is handled; a cancelled camera or album returns without any change.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// The camera wrote its image to the file given as EXTRA_OUTPUT in getphoto, so
				// this path must match that one.
				bitmap = ImageTools.getSmallBitmap(Environment
						.getExternalStorageDirectory()
						+ "/image.jpg");

				// Reads the EXIF orientation of the original file and rotates the downscaled
				// bitmap by it before saving.
				int degree = ImgUtil
						.readPictureDegree(Environment
								.getExternalStorageDirectory()
								+ "/image.jpg");
				bitmap = ImgUtil.rotaingImageView(degree, bitmap);

				// Saved under a millisecond timestamp name, so each photo gets a new file.
				photoFile = ImageTools.savePhotoToSDCard(bitmap, Environment
						.getExternalStorageDirectory().getAbsolutePath(), String
						.valueOf(System.currentTimeMillis()));
				// Recycled once saved; only the file is uploaded from here on.
				bitmap.recycle();
				bitmap = null;
				System.gc();
				getCreateTokens(photoFile);

				break;
			case CHOOSE_PICTURE:// 读取相册
				// The album result carries the chosen image's Uri in data.getData().
				upLoadImg(data.getData());// 执行照片上传
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Scales the chosen image to 320 on the calling thread, saves it on a worker thread, then
	 * hands back through mHandler so the token request and its toast run on the main thread.
	 */
	private void upLoadImg(Uri uri) {
		photo = ImageCacheUtil.getResizedBitmap(null, null, this, uri,
				320, false);
		// A null bitmap means the image could not be read; the user is asked to pick again.
		if (photo != null) {
			new Thread() {
				@Override
				public void run() {
					// 保存图片到本地
					photoFile = ImageTools.savePhotoToSDCard(photo, Environment
							.getExternalStorageDirectory().getAbsolutePath(),
							String.valueOf(System.currentTimeMillis()));
					photo.recycle();
					photo = null;

					// Only what == 0 matters to the handler, which reads photoFile, not msg.obj.
					Message msg = new Message();
					msg.obj = bitmap;
					msg.what = 0;
					mHandler.sendMessage(msg);
				}
			}.start();
		} else {
			System.gc();
			initToast("请重新选择!");
		}
	}

	// 图片保存完成后上传
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				getCreateTokens(photoFile);

			}
		};
	};

	/**
	 * 选择头像来源
	 */
	private void getphoto() {
		// 自定义dialog被创建
		if (mAvatarView == null) {
			// The chooser dialog and its listeners are built on first use only and reused on later
			// taps.
			mAvatarView = mLayoutInflater.inflate(R.layout.choose_avatar,
					(ViewGroup) findViewById(R.id.dialog));
			dialog = new Dialog(this, com.teldalia.kt.R.style.CustomDialog);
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

					// A fixed file name, overwritten on each capture; onActivityResult reads the
					// same path.
					Uri imageUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "image.jpg"));
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(openCameraIntent, TAKE_PICTURE);
					dialog.dismiss();

				}
			});

			// 选择相册
			choose_album.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// ACTION_GET_CONTENT filtered to images; the result comes back under
					// CHOOSE_PICTURE.
					Intent openAlbumIntent = new Intent(
							Intent.ACTION_GET_CONTENT);
					openAlbumIntent.setType("image/*");
					startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
					dialog.dismiss();

				}
			});

			// 取消
			choose_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
		}
		dialog.show();
	}

	/**
	 * 提交网络请求更改地址或出生日期
	 */
	private void getUpdateMassage(int sid, int bid, int xid, String timestr) {
		// Sends either the area or the birthday, never both: an empty or null timestr sends
		// province, city and district ids, while for example "2015-03-07" sends only the birthday;
		// the account is always added.
		RequestParams params = new RequestParams();
		// 转化为字符串 判断为null值
		if (TextUtils.isEmpty(timestr)) {
			params.put("province", sid + "");
			params.put("city", bid + "");
			params.put("district", xid + "");
		} else {
			params.put("birthday", timestr);
		}

		params.put("account", UesrInfo.getChild_account());
		Controller controller = new Controller(this, this, false, false);
		controller.onPost(new HttpQry(20016,
				Path.modifyStudentInfo, params));

	}

	/**
	 * 自定义时间
	 * 
	 */
	private class MyDialogs extends AlertDialog implements
			android.view.View.OnClickListener {

		/**
		 * Shadow the activity fields of the same names, so this dialog's buttons stay separate
		 * from the area dialog's.
		 */
		private TextView album, graph;
		/**
		 * np1 is the month, np2 the day and np3 the year.
		 */
		private NumberPicker np1, np2, np3;
		private String month;
		/**
		 * Named like the class; Calendar.DAY_OF_YEAR below is a static field reached through this
		 * field's type.
		 */
		private Calendar Calendar;

		protected MyDialogs(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Runs on first show, after getTimePickers has set the window.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.tree_dialog);
			graph = (TextView) findViewById(R.id.graph);
			album = (TextView) findViewById(R.id.album);
			graph.setOnClickListener(this);
			album.setOnClickListener(this);
			np1 = (NumberPicker) findViewById(R.id.np1);
			np2 = (NumberPicker) findViewById(R.id.np2);
			np3 = (NumberPicker) findViewById(R.id.np3);

			// 得到已经赋值的 年 月份 日期
			String[] a = tv_timebd.getText().toString().split("年");
			String[] b = a[1].split("月");
			String[] c = b[1].split("日");
			// 字符串转换为int类型
			int year = Integer.parseInt(a[0]);
			int mouth = Integer.parseInt(b[0]);
			int date = Integer.parseInt(c[0]);
			// 月份
			np1.setMaxValue(12);
			np1.setValue(mouth);
			np1.setMinValue(1);
			// 年份
			np3.setMaxValue(2999);
			np3.setValue(year);
			np3.setMinValue(1900);
			// 日期
			np2.setMaxValue(31);
			np2.setValue(date);
			np2.setMinValue(1);
			// In February the day maximum becomes the count returned by Utils.judgeDay for the
			// current year.
			if (mouth == 2) {
				int mouths = Utils.judgeDay(np3.getValue());
				np2.setMaxValue(mouths);
				np2.setMinValue(1);
			}
			// 年份改变的时候
			np3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					int mouth = np1.getValue();
					if (mouth == 4 || mouth == 6 || mouth == 9 || mouth == 11) {
						np2.setMaxValue(30);
						np2.setMinValue(1);
					} else if (mouth == 2) {
						int year = np3.getValue();
						int mount = Utils.judgeDay(year);
						np2.setMaxValue(mount);
						np2.setMinValue(1);
					} else {
						np2.setMaxValue(31);
						np2.setMinValue(1);
					}

				}
			});
			// 月份改变的时候
			np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					int mouth = np1.getValue();
					if (mouth == 4 || mouth == 6 || mouth == 9 || mouth == 11) {
						np2.setMaxValue(30);
						np2.setMinValue(1);
					} else if (mouth == 2) {
						int year = np3.getValue();
						int mount = Utils.judgeDay(year);
						np2.setMaxValue(mount);
						np2.setMinValue(1);
					} else {
						np2.setMaxValue(31);
						np2.setMinValue(1);
					}

				}
			});
			np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {

				}
			});

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回
			case R.id.graph:
				mds.dismiss();
				break;
			// 确定
			case R.id.album:
				String year = String.valueOf(np3.getValue());
				month = String.valueOf(np1.getValue());
				String date = String.valueOf(np2.getValue());
				// Pads single digits so the result matches the stored "yyyy-MM-dd"; for example
				// month 3 becomes "03", while 10 to 12 stay as they are.
				if (month.equals("1")) {
					month = "01";
				} else if (month.equals("2")) {
					month = "02";
				} else if (month.equals("3")) {
					month = "03";
				} else if (month.equals("4")) {
					month = "04";
				} else if (month.equals("5")) {
					month = "05";
				} else if (month.equals("6")) {
					month = "06";
				} else if (month.equals("7")) {
					month = "07";
				} else if (month.equals("8")) {
					month = "08";
				} else if (month.equals("9")) {
					month = "09";
				}
				if (date.equals("1")) {
					date = "01";
				} else if (date.equals("2")) {
					date = "02";
				} else if (date.equals("3")) {
					date = "03";
				} else if (date.equals("4")) {
					date = "04";
				} else if (date.equals("5")) {
					date = "05";
				} else if (date.equals("6")) {
					date = "06";
				} else if (date.equals("7")) {
					date = "07";
				} else if (date.equals("8")) {
					date = "08";
				} else if (date.equals("9")) {
					date = "09";
				}
				String data = year + "年" + month + "月" + date + "日";
				// Built in the stored format so the equality check below can detect an unchanged
				// date.
				timestr = year + "-" + month + "-" + date;
				// 同时判断 UESRinfo 中的出生日期做对比处理
				if (TextUtils.isEmpty(timestr)) {
					initToast("信息未做修改");
				} else if (timestr.equals(UesrInfo.getChildtime())) {
					initToast("信息未做修改");
				} else {
					// dd is the whole number of days from the chosen date up to the day after
					// today, truncated toward zero; a negative value means the chosen date lies
					// beyond that point, and it is rejected.
					long startT = Utils.fromDateStringToLongs(timestr);
					Calendar = java.util.Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Calendar.add(Calendar.DAY_OF_YEAR, 1);
					Date dates = Calendar.getTime(); 
					String nextdate = sdf.format(dates);
					long endT = Utils.fromDateStringToLongs(nextdate);
					long ss = (endT - startT) / 1000; // 共计秒数
					int hh = (int) ss / 3600; // 共计小时数
					int dd = hh / 24; // 共计天数
					if (dd < 0) {
						initToast("日期不能大于当前时间");
					} else {
						// On acceptance the label, the local copy and the server are all updated;
						// type 1 keeps showResult from rewriting the address label.
						tv_timebd.setText(data);
						type = 1;
						UesrInfo.savechild_time(timestr);
						getUpdateMassage(uid, cid, nid, timestr);
						mds.dismiss();
						mds.dismiss();
					}
					
				}
				
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Highlighted row in the city list; oldView below does the same for the province list, while
	 * the county list keeps its own.
	 */
	private View oldViews;

	private View oldView;

	/**
	 * Area picker with three cascading lists, province to city to county; taps fill sid, bid and
	 * xid, and confirm validates and submits them.
	 */
	private class MyDialog extends AlertDialog implements
			android.view.View.OnClickListener {

		public MyDialog(Context context) {
			super(context);

		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Assigns the activity's album, graph and list fields. Provinces are the rows with
			// parent 0, and before any tap the city and county lists are preloaded with the
			// children of ids 1023 and 1288.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.copytree_dialog);
			graph = (TextView) findViewById(R.id.graph);
			album = (TextView) findViewById(R.id.album);
			graph.setOnClickListener(this);
			album.setOnClickListener(this);
			province = (ListView) findViewById(R.id.province);
			city = (ListView) findViewById(R.id.city);
			county = (ListView) findViewById(R.id.county);
			// 数据库调用
			mAreaDao = new AreaDao(getApplicationContext());
			// 省
			list = mAreaDao.selectByParentId(0);
			// 加载ListView
			mProvinceAdapter = new ProvinceAdapter(ChildActivity.this, list);
			province.setAdapter(mProvinceAdapter);
			// 市
			if (citys != null) {
				// Clears the list the old adapter still holds before it is replaced.
				citys.clear();
			}

			citys = mAreaDao.selectByParentId(1023);
			mCityAdapter = new CityAdapter(ChildActivity.this, citys);
			city.setAdapter(mCityAdapter);
			// 区

			if (County != null) {
				County.clear();
			}
			County = mAreaDao.selectByParentId(1288);
			mCountyAdapter = new CountyAdapter(ChildActivity.this, County);
			county.setAdapter(mCountyAdapter);

			// A province tap sets sid and cname and resets bid and xid to 0, so a city or district
			// from another province cannot be submitted; the city list is then reloaded for sid.
			province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					TextView tv_name = (TextView) view
							.findViewById(R.id.tv_name);

					sid = list.get(position).id;
					bid = 0;
					xid = 0;
					cname = list.get(position).name;
					if (citys != null) {
						citys.clear();
					}
					UesrInfo.saveProvince(position);// 保存省级
					citys = mAreaDao.selectByParentId(sid);
					mCityAdapter = new CityAdapter(ChildActivity.this, citys);
					city.setAdapter(mCityAdapter);

					// 第一次点击的时候oldview 为空
					if (oldView != null) {
						// 再次点击同一项时取消选中
						if (oldView.equals(tv_name)) {
							tv_name.setTextColor(getResources().getColor(
									R.color.blue));
							((TextView) oldView.findViewById(R.id.tv_name))
									.setTextColor(getResources().getColor(
											R.color.black));
							sid = 0;
							oldView = null;
						} else {
							// 如果不等oldView还原 ，然后赋值
							((TextView) oldView.findViewById(R.id.tv_name))
									.setTextColor(getResources().getColor(
											R.color.black));
							oldView = null;
							tv_name.setTextColor(getResources().getColor(
									R.color.blue));
							oldView = tv_name;
						}
					} else {
						tv_name.setTextColor(getResources().getColor(
								R.color.blue));
						oldView = tv_name;
					}
				}
			});

			// A city tap sets bid and nname, resets xid and reloads the counties for bid.
			city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					TextView tv_name = (TextView) view
							.findViewById(R.id.tv_name);

					bid = citys.get(position).id;
					nname = citys.get(position).name;
					if (County != null) {
						County.clear();
					}
					xid = 0;
					County = mAreaDao.selectByParentId(bid);
					mCountyAdapter = new CountyAdapter(ChildActivity.this,
							County);
					county.setAdapter(mCountyAdapter);
					UesrInfo.saveCity(position);// 保存市级
					// 第一次点击的时候oldview 为空
					if (oldViews != null) {
						// 再次点击同一项时取消选中
						if (oldViews.equals(tv_name)) {
							tv_name.setTextColor(getResources().getColor(
									R.color.blue));
							((TextView) oldViews.findViewById(R.id.tv_name))
									.setTextColor(getResources().getColor(
											R.color.black));
							oldViews = null;
							bid = 0;
						} else {
							// 如果不等oldView还原 ，然后赋值
							((TextView) oldViews.findViewById(R.id.tv_name))
									.setTextColor(getResources().getColor(
											R.color.black));
							oldViews = null;
							tv_name.setTextColor(getResources().getColor(
									R.color.blue));
							oldViews = tv_name;
						}
					} else {
						tv_name.setTextColor(getResources().getColor(
								R.color.blue));
						oldViews = tv_name;
					}
				}
			});

			county.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// The county list's own highlight, separate from the province list's oldView.
				private View oldView;

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					TextView tv_name = (TextView) view
							.findViewById(R.id.tv_name);

					xid = County.get(position).id;
					uname = County.get(position).name;
					UesrInfo.saveCounty(position);// 保存县区级
					// 第一次点击的时候oldview 为空
					if (oldView != null) {
						// 再次点击同一项时取消选中
						if (oldView.equals(tv_name)) {
							tv_name.setTextColor(getResources().getColor(
									R.color.blue));
							((TextView) oldView.findViewById(R.id.tv_name))
									.setTextColor(getResources().getColor(
											R.color.black));
							// A repeat tap on the same county clears xid.
							xid = 0;
							oldView = null;
						} else {
							// 如果不等oldView还原 ，然后赋值
							((TextView) oldView.findViewById(R.id.tv_name))
									.setTextColor(getResources().getColor(
											R.color.black));
							oldView = null;
							tv_name.setTextColor(getResources().getColor(
									R.color.blue));
							oldView = tv_name;
						}
					} else {
						tv_name.setTextColor(getResources().getColor(
								R.color.blue));
						oldView = tv_name;
					}
				}
			});

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回
			case R.id.graph:
				md.dismiss();
				break;
			// 确定
			case R.id.album:
				address = tv_address.getText().toString();
				if (sid == 0 && bid == 0 && xid == 0) {
					initToast("信息未做修改");
				} else if (sid == 0) {
					initToast("请选择您所在的省");
				} else if (bid == 0) {
					initToast("请选择您所在的市");
				} else if (bid == 4261 || bid == 4262) {
					type = 2;
					getUpdateMassage(sid, bid, xid, null);
					// Ids are saved as strings, which getIntents parses back into ints; resetting
					// them to 0 leaves the next dialog starting empty.
					UesrInfo.saveCity(bid + "");
					UesrInfo.saveprovince(sid + "");
					UesrInfo.savedistrict(xid + "");
					sid = 0;
					bid = 0;
					xid = 0;
					md.dismiss();
				} else if (xid == 0) {
					initToast("请选择区或者县");
				} else {
					// Same submit path as above; type 2 makes showResult rebuild the address label
					// from cname, nname and uname.
					type = 2;
					getUpdateMassage(sid, bid, xid, null);
					UesrInfo.saveCity(bid + "");
					UesrInfo.saveprovince(sid + "");
					UesrInfo.savedistrict(xid + "");
					sid = 0;
					bid = 0;
					xid = 0;
					md.dismiss();
				}
				break;
			default:
				break;
			}
		}

		private LayoutInflater getSystemService(String layoutInflaterService) {
			return null;
		}

	}
}
