/*
 * Shows the about screen: it inflates the layout, binds the annotated views, sets a top bar whose
 * button clicks come back to this activity, and shows the app's versionName read from
 * PackageManager. onResume and onPause pair the "about" page start and end events for the Testin
 * and Umeng analytics agents.
 */
package com.miretor.android.smartcampus.me;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevex.android.framework.BaseActivity;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.view.ViewUtils;
import com.nortevex.android.view.annotation.ViewInject;
import com.testin.commplatform.TestinAgent;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.utils.Constant;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both fields stay null until ViewUtils.inject runs in onCreate.
     */
    @ViewInject(R.id.aboutLogo)
    ImageView aboutLogo;
    @ViewInject(R.id.versions)
    TextView versions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_about);
        // Injection follows setContentView so the annotated ids can be found in the inflated
        // layout.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        setTop(getString(R.string.aboutme), Constant.TOP_ID, 0, null, null, this);
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        // Reads this app's own package; if that fails, the version text keeps its layout default
        // and the error is only logged.
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            versions.setText(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e.getMessage(), true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TestinAgent.onResume(this);
        MobclickAgent.onPageStart("about");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TestinAgent.onPause(this);
        // Closes the "about" page event opened by onPageStart in onResume.
        MobclickAgent.onPageEnd("about");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left top-bar button only closes this screen.
            case R.id.leftBtn :
                finish();
                break;

            default :
                break;
        }
    }

}
