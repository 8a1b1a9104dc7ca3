/*
 * Holds the HTTP endpoint addresses the app calls, each built by appending a fixed path to one of
 * three base addresses read from Config when the class is first loaded. Most endpoints use the
 * open API base held in Service. The two BindAccount endpoints use the public server base, and the
 * upload token uses the file server base. Most URLs sit beside an int id constant. No two ids
 * share a value, and they fall into 10000, 20000, 30000 and 50000 ranges. Five URLs have no id.
 */
package com.wk.parents.https;

import com.wk.parents.utils.Config;

public class Path {
    /**
     * Evaluated once when the class is initialized, and declared first so every later field that
     * concatenates it sees the loaded value. Since it is not a compile-time constant, none of
     * these URLs change if Config returns something different afterwards.
     */
    public static final String Service = Config.getOpenApi();

    // 获取守护者最新版本
    public static final int guardianLatestVersionId = 10003;
    /**
     * Each path here begins with a slash and is appended directly to the base, so a base ending in
     * a slash would produce a double slash in every URL.
     */
    public static final String guardianLatestVersion = Service
            + "/api.php/AppUpgrade/Android/guardianLatestVersion";

    // 获取绑定账号信息
    public static final int getBindAccountInfoId = 10002;
    /**
     * Built on the public server base rather than Service, like bindAccountFromApp further down.
     */
    public static final String getBindAccountInfo = Config.getPublicServer()
            + "/api.php/PushHome/BindAccount/getBindAccountInfo";

    // 通过守护者id获取学校信息数组
    public static final int TeamInfoId = 20006;
    /**
     * Unlike most paths here, this one has no /api.php segment and goes straight to the controller
     * path.
     */
    public static final String getTeamInfo = Service
            + "/SchoolBasicInfo/Basic/getZhuxuetongTeamInfo";

    // 通过守护者id和学校id获取个人信息
    public static final int getGuardianInfosId = 20015;
    /**
     * Resolves to exactly the same URL as getGuardianInfo further down, though each has its own
     * id.
     */
    public static final String getGuardianInfos = Service
            + "/api.php/User/GuardianInfo/getGuardianInfo";

    // 学生详情
    public static final int getStudentDetailId = 20014;
    /**
     * Same URL as getStudentDetails, which is paired with a different id.
     */
    public static final String getStudentDetail = Service
            + "/MobileApp/StudentInfo/getStudentDetails";

    // 群发学生
    public static final int getStudentAllClassInfoId = 20023;
    public static final String getStudentAllClassInfo = Service
            + "/api.php/SchoolClass/Class/getSchoolClassFrameInfo";

    // 发布公告
    public static final int sendToZhuxuetongTeamImgId = 20004;
    /**
     * Both ids share the single sendToZhuxuetongTeam URL, so the URL alone does not separate the
     * image and message cases; only the id differs.
     */
    public static final int sendToZhuxuetongTeamMsgId = 20005;
    public static final String sendToZhuxuetongTeam = Service
            + "/api.php/Notification/ZhuxuetongTeam/sendToZhuxuetongTeam";

    // 邀请加入---搜索学校
    public static final int searchSchoolId = 20022;
    public static final String searchSchool = Service
            + "/api.php/SchoolBasicInfo/Basic/searchSchoolAndPaging";

    // 获取学生所在的全部学校信息
    public static final String getStudentAllSchoolInfo = Service
            + "/api.php/SchoolClass/SchoolStudent/getStudentAllSchoolInfo";

    // 家长注册
    public static final int getuserRegisterId = 20010;
    public static final String getuserRegister = Service
            + "/api.php/MobileApp/Guardian/userRegister";

    /**
     * Verification-code URL with no id constant, as with getStudentAllSchoolInfo,
     * modifyStudentGuardianRelation, accountLogout and getTeacherDetails.
     */
    public static final String User_Code = Service
            + "/api.php/User/Verify/getVerifyCodeByMobile";

    // 修改密码
    public static final int modifyGuardianPasswordId = 20011;
    public static final String modifyGuardianPassword = Service
            + "/api.php/User/GuardianInfo/modifyGuardianPassword";

    // 找回密码
    public static final int retrieveGuardianPasswordId = 20012;
    public static final String retrieveTeacherPassword = Service
            + "/api.php/MobileApp/Guardian/retrieveGuardianPassword";

    // 登录
    public static final int guardianAccountLoginId = 20009;
    public static final String guardianAccountLogin = Service
            + "/api.php/MobileApp/Guardian/guardianAccountLogin";

    // 通过子女的mobile得到子女的详细信息
    public static final int getTeacherDetailsId = 20013;
    /**
     * The id declared just above is named getTeacherDetailsId but sits with this student URL,
     * while the teacher URL getTeacherDetails has no id.
     */
    public static final String getStudentDetails = Service
            + "/MobileApp/StudentInfo/getStudentDetails";

    // 通过守护者id获得守护者信息
    public static final int guardianQuerysId = 20021;
    /**
     * Its id is guardianQuerysId (20021), which differs only in letter case from GuardianQuerysId
     * (20032) used for guardianQuerys, so check capitalisation when referencing either.
     */
    public static final String getGuardianInfo = Service
            + "/api.php/User/GuardianInfo/getGuardianInfo";

    // 查询通知（小铃铛）---根据学生ID、
    public static final int GuardianQuerysId = 20032;
    /**
     * Differs from guardianQuery only in the controller segment, Guardian instead of Homework, and
     * in the trailing s of the field name.
     */
    public static final String guardianQuerys = Service
            + "/api.php/Notification/Guardian/guardianQuery";

    // 查询通知（小铃铛）---根据家长ID
    public static final int guardianQueryId = 20020;
    public static final String guardianQuery = Service
            + "/api.php/Notification/Homework/guardianQuery";

    // 食谱
    public static final int getRecipeId = 20034;
    /**
     * One of the endpoints under /api2.php instead of /api.php, like getBaseData and the course
     * and score URLs at the end.
     */
    public static final String getRecipe = Service
            + "/api2.php/MobileApp/FoodRecipe/getRecipe";

    // 查询通知消息---根据通讯录组部接收方ID
    public static final int queryId = 20019;
    public static final String query = Service
            + "/api.php/Notification/NotificationCenter/query";
    /**
     * Same query action as the URL above but on the ZhuxuetongTeam controller, with its own id.
     */
    public static final int TeamqueryId = 20001;
    public static final String Teamquery = Service
            + "/api.php/Notification/ZhuxuetongTeam/query";

    // 保存守护者信息
    public static final int modifyGuardianInfoId = 20002;
    public static final String modifyGuardianInfo = Service
            + "/api.php/User/GuardianInfo/modifyGuardianInfo";

    // 保存学生信息
    public static final int modifyStudentInfoId = 20016;
    public static final String modifyStudentInfo = Service
            + "/api.php/User/StudentInfo/modifyStudentInfo";

    // 保存学生和家长的关系
    public static final String modifyStudentGuardianRelation = Service
            + "/Student/Sgrelation/modifyStudentGuardianRelation";

    // 家长录入子女
    public static final int createAndBindStudentId = 10004;
    public static final String createAndBindStudent = Service
            + "/api.php/MobileApp/Guardian/createAndBindStudent";

    // 邀请加入
    public static final int createStudentGuardianRelationId = 20017;
    public static final String createStudentGuardianRelation = Service
            + "/Student/Sgrelation/modifyStudentGuardianRelationByStudentAndGuardian";

    // 获取上传token
    public static final int UploadTokenId = 20003;
    /**
     * Upload tokens come from the file server base, the only field using Config.getFileServer.
     */
    public static final String UploadToken = Config.getFileServer()
            + "/PublicFileInterface/UploadToken/create";

    /**
     * No id constant accompanies this logout URL.
     */
    public static final String accountLogout = Service
            + "/appi.php/MobileApp/Guardian/accountLogout";

    // 获得老师信息
    public static final String getTeacherDetails = Service
            + "/MobileApp/TeacherInfo/getTeacherDetails";

    /**
     * The id is declared before its comment here but still belongs with getSchoolInfo below.
     */
    public static final int SchoolInfoId = 20007;
    // 通过学校id得到学校信息
    public static final String getSchoolInfo = Service
            + "/api.php/SchoolBasicInfo/Basic/getSchoolInfo";

    // 接收方查询学校通知
    public static final int receiverQueryId = 20008;
    public static final String receiverQuery = Service
            + "/api.php/Notification/School/receiverQuery";

    // 班级通知列表
    public static final int queryHistoryAscId = 20025;
    public static final String queryHistoryAsc = Service
            + "/api.php/Notification/School/queryHistoryAsc";

    // 发起者查看已读（根据id查询）
    public static final int queryByNotificationId = 20018;
    public static final String queryByNotification = Service
            + "/api.php/Notification/School/queryByNotificationId";

    // 查询通知详情
    public static final int queryBySenderNotificationId = 20026;
    public static final String queryBySenderNotification = Service
            + "/api.php/Notification/School/queryBySenderNotificationId";

    // 邀请加入班级
    public static final int applyId = 20024;
    public static final String apply = Service
            + "/api.php/Notification/GuardianApplyJoin/apply";

    // 推送获取绑定账号信息
    public static final int bindAccountFromAppId = 10001;
    public static final String bindAccountFromApp = Config.getPublicServer()
            + "/api.php/PushHome/BindAccount/bindAccountFromApp";

    // 获取首页基本数据
    public static final int getBaseDataId = 10012;
    public static final String getBaseData = Service
            + "/api2.php/MobileApp/GuardianData/getBaseData";

    // 群聊
    public static final int getGroupMembersByGuardianId = 30001;
    public static final String getGroupMembersByGuardian = Service
            + "/SchoolClass/Class/getGroupMembersByGuardian";

    /**
     * Like getGroupMembersByGuardianId, this id is in the 30000 range, and its path has no
     * /api.php segment.
     */
    public static final int getGuardianInfoChatId = 30002;
    public static final String getGuardianInfoChat = Service
            + "/MobileApp/Guardian/guardianInfo";

    // 监视器列表
    public static final int watchListId = 10010;
    /**
     * Written final static instead of static final; Java treats the two orders identically.
     */
    public final static String watchList = Service
            + "/api.php/Watch/List/get";

    // 获取相隔周数的课程表数据
    public static final int GET_COURSE_BY_WEEK_ID = 50002;
    /**
     * This URL and the two after it end with a slash, unlike every other path in the class.
     */
    public static final String GET_COURSE_BY_WEEK = Service
            + "/api2.php/MobileApp/CourseReport/getCoursebyweek/";

    // 获取测试列表
    public static final int GET_TEST_LIST_ID = 50003;
    public static final String GET_TEST_LIST = Service
            + "/api2.php/MobileApp/ScoreReport/gettestlist/";

    // 获取成绩信息
    public static final int GET_SCORE_BY_STUDENT_ID = 50004;
    public static final String GET_SCORE_BY_STUDENT = Service
            + "/api2.php/MobileApp/ScoreReport/getScoreByStudent/";
}
