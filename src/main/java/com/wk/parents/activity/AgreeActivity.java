/*
 * Shows one message from intent extras: the avatar from "url", the text from "content", the
 * handler from "sign" and the heading from "title". The "status" extra and the stored school and
 * class ids decide whether the btn_ty label or the btn_add button is visible. Pressing btn_add
 * sends the user to ChildActivity when the child's address or name is missing, and to
 * AddSchoolActivity otherwise.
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

public class AgreeActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_left_btn;
	private TextView btn_ty;
	private TextView tv_text_id;
	private Button btn_add;
	private TextView tv_text_child;
	private TextView tv_massage_text;
	private TextView tv_handle_text;
	private CircleImageView iv_ImageView;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_agree);
		initContentView();
		getIntentView();
	}

	private void initContentView() {
		btn_ty = (TextView) findViewById(R.id.btn_ty);
		tv_text_id = (TextView) findViewById(R.id.tv_text_id);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		tv_text_child = (TextView) findViewById(R.id.tv_text_child);
		tv_massage_text = (TextView) findViewById(R.id.tv_massage_text);
		tv_handle_text = (TextView) findViewById(R.id.tv_handle_text);
		iv_ImageView = (CircleImageView) findViewById(R.id.iv_ImageView);
	}
	
	private void getIntentView() {
		// btn_add stays enabled only when no school id is stored; once one exists it is restyled
		// and disabled.
		if(UesrInfo.getschool_id().length()<=0){
			btn_add.setEnabled(true);
		}else{
    		btn_add.setBackgroundResource(R.drawable.add_back);
    		btn_add.setTextColor(getResources().getColor(R.color.white));
    		btn_add.setEnabled(false);
    	}
		if(!TextUtils.isEmpty(((String) getIntent().getStringExtra("url")))){
			ImageLoader.getInstance().displayImage(((String) getIntent().getStringExtra("url")), iv_ImageView);
		}
		tv_massage_text.setText(((String) getIntent().getStringExtra("content")) + "");
		String str = ((String) getIntent().getStringExtra("sign")) + "";
		// Every occurrence of the fixed label text is removed from the sign; that literal has no
		// regex special characters, so replaceAll matches it as plain text.
		tv_handle_text.setText(str.replaceAll("处理人", ""));
		tv_text_child.setText(((String) getIntent().getStringExtra("title")));
		String status = ((String) getIntent().getStringExtra("status"));
		// "1" shows only btn_ty, "4" hides both, and "3" shows btn_add only while no class id is
		// stored. Any other non-empty status shows only btn_add, and a null or empty status keeps
		// the layout's defaults.
		if (!TextUtils.isEmpty(status)) {
			if (status.equals("1")) {
				btn_ty.setVisibility(View.VISIBLE);
				btn_add.setVisibility(View.GONE);
			} else if (status.equals("4")) {
				btn_ty.setVisibility(View.GONE);
				btn_add.setVisibility(View.GONE);
			} else if (status.equals("3")) {
				if(TextUtils.isEmpty(UesrInfo.getclassId())){
					btn_add.setVisibility(View.VISIBLE);
					btn_ty.setVisibility(View.GONE);
				}else{
					btn_ty.setVisibility(View.GONE);
					btn_add.setVisibility(View.GONE);
				}
			} else {
				btn_add.setVisibility(View.VISIBLE);
				btn_ty.setVisibility(View.GONE);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			this.finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.btn_add:
			getAdd();
			break;
		default:
			break;
		}
	}
	
	private void getAdd() {
		// Either missing child field sends the user to ChildActivity to finish the child's details
		// before joining a school.
		if (TextUtils.isEmpty(UesrInfo.getChildAddress())
				|| TextUtils.isEmpty(UesrInfo.getChild_name())) {
			initToast("请完善小孩信息");
			Intent intent = new Intent(this, ChildActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		} else {
			Intent intent = new Intent(this, AddSchoolActivity.class);
			// AddSchoolActivity.onResume puts this extra on its back button.
			intent.putExtra("title", "消息");
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		}
	}
}
