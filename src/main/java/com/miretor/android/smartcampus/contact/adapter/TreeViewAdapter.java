/*
 * Renders a tree of departments and contacts as a flat list. elements holds the rows currently
 * shown, each an Element with a level, an expanded flag and a payload that is either a
 * ContactGroupBean or a ContactChildBean. Every row uses one layout with a group part and a
 * contact part. getView indents the row by level and shows one part depending on whether the
 * element has children. This adapter never changes either list, so expanding or collapsing means
 * editing elements and refreshing the adapter.
 */
package com.miretor.android.smartcampus.contact.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevex.android.framework.system.SoftInfo;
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
import com.miretor.android.smartcampus.contact.bean.ContactGroupBean;
import com.miretor.android.smartcampus.contact.bean.Element;
import com.miretor.android.smartcampus.service.Protocol;

import java.util.ArrayList;

/**
 * ● @ClassName : TreeViewAdapter
 *
 * ● @Description : N级目录(组)
 */
public class TreeViewAdapter extends BaseAdapter {

	/**
	 * Holds both halves of the shared row layout. The contactP fields are filled from a
	 * ContactGroupBean and the contactC fields from a ContactChildBean.
	 */
	public static class ViewHolder {
		RelativeLayout contactParentId;
		ImageView contactPImg;
		ImageView contactPArrow;
		TextView contactPClass;
		TextView contactPNum;
		RelativeLayout contactChildId;
		public ImageView contactCImg;
		public ImageView contactCMsg;
		TextView contactCName;
		TextView contactCDes;
		TextView contactCNum;
	}

	private ArrayList<Element> elements;
	private ArrayList<Element> elementsData;
	private int indentionBase;
	private LayoutInflater inflater;
	/**
	 * Holder of the row being bound, reassigned at the start of every getView. Because it is a
	 * field rather than a local, its value is only meaningful during one call.
	 */
	private ViewHolder vh = null;
	private Activity mActivity;
	
	public TreeViewAdapter(Activity activity,ArrayList<Element> elements,
			ArrayList<Element> elementsData, LayoutInflater inflater) {
		this.mActivity=activity;
		this.elements = elements;
		this.elementsData = elementsData;
		this.inflater = inflater;
		// Indentation step in pixels per tree level.
		indentionBase = 20;
	}
	
	public ArrayList<Element> getElements() {
		return elements;
	}
	
	public ArrayList<Element> getElementsData() {
		return elementsData;
	}

	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Object getItem(int position) {
		return elements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_contact_nlevel_view, null);
			vh.contactParentId = (RelativeLayout) convertView.findViewById(R.id.contactParentId);
			vh.contactPImg = (ImageView) convertView.findViewById(R.id.contactPImg);
			vh.contactPArrow = (ImageView) convertView.findViewById(R.id.contactPArrow);
			vh.contactPClass = (TextView) convertView.findViewById(R.id.contactPClass);
			vh.contactPNum = (TextView) convertView.findViewById(R.id.contactPNum);
			vh.contactChildId = (RelativeLayout) convertView.findViewById(R.id.contactChildId);
			vh.contactCImg = (ImageView) convertView.findViewById(R.id.contactCImg);
			vh.contactCMsg = (ImageView) convertView.findViewById(R.id.contactCMsg);
			vh.contactCName = (TextView) convertView.findViewById(R.id.contactCName);
			vh.contactCDes = (TextView) convertView.findViewById(R.id.contactCDes);
			vh.contactCNum = (TextView) convertView.findViewById(R.id.contactCNum);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final Element element = elements.get(position);
		int level = element.getLevel();
		// Indent grows with depth as 20 * (level + 1), so level 0 gets 20 px and level 2 gets 60
		// px. It applies to both the group image and the contact part.
		vh.contactPImg.setPadding(indentionBase * (level + 1), vh.contactPImg.getPaddingTop(), vh.contactPImg.getPaddingRight(), vh.contactPImg.getPaddingBottom());
		vh.contactChildId.setPadding(indentionBase * (level + 1), vh.contactChildId.getPaddingTop(), vh.contactChildId.getPaddingRight(), vh.contactChildId.getPaddingBottom());
		//组view
		if(element.getObj() instanceof ContactGroupBean){
			ContactGroupBean cgb=(ContactGroupBean) element.getObj();
			if(!ValidateUtils.isNullStr(cgb)){
				String name=cgb.getDEPT_NAME();
				if (!ValidateUtils.isNullStr(name)) {
					// The department name is written only when non-empty, so a recycled row may
					// keep an older name.
					vh.contactPClass.setText(cgb.getDEPT_NAME());
				}
			}
		}
		//子view	
		if(element.getObj() instanceof ContactChildBean){
			ContactChildBean ccb=(ContactChildBean) element.getObj();
			if (!ValidateUtils.isNullStr(ccb)) {
				String name=ccb.getTRUE_NAME();
				if(!ValidateUtils.isNullStr(name)){
					vh.contactCName.setText(name);
				} else {
					vh.contactCName.setText("");
				}
				// phone is final so the click listeners below capture this row's number instead of
				// reading shared state later.
				final String phone=ccb.getPHONE();
				SharedData.readInt(mActivity, "identity");
				// Tapping the number calls it, but only when the number is non-empty. Otherwise
				// the text is cleared and the listener removed.
				if (!ValidateUtils.isNullStr(phone)) {
					vh.contactCNum.setText(phone);
					//拨打电话
					vh.contactCNum.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SoftInfo.playNumber(mActivity, phone);
						}
					});
				} else {
					vh.contactCNum.setText("");
					vh.contactCNum.setOnClickListener(null);
				}
				// Role label only for 1 (教师) or 2 (学生). Other values keep the previous text.
				int identy=ccb.getIDENTITY();
				if(identy==1){
					vh.contactCDes.setText("教师");
				}
				if(identy==2){
					vh.contactCDes.setText("学生");
				}
				//发送短信
				vh.contactCMsg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoftInfo.sendMsg(mActivity, phone);	
					}
				});
				//获取头像
				final String userid=ccb.getUSER_ID();
				// No avatar load starts when the user id is empty, so the image view keeps what it
				// last showed. The callbacks cast the view they receive rather than using vh,
				// which later getView calls reassign.
				if(!ValidateUtils.isNullStr(userid)){
					// Same bound as the other contact lists: the screen width divided by 9 and by
					// 8.
					BitmapSize bs=new BitmapSize(DisplayConfig.onCreate(mActivity).getDisplayW()/9,DisplayConfig.onCreate(mActivity).getDisplayW()/8);
					BitmapDisplayConfig bdc=new BitmapDisplayConfig();
					bdc.setLoadingDrawable(mActivity.getResources().getDrawable(R.drawable.head_p));
					bdc.setLoadFailedDrawable(mActivity.getResources().getDrawable(R.drawable.head_p));
					bdc.setAutoRotation(true);
					bdc.setBitmapMaxSize(bs);
					SCApplication.mBit.display(vh.contactCImg, Protocol.getHeadImgUrl(mActivity, userid),bdc,
							new BitmapLoadCallBack<View>() {
						@Override
						public void onLoadCompleted(View arg0, String arg1, Bitmap arg2,
								BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
							((ImageView) arg0).setImageBitmap(arg2);
						}
						@Override
						public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
							((ImageView) arg0).setImageResource(R.drawable.head_p);
						}
					});
				}
			}
		}
		// Rows with children show only the group part, with into_arrow when collapsed and
		// arrow_down when expanded. Leaf rows show only the contact part. Their group image is
		// made INVISIBLE, which keeps its space in the layout.
		if (element.isHasChildren() && !element.isExpanded()) {
			vh.contactPImg.setImageResource(R.drawable.into_arrow);
			vh.contactPImg.setVisibility(View.VISIBLE);
			vh.contactParentId.setVisibility(View.VISIBLE);
			vh.contactChildId.setVisibility(View.GONE);
		} else if (element.isHasChildren() && element.isExpanded()) {
			vh.contactChildId.setVisibility(View.GONE);
			vh.contactParentId.setVisibility(View.VISIBLE);
			vh.contactPImg.setImageResource(R.drawable.arrow_down);
			vh.contactPImg.setVisibility(View.VISIBLE);
		} else if (!element.isHasChildren()) {
			vh.contactParentId.setVisibility(View.GONE);
			vh.contactChildId.setVisibility(View.VISIBLE);
			vh.contactPImg.setImageResource(R.drawable.arrow_down);
			vh.contactPImg.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
