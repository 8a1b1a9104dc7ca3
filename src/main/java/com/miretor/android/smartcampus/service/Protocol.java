/*
 * Holds the request-path suffixes, command IDs and parameter and preference keys that the network
 * code shares. It also provides helpers that build URLs. getHeadImgUrl reads a stored picture host
 * from SharedData and appends a user id and a fixed image suffix. getUrl and getUrlSufx build a
 * query string: they append each key/value pair as key=value&, then cut the final character.
 */
package com.miretor.android.smartcampus.service;

import android.content.Context;

import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;

public class Protocol {
    public static final String CLIENTINFO = "wap";

    /**
     * Suffixes ending in "?" are ready for getUrl to append key=value pairs. SUFX_WORK_ADD and
     * SUFX_SCORE_UPLOAD have no "?", so pairs appended through getUrl would follow the path
     * directly with no separator.
     */
    public static final String SUFX_LOGIN               = "Mobile/mobileLogin?";
    public static final String SUFX_SYNC_DATA           = "organ/syncBaseInfo.jhtml?";
    public static final String SUFX_VERSION             = "Mobile/mobileGetEnterpriseVersion?";
    public static final String SUFX_SESSIONKEY          = "Main/checkUserSessionKey?";
    public static final String SUFX_RENEW               = "renew/renewTimeJson.jhtml?";
    public static final String SUFX_GRADE_ALL_NEW       = "gradeclass/gradeclassJsonNew.jhtml?";
    public static final String SUFX_GUARDIANS_QUERYPOS  = "guard/position.jhtml?";
    public static final String SUFX_GUARDIANS_ISBind    = "guard/isbindDevice.jhtml?";
    public static final String SUFX_GUARD_BINDEDEVICE   = "guard/bindDevice.jhtml?";
    public static final String SUFX_FREEJOINSCHOOL      = "phone/freeJoinSchool.jhtml?";
    public static final String SUFX_ALLUSERS            = "Enterprise/getCompanyFrameAndAllUsers?";
    public static final String SUFX_GRADECLASS          = "Mobile/mobileGetEnterpriseDeptInfo?";
    public static final String SUFX_SCHOOL              = "Mobile/mobileGetEnterpriseInfo?";
    public static final String SUFX_WORK_ADD            = "homework/homeworkAddJson.jhtml";
    public static final String SUFX_SHC                 = "sch/CheckCidIsAvailable.jhtml?";
    public static final String SUFX_WORK                = "homework/homeworkJson.jhtml?";
    public static final String SUFX_EXAM                = "examtype/examtypeJson.jhtml?";
    public static final String SUFX_COURSE              = "subject/subjectJson.jhtml?";
    public static final String SUFX_GRADE_ALLS          = "gradeclass/allJson.jhtml?";
    public static final String SUFX_WORK_T              = "homework/studentHomeworkJson.jhtml?";
    public static final String SUFX_SCORE_T             = "score/teaListJson.jhtml?";
    public static final String SUFX_SCORE_STUDENT       = "score/studentListJson.jhtml?";
    public static final String SUFX_SCORE_UPLOAD        = "score/saveJson.jhtml";
    public static final String SUFX_SCORE_SEARCH        = "score/stuScoreJson.jhtml?";
    public static final String ANNOUNCEMENT_NOTE        = "Notice/Mobile/mobileNoticeList?";
    public static final String ALIPAY                   = "pay/make.jhtml?";
    public static final String ALIPAY_RE                = "pay/renew.jhtml?";
    public static final String ALIPAYS                  = "alipay";

    /**
     * The leading slash separates the uid from the image name, so getHeadImgUrl yields host + uid
     * + "/100x100.jpg".
     */
    public static final String PIC_SUFX = "/100x100.jpg";





    //新云接口相关接口ID
    public static final String CMD_CHECK_KEY   = "API_CHECK_SESSION_KEY";//检测SessionKey是否有效
    public static final String CMD_LOGIN   = "API_EOOPEN_APP_LOGIN";//登录接口
    public static final String CMD_CHECK_ACOUNT   = "API_EOOPEN_CHECK_ACCOUNT";//检测帐号是否存在
    public static final String CMD_ENTERPRISE_STRUCT   = "API_EOOPEN_GET_ENTERPRISE_STRUCT";//企业组织结构以及联系方式获取
    public static final String CMD_ENTERPRISE_BASIC_INFO   = "API_EOOPEN_GET_ENTERPRISE_BASIC_INFO";//企业基本信息获取
    public static final String CMD_INFO_VERSION   = "API_EOOPEN_GET_INFO_VERSION";//企业信息版本获取
    public static final String CMD_DEPARTMENT   = "API_GET_ENTERPRISE_DEPARTMENT_INFO";//企业部门信息获取
    /**
     * Unlike the other CMD_ constants, which are command IDs, this value is a path suffix ending
     * in "?", in the same form as the SUFX_ constants.
     */
    public static final String CMD_USER_BASE_INFO   = "Mobile/mobileGetUserInfoGrade?";//人员基础信息获取
    public static final String CMD_MEMBER   = "API_GET_ENTERPRISE_MEMBER_INFO";//企业人员信息获取
    public static final String CMD_USER_BASIC_INFO   = "API_EOOPEN_GET_USER_BASIC_INFO";//人员基础信息获取
    public static final String CMD_PUSH_MSG   = "API_EOOPEN_PUSH_MESSAGE_TO_EIM_CLIENT";//EIM终端消息推送

    /**
     * CMD and APPID are parameter names. LoginData sends the same number as APPID_VALUE as a
     * literal app_id.
     */
    public static final String CMD = "cmd";//接口ID
    public static final String APPID = "app_id";//鉴权ID
    public static final int APPID_VALUE = 10001;
    public static final String CLASSID = "classId" ;     //院系编号

    //用户ID
    public static final String USER_ID = "user_id";
    public static final String SESSION_KEY = "session_key";
    public static final String NAME = "name";
    public static final String PSW = "psw";
    public static final String IDENTITY = "identity";
    public static final String DEVICENUM = "hareWareStr";

    //返回状态
    public static final String STATUS = "status";
    public static final String MSG = "msg";

    public static final String CID = "cid";  //公司ID
    public static final String DID = "did"; // 部门ID,学期ID
    public static final String QID = "qid"; // 高考群ID
    public static final String UID = "uid"; // 用户ID：
    public static final String CNAME = "cName";//公司名称：
    public static final String PASSWD = "passwd";//密码：
    public static final String UNAME = "uName"; //成员名字：
    public static final String CTEL = "cTel";  //公司电话：
    public static final String CADDRESS = "cAddr"; //公司地址：
    public static final String CLEVEL = "clevel";//公司级别：
    public static final String CMOTO = "schoolMoto";  //学校宗旨：
    public static final String CDES = "cDesc";  //：公司描述
    public static final String EINFOV = "eInfoV";  //:公司信息版本
    public static final String EDEPTV = "eDeptV";  //:部门信息版本
    public static final String EMEMV = "eMemV";  //:成员信息版本
    public static final String ELEVEL = "elevel";  //：学校等级
    public static final String DLEVEL = "dlevel"; //:部门级别
    public static final String DEPTID = "deptId"; //:上级部门ID：
    public static final String MANAGERTYPE = "managerType";//:管理者类型
    public static final String COMPANY_ID = "company_id"; //公司ID：
    /**
     * Holds the same key as STATUS; either name reads or writes the same "status" entry.
     */
    public static final String status = "status"; //:0成功

    public static final String TYPE = "type";

    //注册相关
    public static final String IDENTITY_REG = "identityReg";

    public static final String FIRST = "first";
    public static final String SCHOOL_INFO_ERROR = "schooerror";
    public static final String SCHOOL_IS_WHITE = "schooliswhite";

    public static final String PAY_TIME = "paytime";

    /**
     * No separator is inserted between the stored host and the uid. With host H and uid "42", the
     * result is H + "42/100x100.jpg".
     */
    public static String getHeadImgUrl(Context cxt,String uid) {
        return SharedData.readString(cxt, "http_host_pic")+uid+PIC_SUFX;
    }

    /**
     * Pairs key[i] with value[i], so value must be at least as long as key, or an
     * ArrayIndexOutOfBoundsException is thrown. Each item is appended through its string form with
     * no URL encoding, so a null value becomes the text "null". Example: sufx
     * "Mobile/mobileLogin?", keys {"account","app_id"}, values {"a",10001} gives
     * "Mobile/mobileLogin?account=a&app_id=10001".
     */
    public static String getUrl(String sufx, Object[] key, Object[] value) {//Build Url
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(sufx);
        for (int i = 0; i < key.length; i++) {
            strBuf.append(key[i]).append("=").append(value[i]).append("&");
        }
        String data = strBuf.toString();
        // Cuts the trailing "&". With an empty key array, it cuts the last character of sufx
        // instead, such as its "?". If sufx is also empty, substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        data = data.substring(0, data.length() - 1);
        LogUtils.e("url:" + data,true);
        return data;
    }

    /**
     * Works like getUrl but places tag between sufx and the first pair. Example: sufx "a/", tag
     * "b?", keys {"k"}, values {1} gives "a/b?k=1".
     */
    public static String getUrlSufx(String sufx,String tag, Object[] key, Object[] value) {//Build Url
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(sufx);
        strBuf.append(tag);
        for (int i = 0; i < key.length; i++) {
            strBuf.append(key[i]).append("=").append(value[i]).append("&");
        }
        String data = strBuf.toString();
        // With an empty key array, this removes the last character of tag, or of sufx when tag is
        // empty.
        data = data.substring(0, data.length() - 1);
        LogUtils.e("url:" + data,true);
        return data;
    }
}
