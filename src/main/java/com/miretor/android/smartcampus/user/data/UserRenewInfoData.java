/*
 * Fetches the current user's renewal information from the server and passes it to a listener
 * supplied by the caller. One lazily created instance is shared by all callers. run stores the
 * listener in a field and posts the request with the uid kept in SharedData. When the response
 * arrives, parserJson turns the JSON into a UserRenewInfoBean and records either a pay time or the
 * schooliswhite flag in SharedData, and then the bean goes to the listener. An empty response or a
 * network failure goes to the listener's failure method with the inherited errorCode.
 */
package com.miretor.android.smartcampus.user.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.nortevex.android.framework.net.BaseNet;
import com.nortevex.android.net.base.ResponseInfo;
import com.nortevex.android.net.callback.RequestCallBack;
import com.nortevex.android.net.client.HttpRequest;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.utils.exception.HttpException;
import com.miretor.android.smartcampus.user.bean.UserRenewInfoBean;

public class UserRenewInfoData extends BaseNet {

    private static UserRenewInfoData instance;

    protected UserRenewInfoData(Context c) {
        super(c);
    }

    /**
     * Only the Context from the first call is kept; every later call returns that same instance,
     * whatever context it passes.
     */
    public static UserRenewInfoData create(Context c) {
        if (instance == null) {
            instance = new UserRenewInfoData(c);
        }
        return instance;
    }

    private OnRequestUserRenewInfoListener mLis;

    public void run(OnRequestUserRenewInfoListener lis) {
        // The listener is held in one field shared by every call, so if run is called again before
        // the first response arrives, that first response goes to the newer listener.
        mLis = lis;
        mNet.send(HttpRequest.HttpMethod.POST, getHost2Url("renew/renewTimeJson.jhtml?",
                new Object[]{"uid"},
                new Object[]{SharedData.readString(mContext, "uid")}), new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String data = responseInfo.result;
                LogUtils.e("data:" + data, true);
                if (!ValidateUtils.isNullStr(data)) {
                    try {
                        // An exception thrown while parsing or inside the listener is only
                        // printed, so in that case neither callback fires. If parserJson has
                        // already reported a failure, the listener still gets the bean here as
                        // well.
                        mLis.onUserRenewInfoResult(parserJson(data));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mLis.onUserRenewInfoFalse(errorCode);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("error:" + error + " | msg:" + msg, true);
                mLis.onUserRenewInfoFalse(errorCode);
            }
        });
    }

    public interface OnRequestUserRenewInfoListener {
        void onUserRenewInfoResult(UserRenewInfoBean bean);

        void onUserRenewInfoFalse(int errorCode);
    }

    // 解析json
    public UserRenewInfoBean parserJson(String data) {
        UserRenewInfoBean bb = JSON.parseObject(data, UserRenewInfoBean.class);
        if (!ValidateUtils.isNullStr(bb.getStatus())) {
            // Any data value other than "" or "0" is stored under paytime. A value of "" or "0"
            // sets schooliswhite to true instead. A null data value throws here, and the caller's
            // catch absorbs it.
            if (!bb.getData().equals("") && !bb.getData().equals("0")) {
                SharedData.addString(mContext, "paytime", bb.getData());
            } else {
                SharedData.addBoolean(mContext, "schooliswhite", true);
            }
        } else {
            // The bean is still returned after this call, so the caller also passes it to
            // onUserRenewInfoResult.
            mLis.onUserRenewInfoFalse(errorCode);
        }
        return bb;
    }
}
