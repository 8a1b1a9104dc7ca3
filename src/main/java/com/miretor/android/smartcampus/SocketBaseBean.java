package com.miretor.android.smartcampus;

import com.nortevex.android.framework.bean.BaseBean;

/**
 * socket请求返回的数据外层(status/data),与框架的BaseBean为同一结构
 */
public class SocketBaseBean extends BaseBean {
}
