/*
 * Shows one announcement's title, date, time and content, all read from the argument Bundle that
 * AnnouncementFragment.onChildClick fills. onCreateView sets the shared title bar and the layout.
 * The text views are looked up and filled only when the base class calls onPResult or onTResult,
 * each of which runs initView and then initData. The back button pops this fragment.
 */
package com.miretor.android.smartcampus.me;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevex.android.framework.BaseFragment;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.MainActivity;
import com.miretor.android.smartcampus.R;

public class AnnouncementDetailFragment extends BaseFragment implements View.OnClickListener {
    private TextView announcementDetailTitle;
    private TextView announcementDetailDate;
    private TextView announcementDetailTime;
    private TextView announcementDetailContent;
    /**
     * Kept from getArguments so initData can read the announcement keys after the view is built.
     */
    private Bundle bundle;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("splash");
        MobclickAgent.onResume(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bundle = getArguments();
        // The title bar text comes from the "announcement" key, which the list screen sets.
        setTitle(new View[] {MainActivity.mLeftBtn, MainActivity.mTitle, MainActivity.mRightBtn },
                bundle.getString("announcement"), 1, null, null, this);
        ((MainActivity) mActivity).setBackLis(leftBtn, true);
        setLayout(R.layout.fragment_me_announcement_detail, inflater, container);
        return root;
    }


    private void initView() {
        announcementDetailTitle = (TextView) root.findViewById(R.id.announcementDetailTitle);
        announcementDetailDate = (TextView) root.findViewById(R.id.announcementDetailDate);
        announcementDetailTime = (TextView) root.findViewById(R.id.announcementDetailTime);
        announcementDetailContent = (TextView) root.findViewById(R.id.announcementDetailContent);
        initData();
    }

    private void initData() {
        announcementDetailTitle.setText(bundle.getString("announceName"));
        // String.valueOf turns a missing date into the text "null"; a trailing space is then
        // appended, so "abc" becomes "abc ".
        announcementDetailDate.setText(new StringBuilder(String.valueOf(bundle.getString("announceDate"))).append(" ").toString());
        announcementDetailTime.setText(bundle.getString("announceTime"));
        // Two leading spaces indent the first line of the content.
        announcementDetailContent.setText("  " + bundle.getString("announceContent"));
        // Lets content longer than the view scroll inside the TextView.
        announcementDetailContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onPResult() {
        initView();
    }

    @Override
    public void onTResult() {
        initView();
    }

    /**
     * Does nothing, because the content comes only from the arguments and there is nothing to
     * reload.
     */
    @Override
    public void onLoading() {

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
}
