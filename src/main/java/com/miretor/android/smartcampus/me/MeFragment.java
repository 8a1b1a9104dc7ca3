/*
 * Shows the signed-in user's profile on the "Me" tab: ID, name, phone, avatar and the grade/class
 * list, plus rows that open password change, renewal payment, announcements and settings.
 * Rendering happens twice, first from the JSON cached under CACHE_ME and then from the result
 * UserBaseInfoData delivers to onUserInfoResult. Both paths go through initNetData, which reads
 * the field mArr rather than its argument, so each caller sets mArr first. All view fields are
 * bound in initView, which runs only from onPResult or onTResult.
 */
package com.miretor.android.smartcampus.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevex.android.framework.BaseFragment;
import com.nortevex.android.img.bitmap.BitmapDisplayConfig;
import com.nortevex.android.img.callback.BitmapLoadCallBack;
import com.nortevex.android.img.callback.BitmapLoadFrom;
import com.nortevex.android.img.core.BitmapSize;
import com.nortevex.android.utils.ConfigUtils;
import com.nortevex.android.utils.DisplayConfig;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.miretor.android.smartcampus.MainActivity;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.SCApplication;
import com.miretor.android.smartcampus.ShowWebView;
import com.miretor.android.smartcampus.service.Protocol;
import com.miretor.android.smartcampus.service.UpdateDataService;
import com.miretor.android.smartcampus.update.UserBaseInfoData;
import com.miretor.android.smartcampus.user.LostPswActivity;
import com.miretor.android.smartcampus.user.bean.TeacherToGrade;
import com.miretor.android.smartcampus.user.bean.UserBaseInfoBean;
import com.miretor.android.smartcampus.utils.Constant;

import java.util.List;

public class MeFragment extends BaseFragment implements
		View.OnClickListener,UserBaseInfoData.OnRequestUserInfoListener{
	private TextView meCid, meRechargeTime, meGrade;
	private ImageView mePort;
	private ImageView meHeaderImg;
	private TextView meName, meTel;
	private LinearLayout meClass;
	private TextView mePNum;
	private RelativeLayout meModifyR,meSetR;
	private LinearLayout meRechargeR;
	private RelativeLayout mePublishR;
	private RelativeLayout noNetTips;
	/**
	 * Profile records; only element 0 is ever displayed.
	 */
	private List<UserBaseInfoBean> mArr; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The data service is started on every view creation, not once per app run.
		mActivity.startService(new Intent(mActivity, UpdateDataService.class));
		setTitle(new View[] { MainActivity.mLeftBtn, MainActivity.mTitle,
				MainActivity.mRightBtn }, getString(R.string.tabMe), false,
				null, getString(R.string.logout), this);
		setLayout(Constant.ME_LAYOUT, inflater, container);
		// mePort is assigned in initView, so this line needs onPResult or onTResult to have run
		// during setLayout; otherwise it throws a NullPointerException.
		mePort.setVisibility(View.GONE);
		hideSign();
		return root;
	}

	/**
	 * A flag of 1 clears the tab-3 badge on MainActivity and hides the mePort marker, 0 shows the
	 * marker, and any other value leaves its visibility unchanged.
	 */
	private void hideSign(){
		if(SharedData
				.readInt(mActivity, Constant.pushIdNotiface)==1){
			((MainActivity)mActivity).onHiddleSign(3);
			mePort.setVisibility(View.GONE);
		}else if(SharedData
				.readInt(mActivity, Constant.pushIdNotiface)==0){
			mePort.setVisibility(View.VISIBLE);
		}
	}
	private void initView() {
		meCid = (TextView) root.findViewById(R.id.meCid);
		meRechargeTime = (TextView) root.findViewById(R.id.meRechargeTime);
		meGrade = (TextView) root.findViewById(R.id.meGrade);
		mePort = (ImageView) root.findViewById(R.id.mePort);
		meHeaderImg=(ImageView)root.findViewById(R.id.meHeaderImg);
		
		meName = (TextView) root.findViewById(R.id.meName);
		meTel = (TextView) root.findViewById(R.id.meTel);
		meClass = (LinearLayout) root.findViewById(R.id.meClass);
		mePNum = (TextView) root.findViewById(R.id.mePNum);

		meModifyR = (RelativeLayout) root.findViewById(R.id.meModifyR);
		meRechargeR = (LinearLayout) root.findViewById(R.id.meRechargeR);
		mePublishR = (RelativeLayout) root.findViewById(R.id.mePublishR);
		meSetR=(RelativeLayout)root.findViewById(R.id.meSetR);
		
		noNetTips=(RelativeLayout)root.findViewById(R.id.noNetTips);
		setNetStatusView(noNetTips);
		meHeaderImg.setOnClickListener(this);
		meModifyR.setOnClickListener(this);
		meRechargeR.setOnClickListener(this);
		mePublishR.setOnClickListener(this);
		meSetR.setOnClickListener(this);
		// Loading starts only after every listener is attached, so the rows are already clickable
		// when data arrives.
		initData();
	}

	private void initData() {
		//先取得缓存数据   再取最新数据
		String data = SharedData
				.readString(mActivity, Constant.CACHE_ME);
		// With no cache the screen keeps its layout defaults until the network reply arrives.
		if (!ValidateUtils.isNullStr(data)) {
			mArr = UserBaseInfoData.create(
					mActivity).parserJson(data);
			initNetData(mArr);
		}
		usetBaseInfo(0);			
	}
	
	private void usetBaseInfo(int pos){
		String uid = SharedData
				.readString(mActivity, "uid");
		String sessionKey=SharedData
				.readString(mActivity, "session_key");
		UserBaseInfoData.create(mActivity).run(uid, sessionKey, this);		
	}
	
	/**
	 * Identity 1 is a teacher and anything else a student; this decides the class label, the
	 * "工号"/"学号" ID prefix and whether the recharge row is hidden.
	 */
	private void initNetData(List<UserBaseInfoBean> arr) {
		// identity 身份，1是老师
		int identity = SharedData
				.readInt(mActivity, "identity");
		if (identity == 1) {
			//老师
			meRechargeR.setVisibility(View.GONE);
			meGrade.setText("任课班级:");
			setGradeClass();

		} else {
			meGrade.setText("所在班级:");
			setGradeClass();

		}

		String cid = mArr.get(0).getUSER_NO();
		if (!ValidateUtils.isNullStr(cid)) {
			if (identity == 1) {
				meCid.setText("( 工号:  " + cid + " )");
			} else {
				meCid.setText("( 学号:  " + cid + " )");
			}
		}

		String name = mArr.get(0).getTRUE_NAME();
		LogUtils.e("name---------->"+name, true);
		if (!ValidateUtils.isNullStr(name)) {
			meName.setText(name);
		} else {
			meName.setText("未命名");
		}

		String tel = mArr.get(0).getMOBILE();
		// The default avatar is set before the phone check, so a user without a phone still gets a
		// placeholder.
		meHeaderImg.setImageResource(R.drawable.head_t_c);

		if (!ValidateUtils.isNullStr(tel)) {
			meTel.setText(tel);

			// The decode size is capped by screen width, e.g. a 1080 px wide screen gives 120 ×
			// 135.
			int width = DisplayConfig.onCreate(mActivity).getDisplayW() / 9;
			int height = DisplayConfig.onCreate(mActivity).getDisplayW() / 8;

			BitmapSize bs = new BitmapSize(width, height);

			BitmapDisplayConfig bdc = new BitmapDisplayConfig();
			bdc.setLoadingDrawable(mActivity.getResources().getDrawable(
					R.drawable.head_t_c));
			bdc.setLoadFailedDrawable(mActivity.getResources().getDrawable(
					R.drawable.head_t_c));
			bdc.setAutoRotation(true);
			bdc.setBitmapMaxSize(bs);

			// The avatar URL is built from the phone number, so the image can only be fetched when
			// a phone is known.
			SCApplication.mBit.display(meHeaderImg, Protocol
					.getHeadImgUrl(mActivity, tel), bdc,
					new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View container, String uri,
								Bitmap bitmap, BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							meHeaderImg.setImageBitmap(bitmap);

						}

						@Override
						public void onLoadFailed(View container, String uri,
								Drawable drawable) {
							meHeaderImg.setImageResource(R.drawable.head_t_c);
						}
					});

		} else {
			meTel.setText("未知");
		}

		}

	/**
	 * Rebuilds the class list from scratch each call, so the cached render and the network render
	 * do not stack duplicate rows.
	 */
	private void setGradeClass() {
		if(meClass!=null){
			meClass.removeAllViews();
		}
		
		List<TeacherToGrade> arr=mArr.get(0).getArr();
		for (TeacherToGrade ttg : arr) {
			if (ttg != null) {

				TextView txt = new TextView(mActivity);

				String grade = ttg.getGRADE_NAME();
				String classs = ttg.getCLASS_NAME();

				// 大厅
				if ((grade != null && grade.contains("大厅")) || (classs != null && classs.contains("大厅"))) {
					grade= "";
					classs="";
				}
				// Null or empty parts become "", e.g. grade "三年级" and class null gives "三年级".
				txt.setText((ValidateUtils.isNullStr(grade)?"":grade)
						+ (ValidateUtils.isNullStr(classs)?"":classs));
				txt.setGravity(Gravity.CENTER);
				txt.setTextSize(16);
				txt.setTextColor(mActivity.getResources().getColor(
						R.color.default_black_text));
				// This gives 10 on the left and 10 on the right, so adjacent class labels stay
				// apart.
				setMargin(txt, 10, 0, 10, 0);

				meClass.addView(txt);
			}

		}
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle=new Bundle();
		switch (v.getId()) {
		case R.id.meModifyR:
			setIntent(mActivity, LostPswActivity.class);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.meRechargeR:
			String alipay = "pay/renew.jhtml?";
			// The renewal path is saved in shared data as well as passed as an extra, so the web
			// view can read it either way.
			SharedData.addString(mActivity,
					"alipay", alipay);
			startActivity(new Intent(mActivity,
					ShowWebView.class).putExtra(
					"flag", 1).putExtra("alipay",
					alipay).putExtra("isExpire", false));
			getActivity().overridePendingTransition(
					R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.mePublishR:
			// The announcement screen receives the text currently shown in mePNum.
			bundle.putString("announcement", mePNum.getText().toString());
			((MainActivity) mActivity).pushFragments(
					ConfigUtils.TAB[4], new AnnouncementFragment(), bundle, true, true);
			((MainActivity) mActivity).onHiddleSign(3);
			break;
		case R.id.meSetR:
			setIntent(mActivity, SetActivity.class);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;

		default:
			break;
		}
		
	}

	/**
	 * Either result callback triggers the same binding and loading.
	 */
	@Override
	public void onPResult() {
		initView();
	}

	@Override
	public void onTResult() {
		initView();
	}

	@Override
	public void onLoading() {
		
	}

	@Override
	public void onUserInfoResult(List<UserBaseInfoBean> arr) {
		// An empty or null reply still replaces mArr but skips rendering, so the cached view stays
		// on screen.
		mArr=arr;
		if(!ValidateUtils.isNullArr(mArr)){initNetData(mArr);}
	}

	@Override
	public void onUserInfoFalse(int onResult) {
		
	}


}
