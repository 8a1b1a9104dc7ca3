/*
 * Lists guardians, each with a name, an avatar, and a line naming the student followed by 的 and a
 * relation word. Tapping a row opens GuardiansInfoActivity with that guardian's id. The relation
 * comes from the custom role text when it is non-empty, and otherwise from a numeric family role
 * code 1 to 6 mapped to a fixed word. Names longer than eight characters are cut to eight and
 * followed by "...".
 */
package com.wk.parents.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.miretor.android.smartcampus.R;
import com.wk.parents.activity.GuardiansInfoActivity;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.model.GuardiansGroupModel;

import java.util.List;

public class GuardianAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater layoutInflater;
	private List<GuardiansGroupModel> guardiansGroupModels;

	public GuardianAdapter(Activity activity,
			List<GuardiansGroupModel> guardiansGroupModels, String context) {
		this.activity = activity;
		this.guardiansGroupModels = guardiansGroupModels;
	}

	@Override
	public int getCount() {
		return guardiansGroupModels.size();
	}

	@Override
	public Object getItem(int position) {
		return guardiansGroupModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView tv_parent_name, tv_who_parent;
		ImageView image_parent_icon;
		LinearLayout ll_item_parent;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 设置一个viewHolder对象存放我们的控件
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// 为viewHolder对象实例化
			viewHolder = new ViewHolder();
			// 获取LayoutInflater对象
			layoutInflater = (LayoutInflater) activity
					.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
			// 加载item_parent布局文件为convertView
			convertView = layoutInflater.inflate(R.layout.item_parent,
					null);
			// 为viewHolder和控件关联
			viewHolder.tv_parent_name = (TextView) convertView
					.findViewById(R.id.tv_parent_name);
			viewHolder.tv_who_parent = (TextView) convertView
					.findViewById(R.id.tv_who_parent);
			viewHolder.image_parent_icon = (ImageView) convertView
					.findViewById(R.id.image_parent_icon);
			viewHolder.ll_item_parent = (LinearLayout) convertView
					.findViewById(R.id.ll_item_parent);
			// 将我们的viewHolder保存到convertView中
			convertView.setTag(viewHolder);
		} else {
			// 如果convertView不为空则取出我们存储的viewHolder对象
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GuardiansGroupModel guardianModel = guardiansGroupModels.get(position);
		String identity = "";
		String familyRoleName = guardianModel.getFamily_role_name();
		String createtime=guardianModel.getFamily_role_customer();
		String appellation="";
		// A non-empty custom role text takes priority, and then the role code is never compared.
		if(createtime!=null&&(!createtime.equals(""))){
			appellation=createtime;
		}else{
		
		// Without custom text the role code must be non-null, because equals is called on it. For
		// example, code "2" gives appellation 妈妈, so the line becomes the student name plus 的妈妈.
		// Codes outside 1 to 6 leave appellation empty, and the line then ends in 的.
		if (familyRoleName.equals("1")) {// 父亲
			identity = "爸爸";
			appellation=identity;
		} else if (familyRoleName.equals("2")) {// 母亲
			identity = "妈妈";
			appellation=identity;
		} else if (familyRoleName.equals("3")) {// 爷爷
			identity = "爷爷";
			appellation=identity;
		} else if (familyRoleName.equals("4")) {// 奶奶
			identity = "奶奶";
			appellation=identity;
		} else if (familyRoleName.equals("5")) {// 外公
			identity = "姥爷";
			appellation=identity;
		} else if (familyRoleName.equals("6")) {// 外婆
			identity = "姥姥";
			appellation=identity;
		}
	}
		String avatar = guardianModel.getGuardian_avatar();

		// Example: a 10-character name keeps characters 0 to 7 and becomes those eight plus "...",
		// while an 8-character name is shown whole. The length is counted in UTF-16 chars.
		if(guardianModel.getGuardian_name().length()>8){
			viewHolder.tv_parent_name.setText(new StringBuilder().append(
					guardianModel.getGuardian_name().substring(0, 8)).append("...").toString());
		}else{
			viewHolder.tv_parent_name.setText(new StringBuilder().append(guardianModel.getGuardian_name()).toString());
		}
		// Only the student name is cut. The 的 and the relation word are appended afterwards, so
		// the relation is always shown in full.
		if(guardianModel.getStudent_name().length()>8){
			viewHolder.tv_who_parent.setText(new StringBuilder().append(
					guardianModel.getStudent_name().substring(0, 8)).append("...")
					.append("的").append(appellation).toString());
		}else{
			viewHolder.tv_who_parent.setText(new StringBuilder().append(guardianModel.getStudent_name()).append("的").append(appellation).toString());
		}
		
		
		
		// An empty avatar sets a transparent background and skips displayImage, so the image slot
		// of a reused row is left untouched.
		if (TextUtils.isEmpty(avatar)) {
			viewHolder.image_parent_icon
					.setBackgroundResource(R.drawable.round_transparent);
		} else {
			ImageLoader.getInstance().displayImage(avatar,
					viewHolder.image_parent_icon);
		}

		// The listener looks up guardiansGroupModels by position at click time, not the
		// guardianModel read above.
		viewHolder.ll_item_parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(activity, GuardiansInfoActivity.class);
				it.putExtra("guardianUserId", guardiansGroupModels.get(position)
						.getGuardian_id());
				ScreenManager.getScreenManager().StartPage(activity, it, true);
			}
		});
		return convertView;
	}

}
