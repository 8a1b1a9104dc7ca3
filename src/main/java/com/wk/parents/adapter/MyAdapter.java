/*
 * Shows a schedule table with one list row per entry of a 2-D string array. Each row shows its
 * number, a first column as given, and seven more cells squeezed by formatStr. Every row has its
 * own horizontal scroller. Each newly inflated row registers a listener on the header scroller
 * that smooth-scrolls the row to the header's offset, so the header and the rows move together.
 * Columns two to eight, and one inner layout, get a fixed width of a sixth of the screen and a
 * height taken from the itemheight dimension.
 */
package com.wk.parents.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.widget.MyHScrollView;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter {

    /**
     * Gets one entry for each row view inflated in getView. Recycled views are not added again,
     * and nothing here removes entries.
     */
    public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();
    /**
     * Every inner array needs at least eight entries. Index 0 is shown raw, and indexes 1 to 7 go
     * through formatStr.
     */
    private String[][] schedules;
    LayoutInflater mInflater;
    private Context context;
    private HorizontalScrollView headSrcrollView;

    public MyAdapter(Context _context,
                     HorizontalScrollView _headSrcrollView, String[][] _schedules) {
        schedules = _schedules;
        mInflater = LayoutInflater.from(_context);
        context = _context;
        headSrcrollView = _headSrcrollView;
    }

    @Override
    public int getCount() {
        // One list row for each outer array entry.
        return schedules.length;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    public void clearData() {
        // An empty outer array makes getCount return 0, and notifyDataSetChanged then clears the
        // list on screen.
        schedules = new String[0][0];
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_schedule_list_item,
                    null);
            holder = new ViewHolder();
            MyHScrollView scrollView1 = (MyHScrollView) convertView
                    .findViewById(R.id.listHorizontalScrol);
            holder.scrollView = scrollView1;
            holder.rootLayout = (LinearLayout) convertView
                    .findViewById(R.id.root_layout);

            holder.txt0 = (TextView) convertView.findViewById(R.id.textView0);

            LinearLayout linearLayout = (LinearLayout) convertView
                    .findViewById(R.id.layout_schedule_list_item);

            holder.txt1 = (TextView) convertView.findViewById(com.teldalia.kt.R.id.textView1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.textView2);
            holder.txt3 = (TextView) convertView.findViewById(R.id.textView3);
            holder.txt4 = (TextView) convertView.findViewById(R.id.textView4);
            holder.txt5 = (TextView) convertView.findViewById(R.id.textView5);
            holder.txt6 = (TextView) convertView.findViewById(R.id.textView6);
            holder.txt7 = (TextView) convertView.findViewById(R.id.textView7);
            holder.txt8 = (TextView) convertView.findViewById(R.id.textView8);
            setViewWidthAndheight(linearLayout);
            setViewWidthAndheight(holder.txt2);
            setViewWidthAndheight(holder.txt3);
            setViewWidthAndheight(holder.txt4);
            setViewWidthAndheight(holder.txt5);
            setViewWidthAndheight(holder.txt6);
            setViewWidthAndheight(holder.txt7);
            setViewWidthAndheight(holder.txt8);
            // Runs only when a row is inflated, so the header gets one listener per row view ever
            // created. A recycled row keeps its listener because its scroller is the same object.
            // The header must really be a MyHScrollView, or the cast throws.
            if (headSrcrollView != null) {
                ((MyHScrollView) headSrcrollView)
                        .AddOnScrollChangedListener(new OnScrollChangedListenerImp(
                                scrollView1));
            }

            convertView.setTag(holder);
            mHolderList.add(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows alternate colours: even positions, shown as rows 1, 3, 5, use the single colour,
        // and odd positions use white.
        if (position % 2 == 0) {
            holder.rootLayout.setBackgroundColor(context.getResources()
                    .getColor(com.teldalia.kt.R.color.schedule_backgroud_single));
        } else {
            holder.rootLayout.setBackgroundColor(context.getResources()
                    .getColor(com.teldalia.kt.R.color.schedule_backgroud_white));
        }

        // The integer addition runs before the string concatenation, so position 4 shows "5".
        holder.txt0.setText(position + 1 + "");
        holder.txt1.setText(schedules[position][0]);
        holder.txt2.setText(formatStr(schedules[position][1]));
        holder.txt3.setText(formatStr(schedules[position][2]));
        holder.txt4.setText(formatStr(schedules[position][3]));
        holder.txt5.setText(formatStr(schedules[position][4]));
        holder.txt6.setText(formatStr(schedules[position][5]));
        holder.txt7.setText(formatStr(schedules[position][6]));
        holder.txt8.setText(formatStr(schedules[position][7]));
        return convertView;
    }

    class ViewHolder {
        HorizontalScrollView scrollView;
        LinearLayout rootLayout;
        TextView txt0, txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8;

    }

    /**
     * Turns a cell into at most two short lines. Null gives "". Up to 4 characters are kept as
     * they are. From 5 to 8 characters, the text splits after the fourth, so "ABCDEF" becomes
     * "ABCD\nEF". Over 8 characters, it keeps four, a newline, two more and "...", so "ABCDEFGHIJ"
     * becomes "ABCD\nEF...".
     */
    private String formatStr(String text) {
        String str = "";
        if (text != null) {
            if (text.length() > 8) {
                str = text.substring(0, 4) + "\n" + text.substring(4, 6)
                        + "...";
            } else if (text.length() > 4 && text.length() <= 8) {
                str = text.substring(0, 4) + "\n" + text.substring(4);
            } else {
                str = text;
            }

        }
        return str;
    }

    class OnScrollChangedListenerImp implements
            MyHScrollView.OnScrollChangedListener {
        /**
         * The row's own scroller, which follows the header.
         */
        MyHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
            mScrollViewArg = scrollViewar;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Moves the row to the header's new horizontal and vertical offsets.
            mScrollViewArg.smoothScrollTo(l, t);
        }

    }

    private void setViewWidthAndheight(View v) {
        // Integer division by 6, so a width of 1080 from BaseActivity.GetWidths gives cells of 180
        // pixels.
        int width = BaseActivity.GetWidths(context) / 6;
        // getDimension returns pixels as a float, which is truncated here.
        int height = (int) context.getResources().getDimension(
                R.dimen.itemheight);
        LinearLayout.LayoutParams LayoutParams1 = new LinearLayout.LayoutParams(width,
                height);
        v.setLayoutParams(LayoutParams1);
    }

    private int pxToDp(float px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                px, context.getResources().getDisplayMetrics());
    }

}
