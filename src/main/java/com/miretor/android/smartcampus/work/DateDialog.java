/*
 * Shows a dialog with wheels for year, month and day and two time wheels named hours and seconds.
 * It reports the picked date as "year-month-day" and the time as two items joined by a colon to an
 * OnDateListener, along with the index given at construction. onCreate finds the views, fills the
 * date wheels and then the time wheels, and preselects today and the current time. It then builds
 * the first dateValue and timeValue. The date wheels get dateHandle and the time wheels get
 * timeHandle through setColor; on message 1001 either handler rebuilds its own string and calls
 * onDate with both strings. The confirm button dismisses the dialog and calls onDismiss.
 */
package com.miretor.android.smartcampus.work;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nortevex.android.framework.view.WheelView;
import com.nortevex.android.framework.view.adapter.ArrayAdapter;
import com.nortevex.android.framework.view.adapter.NumericAdapter;
import com.nortevex.android.utils.DateUtils;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.utils.Constant;

import java.util.Calendar;
import java.util.Date;

/**
 * The handlers and the show methods read the view fields set in initView, so they can only work
 * after onCreate has run.
 */
public class DateDialog extends Dialog implements
        android.view.View.OnClickListener {
    private TextView dateBtn;
    private TextView dateTitle;
    private TextView timeTitle;
    private TextView sureBtn;
    private WheelView years;
    private WheelView months;
    private WheelView days;

    private WheelView hours;
    private WheelView seconds;

    /**
     * Last date string, built from the three date wheels by onCreate and showDate.
     */
    private String dateValue;
    /**
     * Last time string, the hours and seconds wheel items joined by a colon; set by onCreate and
     * showTime.
     */
    private String timeValue;

    private Activity mActivity;
    private OnDateListener mLis;

    /**
     * Caller-supplied index, passed back unchanged in every onDate call; setDefaultDate also reads
     * it, where 1 preselects today and 2 the day after.
     */
    private int mIndex;

    /**
     * These hold wheel positions, not values; dateHandle stores all five current indices here
     * after each date change, and initDate uses currYear and currMonth as the first selections.
     */
    private int currYear = 0, currMonth = 0, currDay = 0, currHour = 0,
            currSecond = 0;

    /**
     * Only the listener and index are stored here; the views are created later, in onCreate, so no
     * wheel can be touched yet.
     */
    public DateDialog(Activity context, final OnDateListener lis, int index) {
        super(context, R.style.MyDialogStyle);
        if (isShowing()) {
            dismiss();
        }
        mActivity = context;
        mLis = lis;
        mIndex = index;
    }
    /**
     * Item strings read from the wheels; timeHandle reuses selectYear and selectMonth for the
     * hours and seconds items.
     */
    private String selectYear;
    private String selectMonth;
    private String selectDay;
    private String selectDate;
 // 日期的Change
    public Handler dateHandle = new Handler() {
        // Message code this handler acts on; a message with any other what still resets the button
        // text but changes nothing else.
        public static final int changeFlag = 1001;

        @Override
        public void handleMessage(Message msg) {
            TextView tBtn = dateBtn;
            // The button text is set for every message, before the what check.
            tBtn.setText(mActivity.getString(R.string.date));
            switch (msg.what) {
                case changeFlag:
                    selectYear = years.getAdapter().getItem(years.getCurrentItem());
                    selectMonth = months.getAdapter().getItem(months.getCurrentItem());
                    // Integer.valueOf throws NumberFormatException unless both wheel items are
                    // plain numeric strings.
                    int year = Integer.valueOf(selectYear);
                    int month = Integer.valueOf(selectMonth);
                    // The day list is recomputed from the chosen year and month on every date
                    // change, so the day wheel follows the month length.
                    String daysStr[] = DateUtils.byMonthAndYearForDays(year, month);
                    changNum(daysStr);
                    // This ArrayAdapter replaces the NumericAdapter set in initDate, so from now
                    // on the day items are the strings in daysStr as changed by changNum.
                    days.setAdapter(new ArrayAdapter<String>(daysStr));
                    showDate();
                    // Indices are saved after showDate, so they match the values just sent to the
                    // listener.
                    currYear = years.getCurrentItem();
                    currMonth = months.getCurrentItem();
                    currDay = days.getCurrentItem();
                    currHour = hours.getCurrentItem();
                    currSecond = seconds.getCurrentItem();
                    break;
                default:
                    break;
            }
        }
    };

    // 时间的Change
    public Handler timeHandle = new Handler() {
        public static final int changeFlag = 1001;

        @Override
        public void handleMessage(Message msg) {
            TextView tBtn = dateBtn;
            tBtn.setText(mActivity.getString(R.string.time));
            switch (msg.what) {
                case changeFlag:
                    selectYear = hours.getAdapter().getItem(hours.getCurrentItem());
                    selectMonth = seconds.getAdapter().getItem(seconds.getCurrentItem());
                    showTime();
                    break;
                default:
                    break;
            }
        }
    };

    // 显示日期
    private void showDate() {
        // Each part is the wheel's current item text, e.g. year Y, month 03 and day 07 give
        // "Y-03-07".
        dateValue = new StringBuilder(String.valueOf(years.getAdapter().getItem(years.getCurrentItem())))
        .append("-").append(months.getAdapter().getItem(months.getCurrentItem())).append("-").append(days.getAdapter().getItem(days.getCurrentItem())).toString();
        dateTitle.setText(dateValue);
        // Each change reports both the date and the time together with mIndex, so the caller can
        // tell which field the dialog serves. timeValue starts from the default time set in onCreate.
        mLis.onDate(dateValue, timeValue, mIndex);
    }

    // 显示时间
    private void showTime() {
        // For example, hours item 09 and seconds item 30 give "09:30".
        timeValue = new StringBuilder(String.valueOf(hours.getAdapter().getItem(hours.getCurrentItem())))
        .append(":").append(seconds.getAdapter().getItem(seconds.getCurrentItem())).toString();
        timeTitle.setText(timeValue);
        mLis.onDate(dateValue, timeValue, mIndex);
    }

    /**
     * Writes "01" to "09" into the first nine slots of the array in place, so the caller's day
     * list carries two-digit labels for days one to nine; a null or empty array is left unchanged.
     */
    private void changNum(String[] daysStr) {
        if(daysStr != null && daysStr.length > 0){
            daysStr[0] = "01";
            daysStr[1] = "02";
            daysStr[2] = "03";
            daysStr[3] = "04";
            daysStr[4] = "05";
            daysStr[5] = "06";
            daysStr[6] = "07";
            daysStr[7] = "08";
            daysStr[8] = "09";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the no-title feature to be requested before setContentView adds the
        // content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_date);
        // initView must come first, because initDate and initTime use the wheel fields it fills;
        // the two strings below are built only after both wheel sets have adapters.
        initView();
        initDate();
        initTime();
        dateValue = new StringBuilder(String.valueOf(years.getAdapter().getItem(years.getCurrentItem())))
        .append("-").append(months.getAdapter().getItem(months.getCurrentItem())).append("-").append(days.getAdapter().getItem(days.getCurrentItem())).toString();
        timeValue = new StringBuilder(String.valueOf(hours.getAdapter().getItem(hours.getCurrentItem())))
        .append(":").append(seconds.getAdapter().getItem(seconds.getCurrentItem())).toString();

        // 设置dialog进出动画效果
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Sets the enter and exit animations from the myAnim style; the layout params are read and
        // written back unchanged.
        dialogWindow.setWindowAnimations(R.style.myAnim);
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        dateBtn = (TextView) this.findViewById(R.id.dateBtn);
        dateTitle = (TextView) this.findViewById(R.id.dateTitle);
        timeTitle = (TextView) this.findViewById(R.id.timeTitle);
        sureBtn = (TextView) this.findViewById(R.id.sureBtn);
        years = (WheelView) this.findViewById(R.id.years);
        months = (WheelView) this.findViewById(R.id.months);
        days = (WheelView) this.findViewById(R.id.days);

         hours = (WheelView) this.findViewById(R.id.hours);
         seconds = (WheelView) this.findViewById(R.id.seconds);

        // dateBtn gets this listener, but onClick has no branch for its id, so its clicks do
        // nothing.
        dateBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    // 日期
    private void initDate() {
        // 设置date内容属性
        years.setColor(mActivity.getResources().getColor(R.color.looks), mActivity.getResources()
                .getColor(R.color.white), mActivity.getResources()
                .getDrawable(R.drawable.block_week), mActivity.getResources().getColor(R.color.translete), dateHandle);
        // Every date wheel gets the same colors, background drawable and dateHandle as the last
        // setColor argument.
        months.setColor(mActivity.getResources().getColor(R.color.looks), mActivity.getResources()
                .getColor(R.color.white), mActivity.getResources()
                .getDrawable(R.drawable.block_week), mActivity.getResources().getColor(R.color.translete), dateHandle);
        days.setColor(mActivity.getResources().getColor(R.color.looks), mActivity.getResources()
                .getColor(R.color.white), mActivity.getResources()
                .getDrawable(R.drawable.block_week), mActivity.getResources().getColor(R.color.translete), dateHandle);

        // 年份
        for (int i = 0; i < Constant.yearArr.length; i++) {
            // Picks the index whose yearArr entry equals the current year; if several entries
            // match the last one wins, and if none match currYear keeps its earlier value.
            if (Integer.parseInt(Constant.yearArr[i]) == getDate(0)) {
                currYear = i;
            }
        }
        // 月份
        for (int i = 0; i < Constant.all_months.length; i++) {
            // getDate(1) is the one-based month, so it is compared with the month strings parsed
            // as ints.
            if (Integer.parseInt(Constant.all_months[i]) == getDate(1)) {
                currMonth = i;
            }
        }

        
        years.setAdapter(new ArrayAdapter<String>(Constant.yearArr));
        years.TEXT_SIZE = 30;
        years.setCurrentItem(currYear);

        // This adapter replaces the yearArr adapter just set, so the wheel ends with three years:
        // for current year Y it lists Y-1, Y and Y+1, still at index currYear.
        years.setAdapter(new NumericAdapter(getDate(0)-1, getDate(0)+1));
        
        
        // 月
        months.setAdapter(new ArrayAdapter<String>(Constant.all_months));
        months.TEXT_SIZE = 30;
        months.setCurrentItem(currMonth);

        // 日
        selectYear = years.getAdapter().getItem(years.getCurrentItem());
        selectMonth = months.getAdapter().getItem(months.getCurrentItem());
        int year = Integer.valueOf(selectYear);
        int month = Integer.valueOf(selectMonth);
        String daysStr[] = DateUtils.byMonthAndYearForDays(year, month);
        // The day range comes from the first and last list entries parsed as ints, e.g. entries
        // "01" to "30" give a NumericAdapter from 1 to 30.
        int startDay = Integer.valueOf(daysStr[0]);
        int endDay = Integer.valueOf(daysStr[daysStr.length-1]);
        days.setAdapter(new NumericAdapter(startDay, endDay));
        days.TEXT_SIZE = 30;

        new Date().getDate();
         // Day of month is one-based and wheel positions are zero-based, so day 15 selects index
         // 14.
         int cDate = new Date().getDate();
        days.setCurrentItem(cDate - 1);
        setDefaultDate();
    }
    //设置默认日期
    private void setDefaultDate(){
        // Today's date string is split on "-" into year, month and day; each part is compared as a
        // string with the wheel items, and a wheel with no equal item keeps its selection.
        String defaultDate[] = DateUtils.getNowStrDateShort().split("-");
        int yearSize = years.getAdapter().getItemsCount();
        int monthSize = months.getAdapter().getItemsCount();
        int daySize = days.getAdapter().getItemsCount();
        for(int i = 0; i < yearSize; i++){
            String year = years.getAdapter().getItem(i);
            if(year.equals(defaultDate[0])){
                years.setCurrentItem(i);
            }
        }
        for(int i = 0; i < monthSize; i++){
            String month = months.getAdapter().getItem(i);
            if(month.equals(defaultDate[1])){
                months.setCurrentItem(i);
            }
        }
        for(int i = 0; i < daySize; i++){
            String day = days.getAdapter().getItem(i);
            if(day.equals(defaultDate[2])){
                // With mIndex 2, today at index 9 selects index 10, the next day; any index other
                // than 1 or 2 leaves the day from initDate.
                switch (mIndex) {
                case 1:
                    days.setCurrentItem(i);
                    break;
                case 2:
                    // 默认选中下一天
                    days.setCurrentItem(i+1);
                    break;
                }
            }
        }
    }
    // 得到当前日期
    private int getDate(int flag) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding one gives 1 to 12; any flag other than 0 or 1
        // returns the year.
        int month = c.get(Calendar.MONTH) + 1;
        switch (flag) {
            case 0:
                // 年
                return year;
            case 1:
                // 月
                return month;
            default:
                break;
        }
        return year;
    }

    // 时间
    private void initTime() {
        // Both time wheels get timeHandle, so their changes go through showTime, not showDate.
        hours.setColor(mActivity.getResources().getColor(R.color.looks), mActivity.getResources()
                .getColor(R.color.white), mActivity.getResources()
                .getDrawable(R.drawable.block_week), mActivity.getResources().getColor(R.color.translete), timeHandle);
        seconds.setColor(mActivity.getResources().getColor(R.color.looks), mActivity.getResources()
                .getColor(R.color.white), mActivity.getResources()
                .getDrawable(R.drawable.block_week), mActivity.getResources().getColor(R.color.translete), timeHandle);

        hours.setAdapter(new ArrayAdapter<String>(Constant.all_hours));
        hours.TEXT_SIZE = 30;
        // The current hour, 0 to 23, is used directly as the item index, e.g. 14 selects item 14.
        int cHours = new Date().getHours();
        hours.setCurrentItem(cHours);

        seconds.setAdapter(new ArrayAdapter<String>(Constant.all_seconds));
        seconds.TEXT_SIZE = 30;
        // The current second, 0 to 59, is likewise used directly as the seconds wheel index.
        int cSeconds = new Date().getSeconds();
        seconds.setCurrentItem(cSeconds);
        setDefaultTime();
    }
    //设置默认时间
    private void setDefaultTime() {
        // The first part of the time string is matched against hours items and the second against
        // seconds items; a match overrides the index chosen in initTime.
        String defaultTime[] = DateUtils.getNowStrTimeShort().split(":");
        int hoursSize = hours.getAdapter().getItemsCount();
        int secondsSize = seconds.getAdapter().getItemsCount();
        for(int i = 0; i < hoursSize; i++){
            String year = hours.getAdapter().getItem(i);
            if(year.equals(defaultTime[0])){
                hours.setCurrentItem(i);
            }
        }
        for(int i = 0; i < secondsSize; i++){
            String month = seconds.getAdapter().getItem(i);
            if(month.equals(defaultTime[1])){
                seconds.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only sureBtn has a branch; any other view id falls to the empty default.
        switch (v.getId()) {
            case R.id.sureBtn:
                validate();
                break;
            default:
        }
    }

    private void validate() {
        // The dialog is dismissed before the listener's onDismiss is called.
        this.dismiss();
        mLis.onDismiss();
    }

    /**
     * onDate receives the date string, the time string and the construction index after each wheel
     * change; onDismiss follows the confirm click.
     */
    public interface OnDateListener {
        public void onDate(String date, String time, int index);

        public void onDismiss();
    }
}
