/*
 * Fetches position records for a uid by POSTing to the guard position endpoint with the stored
 * "cid", parses the JSON reply into QueryPositionBean objects and hands them to a listener. One
 * shared instance keeps the listener of the latest request. The asynchronous callback parses the
 * reply, and parserJson stores each successful raw reply under CACHE_QUERY_POSITION. When the
 * reply is empty, yields no list or the request fails, fails replays that cached reply before it
 * reports an error code.
 */
package com.miretor.android.smartcampus.guardians.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.nortevex.android.framework.bean.BaseBean;
import com.nortevex.android.framework.net.BaseNet;
import com.nortevex.android.net.base.ResponseInfo;
import com.nortevex.android.net.callback.RequestCallBack;
import com.nortevex.android.net.client.HttpRequest;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.utils.exception.HttpException;
import com.miretor.android.smartcampus.guardians.bean.QueryPositionBean;
import com.miretor.android.smartcampus.utils.Constant;

import java.util.List;

public class QuertPositionData extends BaseNet {
    /**
     * Replaced on every request, so a callback that arrives late reports to whichever listener was
     * passed most recently.
     */
    private QueryPositionListener mLis;
    private static QuertPositionData instance;
    private QuertPositionData(Context context) {
        super(context);
    }

    /**
     * Lazily creates the single instance; the Context from the first call is kept and the Context
     * given on later calls is ignored.
     */
    public static QuertPositionData onCreate(Context context) {
        if (instance == null) {
            instance = new QuertPositionData(context);
        }
        return instance;
    }

    public void request(String uid, QueryPositionListener lis) {
        mLis = lis;
        // The cid is read from SharedData at each call, and the uid comes from the caller.
        mNet.send(
                HttpRequest.HttpMethod.POST,
                getHost2Url("guard/position.jhtml?", new Object[] {"cid", "uid" },
                        new Object[] {SharedData.readString(mContext, "cid"), uid }),
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String data = responseInfo.result;
                        LogUtils.e("data:" + data, true);
                        // A non-zero status makes parserJson return null and store that status in
                        // errorCode, which fails(true) reports when nothing is cached.
                        if (!ValidateUtils.isNullStr(data)) {
                            List<QueryPositionBean> gcb = parserJson(data);
                            if (!ValidateUtils.isNullArr(gcb)) {
                                mLis.onQueryPositionResult(gcb);
                            } else {
                                fails(true);
                            }
                        } else {
                            fails(true);
                        }
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("error:" + error + " | msg:" + msg, true);
                        // Passing false makes fails report -7 instead of errorCode when there is
                        // no cached reply.
                        fails(false);
                    }

                });
    }

    /**
     * A cached reply always takes precedence over an error, so a listener may get stale data
     * without any error signal; the cached string goes through the same parserJson as live data.
     */
    private void fails(boolean isNet) {
        String data = SharedData.readString(mContext, Constant.CACHE_QUERY_POSITION);
        if (!ValidateUtils.isNullStr(data)) {
            mLis.onQueryPositionResult(parserJson(data));
        } else {
            if (isNet) {
                mLis.onQueryPositionFalse(errorCode);
            } else {
                mLis.onQueryPositionFalse(-7);
            }

        }

    }

    /**
     * Caches the whole raw reply rather than only the data array, so fails can parse it again the
     * same way; for a reply with status 3, errorCode becomes 3 and null is returned.
     */
    public List<QueryPositionBean> parserJson(String data) {
        BaseBean rb = JSON.parseObject(data, BaseBean.class);
        List<QueryPositionBean> qpb = null;
        if (rb.getStatus() == 0) {
            qpb = JSON.parseArray(rb.getData(), QueryPositionBean.class);
            if (!ValidateUtils.isNullStr(qpb)) {
                SharedData.addString(mContext, Constant.CACHE_QUERY_POSITION, data);
            }
        } else {
            errorCode = rb.getStatus();
        }
        return qpb;
    }

    /**
     * Result receives live or cached records; the failure method receives a server status code or
     * -7.
     */
    public interface QueryPositionListener {

        void onQueryPositionResult(List<QueryPositionBean> arr);

        void onQueryPositionFalse(int i);
    }

}
