/*
 * Shows contacts grouped by department in an expandable list. Each group row gives the department
 * name and its member count, and each child row gives a person's name, a role label, sometimes a
 * phone number, an SMS button and an avatar. All lookups index straight into the group list passed
 * to the constructor, and each group holds its own child list. What a child row writes depends on
 * the "identity" integer read from SharedData on every bind. Avatars load through
 * SCApplication.mBit from a URL that Protocol.getHeadImgUrl builds from the contact's user id.
 */
package com.miretor.android.smartcampus.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevex.android.framework.utils.ToastUtils;
import com.nortevex.android.img.bitmap.BitmapDisplayConfig;
import com.nortevex.android.img.callback.BitmapLoadCallBack;
import com.nortevex.android.img.callback.BitmapLoadFrom;
import com.nortevex.android.img.core.BitmapSize;
import com.nortevex.android.utils.DisplayConfig;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.SCApplication;
import com.miretor.android.smartcampus.contact.bean.ContactChildBean;
import com.miretor.android.smartcampus.contact.bean.ContactGroupBean;
import com.miretor.android.smartcampus.service.Protocol;

import java.util.List;

/**
 * ● @ClassName : ContactExpandableAdapter
 *
 * ● @Description : 通讯录教师模式
 */
public class ContactExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Group list held by reference from the constructor, not copied. Every count and row lookup
	 * indexes into it directly, so positions from the list view must match its current contents.
	 */
	private List<ContactGroupBean> mArr; //主数据
	private Activity mActivity;	
	private LayoutInflater mInflater;

	public ContactExpandableAdapter(Activity activity,List<ContactGroupBean> arr) {
		this.mActivity = activity;
		mArr = arr;
		// Inflater taken from the activity once and reused for every group and child row.
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * 获取总的组数
	 * @return
	 */
	public int getGroupSize(){
		return mArr.size();
	}
	
	/**
	 * 获取总的子项目数
	 * @return
	 */
	public int getChildSize(){
		// Counts the children across all groups by walking each group's list. For example, groups
		// holding 3 and 5 contacts give 8.
		int size=0;
		for (int i = 0; i < mArr.size(); i++) {
			for (int j = 0; j < mArr.get(i).getArr().size(); j++) {
				size++;
			}
		}
		return size;
	}

	@Override
	public int getGroupCount() {
		return mArr.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose child list is null reports 0 children, so expanding it shows no rows.
		return mArr.get(groupPosition).getArr() != null ? 
				mArr.get(groupPosition).getArr().size():0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mArr.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// With a null child list this returns the Integer childPosition rather than a contact, so
		// a caller that casts the result has to allow for that case.
		return mArr.get(groupPosition).getArr() != null ? 
				mArr.get(groupPosition).getArr().get(childPosition):childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are plain positions, and hasStableIds returns false, so ids hold only for the current
	 * data. A child id is childPosition alone, so the first child of every group has id 0.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup vhg;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_contact_teacher_view_parent, null);
			vhg = new ViewHolderGroup();
			vhg.contactTPImg = (ImageView) convertView
					.findViewById(R.id.contactTPImg);
			vhg.contactTPClass = (TextView) convertView
					.findViewById(R.id.contactTPClass);
			vhg.contactTPNum = (TextView) convertView
					.findViewById(R.id.contactTPNum);
			vhg.contactTPArrow = (ImageView) convertView
					.findViewById(R.id.contactTPArrow);
			convertView.setTag(vhg);
		} else {
			vhg = (ViewHolderGroup) convertView.getTag();
		}
		// The indicator is set on every bind, into_arrow when collapsed and arrow_down when
		// expanded, so a recycled view never keeps the wrong one.
		if (!isExpanded) {
			vhg.contactTPImg.setImageResource(R.drawable.into_arrow);
		} else {
			vhg.contactTPImg.setImageResource(R.drawable.arrow_down);
		}
		vhg.contactTPClass.setText(mArr.get(groupPosition).getDEPT_NAME());
		// Member count is shown as "[n]", so 4 children give "[4]". With a null child list the
		// text is not written, and a recycled view keeps its previous count.
		if (mArr.get(groupPosition).getArr() != null) {
			vhg.contactTPNum.setText("["
					+ mArr.get(groupPosition).getArr().size() + "]");
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition,final  int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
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
		// Identity 1 writes phone, name and role label, and identity 2 writes name and label. Any
		// other value writes none of these text fields, so a recycled row keeps what it held. Each
		// branch checks the child list for null before indexing into it.
		if (SharedData.readInt(mActivity, "identity") == 1) {
			if (mArr.get(groupPosition).getArr()!=null&&!ValidateUtils.isNullStr(mArr.get(groupPosition).getArr().get(childPosition).getPHONE())) {
				vhc.contactNum.setText(mArr.get(groupPosition).getArr().get(childPosition).getPHONE());
			} else {
				vhc.contactNum.setText("");
			}
			if (mArr.get(groupPosition).getArr()!=null&&!ValidateUtils.isNullStr(mArr.get(groupPosition).getArr().get(childPosition).getTRUE_NAME())) {
				vhc.contactName.setText( mArr.get(groupPosition).getArr().get(childPosition).getTRUE_NAME());
			} else {
				vhc.contactName.setText("");
			}
			// Role label: contact IDENTITY 1 gives 教师 and 2 gives 学生. Other values leave the label
			// as it was on a recycled row.
			if (mArr.get(groupPosition).getArr()!=null&&mArr.get(groupPosition).getArr().get(childPosition).getIDENTITY() == 1) {
				vhc.contactDes.setText("教师");
			} else if (mArr.get(groupPosition).getArr()!=null&&mArr.get(groupPosition).getArr().get(childPosition).getIDENTITY() == 2) {
				vhc.contactDes.setText("学生");
			}
		} else if (SharedData.readInt(mActivity, "identity") == 2) {
			if (mArr.get(groupPosition).getArr()!=null&&!ValidateUtils.isNullStr(mArr.get(groupPosition).getArr().get(childPosition).getTRUE_NAME())) {
				vhc.contactName.setText(mArr.get(groupPosition).getArr().get(childPosition).getTRUE_NAME()+"");
			} else {
				vhc.contactName.setText("");
			}
			if (mArr.get(groupPosition).getArr()!=null&&mArr.get(groupPosition).getArr().get(childPosition).getIDENTITY() == 1) {
				vhc.contactDes.setText("教师");
			} else if (mArr.get(groupPosition).getArr()!=null&&mArr.get(groupPosition).getArr().get(childPosition).getIDENTITY() == 2) {
				vhc.contactDes.setText("学生");
			}
			// Under identity 2 the number field is only ever blanked. This happens only when the
			// contact has a phone and its USER_ID equals the value stored under "uid".
			if (mArr.get(groupPosition).getArr()!=null&&!ValidateUtils.isNullStr(mArr.get(groupPosition).getArr().get(childPosition).getPHONE())) {
				if (SharedData.readString(mActivity, "uid").equals(mArr.get(groupPosition).getArr().get(childPosition).getUSER_ID())) {
					vhc.contactNum.setText("");
				}
			}
		}
		// A new listener is set on every bind, so the SMS button always refers to this row's group
		// and child positions.
		vhc.contactMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The catch covers a failing lookup as well as a failing startActivity, for
				// example when no app handles the smsto URI. Either way it shows a toast and logs
				// the trace.
				try {
					String mobile=mArr.get(groupPosition).getArr().get(childPosition).getPHONE();
					if(!ValidateUtils.isNullStr(mobile)){
					// An smsto: URI with an empty sms_body opens a message composer addressed to
					// the number. An empty number starts nothing.
					Uri uri = Uri.parse("smsto:"+mobile);
					mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri).putExtra("sms_body", ""));
					}
				} catch (Exception e) {
					ToastUtils.show(mActivity, "没有电话号码");
					LogUtils.d("》》》》》》》》》》》》》》》》电话号码为空", true);
					e.printStackTrace();
				}
			}
		});
		// Maximum avatar size comes from the screen width divided by 9 and by 8, so a 1080 px wide
		// display gives 120 and 135. head_p is shown while loading and on failure.
		BitmapSize bs=new BitmapSize(DisplayConfig.onCreate(mActivity).getDisplayW()/9,DisplayConfig.onCreate(mActivity).getDisplayW()/8);
		BitmapDisplayConfig bdc=new BitmapDisplayConfig();
		bdc.setLoadingDrawable(mActivity.getResources().getDrawable(R.drawable.head_p));
		bdc.setLoadFailedDrawable(mActivity.getResources().getDrawable(R.drawable.head_p));
		bdc.setAutoRotation(true);
		bdc.setBitmapMaxSize(bs);
		// No load starts when the child list is null, so the image view keeps its previous
		// content. The callbacks write to the holder captured as final for this row.
		if (mArr.get(groupPosition).getArr()!=null) {
			SCApplication.mBit.display(vhc.contactImg, Protocol.getHeadImgUrl(mActivity, mArr.get(groupPosition).getArr().get(childPosition).getUSER_ID()),bdc,new BitmapLoadCallBack<View>() {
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
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	public static class ViewHolderGroup {
		/** 箭头＋减号 **/
		ImageView contactTPImg;
		/** 班级 **/
		TextView contactTPClass;
		/** 班级人数 **/
		TextView contactTPNum;
		/** 右箭头 **/
		ImageView contactTPArrow;

	}

	public static class ViewHolderChild {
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
