/*
 * Binds a hardware number entered by the user, then fetches the device's position and opens the
 * map. A tap on the bind button hides the keyboard and checks the field. A non-empty number shows
 * a loading dialog at the bottom and goes to GuardiansBindDeviceData, whose callbacks close the
 * dialog. On success the position is requested with the stored "uid". The resulting list is handed
 * to MapActivity under "posArr", and then this screen closes.
 */
package com.miretor.android.smartcampus.guardians;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nortevex.android.framework.BaseActivity;
import com.nortevex.android.framework.anim.AnimUtils;
import com.nortevex.android.framework.bean.ViewAttributeBean;
import com.nortevex.android.framework.utils.DialogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.guardians.bean.QueryPositionBean;
import com.miretor.android.smartcampus.guardians.data.GuardiansBindDeviceData;
import com.miretor.android.smartcampus.guardians.data.QuertPositionData;
import com.miretor.android.smartcampus.utils.Constant;

import java.io.Serializable;
import java.util.List;

public class BindDeviceActivity extends BaseActivity implements View.OnClickListener,GuardiansBindDeviceData.GuardiansBindDeviceListener,QuertPositionData.QueryPositionListener{

	private EditText hardwareNum;
	private Button hardwareBundle;
	private String hareWareStr;
	private String mName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_guardians_student);
		// The activity is the top bar's click listener, which is why onClick also handles leftBtn
		// to close the screen.
		setTop(getString(R.string.studentCard), Constant.TOP_ID, 0, null, null,this);
		init();
	}
	private void init(){
		hardwareNum = (EditText) findViewById(R.id.hardwareNum);
		hardwareBundle = (Button) findViewById(R.id.hardwareBundle);
		
		// Read once when the screen opens and later used to label the first position on the map.
		mName = SharedData.readString(this, "uName");
		
		hardwareBundle.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hardwareBundle:
			hiddleSoft(this);
			validate();
			break;
		case R.id.leftBtn:
			finish();
			break;
		}
	}
	/** 验证 **/
	private void validate(){
		hareWareStr = hardwareNum.getEditableText().toString().trim();
		// Blank or whitespace-only input never reaches the network; the field shakes and shows the
		// hardware hint instead.
		if(ValidateUtils.isNullStr(hareWareStr)){
			AnimUtils.startAnimShake(this, hardwareNum,R.anim.shake_x,getString(R.string.hardware));
		}else{
			showTips("绑定中，请稍后...");
			GuardiansBindDeviceData.onCreate(this).request(hareWareStr, this);
		}
	}
	/** 等待提示 **/
	private void showTips(String tips){
		ViewAttributeBean vab = new ViewAttributeBean();
		vab.setPos(Gravity.BOTTOM);
		vab.setPadingBottom(150);
		vab.setTxt(tips);
		DialogUtils.onCreate().loading(this,vab,R.style.defaultTheme1);
	}
	@Override
	public void onGuardianBindDeviceFalse(int index) {
		DialogUtils.onCreate().cancelLoading();
		// -9, -8 and -7 get fixed messages; any other code is appended to a generic failure
		// message.
		switch (index) {
		case -9:
			showToast("该硬件编号已被使用");
			break;
		case -8:
			showToast("该硬件编号不存在");
			break;
		case -7:
			showToast("绑定失败");
			break;
		default:
			showToast("绑定失败,请检查!"+index);
			break;
		}
	}

	@Override
	public void onGuardianBindDeviceResult(int pos) {
		DialogUtils.onCreate().cancelLoading();
		showToast("绑定成功，正在获取位置信息...");
		// No loading dialog is shown for this second request, and its failure only shows a toast,
		// which leaves the user on this screen.
		QuertPositionData.onCreate(this).request(SharedData.readString(this, "uid"),this);
	}
	
	@Override
	public void onQueryPositionResult(List<QueryPositionBean> arr) {
		skipShowMao(arr);
	}
	@Override
	public void onQueryPositionFalse(int index) {
		showToast("获取位置信息失败");
	}
	/** 显示位置 **/
	private void skipShowMao(List<QueryPositionBean> arr){
		Bundle b = new Bundle();
		// Indexes the first entry, so the position callback must deliver a non-empty list; the
		// name is set only when one was stored.
		if(!ValidateUtils.isNullStr(mName)){
			arr.get(0).setName(mName);
		}
		// The key must match the one MapActivity.initIntent reads, and the cast requires the
		// delivered list to be Serializable.
		b.putSerializable("posArr", (Serializable)arr);
		setIntent(this, MapActivity.class, b);
		finish();
	}
}
