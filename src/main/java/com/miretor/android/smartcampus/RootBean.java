package com.miretor.android.smartcampus;

import com.nortevex.android.framework.bean.BaseBean;

/**
 * 服务器返回的数据外层(status/data),与框架的BaseBean为同一结构
 */
public class RootBean extends BaseBean {
}
