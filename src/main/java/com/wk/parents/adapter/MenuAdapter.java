/*
 * Lists recipes. Each row shows the recipe name, cut to 30 characters, above a grid of that
 * recipe's foods. Rows are recycled through a ViewHolder, but the grid gets a new GridViewAdapter
 * on every bind. Tapping a grid cell opens PhotoActivity with the recipe's whole food list and the
 * index of the tapped cell.
 */
package com.wk.parents.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.wk.parents.activity.PhotoActivity;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.https.NoScrollGridView;
import com.wk.parents.model.DayModel;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Activity activity;
    private List<DayModel> list;

    public MenuAdapter(Activity activity, List<DayModel> list) {
        this.activity = activity;
        this.list = list;
        for(int i=0;i<list.size();i++){
           
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            layoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_mune, null);
            vh.tv_breakfast = (TextView) convertView
                    .findViewById(R.id.tv_breakfast);
            vh.gv_breakfast = (NoScrollGridView) convertView
                    .findViewById(R.id.gv_breakfast);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // A new inner adapter is made on every bind, so a recycled row's grid shows this row's
        // foods and not those of the row it last showed.
        GridViewAdapter adapter = new GridViewAdapter(activity, list.get(
                position).getFood_list());
        vh.gv_breakfast.setAdapter(adapter);
        String name = list.get(position).getRecipe_name();
        // The name must not be null. A 35-character name shows its first 30 characters followed by
        // "...". A name of 30 characters or fewer is shown whole.
        if (name.length() > 30) {
            vh.tv_breakfast.setText(name.substring(0, 30) + "...");
        } else {
            vh.tv_breakfast.setText(name + "");
        }
        vh.gv_breakfast.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int positions, long id) {
                // position is the outer recipe row, captured at bind time. positions is the tapped
                // cell inside the grid. A recipe with an empty food list opens nothing.
                if (list.get(position).getFood_list().length > 0) {
                    Intent intent = new Intent(activity, PhotoActivity.class);
                    intent.putExtra("url", list.get(position).getFood_list());
                    // The cell index is sent as a string, so the third cell goes as "2".
                    intent.putExtra("position", positions + "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ScreenManager.getScreenManager().StartPage(activity, intent,
                            true);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {

        TextView tv_breakfast;
        NoScrollGridView gv_breakfast;
    }

}
