/*
 * Shows one message in detail. The body, handler text, avatar and heading come from the launching
 * intent's extras. Sex, family role and the add button's state come from the stored user info. The
 * add action sends the user to complete the child's details if address or name is missing,
 * otherwise to the add-school screen.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.CircleImageView;
import com.wk.parents.utils.UesrInfo;

public class MassageDetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView  title_left_btn;
	private TextView  tv_massage_text, tv_handle_text;
	private TextView tv_text_child, tv_sex;
	private CircleImageView iv_ImageView;
	private Button btn_add;

	@Override
	public void initView() {
		setContentView(R.layout.activity_massage_detail);
		initContentView();
		getIntentView();
	}

	private void initContentView() {
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		tv_text_child = (TextView) findViewById(R.id.tv_text_child);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_massage_text = (TextView) findViewById(R.id.tv_massage_text);
		tv_handle_text = (TextView) findViewById(R.id.tv_handle_text);
		iv_ImageView = (CircleImageView) findViewById(R.id.iv_ImageView);
	}

	private void getIntentView() {
		// An empty school id gives the button the add_back background with white text. Otherwise
		// it reads "已拒绝" (refused) with no background and black text. Both branches end by
		// disabling it.
		if (UesrInfo.getschool_id().length() <= 0) {
			btn_add.setEnabled(true);
			btn_add.setBackgroundResource(R.drawable.add_back);
			btn_add.setTextColor(getResources().getColor(R.color.white));
			btn_add.setEnabled(false);
		} else {
			btn_add.setText("已拒绝");
			btn_add.setBackgroundResource(0);
			btn_add.setTextColor(getResources().getColor(R.color.blacks));
			btn_add.setEnabled(false);
		}
		// Role codes "1" to "6" map to father, mother, paternal grandfather, paternal grandmother,
		// maternal grandfather and maternal grandmother of the child. An empty code falls back to
		// the custom role text, and any other code leaves the view unchanged.
		String role = UesrInfo.getfamily();
		if (!TextUtils.isEmpty(role)) {
			if(role.equals("1")){
				tv_text_child.setText(UesrInfo.child_name+"的"+"爸爸");
			}else if(role.equals("2")){
				tv_text_child.setText(UesrInfo.child_name+"的"+"妈妈");
			}else if(role.equals("3")){
				tv_text_child.setText(UesrInfo.child_name+"的"+"爷爷");
			}else if(role.equals("4")){
				tv_text_child.setText(UesrInfo.child_name+"的"+"奶奶");
			}else if(role.equals("5")){
				tv_text_child.setText(UesrInfo.child_name+"的"+"姥爷");
			}else if(role.equals("6")){
				tv_text_child.setText(UesrInfo.child_name+"的"+"姥姥");
			}
		}else{
			tv_text_child.setText(UesrInfo.child_name+"的"+UesrInfo.getfamily_role_customer());
		}
		// The avatar is loaded only when the "url" extra is present and non-empty. Otherwise the
		// view keeps its layout image.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("url"))){
			ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), iv_ImageView);
		}
		if (!TextUtils.isEmpty(UesrInfo.getsex())) {
			// Only "1" shows male; any other non-empty value shows female. An empty value leaves
			// the view untouched.
			if (UesrInfo.getsex().equals("1")) {
				tv_sex.setText("男");
			} else {
				tv_sex.setText("女");
			}
		}
		// String.valueOf turns a missing extra into the literal text "null" rather than failing.
		tv_massage_text.setText(String.valueOf(getIntent().getStringExtra("content")));
		String signText = String.valueOf(getIntent().getStringExtra("sign"));
		// Removes every occurrence of the "处理人" (handler) label. For example, "处理人X" is shown as
		// "X".
		tv_handle_text.setText(signText.replaceAll("处理人", ""));
		// The "title" extra overwrites the role text set above, so the heading shown is the
		// message title.
		tv_text_child.setText(String.valueOf(getIntent().getStringExtra("title")));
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.btn_add:
			getAdd();
			break;
		default:
			break;
		}
	}

	/**
	 * 小孩信息完整时跳转添加学校，否则提示完善小孩信息
	 */
	private void getAdd() {
		// Both the child's address and name must be non-empty to go on. If either is missing, a
		// toast asks for the child's details and the child screen opens instead.
		String ChildAddress = UesrInfo.getChildAddress();
		String ChildName = UesrInfo.getChild_name();
		if (TextUtils.isEmpty(ChildAddress) || TextUtils.isEmpty(ChildName)) {
			initToast("请完善小孩信息");
			Intent intent = new Intent(this, ChildActivity.class);
			ScreenManager.getScreenManager().StartPage(
					MassageDetailsActivity.this, intent, true);
		} else {
			Intent intent = new Intent(MassageDetailsActivity.this,
					AddSchoolActivity.class);
			// The add-school screen receives "消息" (message) as its title.
			intent.putExtra("title", "消息");
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		}
	}

}
