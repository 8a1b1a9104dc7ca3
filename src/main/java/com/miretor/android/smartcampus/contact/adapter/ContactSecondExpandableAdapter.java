/*
 * Binds a flat list of contacts, one row each, reusing the child row layout of the grouped contact
 * list. Each row shows a name, a role label and possibly a phone number, depending on the
 * "identity" value read from SharedData on every bind. It also offers an SMS button and an avatar
 * fetched through SCApplication.mBit. The inflater and activity used here are inherited from the
 * SCAdapter base class.
 */
package com.miretor.android.smartcampus.contact.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevex.android.framework.adapter.SCAdapter;
import com.nortevex.android.img.bitmap.BitmapDisplayConfig;
import com.nortevex.android.img.callback.BitmapLoadCallBack;
import com.nortevex.android.img.callback.BitmapLoadFrom;
import com.nortevex.android.img.core.BitmapSize;
import com.nortevex.android.utils.DisplayConfig;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.SCApplication;
import com.miretor.android.smartcampus.contact.bean.ContactChildBean;
import com.miretor.android.smartcampus.service.Protocol;

import java.util.List;

/**
 * ● @ClassName : ContactSecondExpandableAdapter
 *
 * ● @Description : 通讯录学生/家长简洁模式
 */
public class ContactSecondExpandableAdapter extends SCAdapter {
	
	private List<ContactChildBean> mArr; //主数据

	public ContactSecondExpandableAdapter(Activity activity,List<ContactChildBean> arr) {
		// The list size is read once here and handed to SCAdapter, while the list reference itself
		// is kept, not copied.
		super(activity, arr.size());
		mArr=arr;
	}
	
	@Override
	public View getView(final int position , View convertView, ViewGroup parent) {
		final ViewHolderChild vhc;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_contact_teacher_view_child, null);
			vhc = new ViewHolderChild();
			vhc.contactImg = (ImageView) convertView.findViewById(R.id.contactImg);
			vhc.contactName = (TextView) convertView.findViewById(R.id.contactName);
			vhc.contactDes = (TextView) convertView.findViewById(R.id.contactDes);
			vhc.contactNum = (TextView) convertView.findViewById(R.id.contactNum);
			vhc.contactMsg = (ImageView) convertView.findViewById(R.id.contactMsg);
			convertView.setTag(vhc);
		} else {
			vhc = (ViewHolderChild) convertView.getTag();
		}
		// Under identity 1 phone and name are written as given, with no empty check. The role
		// label is written only for contact IDENTITY 1 or 2. Any other identity value writes no
		// text fields at all.
		if (SharedData.readInt(mActivity, "identity") == 1) {
			vhc.contactNum.setText(mArr.get(position).getPHONE());
			vhc.contactName.setText(mArr.get(position).getTRUE_NAME());
			if(mArr.get(position).getIDENTITY()==1){
				vhc.contactDes.setText("教师");
			}else if(mArr.get(position).getIDENTITY()==2){
				vhc.contactDes.setText("学生");
			}
		} else if (SharedData.readInt(mActivity, "identity") == 2) {
			// With identity 2 the phone is never written. An empty name clears the field; the label
			// is only written when known, so a recycled row may keep its old label.
			if (!ValidateUtils.isNullStr(mArr.get(position).getTRUE_NAME())) {
				vhc.contactName.setText( mArr.get(position).getTRUE_NAME());
			} else {
				vhc.contactName.setText("");
			}
			if (mArr.get(position).getIDENTITY() == 1) {
				vhc.contactDes.setText("教师");
			} else if (mArr.get(position).getIDENTITY() == 2) {
				vhc.contactDes.setText("学生");
			}
			// Blanks the number only for a contact that has a phone and whose USER_ID equals the
			// stored "uid".
			if (!ValidateUtils.isNullStr(mArr.get(position).getPHONE())) {
				if (SharedData.readString(mActivity, "uid").equals(mArr.get(position).getUSER_ID())) {
					vhc.contactNum.setText("");
				}
			}
		}
		// The listener is replaced on each bind, so it reads the contact at this position when
		// tapped. An empty number starts nothing.
		vhc.contactMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile=mArr.get(position).getPHONE();
				if(!ValidateUtils.isNullStr(mobile)){
					Uri uri = Uri.parse("smsto:"+mobile);
					mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri).putExtra("sms_body", ""));
				}
			}	
		});
		// Avatar bounded by the screen width divided by 9 and by 8, so a 720 px wide screen gives
		// 80 and 90. head_p shows while loading and on failure. The load starts for every row.
		BitmapSize bs=new BitmapSize(DisplayConfig.onCreate(mActivity).getDisplayW()/9,DisplayConfig.onCreate(mActivity).getDisplayW()/8);
		BitmapDisplayConfig bdc=new BitmapDisplayConfig();
		bdc.setLoadingDrawable(mActivity.getResources().getDrawable(R.drawable.head_p));
		bdc.setLoadFailedDrawable(mActivity.getResources().getDrawable(R.drawable.head_p));
		bdc.setAutoRotation(true);
		bdc.setBitmapMaxSize(bs);
		SCApplication.mBit.display(vhc.contactImg, Protocol.getHeadImgUrl(mActivity, mArr.get(position).getUSER_ID()),bdc,new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View arg0, String arg1, Bitmap arg2,
					BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
				vhc.contactImg.setImageBitmap(arg2);
			}
			@Override
			public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
				vhc.contactImg.setImageResource(R.drawable.head_p);
			}
		});
		return convertView;
	}

	/**
	 * Holder kept as the row view's tag, so recycled rows skip the findViewById lookups.
	 */
	class ViewHolderChild {
		/** 头像 **/
		ImageView contactImg;
		/** 名字 **/
		TextView contactName;
		/** 描述 **/
		TextView contactDes;
		/** 电话 **/
		TextView contactNum;
		/** 发送短信 **/
		ImageView contactMsg;
	}
}
