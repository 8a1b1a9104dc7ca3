/*
 * Shows a student's scores in a table with a fixed header row and column, filled from hard-coded
 * sample rows. The rows live in one NexusTypes list that the activity and its StudentScoreAdapter
 * share. initView builds the views, header labels, sample rows and adapter; the adapter maps table
 * cells onto the headers and onto six-field Nexus records, with row -1 and column -1 as the header
 * row and column. A drop-down PopupWindow lists exam names, and picking the first or second entry
 * refills the shared list and calls notifyDataSetChanged so the table redraws. A receiver
 * registered in initView and unregistered in onDestroy drops the popup and its list on a type "22"
 * broadcast, so the next drop-down rebuilds them.
 */
package com.wk.parents.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.BaseTableAdapter;
import com.wk.parents.adapter.ScoreExaminationTypeAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.utils.TableFixHeaders;

import java.util.ArrayList;
import java.util.List;

public class StudentScoreActivity extends BaseActivity
    implements View.OnClickListener, Qry {
  /**
   * Kept so GroupListener can call notifyDataSetChanged after it swaps the rows.
   */
  private BaseTableAdapter baseTableAdapter;
  /**
   * The same object is handed to StudentScoreAdapter, so clearing or refilling its list here
   * changes what the table shows once the adapter is notified.
   */
  private NexusTypes familys;
  /**
   * Index 0 labels the corner cell and index column + 1 labels each header column, so its six
   * entries line up with the six Nexus fields and the six widths.
   */
  private String[] headers;
  /**
   * Both slide the view by its own height over 1000 ms; show moves it from one height above down
   * into place, hide moves it back up.
   */
  private TranslateAnimation mShowAction, mHiddenAction;
  /**
   * ll_top_data is shown or hidden by title taps and by the table's listener; ll_top_data2's width
   * only sets the popup's horizontal offset.
   */
  private LinearLayout ll_top_data, ll_top_data2;
  private BroadcastReceiver refreshReceiver = new BroadcastReceiver(){

    @Override public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("action.wk.zxt.com.gobackMassage")) {
        if (!TextUtils.isEmpty(intent.getStringExtra("type"))) {
          String type = intent.getStringExtra("type");
          // Closes and nulls the popup so showWindow rebuilds it, and empties groups. groups is
          // only non-null after showWindow has run, so nothing is dismissed if the drop-down was
          // never opened.
          if (type.equals("22")) {
            if (groups != null) {
              if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
              }
              groups.clear();
            }
            doQuery();
          }
        }
      }
    }
  };
  private TextView tv_student_score_exam_name;

  /**
   * onDestroy unregisters without a check, and unregisterReceiver throws IllegalArgumentException
   * for a receiver that was never registered, so this must run before the activity is destroyed.
   */
  private void registerMassageChat() {
    IntentFilter intentFilterC = new IntentFilter();
    intentFilterC.addAction("action.wk.zxt.com.gobackMassage");
    registerReceiver(refreshReceiver, intentFilterC);
  }

  @Override protected void onDestroy() {
    unregisterReceiver(refreshReceiver);
    super.onDestroy();
  }

  @Override public void initView() {
    setContentView(R.layout.activity_student_score_table);
    registerMassageChat();
    // The Y values run from -1.0 to 0.0 of the view's own height, so the panel slides down into
    // view; mHiddenAction reverses this.
    mShowAction =
        new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    mShowAction.setDuration(1000);
    mHiddenAction = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
    mHiddenAction.setDuration(1000);
    ll_top_data = (LinearLayout) findViewById(R.id.ll_top_data);
    ll_top_data2 = (LinearLayout) findViewById(R.id.ll_top_data2);
    tv_student_score_exam_name = (TextView) findViewById(R.id.tv_student_score_exam_name);
    tv_student_score_table_back = (TextView) findViewById(R.id.tv_student_score_table_back);
    tv_student_score_table_title = (TextView) findViewById(R.id.tv_student_score_table_title);
    ib_student_score_table_drop = (ImageButton) findViewById(R.id.ib_student_score_table_drop);
    tv_student_score_table_back.setText("消息");
    tv_student_score_table_back.setCompoundDrawablesWithIntrinsicBounds(
        R.drawable.nav_button_back_default, 0, 0, 0);
    tv_student_score_table_title.setCompoundDrawablesWithIntrinsicBounds(0, 0,
        R.drawable.down_white, 0);
    tv_student_score_table_title.setText("某某的成绩");
    tv_student_score_table_title.setOnClickListener(this);
    tv_student_score_table_back.setOnClickListener(this);
    ib_student_score_table_drop.setOnClickListener(this);
    // Runs before headers and familys are set.
    doQuery();
    headers = new String[] {
        "学号", "科目", "分数", "名次", "考试名称", "考试时间"
    };
    // The group name is null; it only feeds the first cell of row 0, which getHeight gives zero
    // height.
    familys = new NexusTypes(null);
    familys.list.add(
        new Nexus("001", "语文", "100", "1", "期末考试", "2015/05/21\n09:00-10:30"));
    familys.list.add(
        new Nexus("001", "数学", "98", "2", "期末考试", "2015/05/21\n09:00-10:30"));
    familys.list.add(
        new Nexus("001", "自然", "97", "2", "期末考试", "2015/05/21\n09:00-10:30"));
    familys.list.add(
        new Nexus("001", "绘画", "96", "2", "期末考试", "2015/05/21\n09:00-10:30"));
    familys.list.add(
        new Nexus("001", "舞蹈", "97", "3", "期末考试", "2015/05/21\n09:00-10:30"));
    familys.list.add(
        new Nexus("001", "音乐", "98", "2", "期末考试", "2015/05/21\n09:00-10:30"));
    familys.list.add(
        new Nexus("001", "手工", "99", "1", "期末考试", "2015/05/21\n09:00-10:30"));
    familys.list.add(
        new Nexus("001", "体育", "100", "1", "期末考试", "2015/05/21\n09:00-10:30"));
    TableFixHeaders tableFixHeaders = (TableFixHeaders) findViewById(R.id.table);
    // Uses the same visibility and animation pairs as the title click in onClick, so both paths
    // leave ll_top_data in the same state.
    tableFixHeaders.setOnHideViewListener(new TableFixHeaders.OnHideViewListener(){
      @Override public void onHideViewListener() {
        ll_top_data.setVisibility(View.GONE);
        ll_top_data.setAnimation(mHiddenAction);
      }

      @Override public void onShowViewListener() {
        ll_top_data.setVisibility(View.VISIBLE);
        ll_top_data.setAnimation(mShowAction);
      }
    });
    // Built after the rows are added, so the first layout already has all eight records.
    baseTableAdapter = new StudentScoreAdapter(this, familys);
    tableFixHeaders.setAdapter(baseTableAdapter);
  }

  /**
   * Holds one table row as six strings in constructor order; the adapter reads data[column + 1],
   * so column -1 shows the first field.
   */
  private class Nexus {
    private final String[] data;

    private Nexus(String name, String company, String version, String api, String storage,
        String inches) {
      data = new String[] {
          name, company, version, api, storage, inches
      };
    }
  }

  /**
   * A named list of rows; the adapter reaches each record through size() and get().
   */
  private class NexusTypes {
    private final String name;

    private final List<Nexus> list;

    NexusTypes(String name) {
      this.name = name;
      this.list = new ArrayList<Nexus>();
    }

    public int size() {
      return list.size();
    }

    public Nexus get(int i) {
      return list.get(i);
    }
  }

  /**
   * Lays out rows -1 to size and columns -1 to 4 of the shared list, giving each cell one of five
   * view types.
   */
  public class StudentScoreAdapter extends BaseTableAdapter {

    private NexusTypes familys;

    /**
     * Widths in dp, indexed by column + 1, so the first entry is the fixed first column.
     */
    private final int[] widths =
        new int[] {
            60, 60, 60, 60, 100, 100
        };

    private final float density;

    public StudentScoreAdapter(Context context, NexusTypes familys) {
      this.familys = familys;
      density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * One extra row for the zero-height row 0; with eight records the body rows are 0 to 8, and
     * records sit in rows 1 to 8.
     */
    @Override public int getRowCount() {
      return familys.list.size() + 1;
    }

    /**
     * Columns 0 to 4 plus the fixed column -1 make six, matching headers, widths and Nexus.data.
     */
    @Override public int getColumnCount() {
      return 5;
    }

    /**
     * The type from getItemViewType picks the layout; each builder reuses convertView and inflates
     * only when it is null.
     */
    @Override public View getView(int row, int column, View convertView, ViewGroup parent) {
      final View view;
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
     * row -1 col -1
     */
    private View getFirstHeader(int row, int column, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = getLayoutInflater().inflate(R.layout.item_score_table_header_first, parent,
            false);
      }

      TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
      textView.setText(headers[0]);
      return convertView;
    }

    private View getHeader(int row, int column, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = getLayoutInflater().inflate(R.layout.item_score_table_header, parent, false);
      }

      TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
      // Column 0 shows headers[1], column 4 shows headers[5].
      textView.setText(headers[column + 1]);
      return convertView;
    }

    private View getFirstBody(int row, int column, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView =
            getLayoutInflater().inflate(R.layout.item_score_table_first, parent, false);
      }

      final Nexus device = getDevice(row);
      TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
      // Column -1 shows data[0] and column 4 shows data[5], the last field.
      textView.setText(device.data[column + 1]);
      return convertView;
    }

    private View getBody(int row, int column, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = getLayoutInflater().inflate(R.layout.item_score_table, parent, false);
      }

      final Nexus device = getDevice(row);
      TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
      textView.setText(device.data[column + 1]);
      return convertView;
    }

    private View getFamilyView(int row, int column, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = getLayoutInflater().inflate(R.layout.item_score_table_family, parent, false);
      }

      final String title;
      // Only the fixed-column cell carries the group name; the other cells of this row are blank.
      if (column == -1) {
        final NexusTypes family = getFamily(row);
        title = family.name;
      } else {
        title = "";
      }

      TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
      textView.setText(title);
      return convertView;
    }

    @Override public int getWidth(int column) {
      // Converts dp to pixels, e.g. with density 2.0 column -1 is 60 * 2 = 120 px and column 3 is
      // 100 * 2 = 200 px.
      return Math.round(widths[column + 1] * density);
    }

    /**
     * Header and record rows are 70 dp; rows isFamily accepts get 0, which hides row 0.
     */
    @Override public int getHeight(int row) {
      final int height;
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
     * The order matters: row -1 is tested first so isFamily never sees it, and isFamily comes
     * before the column test so the fixed cell of row 0 also becomes type 4.
     */
    @Override public int getItemViewType(int row, int column) {
      if ((row == -1) && (column == -1)) {
        return 0;
      } else if (row == -1) {
        return 1;
      } else if (isFamily(row)) {
        return 4;
      } else if (column == -1) {
        return 2;
      } else {
        return 3;
      }
    }

    /**
     * Steps down by size + 1 and reports an exact hit on 0. With 8 records: row 0 skips the loop
     * and is true, row 5 becomes -4 and is false, and row 9 would be true but lies past
     * getRowCount.
     */
    private boolean isFamily(int row) {
      int i = 0;
      while (row > 0) {
        row -= (familys.size() + 1);
        i++;
      }
      return row == 0;
    }

    /**
     * The loop leaves the result unchanged; every row maps to the one shared list.
     */
    private NexusTypes getFamily(int row) {
      int i = 0;
      while (row >= 0) {
        row -= (familys.size() + 1);
        i++;
      }
      return familys;
    }

    /**
     * With 8 records row 1 becomes -8 and returns get(0), while row 8 becomes -1 and returns
     * get(7). Row 0 would ask for get(-1), but getItemViewType sends row 0 to getFamilyView, so it
     * never reaches here.
     */
    private Nexus getDevice(int row) {
      int i = 0;
      while (row >= 0) {
        row -= (familys.size() + 1);
        i++;
      }
      i--;
      return familys.get(row + familys.size());
    }

    /**
     * Must cover every value getItemViewType returns, 0 through 4.
     */
    @Override public int getViewTypeCount() {
      return 5;
    }
  }

  private ImageButton ib_student_score_table_drop;
  private TextView tv_student_score_table_back;
  private PopupWindow popupWindow;
  private TextView tv_student_score_table_title;

  /**
   * Null until showWindow first runs; the receiver uses that to tell whether a popup was built.
   */
  private List<String> groups;

  /**
   * Position 0 refills with the 期末考试 rows and position 1 with the 3月第一次测试 rows. Other positions
   * leave the data untouched, and every tap closes the popup.
   */
  private class GroupListener implements AdapterView.OnItemClickListener {

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      switch (position) {
        case 0:
          familys.list.clear();
          familys.list.add(
              new Nexus("001", "语文", "100", "1", "期末考试", "2015/05/21\n09:00-10:30"));
          familys.list.add(
              new Nexus("001", "数学", "98", "2", "期末考试", "2015/05/21\n09:00-10:30"));
          familys.list.add(
              new Nexus("001", "自然", "97", "2", "期末考试", "2015/05/21\n09:00-10:30"));
          familys.list.add(
              new Nexus("001", "绘画", "96", "2", "期末考试", "2015/05/21\n09:00-10:30"));
          familys.list.add(
              new Nexus("001", "舞蹈", "97", "3", "期末考试", "2015/05/21\n09:00-10:30"));
          familys.list.add(
              new Nexus("001", "音乐", "98", "2", "期末考试", "2015/05/21\n09:00-10:30"));
          familys.list.add(
              new Nexus("001", "手工", "99", "1", "期末考试", "2015/05/21\n09:00-10:30"));
          familys.list.add(
              new Nexus("001", "体育", "100", "1", "期末考试", "2015/05/21\n09:00-10:30"));
          // The list was changed in place, so the table only redraws after this call.
          baseTableAdapter.notifyDataSetChanged();
          break;
        case 1:
          familys.list.clear();
          familys.list.add(new Nexus("001", "语文", "100", "1", "3月第一次测试",
              "2015/05/21\n09:00-10:30"));
          familys.list.add(new Nexus("001", "数学", "98", "2", "3月第一次测试",
              "2015/05/21\n09:00-10:30"));
          familys.list.add(new Nexus("001", "自然", "97", "2", "3月第一次测试",
              "2015/05/21\n09:00-10:30"));
          familys.list.add(new Nexus("001", "绘画", "96", "2", "3月第一次测试",
              "2015/05/21\n09:00-10:30"));
          familys.list.add(new Nexus("001", "舞蹈", "97", "3", "3月第一次测试",
              "2015/05/21\n09:00-10:30"));
          familys.list.add(new Nexus("001", "音乐", "98", "2", "3月第一次测试",
              "2015/05/21\n09:00-10:30"));
          familys.list.add(new Nexus("001", "手工", "99", "1", "3月第一次测试",
              "2015/05/21\n09:00-10:30"));
          familys.list.add(new Nexus("001", "体育", "100", "1", "3月第一次测试",
              "2015/05/21\n09:00-10:30"));
          baseTableAdapter.notifyDataSetChanged();
          break;
      }
      // Only dismisses; popupWindow stays set, so the next showWindow reuses the same window and
      // list.
      if (popupWindow != null) {
        popupWindow.dismiss();
      }
    }
  }

  /**
   * Builds the popup, its exam list and its adapter on the first call or after the receiver nulled
   * it; later calls reuse them and only show again.
   */
  private void showWindow(View v) {
    if (null == popupWindow) {
      LayoutInflater inflater =
          (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(R.layout.group_list, null);
      lv_group = (ListView) view.findViewById(R.id.lvGroup);
      groups = new ArrayList<String>();
      groups.add("3月第一次单元测试");
      groups.add("3月第一次测试");
      groups.add("3月第二次单元测试");
      groups.add("期中考试");
      groups.add("期末考试");
      ScoreExaminationTypeAdapter groupAdapter =
          new ScoreExaminationTypeAdapter(this, groups);
      lv_group.setAdapter(groupAdapter);
      // Size is 600 by 600 pixels, not dp.
      popupWindow = new PopupWindow(view, 600, 600);
    }
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    // 设置允许在外点击消失
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    int xPos = (manager.getDefaultDisplay().getWidth() - popupWindow.getWidth()) / 2;
    // Shifts the popup left by half the gap between the screen width and ll_top_data2, e.g. a 1080
    // px screen and a 1000 px panel give -40; it sits 10 px below the anchor.
    popupWindow.showAsDropDown(v, -Math.abs((manager.getDefaultDisplay().getWidth()
        - ll_top_data2.getWidth()) / 2), 10);
    // A new listener replaces the old one on every show.
    lv_group.setOnItemClickListener(new GroupListener());
  }

  private ListView lv_group;
  private View view;

  /**
   * The parameter named view hides the field of the same name, so showWindow gets the tapped
   * button as its anchor.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_student_score_table_title:
        if (ll_top_data.getVisibility() == View.VISIBLE) {
          ll_top_data.setVisibility(View.GONE);
          ll_top_data.setAnimation(mHiddenAction);
        } else {
          ll_top_data.setVisibility(View.VISIBLE);
          ll_top_data.setAnimation(mShowAction);
        }
        break;
      case R.id.tv_student_score_table_back:
        ScreenManager.getScreenManager().goBlackPage();
        finish();
        // Called after finish so the closing activity slides out to the right with no enter
        // animation.
        StudentScoreActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
        break;
      case R.id.ib_student_score_table_drop:
        showWindow(view);
        break;
    }
  }

  /**
   * initView and the receiver both call this Qry method; its body is empty, so those calls leave
   * the table unchanged.
   */
  @Override public void doQuery() {

  }

  @Override public void showSuggestMsg() {

  }

  @Override public void isSucceed(int id, boolean isSucceed) {

  }

  @Override public void showResult(int id, Object data) {

  }
}
