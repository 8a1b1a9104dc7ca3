/*
 * Binds message rows that show a title, content, sign and sender avatar, plus an action button.
 * The button's text, colour, background and enabled state come from the message status and from
 * whether UesrInfo holds a class id. Rows are recycled through a ViewHolder stored in the view's
 * tag, so the button's look is set again on every bind. Tapping the button opens the child-info
 * screen when the child address or name is missing, and the add-school screen otherwise. Both
 * screens are started through ScreenManager.
 */
package com.wk.parents.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.miretor.android.smartcampus.R;
import com.wk.parents.activity.AddSchoolActivity;
import com.wk.parents.activity.ChildActivity;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.https.CircleImageView;
import com.wk.parents.model.MassageModel;
import com.wk.parents.utils.UesrInfo;

import java.util.List;

public class MassageAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Activity activity;
    private List<MassageModel> data;
    /**
     * Holds the screen a click is about to start. It is rebuilt on every click and only read
     * inside onClick.
     */
    Intent intent;
    public MassageAdapter(Activity activity, List<MassageModel> data) {
        this.data = data;
        this.activity = activity;
    }
    /**
     * Empties, in place, the list object passed to the constructor or to setData.
     */
    public void clearData(){
        data.clear();
    }
    @Override
    public int getCount() {
        return data.size();
    }
    /**
     * Only swaps the list reference. The caller must trigger the redraw.
     */
    public void setData(List<MassageModel> data){
        this.data=data;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //缓存布局
        final ViewHolder vh;
        // Views are looked up once, when a row is inflated. A recycled row takes its holder from
        // the tag instead.
        if(convertView==null){
            vh=new ViewHolder();
            layoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_massage_notfin, null);
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            vh.tv_context=(TextView) convertView.findViewById(R.id.tv_contexts);
            vh.tv_cl_people=(TextView) convertView.findViewById(R.id.tv_cl_people);
            vh.btn_add = (TextView) convertView.findViewById(R.id.btn_add);
            convertView.setTag(vh);
        }else{
            vh=(ViewHolder) convertView.getTag();
        }
        String title=data.get(position).getTitle();
        String contexts=data.get(position).getContent();
        String sign=data.get(position).getSign();
        String statu=data.get(position).getStatus();
        String sender_avatar=data.get(position).getSender_avatar();
        // The button is visible for every status. Only its text, colour, background and enabled
        // state change below.
        vh.btn_add.setVisibility(View.VISIBLE);
        // For status "2" or "3" with no saved class id, the button becomes an enabled "add school"
        // button. With a class id, "2" shows a disabled "refused" label and "3" a blank disabled
        // button.
        if("2".equals(statu)||"3".equals(statu)){
            if (TextUtils.isEmpty(UesrInfo.getclassId())) {
                vh.btn_add.setText("添加学校");
                vh.btn_add.setEnabled(true);
                vh.btn_add.setTextColor(activity.getResources().getColor(R.color.white));
                vh.btn_add.setBackgroundResource(R.drawable.copy_login_select);
            } else {
                if("2".equals(statu)){
                    vh.btn_add.setEnabled(false);
                    vh.btn_add.setText("已拒绝");
                    vh.btn_add.setTextColor(activity.getResources().getColor(R.color.black));
                    // Background 0 removes the drawable a recycled row may still carry from an
                    // earlier enabled add-school bind.
                    vh.btn_add.setBackgroundResource(0);
                }else if("3".equals(statu)){
                    vh.btn_add.setEnabled(false);
                    vh.btn_add.setText("");
                    vh.btn_add.setTextColor(activity.getResources().getColor(R.color.black));
                    vh.btn_add.setBackgroundResource(0);
                }else{
                    vh.btn_add.setEnabled(false);
                    vh.btn_add.setText("已同意");
                    vh.btn_add.setTextColor(activity.getResources().getColor(R.color.black));
                    vh.btn_add.setBackgroundResource(0);
                }
            }
        }else{
            // For every other status, including null, "4" gives an empty disabled button. Anything
            // else gives a disabled "agreed" label in black.
            if("4".equals(statu)){
                vh.btn_add.setText("");
                vh.btn_add.setEnabled(false);
                vh.btn_add.setBackgroundResource(0);
                vh.btn_add.setEnabled(false);
            }else{
                vh.btn_add.setEnabled(false);
                vh.btn_add.setText("已同意");
                vh.btn_add.setEnabled(false);
                vh.btn_add.setTextColor(activity.getResources().getColor(R.color.black));
                vh.btn_add.setBackgroundResource(0);
            }

        }



        vh.tv_title.setText(title);
        vh.tv_context.setText(contexts);
        vh.tv_cl_people.setText(sign);

        // A null or empty value gives a recycled row the empty image instead of the
        // previous row's picture.
        if (!TextUtils.isEmpty(sender_avatar)) {
            ImageLoader.getInstance().displayImage(sender_avatar, vh.iv_icon);
        } else {
            ImageLoader.getInstance().displayImage(null, vh.iv_icon);
        }

        // A new listener is set on every bind, replacing the one a recycled row carried. A
        // disabled button does not deliver clicks, so this listener only acts in the add-school
        // case.
        vh.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child info is checked when the button is tapped, not when the row is bound,
                // so details saved after the list was drawn still count. If either field is empty,
                // a "please complete child info" toast is shown.
                if (TextUtils.isEmpty(UesrInfo.getChildAddress()) || TextUtils.isEmpty(UesrInfo.getChild_name())) {
                    Toast.makeText(activity, "请完善小孩信息", Toast.LENGTH_SHORT).show();
                    intent = new Intent(activity, ChildActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ScreenManager.getScreenManager().StartPage(activity, intent, true);
                    return;
                }
                intent = new Intent(activity, AddSchoolActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", "消息");
                ScreenManager.getScreenManager().StartPage(activity, intent, true);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so that binds after the first skip findViewById.
     */
    class ViewHolder {
        TextView tv_title;
        CircleImageView iv_icon;
        TextView tv_name;
        TextView tv_context;
        TextView tv_cl_people;
        TextView btn_add;
    }
}
