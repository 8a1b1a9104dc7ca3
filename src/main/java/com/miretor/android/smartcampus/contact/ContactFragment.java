/*
 * Shows the contact directory of the user's unit as an expandable tree list with pull-down
 * refresh. Each resume runs initT, which picks a screen from the stored unit id: a join-unit page,
 * a common view, or the contact list. On the list path, cached contact JSON is parsed and shown at
 * once, then request() fetches fresh data and onContactResult rebuilds the tree. Failure codes -4
 * to -6 trigger a silent re-login, and its success calls request() again. The key and value fields
 * are shared by the unit-name lookup and the contact request, and each call overwrites them.
 */
package com.miretor.android.smartcampus.contact;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nortevex.android.framework.BaseFragment;
import com.nortevex.android.framework.refresh.PullDownElasticImp;
import com.nortevex.android.framework.refresh.PullDownScrollView;
import com.nortevex.android.utils.DateUtils;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.miretor.android.smartcampus.MainActivity;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.SCApplication;
import com.miretor.android.smartcampus.contact.adapter.TreeViewAdapter;
import com.miretor.android.smartcampus.contact.bean.ContactChildBean;
import com.miretor.android.smartcampus.contact.bean.ContactGroupBean;
import com.miretor.android.smartcampus.contact.bean.Element;
import com.miretor.android.smartcampus.contact.bean.StatusBean;
import com.miretor.android.smartcampus.contact.data.ContactData;
import com.miretor.android.smartcampus.service.UpdateDataService;
import com.miretor.android.smartcampus.update.LoginData;
import com.miretor.android.smartcampus.update.UserBaseInfoData;
import com.miretor.android.smartcampus.user.SchooleChoiceActivity;
import com.miretor.android.smartcampus.user.bean.EnterpriseBaseInfoBean;
import com.miretor.android.smartcampus.user.bean.UserBaseInfoBean;
import com.miretor.android.smartcampus.user.data.SearchSchoolData;
import com.miretor.android.smartcampus.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for contact, login, unit-search, user-info and pull-refresh callbacks, so
 * all of their results come back to this one instance.
 */
@TargetApi(11)
public class ContactFragment extends BaseFragment implements ContactData.OnContactTaskListener, LoginData.OnRequestLoginListener, PullDownScrollView.RefreshListener, SearchSchoolData.OnSearchSchooleListener, UserBaseInfoData.OnRequestUserInfoListener {

    /**
     * Bound only on the contact-list path of initT, through onPullRefresh, before any request is
     * sent.
     */
    private PullDownScrollView mPullRefresh;
    /**
     * Group list last parsed from the cache or received from the server; reSetData walks it to
     * build the tree rows.
     */
    private List<ContactGroupBean> mArr;
    /**
     * Parallel arrays of parameter names and values; both initTData and request rebuild them
     * before each call.
     */
    private Object[] key, value;
    private ListView contactTList;
    /**
     * Level 0 rows, one for each group whose DEPT_TYPE is 1 or 2.
     */
    private ArrayList<Element> elements;
    /**
     * Level 1 and level 2 rows; the adapter gets them together with elements.
     */
    private ArrayList<Element> elementsData;
    /**
     * One record per row id given out while building; it maps a department to its row id so that
     * later rows can find their parent id.
     */
    private List<StatusBean> statusArr;
    private RelativeLayout noNetTips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts UpdateDataService each time the view is created.
        mActivity.startService(new Intent(mActivity, UpdateDataService.class));
        setTitle(new View[]{MainActivity.mLeftBtn, MainActivity.mTitle, MainActivity.mRightBtn}, getString(R.string.tabContact), -1, null, null, this);
        // The stored "cid" must be an integer string, or parseInt throws NumberFormatException.
        SCApplication.cid = Integer.parseInt(SharedData.readString(mActivity, "cid"));
        // Inflates the contact layout into root, which initT then searches for its views.
        setLayout(Constant.CONTACT_LAYOUT, inflater, container);
        return root;
    }

    /**
     * Registers this fragment as the refresh listener, so a pull-down gesture reaches onRefresh.
     */
    private void onPullRefresh() {
        mPullRefresh = (PullDownScrollView) root.findViewById(R.id.refresh_root);
        mPullRefresh.setRefreshListener(this);
        mPullRefresh.setPullDownElastic(new PullDownElasticImp(mActivity));
        mPullRefresh.setSoundEffectsEnabled(true);
    }

    @Override
    public void onResume() {
        // Runs initT on every resume, so the screen follows the current SCApplication.cid each
        // time the fragment comes back to the front.
        super.onResume();
        initT();
    }

    private void initT() {
        setTips(R.id.commonTips, R.id.joinTips, R.id.errorTips, R.id.loadingFailse, "cid");   // 初始化各种提示页
        setLoadingView(new int[]{R.id.loadingView, R.id.loadingPb, R.id.loadingTXT});           // 初始化加载页
        setAddSchoolView(new int[]{R.id.activity_add_school_view, R.id.activity_add_school_img, R.id.activity_add_school_tv, R.id.activity_add_school_bt});      // 初始化加入单位的界面
        // A cid of 0 or 2 shows only the join-unit page, and onClick handles its button.
        if (SCApplication.cid == 2 || SCApplication.cid == 0) {                             // 如果什么也没有加入的话显示到加入单位的显示页面
            addSchoolView.setVisibility(View.VISIBLE);
            addSchoolBtn.setVisibility(View.VISIBLE);
            addSchoolBtn.setOnClickListener(this);
        } else {
            if (!ValidateUtils.isNullStr(Integer.valueOf(SCApplication.cid)) && SCApplication.cid == 1) {
                isShowCommonView(true);
            } else {
                onPullRefresh();
                contactTList = (ListView) root.findViewById(R.id.contactTList);
                noNetTips = (RelativeLayout) root.findViewById(R.id.noNetTips);
                setNetStatusView(noNetTips);                       // 没有网络提示页
                // 查询当前用户的角色
                UserBaseInfoData.create(mActivity).run(
                        SharedData.readString(mActivity, "uid"),
                        SharedData.readString(mActivity, "session_key"), this);
                initTData();
            }
        }
    }

    /**
     * Sets the title from the cached unit name, or asks the server for it by company id. It then
     * shows cached contacts and always sends a fresh contact request.
     */
    private void initTData() {
        String cName = SharedData.readString(mActivity, "cName");
        if (!ValidateUtils.isNullStr(cName)) {
            MainActivity.mTitle.setText(cName);
        } else {
            String sKey = SharedData.readString(mActivity, "session_key");
            if (!ValidateUtils.isNullStr(SharedData.readString(mActivity, "cid"))) {
                ValidateUtils.isNullStr(sKey);
            }
            key = new Object[]{"company_id", "session_key"};
            value = new Object[]{SharedData.readString(mActivity, "cid"), sKey};
            // On success, onSearchSchooleSuccess stores "cName", so later calls skip this lookup.
            SearchSchoolData.onCrate(mActivity).run(key, value, this);      // 根据企业ID来查询单位信息
        }
        // Shows the cached list before the network answers, so the tree is not empty while
        // loading.
        String data = SharedData.readString(mActivity, Constant.CACHE_CONTACT);
        if (!ValidateUtils.isNullStr(data)) {
            mArr = ContactData.onCreate(mActivity, new View[]{loadingView, loadingPb, loadingTxt}, true).parserJson(data);
            setInitTData(mArr);
            getRequestResult(mArr);
        }
        request();
    }

    /**
     * Only ContactGroupBean objects are recorded. The status id is the row id just given out, and
     * the level is the group's DEPT_TYPE.
     */
    private void setStatus(Object obj, int sizeData) {
        if (obj instanceof ContactGroupBean) {
            ContactGroupBean cgb = ((ContactGroupBean) obj);
            StatusBean sb = new StatusBean();
            sb.setDepdId(cgb.getDEPT_ID());             // 设置每一个组的id
            sb.setParentId(cgb.getPARENT_DEPT_ID());
            sb.setLevel(cgb.getDEPT_TYPE());            // 设置每一个组的级别
            sb.setStatusId(sizeData);
            statusArr.add(sb);
        }
    }

    /**
     * Creates all three lists fresh on each call, so a refresh replaces the old rows instead of
     * adding to them, and a new adapter and click listener are attached.
     */
    private void setInitTData(List<ContactGroupBean> arr) {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mArr = arr;

        elements = new ArrayList<Element>();
        elementsData = new ArrayList<Element>();
        statusArr = new ArrayList<StatusBean>();

        if (!ValidateUtils.isNullArr(mArr)) {
            // With a null or empty list, the adapter gets empty lists and shows no rows.
            reSetData();
        }

        TreeViewAdapter treeViewAdapter = new TreeViewAdapter(mActivity, elements, elementsData, inflater);
        TreeViewItemClickListener treeViewItemClickListener = new TreeViewItemClickListener(treeViewAdapter);

        contactTList.setAdapter(treeViewAdapter);
        contactTList.setOnItemClickListener(treeViewItemClickListener);
    }

    /**
     * Builds the rows in two passes and numbers them with sizeData as increasing ids. Example:
     * group A (type 1, two children) becomes id 0, and its children get ids 2 and 3. Then group B
     * (type 3, parent A, one child) becomes id 4 with parent 0, and its child becomes id 5 with
     * parent 4.
     */
    private void reSetData() {
        int groupSize = mArr.size();
        int sizeData = 0;

        for (int i = 0; i < groupSize; i++) {
            ContactGroupBean cgb = mArr.get(i);
            // Groups whose type is not 1, 2 or 3 are never turned into rows.
            if (cgb.getDEPT_TYPE() == 1 || cgb.getDEPT_TYPE() == 2) {

                LogUtils.e("-----1------>sizeData:" + sizeData,true);
                Element e1 = new Element(cgb, 0, sizeData, -1, true, false);
                elements.add(e1);
                setStatus(cgb, sizeData);

                // This increment, together with the one inside the child loop, means the first
                // child id is two above its group's id.
                sizeData += 1;
                List<ContactChildBean> ccbArr = cgb.getArr();
                if (!ValidateUtils.isNullArr(ccbArr)) {
                    int childSize = ccbArr.size();
                    for (int j = 0; j < childSize; j++) {
                        ContactChildBean ccb = ccbArr.get(j);
                        if (!ValidateUtils.isNullStr(ccb)) {
                            sizeData += 1;
                            LogUtils.e("sizeData-----:" + sizeData,true);
                            Element e = new Element(ccb, 1, sizeData, e1.getId(), false, false);
                            elementsData.add(e);
                            setStatus(cgb, sizeData);
                        }
                    }

                }
            }
        }

        // A type 3 group is placed only if its parent's record is already in statusArr when the
        // group is reached. Otherwise the group and its children are skipped.
        for (int i = 0; i < groupSize; i++) {
            ContactGroupBean cgb = mArr.get(i);
            if (cgb.getDEPT_TYPE() == 3) {
                int length = statusArr.size();
                for (int j = 0; j < length; j++) {
                    StatusBean sb = statusArr.get(j);
                    if (!ValidateUtils.isNullStr(sb)) {
                        // Only the first matching record, the parent group's own one, is used, so
                        // this type 3 group is added once.
                        if (cgb.getPARENT_DEPT_ID().equals(sb.getDepdId())) {
                            sizeData += 1;
                            Element e2 = new Element(cgb, 1, sizeData, sb.getStatusId(), true, false);
                            elementsData.add(e2);
                            setStatus(cgb, sizeData);

                            List<ContactChildBean> ccbArr=cgb.getArr();
                            if (!ValidateUtils.isNullArr(ccbArr)) {
                                int childSize = ccbArr.size();
                                for (int k = 0; k < childSize; k++) {
                                    ContactChildBean ccb = ccbArr.get(k);
                                    if (!ValidateUtils.isNullStr(ccb)) {
                                        int lengthChild = statusArr.size();
                                        for (int l = 0; l < lengthChild; l++) {
                                            StatusBean sbChild = statusArr.get(l);
                                            if (!ValidateUtils.isNullStr(sbChild)) {
                                                // Children of a type 3 group become level 2 rows. A
                                                // child is linked to the first level 3 record of
                                                // this group, so each child shows up once.
                                                if (sbChild.getDepdId().equals(cgb.getDEPT_ID()) && sbChild.getParentId().equals(cgb.getPARENT_DEPT_ID()) && sbChild.getLevel() == 3) {
                                                    sizeData += 1;
                                                    Element e = new Element(ccb, 2, sizeData, sbChild.getStatusId(), false, false);
                                                    elementsData.add(e);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the screen from the current cid.
     */
    @Override
    public void onPResult() {
        initT();
    }

    @Override
    public void onTResult() {
        initT();
    }

    /**
     * 请求通讯录
     */
    private void request() {
        // The key and value fields are left holding the contact request's parameters. The
        // session-expiry retry in onLoginResult calls this method again, so it reads the current
        // session key.
        key = new Object[]{"account", "session_key"};
        value = new Object[]{SharedData.readString(mActivity, "uid"), SharedData.readString(mActivity, "session_key")};
        ContactData.onCreate(mActivity, new View[]{loadingView, loadingPb, loadingTxt}, true).request(key, value, this);
        // Stays visible until onContactResult hides it.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onContactResult(List<ContactGroupBean> arr) {
        mArr = arr;
        getRequestResult(mArr);
        loadingView.setVisibility(View.GONE);
        mPullRefresh.finishRefresh("更新于：" + DateUtils.getNowStrDate());
        setInitTData(mArr);
    }

    @Override
    public void onContactFalse(int pos) {
        getRequestResult(mArr);
        mPullRefresh.finishRefresh("更新于：" + DateUtils.getNowStrDate());
        errorTips.setImageResource(R.drawable.false404);
        switch (pos) {
            case -4:                                              // 会话过期
            case -5:                                              // 会话过期
            case -6:                                              // 会话过期
                // Logs in again with the stored name and password, and onLoginResult then repeats
                // the contact request.
                LoginData.create(mActivity).run(
                        SharedData.readString(mActivity, "name"),
                        SharedData.readString(mActivity, "psw"), this);
                break;
            default:
                // Any other code is passed to Constant.getHttpError.
                Constant.getHttpError(mActivity, pos);
                break;
        }
    }

    /**
     * 进行登录处理,用于在会话过期的时候做刷新用
     *
     * @param pos
     */
    @Override
    public void onLoginResult(int pos) {
        // This rebuilds key and value through request(), reading the stored session key again.
        request();
    }

    @Override
    public void onLoginFalse(int pos) {
        // If the re-login fails, no further retry is made.
        Constant.getHttpError(mActivity, pos);
        errorTips.setImageResource(R.drawable.false404);
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        mPullRefresh.finishRefresh("上次刷新时间:" + DateUtils.getFomatDate());
        request();
    }

    @Override
    public void onLoading() {
        // Runs isloading() before the contact request is sent again.
        isloading();
        request();
    }

    @Override
    public void onClick(View v) {
        // Only the join-unit button is handled; it opens the unit choice screen with a slide-in
        // animation.
        switch (v.getId()) {
            case R.id.activity_add_school_bt:
                setIntent(mActivity, SchooleChoiceActivity.class);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            default:
                break;
        }
    }

    public static void isAddSchool() {

    }

    @Override
    public void onSearchSchooleSuccess(List<EnterpriseBaseInfoBean> arr) {
        // Uses only the first entry, and stores its name only when the name is not empty.
        if (!ValidateUtils.isNullArr(arr)) {
            EnterpriseBaseInfoBean ebib = arr.get(0);
            if (!ValidateUtils.isNullStr(ebib)) {
                String cName = ebib.getCOMPANY_NAME();
                if (!ValidateUtils.isNullStr(cName)) {
                    MainActivity.mTitle.setText(cName);
                    SharedData.addString(mActivity, "cName", cName);
                }
            }
        }
    }

    @Override
    public void onSearchSchooleFalse(int pos) {

    }

    @Override
    public void onUserInfoResult(List<UserBaseInfoBean> arr) {
        if (!ValidateUtils.isNullStr(Integer.valueOf(SCApplication.cid)) && SCApplication.cid == 1) {
            isShowCommonView(true);
        } else {
            isShowCommonView(false);
        }
    }

    @Override
    public void onUserInfoFalse(int pos) {

    }
}
