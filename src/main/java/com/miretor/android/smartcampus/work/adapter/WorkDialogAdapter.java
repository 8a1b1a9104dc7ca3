/*
 * Lists ScoreSearchGradeClassBean entries as a stack of text rows and tracks a single selection in
 * each bean's checked flag. updateUI sets the flags and redraws the list. getView picks each row's
 * background from its position (first, last or middle) and from its checked state, so the rows
 * form one block with the chosen row highlighted.
 */
package com.miretor.android.smartcampus.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.score.bean.ScoreSearchGradeClassBean;

import java.util.ArrayList;

public class WorkDialogAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ScoreSearchGradeClassBean> mArr;
	public WorkDialogAdapter(Context mContext, ArrayList<ScoreSearchGradeClassBean> mArr) {
		super();
		this.mContext = mContext;
		this.mArr = mArr;
	}
	public void updateUI(int pos) {
		// The two tests are complementary, so each bean ends checked only when its index equals
		// pos, and a pos outside 0..size-1 clears them all.
		for (int i = 0; i < mArr.size(); i++) {
			if (pos == i) {
				mArr.get(i).setChecked(true);
			}
			if (pos!=i) {
				mArr.get(i).setChecked(false);
			}
			
		}
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing.
		return mArr!=null?mArr.size():0;
	}

	@Override
	public Object getItem(int pos) {
		return mArr!=null?mArr.get(pos):null;
	}

	@Override
	public long getItemId(int pos) {
		return mArr==null?0:pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.user_grade_view, null);
			vh = new ViewHolder();
			vh.gradeItem = (TextView) convertView.findViewById(R.id.gradeItem);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		vh.gradeItem.setText(mArr.get(pos).getGradeClass());
		// Position picks the shape. With three rows, row 0 gets the top-corner drawable, row 2 the
		// bottom-corner one and row 1 the square one. A single row only takes the top-corner
		// branch, because pos 0 is tested first. Checked rows use the _looks variant with white
		// text, and the others use the plain variant with looks-colored text.
		if(pos==0){
			if (mArr.get(pos).isChecked()) {
				vh.gradeItem.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line_looks);
				vh.gradeItem.setTextColor(mContext.getResources().getColor(R.color.white));
				// Padding is set after each background because applying a background drawable can
				// replace the view's padding with the drawable's own.
				vh.gradeItem.setPadding(10, 10, 10, 10);
			} else {
				vh.gradeItem.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line);
				vh.gradeItem.setTextColor(mContext.getResources().getColor(R.color.looks));
				vh.gradeItem.setPadding(10, 10, 10, 10);
			}
		}else if(pos==mArr.size()-1){
			if(mArr.get(pos).isChecked()){
				vh.gradeItem.setBackgroundResource(R.drawable.shape_bottom_corner_no_top_line_looks);
				vh.gradeItem.setTextColor(mContext.getResources().getColor(R.color.white));
				vh.gradeItem.setPadding(10, 10, 10, 10);
			}else{
				vh.gradeItem.setBackgroundResource(R.drawable.shape_bottom_corner_no_top_line);
				vh.gradeItem.setTextColor(mContext.getResources().getColor(R.color.looks));
				vh.gradeItem.setPadding(10, 10, 10, 10);
			}
		} else {
			if (mArr.get(pos).isChecked()) {
				vh.gradeItem.setBackgroundResource(R.drawable.shape_no_corner_without_bottom_looks);
				vh.gradeItem.setTextColor(mContext.getResources().getColor(R.color.white));
				vh.gradeItem.setPadding(10, 10, 10, 10);
			}else {
				vh.gradeItem.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);
				vh.gradeItem.setTextColor(mContext.getResources().getColor(R.color.looks));
				vh.gradeItem.setPadding(10, 10, 10, 10);
			}
		}
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView gradeItem;
	}
}
