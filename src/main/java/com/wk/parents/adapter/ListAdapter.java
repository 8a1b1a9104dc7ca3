/*
 * Shows a list of classes as tappable names and lets the user pick at most one. The picked row
 * turns blue, and its position, id and name are saved through UesrInfo. Tapping the picked row
 * again unpicks it and clears those three values. Tapping another row moves the highlight and
 * overwrites them. The highlighted view is kept in oldView between clicks, so the selection lives
 * both in this adapter and in UesrInfo.
 */
package com.wk.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.wk.parents.model.AddClassModel;
import com.wk.parents.utils.UesrInfo;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<AddClassModel> data;
	/**
	 * The TextView that is highlighted now, or null when nothing is picked. It is compared with
	 * equals against the tapped view to tell a second tap on the same row from a new pick.
	 */
	private View oldView;


	public ListAdapter(Context context, List<AddClassModel> data) {
		this.context = context;
		this.data = data;
		// A newly loaded class list starts with no class name chosen.
		UesrInfo.savecname("");
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Empties, in place, the same list object passed to the constructor. No redraw is triggered
	 * here.
	 */
	public void clear(){
		data.clear();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused, so every bound row
		// gets its own TextView for oldView to match against.
		View view = layoutInflater.inflate(R.layout.item_class, null);
		final TextView tv_emt = (TextView) view.findViewById(R.id.tv_classnames);
		String province = data.get(position).getClass_name();
		tv_emt.setText(province);
		tv_emt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured when the row is bound, so the click reads whatever is at
				// that index when the tap happens.
				final String class_id=data.get(position).getClass_id();
				final String class_name=data.get(position).getClass_name();
				if(oldView!=null){
					if(oldView.equals(tv_emt)){
						// Both colour calls hit the same view, because oldView equals tv_emt here.
						// The row ends black, which is how a second tap unpicks it.
						tv_emt.setTextColor(context.getResources().getColor(R.color.blue));
						TextView item_name=(TextView) oldView.findViewById(R.id.tv_classnames);
						item_name.setTextColor(context.getResources().getColor(R.color.black));

						UesrInfo.savecpo("");
						UesrInfo.savecid("");
						UesrInfo.savecname("");
						oldView=null;
					}else{
						TextView item_name=(TextView) oldView.findViewById(R.id.tv_classnames);
						item_name.setTextColor(context.getResources().getColor(R.color.black));
						oldView=null;
						tv_emt.setTextColor(context.getResources().getColor(R.color.blue));
						oldView=tv_emt;

						// The position is saved as its decimal string, so row 3 is saved as "3".
						UesrInfo.savecpo(position+"");
						UesrInfo.savecid(class_id);
						UesrInfo.savecname(class_name);
					}
				}else{
					tv_emt.setTextColor(context.getResources().getColor(R.color.blue));
					oldView=tv_emt;

					UesrInfo.savecpo(position+"");
					UesrInfo.savecid(class_id);
					UesrInfo.savecname(class_name);
				}
			}
		});
		return view;




	}
}
