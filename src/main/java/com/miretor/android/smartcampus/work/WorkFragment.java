/*
 * Shows the homework list screen, and what it shows depends on the stored "cid" value. For cid 0
 * or 2 it shows an add-school view, and for cid 1 a common view. Otherwise it binds an expandable
 * list with pull-to-refresh and picks the teacher or student endpoint from the stored identity. It
 * then shows any cached JSON at once and requests fresh data through WorkData. WorkData answers
 * through onWorkResult or onWorkFalse, which rebuild the adapter. The pinned header shows the
 * first visible group's time, and tapping an item pushes a detail fragment built from that item
 * and its group.
 */
package com.miretor.android.smartcampus.work;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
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
import com.miretor.android.smartcampus.SCApplication;
import com.miretor.android.smartcampus.service.UpdateDataService;
import com.miretor.android.smartcampus.utils.Constant;
import com.miretor.android.smartcampus.work.adapter.WorkAdapter;
import com.miretor.android.smartcampus.work.bean.WorkBean;
import com.miretor.android.smartcampus.work.bean.WorkTitleBean;
import com.miretor.android.smartcampus.work.data.WorkData;

import java.util.List;

/**
 * 作业界面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WorkFragment extends BaseFragment implements View.OnClickListener,
		PullDownScrollView.RefreshListener, WorkData.OnWorkDataListener,
		ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener,
		CusExpandableListView.OnHeadUpdateListener {
	private PullDownScrollView mPullRefresh;

	private RelativeLayout noNetTips;

	private CusExpandableListView workList;
	private WorkAdapter expAdapter;
	/**
	 * Last list shown, whether it came from the cache or the network; onChildClick reads group
	 * times from it, so it must match the adapter's groups.
	 */
	private List<WorkTitleBean> mArr;
	
	/**
	 * Endpoint path and parameter name default to the teacher request; init replaces both from the
	 * stored identity before the request it issues.
	 */
	private String netSufx = "homework/homeworkJson.jhtml?";
	private String netParams = "teacherid";
	private boolean isNet = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mActivity.startService(new Intent(mActivity, UpdateDataService.class));
		
		((MainActivity) mActivity).onHiddleSign(1);
		setTitle(new View[] { MainActivity.mLeftBtn, MainActivity.mTitle,MainActivity.mRightBtn },
				getString(R.string.tabWork),
				2, null,
				getString(R.string.batchPublish), this);
		// The stored "cid" must be a numeric string, since Integer.parseInt throws on anything
		// else; onResume and init both branch on this value.
		SCApplication.cid = Integer.parseInt(SharedData.readString(mActivity,
				"cid"));
		setLayout(Constant.WORK_LAYOUT, inflater, container);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// cid 2 or 0 shows the add-school view, 1 shows the common view, and any other value goes
		// straight to a network request.
		if (SCApplication.cid == 2 || SCApplication.cid == 0) { 
			addSchoolView.setVisibility(View.VISIBLE);
		} else if (!ValidateUtils.isNullStr(SCApplication.cid)
				&& SCApplication.cid == 1) {
			isShowCommonView(true);
		} else {
			request();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// workList is bound only inside init's list branch, so the selector is applied only if
		// that branch has already run.
		if (null != workList) {
			workList.setSelector(R.drawable.oa_item_bg);
		}
	}

	private void onPullRefresh() {
		mPullRefresh = (PullDownScrollView) root.findViewById(R.id.refresh_root);
		mPullRefresh.setRefreshListener(this);
		mPullRefresh.setPullDownElastic(new PullDownElasticImp(mActivity));
		mPullRefresh.setSoundEffectsEnabled(true);
	}

	/**
	 * 通过id绑定控件
	 * 
	 */
	private void init() {

		setTips(R.id.commonTips, R.id.joinTips,
				R.id.errorTips, R.id.loadingFailse, "cid");

		setLoadingView(new int[] { R.id.loadingView, R.id.loadingPb,
				R.id.loadingTXT });
 
		setAddSchoolView(new int[] { R.id.activity_add_school_view,
				R.id.activity_add_school_img, R.id.activity_add_school_tv,
				R.id.activity_add_school_bt });

		// Same cid branches as onResume, but only the last branch binds the list, the refresh view
		// and the endpoint, so workList and mPullRefresh stay unset for cid 0, 1 or 2; cid above
		// 300000 also turns the common view off first.
		if (SCApplication.cid == 2 || SCApplication.cid == 0) { 
			addSchoolView.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.GONE);
		} else if (!ValidateUtils.isNullStr(SCApplication.cid)
				&& SCApplication.cid == 1) {
			isShowCommonView(true);
		} else {
			// 其他
			if (!ValidateUtils.isNullStr(SCApplication.cid)
					&& SCApplication.cid > 300000) {
				isShowCommonView(false);
			}
			onPullRefresh();
			noNetTips = (RelativeLayout) root.findViewById(R.id.noNetTips);
			setNetStatusView(noNetTips);
			workList = (CusExpandableListView) root.findViewById(R.id.workList);
			
			workList.setOnChildClickListener(this);
			workList.setOnGroupClickListener(this);
			
			// Identity 1 uses the teacher endpoint keyed by teacherid; every other identity uses
			// the student endpoint keyed by parentsid.
			if (SharedData.readInt(mActivity, "identity") == 1) {
				netSufx = "homework/homeworkJson.jhtml?";
				netParams = "teacherid";
			} else {
				netSufx = "homework/studentHomeworkJson.jhtml?";
				netParams = "parentsid";
			}
			// Cached JSON is parsed and shown first so the list is filled before the request that
			// follows replaces it.
			String data = SharedData.readString(mActivity, Constant.CACHE_WORK);
			if (!ValidateUtils.isNullStr(data)) {
				WorkData workData = WorkData.onCreate(mActivity,
						new View[] { loadingView, loadingPb, loadingTxt }, true);
				mArr = workData.parserJson(data);
				requestResult(mArr);
				getRequestResult(mArr);
			}
			request();
		}

	}

	/**
	 * 调用接口
	 */
	private void request() {
		WorkData workData = WorkData.onCreate(mActivity, new View[] {
				loadingView, loadingPb, loadingTxt }, true);
		// Keys and values are parallel arrays, so netParams is paired with the stored "uid". For
		// example, with identity 2 the call targets homework/studentHomeworkJson.jhtml? with
		// parentsid set to that uid, and this fragment receives the outcome.
		workData.request(netSufx, new Object[] { netParams }, new Object[] {
				SharedData.readString(mActivity, "uid"), },
				this);
	}

	private void requestResult(List<WorkTitleBean> arr) {
		// A new adapter is built for each result instead of the old one being updated, and openAll
		// then expands every group.
		expAdapter = new WorkAdapter(mActivity, arr);
		workList.setAdapter(expAdapter);
		workList.openAll(workList.getCount(), false);
	}

	@Override
	public void onPResult() {
		// Hides the publish button before running init, whereas onTResult leaves it visible.
		rightBtn.setVisibility(View.GONE);
		init();
	}

	@Override
	public void onTResult() {
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title's right button opens PublishFragment on the second tab's stack.
		case R.id.rightBtn:
			((MainActivity) mActivity).pushFragments(ConfigUtils.TAB[1],
					new PublishFragment(), null, false, true);
			break;
		}
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh(PullDownScrollView view) {
		request();
	}
	
	/**
	 * 作业返回结果
	 */
	@Override
	public void onWorkResult(List<WorkTitleBean> arr) {
		// The network list replaces mArr before both views refresh; mPullRefresh is assigned only
		// in init, so this callback depends on init's list branch having run.
		isNet = true;
		mArr = arr;
		mPullRefresh.finishRefresh("更新于："
				+ DateUtils.getNowStrDate());
		getRequestResult(mArr);
		requestResult(mArr);
	}

	@Override
	public void onWorkFalse(int index) {
		// On failure the previous mArr is kept, which is null if no cache was shown, and the error
		// image switches to the no-homework picture.
		isNet = true;
		mPullRefresh.finishRefresh("更新于："
				+ DateUtils.getNowStrDate());
		getRequestResult(mArr);
		errorTips.setImageResource(R.drawable.false_no_work);
		
	}

	@Override
	public void onLoading() {
		// Retry path: shows the loading state and reissues the same request.
		isloading();
		request();
	}
	
	
	@Override
	public View getHeadView() {
		// Inflated as the pinned group header of the expandable list, full width and wrapping its
		// height.
		ViewGroup headerView = (ViewGroup) mActivity.getLayoutInflater()
				.inflate(R.layout.work_group_view, null);
		headerView.setLayoutParams(new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	@Override
	public void updateHeadView(View headerView, int firstVisibleGroupPos) {
		WorkTitleBean firstVisibleGroup = (WorkTitleBean) expAdapter
				.getGroup(firstVisibleGroupPos);
		TextView workGTime = ((TextView) headerView
				.findViewById(R.id.workGTime));
		// Relative labels such as today, yesterday or the day before are shown unchanged; any
		// other time has every dash replaced with a slash.
		if (firstVisibleGroup.getTime().contains("今天")
				|| firstVisibleGroup.getTime().contains("昨天")
				|| firstVisibleGroup.getTime().contains("前天")) {

			workGTime.setText(firstVisibleGroup.getTime());
		} else {
			workGTime.setText(firstVisibleGroup.getTime().replace("-", "/"));
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false lets the list do its normal expand and collapse on group taps.
		return false;
	}
	

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		final WorkBean wb = (WorkBean) expAdapter.getWb(groupPosition, childPosition);
		Bundle bundle = new Bundle();
		bundle.putString("workCourse", wb.getCoursename());
		bundle.putString("workName", wb.getTeachername());
		// The detail start date joins the group's time and the item's own start date with a space,
		// so mArr must hold the group the adapter shows.
		bundle.putString("workStartDate", mArr.get(groupPosition).getTime()+" "+wb.getStartdate());
		bundle.putString("workEndDate", wb.getEnddate());
		bundle.putString("workDes", wb.getContent());
		((MainActivity) mActivity).pushFragments(ConfigUtils.TAB[1],
				new WorkDetailFragment(), bundle, true,
				true);
		return false;
	}

}
