/*
 * Shows a weekly class timetable in a table with a fixed header row and header column, and lets
 * the user page through four fixed weeks. initView builds the week labels, the day numbers for
 * each week and eight timetable rows, then gives the rows to an inner adapter that the table view
 * asks for counts, sizes and cell views. The sub and add buttons refill the rows and move a shared
 * week index, dataRangeFlag. They also swap the date text and the day-number header line to match,
 * and hide whichever button would step past the first or last week. The adapter reads the activity
 * fields headers and headers2 when it builds header cells, so both are set before setAdapter runs.
 */
package com.wk.parents.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.BaseTableAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.utils.TableFixHeaders;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ScheduleActivity extends BaseActivity implements View.OnClickListener ,Qry{

    private View view;
    // 页面对象
    private TextView tv_schedule_table_back;
    private TextView tv_schedule_table_title;
    private TextView tv_schedule_table_data_range;
    private TextView tv_schedule_table_detail;
    private ImageButton ib_schedule_table_sub;
    private ImageButton ib_schedule_table_add;

    private String mYear;
    private String mMonth;
    private String mDay;
    private String mWay;
    /**
     * Top header labels: cell 0 labels the fixed first column, and cells 1..5 label weekday
     * columns 0..4.
     */
    private String[] headers;
    /**
     * Second header line for the shown week, taken from headers2List and indexed the same way as
     * headers.
     */
    private String[] headers2;
    private List<String[]> headers2List;
    private String[][] headers2Set;
    private String[] dataRange;
    private List<String> dataRangeList;
    private List<String> groups;
    /**
     * Index of the shown week, kept within 0..dataRangeList.size()-1; it selects both the
     * date-range text and the matching entry of headers2List, which hold the weeks in the same
     * order.
     */
    private int dataRangeFlag = 0;
    private ListView lv_group;
    private PopupWindow popupWindow;
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    /**
     * Rows the adapter renders; onClick clears and refills this same list object, so the adapter,
     * which holds this reference, sees the new rows.
     */
    private NexusTypes familys;
    private RelativeLayout ll_top_data;

    /**
     * 初始化view
     *
     * @see com.wk.parents.baseactivity.BaseActivity#initView()
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_schedule_table);
        dataRangeList = new ArrayList<String>();

        headers2List = new ArrayList<String[]>();

        // Four week labels whose order must match headers2Set below, since both are indexed by
        // dataRangeFlag.
        dataRange = new String[]{"5月18日-5月22日", "5月25日-5月29日", "6月1日-6月5日", "6月8日-6月12日"};
        for (int i = 0; i < dataRange.length; i++) {
            dataRangeList.add(dataRange[i]);
        }

        // Slides from one full own height above into place over 1000 ms; mHiddenAction does the
        // reverse, moving up by one own height.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(1000);

        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(1000);

        ll_top_data = (RelativeLayout) findViewById(R.id.ll_top_data);
        tv_schedule_table_back = (TextView) findViewById(R.id.tv_schedule_table_back);
        tv_schedule_table_title = (TextView) findViewById(R.id.tv_schedule_table_title);
        tv_schedule_table_data_range = (TextView) findViewById(R.id.tv_schedule_table_data_range);
        ib_schedule_table_sub = (ImageButton) findViewById(R.id.ib_schedule_table_sub);
        ib_schedule_table_add = (ImageButton) findViewById(R.id.ib_schedule_table_add);

        tv_schedule_table_back.setText("消息");
        tv_schedule_table_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
        tv_schedule_table_title.setText("本周课表");
        // The table starts at week 0, so there is no earlier week and the step-back button starts
        // hidden.
        tv_schedule_table_data_range.setText(dataRangeList.get(0));
        ib_schedule_table_sub.setVisibility(View.INVISIBLE);

        tv_schedule_table_back.setOnClickListener(this);
        ib_schedule_table_sub.setOnClickListener(this);
        ib_schedule_table_add.setOnClickListener(this);
        doQuery();

        headers = new String[]{"日期", "周一", "周二", "周三", "周四", "周五"};
        // Each inner array is one week: the first-column label, then the day of month for Monday
        // to Friday, lined up with headers; the second week, 25..29, matches the label
        // 5月25日-5月29日.
        headers2Set = new String[][]{{"上课时间", "18", "19", "20", "21", "22"}, {"上课时间", "25", "26", "27", "28", "29"}, {"上课时间", "1", "2", "3", "4", "5"}, {"上课时间", "8", "9", "10", "11", "12"}};

        for (int i = 0; i < headers2Set.length; i++) {
            headers2List.add(headers2Set[i]);
        }
        headers2 = headers2List.get(0);

        // Built with a null name; the name is only read by getFamilyView for the header-column
        // cell of the zero-height row.
        familys = new NexusTypes(null);
        // Each row is a row number, a start time, then five courses for Monday to Friday; the
        // adapter maps weekday column c to data[c + 2].
        familys.list.add(new Nexus("1", "09:00", "语文", "数学", "科普", "语文", "自然"));
        familys.list.add(new Nexus("2", "10:00", "钢琴", "语文", "数学", "自然", "语文"));
        familys.list.add(new Nexus("3", "11:00", "手工", "自然", "语文", "语文", "自然"));
        familys.list.add(new Nexus("4", "13:00", "语文", "数学", "自然", "语文", "手工"));
        familys.list.add(new Nexus("5", "14:00", "钢琴", "数学", "语文", "科普", "自然"));
        familys.list.add(new Nexus("6", "15:00", "语文", "体育", "手工", "语文", "自然"));
        familys.list.add(new Nexus("7", "16:00", "手工", "数学", "语文", "语文", "自然"));
        familys.list.add(new Nexus("8", "17:00", "体育", "手工", "语文", "自然", "数学"));

        final TableFixHeaders tableFixHeaders = (TableFixHeaders) findViewById(R.id.table);
        tableFixHeaders.setOnHideViewListener(new TableFixHeaders.OnHideViewListener() {
            @Override
            public void onHideViewListener() {
            }

            @Override
            public void onShowViewListener() {
            }
        });
        // The adapter keeps the familys reference, so later clear and add calls on familys.list,
        // followed by notifyDataSetChanged, redraw the table.
        baseTableAdapter = new FamilyNexusAdapter(this, familys);
        tableFixHeaders.setAdapter(baseTableAdapter);
    }

    private BaseTableAdapter baseTableAdapter;

    /**
     * Fills mYear, mMonth, mDay and mWay from the current time in the GMT+8 zone. Calendar.MONTH
     * is zero-based, hence the +1 (May is 4 and becomes "5"). DAY_OF_WEEK runs from 1 for Sunday
     * to 7 for Saturday, and the chain swaps the number for its Chinese weekday character; for
     * example, 2 becomes 一.
     */
    public void StringData() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mYear = String.valueOf(c.get(Calendar.YEAR));
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
            mWay = "天";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_schedule_table_back:
                // Calls goBlackPage on the screen manager, closes this activity, and plays the
                // slide-right exit animation instead of the default transition.
                ScreenManager.getScreenManager().goBlackPage();
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.ib_schedule_table_sub:
                // Refills the same list with a fixed timetable before notifying the adapter; this
                // branch loads these rows whichever week it reaches.
                familys.list.clear();
                familys.list.add(new Nexus("1", "09:00", "语文", "数学", "科普", "语文", "自然"));
                familys.list.add(new Nexus("2", "10:00", "钢琴", "语文", "数学", "自然", "语文"));
                familys.list.add(new Nexus("3", "11:00", "手工", "自然", "语文", "语文", "自然"));
                familys.list.add(new Nexus("4", "13:00", "语文", "数学", "自然", "语文", "手工"));
                familys.list.add(new Nexus("5", "14:00", "钢琴", "数学", "语文", "科普", "自然"));
                familys.list.add(new Nexus("6", "15:00", "语文", "体育", "手工", "语文", "自然"));
                familys.list.add(new Nexus("7", "16:00", "手工", "数学", "语文", "语文", "自然"));
                familys.list.add(new Nexus("8", "17:00", "体育", "手工", "语文", "语文", "自然"));
                baseTableAdapter.notifyDataSetChanged();
                // Steps back only when not already at week 0, so the index never goes negative; at
                // flag 2, a press moves to flag 1 and shows 5月25日-5月29日 with day numbers 25..29.
                if (dataRangeFlag >= 1) {
                    dataRangeFlag = dataRangeFlag - 1;
                    tv_schedule_table_data_range.setText(dataRangeList.get(dataRangeFlag));
                    headers2 = headers2List.get(dataRangeFlag);
                }

                // Both button states are recomputed from the new index: sub is hidden at the first
                // week, and add is hidden at the last week (index 3 of four).
                if (dataRangeFlag == 0) {
                    ib_schedule_table_sub.setVisibility(View.INVISIBLE);
                } else {
                    ib_schedule_table_sub.setVisibility(View.VISIBLE);
                }
                if (dataRangeFlag == dataRangeList.size() - 1) {
                    ib_schedule_table_add.setVisibility(View.INVISIBLE);
                } else {
                    ib_schedule_table_add.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ib_schedule_table_add:
                // Same refill as the sub branch, but with a different fixed timetable.
                familys.list.clear();
                familys.list.add(new Nexus("1", "09:00", "数学", "数学", "科普", "语文", "自然"));
                familys.list.add(new Nexus("2", "10:00", "语文", "钢琴", "语文", "数学", "自然"));
                familys.list.add(new Nexus("3", "11:00", "数学", "手工", "自然", "语文", "语文"));
                familys.list.add(new Nexus("4", "13:00", "钢琴", "数学", "自然", "语文", "手工"));
                familys.list.add(new Nexus("5", "14:00", "钢琴", "数学", "语文", "科普", "自然"));
                familys.list.add(new Nexus("6", "15:00", "体育", "语文", "手工", "语文", "自然"));
                familys.list.add(new Nexus("7", "16:00", "体育", "数学", "语文", "自然", "手工"));
                familys.list.add(new Nexus("8", "17:00", "体育", "手工", "语文", "语文", "自然"));
                baseTableAdapter.notifyDataSetChanged();
                // This guard keeps the index at most size()-1; from 0, one press gives flag 1, and
                // after three presses flag 3 hides the add button.
                if (dataRangeFlag < dataRangeList.size() - 1) {
                    dataRangeFlag = dataRangeFlag + 1;
                    tv_schedule_table_data_range.setText(dataRangeList.get(dataRangeFlag));
                    headers2 = headers2List.get(dataRangeFlag);
                }
                if (dataRangeFlag == dataRangeList.size() - 1) {
                    ib_schedule_table_add.setVisibility(View.INVISIBLE);
                } else {
                    ib_schedule_table_add.setVisibility(View.VISIBLE);
                }
                if (dataRangeFlag == 0) {
                    ib_schedule_table_sub.setVisibility(View.INVISIBLE);
                } else {
                    ib_schedule_table_sub.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * One timetable row: a seven-slot array holding the row number, the start time and five
     * weekday courses, read by position in the adapter.
     */
    private class Nexus {
        private final String[] data;

        private Nexus(String num, String time, String course1, String course2, String course3, String course4, String course5) {
            data = new String[]{num, time, course1, course2, course3, course4, course5};
        }
    }

    /**
     * Holds the row list and a name; size and get delegate to the list and drive the adapter's row
     * arithmetic.
     */
    private class NexusTypes {
        private final String name;
        private final List<Nexus> list;

        NexusTypes(String name) {
            this.name = name;
            list = new ArrayList<Nexus>();
        }

        public int size() {
            return list.size();
        }

        public Nexus get(int i) {
            return list.get(i);
        }
    }

    /**
     * Serves the table view, which addresses body rows and columns from 0 and uses -1 for the
     * header row and header column.
     */
    public class FamilyNexusAdapter extends BaseTableAdapter {

        private final NexusTypes familys;

        /**
         * Index 0 is the header column (column -1), and 1..5 are the five weekday columns; values
         * are in dp and are scaled by density in getWidth.
         */
        private final int[] widths = new int[]{100, 60, 60, 60, 60, 60};
        private final float density;

        public FamilyNexusAdapter(Context context, NexusTypes familys) {
            this.familys = familys;
            density = context.getResources().getDisplayMetrics().density;
        }

        @Override
        public int getRowCount() {
            // One row per timetable entry plus row 0, which isFamily treats as a zero-height
            // separator; eight entries give rows 0..8, with the entries on rows 1..8.
            return familys.list.size() + 1;
        }

        @Override
        public int getColumnCount() {
            // Five weekday columns; the header column is addressed as -1 and is not part of this
            // count.
            return 5;
        }

        @Override
        public View getView(int row, int column, View convertView, ViewGroup parent) {
            final View view;
            // Dispatches on the type codes from getItemViewType; any code outside 0..4 throws.
            switch (getItemViewType(row, column)) {
                case 0:
                    view = getFirstHeader(row, column, convertView, parent);
                    break;
                case 1:
                    view = getHeader(row, column, convertView, parent);
                    break;
                case 2:
                    view = getFirstBody(row, column, convertView, parent);
                    break;
                case 3:
                    view = getBody(row, column, convertView, parent);
                    break;
                case 4:
                    view = getFamilyView(row, column, convertView, parent);
                    break;
                default:
                    throw new RuntimeException("wtf?");
            }

            return view;
        }

        /**
         * Corner cell at (-1, -1): the first entries of both header arrays, 日期 over 上课时间.
         */
        private View getFirstHeader(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_schedule_table_header_first, parent, false);
            }

            ((TextView) convertView.findViewById(android.R.id.text1)).setText(headers[0]);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(headers2[0]);
            return convertView;
        }

        private View getHeader(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_schedule_table_header, parent, false);
            }

            ((TextView) convertView.findViewById(android.R.id.text1)).setText(headers[column + 1]);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(headers2[column + 1]);
            return convertView;
        }

        private View getFirstBody(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_schedule_table_first, parent, false);
            }

            // The background alternates by row parity: odd rows, starting with the first entry on
            // row 1, get schedule_backgroud_single, and even rows get the white color.
            convertView.setBackgroundResource(row % 2 == 0 ? com.teldalia.kt.R.color.schedule_backgroud_white : com.teldalia.kt.R.color.schedule_backgroud_single);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(getDevice(row).data[column + 1]);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(getDevice(row).data[column + 2]);
            return convertView;
        }

        private View getBody(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_schedule_table, parent, false);
            }

            convertView.setBackgroundResource(row % 2 == 0 ? com.teldalia.kt.R.color.schedule_backgroud_white : com.teldalia.kt.R.color.schedule_backgroud_single);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(getDevice(row).data[column + 2]);
            return convertView;
        }

        private View getFamilyView(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_schedule_table_family, parent, false);
            }

            // Only the header-column cell shows the name; the other cells of this row get an empty
            // string.
            String string = column == -1 ? getFamily(row).name : "";
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(string);
            return convertView;
        }

        @Override
        public int getWidth(int column) {
            // column + 1 shifts -1 to index 0; at density 2.0 the header column is 200 px and each
            // weekday column is 120 px.
            return Math.round(widths[column + 1] * density);
        }

        @Override
        public int getHeight(int row) {
            int height = 0;
            // The header row and the entry rows are 70 dp, and the separator row is 0 dp; at
            // density 3.0 that is 210 px and 0 px.
            if (row == -1) {
                height = 70;
            } else if (isFamily(row)) {
                height = 0;
            } else {
                height = 70;
            }
            return Math.round(height * density);
        }

        /**
         * The order of checks matters: the corner is tested before the header row, and the
         * separator row before the header column, so its whole row, including column -1, is type
         * 4.
         */
        @Override
        public int getItemViewType(int row, int column) {
            final int itemViewType;

            // -1 marks the header row / header column
            if (row == -1 && column == -1) {
                itemViewType = 0;
            } else if (row == -1) {
                itemViewType = 1;
            } else if (isFamily(row)) {
                itemViewType = 4;
            } else if (column == -1) {
                itemViewType = 2;
            } else {
                itemViewType = 3;
            }

            return itemViewType;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the five codes, 0..4, that getItemViewType returns.
            return 5;
        }

        /**
         * Subtracts blocks of size()+1 rows until row reaches 0 or below, and is true only when it
         * lands exactly on 0. With eight entries the block is 9, so row 0 is true, while rows 1..8
         * end negative (1 → -8) and are false.
         */
        private boolean isFamily(int row) {
            int family = 0;
            while (row > 0) {
                row -= (familys.size() + 1);
                family++;
            }

            return row == 0;
        }

        /**
         * The loop only counts blocks into a local variable; the single NexusTypes is returned for
         * every row.
         */
        private NexusTypes getFamily(int row) {
            int family = 0;
            while (row >= 0) {
                row -= (familys.size() + 1);
                family++;
            }

            return familys;
        }

        /**
         * Maps a table row to its entry: for rows 1..8 a single subtraction of size()+1 leaves row
         * - 9, and size() + row then gives row - 1, so row 1 maps to index 0 and row 8 to index 7.
         */
        private Nexus getDevice(int row) {
            int family = 0;
            while (row >= 0) {
                row -= (familys.size() + 1);
                family++;
            }
            family--;

            return familys.get(familys.size() + row);
        }
    }

    /**
     * The Qry callbacks have empty bodies, so nothing here changes the timetable that initView and
     * onClick build.
     */
    @Override
    public void doQuery() {

    }

    @Override
    public void isSucceed(int id, boolean isSucceed) {

    }

    @Override
    public void showResult(int id, Object object) {

    }

    @Override
    public void showSuggestMsg() {

    }
}
