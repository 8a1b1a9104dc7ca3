/*
 * Lists announcements grouped by date in an expandable list with pull-to-refresh and a group
 * header view. When the base class calls onPResult or onTResult, it sets up the tips, loading and
 * refresh views, shows any announcements cached under CACHE_ANNOUNCEMENT, and then requests a
 * fresh list through AnnouncementData. The listener callbacks either rebuild the adapter or finish
 * the refresh with an error image. mArr holds the list shown, and child clicks index into it to
 * pass the chosen item to AnnouncementDetailFragment.
 */
package com.miretor.android.smartcampus.me;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevex.android.framework.BaseFragment;
import com.nortevex.android.framework.refresh.PullDownElasticImp;
import com.nortevex.android.framework.refresh.PullDownScrollView;
import com.nortevex.android.utils.ConfigUtils;
import com.nortevex.android.utils.DateUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.view.CusExpandableListView;
import com.miretor.android.smartcampus.MainActivity;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.me.adapter.MeAnnouncementAdapter;
import com.miretor.android.smartcampus.me.bean.AnnouncementBean;
import com.miretor.android.smartcampus.me.bean.AnnouncementTitleBean;
import com.miretor.android.smartcampus.me.data.AnnouncementData;
import com.miretor.android.smartcampus.utils.Constant;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AnnouncementFragment extends BaseFragment implements View.OnClickListener, AnnouncementData.OnAnnounceDataListener,
PullDownScrollView.RefreshListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, com.nortevex.android.view.CusExpandableListView.OnHeadUpdateListener {
    private CusExpandableListView annocementList;
    private PullDownScrollView mPullRefresh;
    private MeAnnouncementAdapter announceAdapter;
    private RelativeLayout noNetTips;
    /**
     * Null until a cache or network result arrives; onChildClick and updateHeadView rely on it
     * matching the adapter's data.
     */
    private List<AnnouncementTitleBean> mArr;
    private String title = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = getArguments().getString("announcement");
        // 设置title
        setTitle(new View[] {MainActivity.mLeftBtn, MainActivity.mTitle, MainActivity.mRightBtn },
                getString(R.string.note), 1, null, getString(R.string.logout), this);
        leftBtn.setImageResource(R.drawable.back_bg);
        ((MainActivity) mActivity).setBackLis(leftBtn, true);
        setLayout(R.layout.fragment_me_announcement, inflater, container);
        return root;
    }

    /**
     * 设置下拉刷新，设置提示和loading参数
     */
    private void onPullRefresh() {
        setTips(R.id.commonTips, R.id.joinTips, R.id.errorTips,R.id.loadingFailse, "cid");
        setLoadingView(new int[] {R.id.loadingView, R.id.loadingPb, R.id.loadingTXT });
        // The refresh view reports pulls to onRefresh through this fragment.
        mPullRefresh = (PullDownScrollView) root.findViewById(R.id.refresh_root);
        mPullRefresh.setRefreshListener(this);
        mPullRefresh.setPullDownElastic(new PullDownElasticImp(mActivity));
    }

    /**
     * Cached data is parsed with the same AnnouncementData parser as network replies, so both
     * produce the same group structure.
     */
    private void initView() {
        annocementList = (CusExpandableListView) root.findViewById(R.id.annocementList);
        annocementList.setSelector(R.drawable.oa_item_bg);
        noNetTips = (RelativeLayout) root.findViewById(R.id.noNetTips);
        setNetStatusView(noNetTips);
        annocementList.setOnChildClickListener(this);
        annocementList.setOnGroupClickListener(this);
        String data = SharedData.readString(mActivity, Constant.CACHE_ANNOUNCEMENT);
        if (!ValidateUtils.isNullStr(data)) {
            // Shows the cache before the request starts, so the list is filled while the network
            // call is pending.
            mArr = AnnouncementData.onCreate(mActivity, new View[] {loadingView, loadingPb, loadingTxt }, true).parserJson(data);
            setNetData(mArr);
            getRequestResult(mArr);
        }
        initData();
    }

    private void initData() {
        // The uid is read again on every call, so a refresh always uses the currently stored
        // value; the "0" and "100" values are passed unchanged as the "st" and "et" parameters.
        AnnouncementData.onCreate(mActivity, new View[] {loadingView, loadingPb, loadingTxt }, true)
        .request("Notice/Mobile/mobileNoticeList?",
                new Object[] {"im", "st", "et" }, new Object[] {
                SharedData.readString(mActivity, "uid"), "0",
                "100" }, this);
    }

    private void initHeader() {
        View headerView = mInflater.inflate(R.layout.contact_header_view, null);
        TextView content = (TextView) headerView.findViewById(R.id.contactHTitle);
        content.setText("______  公告  ______ ");
        content.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        annocementList.addHeaderView(headerView);
    }

    /**
     * onPResult and onTResult do the same setup, and every call rebuilds the views and sends a new
     * request.
     */
    @Override
    public void onPResult() {
        onPullRefresh();
        initView();
    }

    @Override
    public void onTResult() {
        onPullRefresh();
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn :
                ((MainActivity) mActivity).popFragments(false);
                break;

            default :
                break;
        }
    }

    @Override
    public void onAnnounceResult(List<AnnouncementTitleBean> arr) {
        // mArr is replaced before the adapter is rebuilt, so child click positions keep pointing
        // at the list that is displayed.
        mArr = arr;
        getRequestResult(mArr);
        mPullRefresh.finishRefresh("更新于：" + DateUtils.getNowStrDate());
        setNetData(arr);
    }

    /**
     * A new adapter is created on every update, and all groups are expanded, with the adapter's
     * group count telling openAll how many there are.
     */
    private void setNetData(List<AnnouncementTitleBean> arr) {
        announceAdapter = new MeAnnouncementAdapter(mActivity, arr);
        annocementList.setAdapter(announceAdapter);
        annocementList.openAll(announceAdapter.getGroupCount(), false);
    }

    @Override
    public void onAnnounceFalse(int index) {
        getRequestResult(mArr);
        mPullRefresh.finishRefresh("更新于：" + DateUtils.getNowStrDate());
        errorTips.setImageResource(R.drawable.false_no_gonggao);
    }

    /**
     * The refresh indicator closes at once with the local time, and the request result closes it
     * again with its own update time.
     */
    @Override
    public void onRefresh(PullDownScrollView view) {
        // 设置正在刷新的时间
        mPullRefresh.finishRefresh("上次刷新时间:" + DateUtils.getCurrTime());
        // 请求数据
        initData();
    }

    @Override
    public void onLoading() {
        isloading();
        initData();
    }

    @Override
    public View getHeadView() {
        // The floating group header is inflated here, and updateHeadView fills in its time text.
        ViewGroup mGroup = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.work_group_view, null);
        mGroup.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        return mGroup;
    }

    @Override
    public void updateHeadView(View headerView, int firstVisibleGroupPos) {
        // Shows the first visible group's time with every "-" replaced by "/", so "a-b-c" becomes
        // "a/b/c".
        AnnouncementTitleBean firstVisibleGroup = (AnnouncementTitleBean) announceAdapter.getGroup(firstVisibleGroupPos);
        TextView workGTime = (TextView) headerView.findViewById(R.id.workGTime);
        workGTime.setText(firstVisibleGroup.getTime().replace("-", "/"));
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false leaves the click to ExpandableListView's default group expand and
        // collapse.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The keys must match those AnnouncementDetailFragment reads: announcement, announceDate,
        // announceName, announceTime and announceContent.
        Bundle bundle = new Bundle();
        bundle.putString("announcement", "公告");
        bundle.putString("announceDate", mArr.get(groupPosition).getTime());
        bundle.putString("announceName", ((AnnouncementBean) mArr.get(groupPosition).getArr().get(childPosition)).getTitle());
        bundle.putString("announceTime", ((AnnouncementBean) mArr.get(groupPosition).getArr().get(childPosition)).getTime());
        bundle.putString("announceContent", ((AnnouncementBean) mArr.get(groupPosition).getArr().get(childPosition)).getContent());
        ((MainActivity) mActivity).pushFragments(ConfigUtils.TAB[4], new AnnouncementDetailFragment(), bundle, true, true);
        // Passes the clicked row and its positions to the adapter after the detail screen is
        // pushed; returning false keeps the list's default click handling.
        announceAdapter.updateStatus(v, groupPosition, childPosition);
        return false;
    }

}
