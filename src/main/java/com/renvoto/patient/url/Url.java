/*
 * Collects the server addresses the app calls as static string fields, each built by joining a
 * private host prefix with a path; there are no methods, so callers read the fields directly.
 * Paths under /SDSmart/ hang off rootUrl, paths under /wxprogram/v1/ and a few root-level pages
 * off BASE_URL, three discovery entries off DISCOVERY_ROOT, and the file-token entry off WX, while
 * the two socket entries are written out whole. Every public field is set once when the class is
 * first loaded.
 */
package com.renvoto.patient.url;

/**
 * Every member is static and the public fields are not final, so any class can reassign one at
 * runtime and all later readers see the new value; no field is rebuilt from the prefixes after
 * loading. Some fields resolve to the same text: GET_USERINFO_URL, UPDATE_USERINFO_URL and
 * DISCOVER_ORDER_MODIFY_INFO all end in /SDSmart/profile/modify, so reassigning one leaves the
 * others on the old path.
 */
public class Url {

    /**
     * Being static final and set from a literal, this is a compile-time constant, so an expression
     * such as BASE_URL + "/wxprogram/v1/user/my" is itself constant and folded by the compiler.
     * Fields built from it that end in a slash, such as PATIENT_SHOW, GET_PATIENT_INFO,
     * QUESTION_DETAIL and GET_TYPE4_H5, turn text appended by a caller into a new path segment
     * with no extra slash, e.g. GET_PATIENT_INFO + id.
     */
    private static final String BASE_URL = "https://wx.rehab-platform.example";//  开发、生产库地址

    // 开发、生产库地址
    private static final String rootUrl = "https://admin.rehab-platform.example";

    /**
     * Holds the same string as BASE_URL and is read only by the three DISCOVER_ entries built from
     * it; DISCOVER_SELECT and DISCOVER_RECOMEND produce identical text, and
     * DISCOVER_EXPERT_ARCICLE differs only by its trailing slash. Changing BASE_URL therefore does
     * not move these three.
     */
    private static final String DISCOVERY_ROOT = "https://wx.rehab-platform.example";

    /**
     * Unlike the prefixes above, this is neither final nor a constant, so PUT_FILE_TOKEN is
     * concatenated during class initialization from whatever WX holds at that moment. Only
     * PUT_FILE_TOKEN reads it, and Java rejects a simple-name reference to a static field in an
     * initializer placed before that field's declaration, so this line must stay above
     * PUT_FILE_TOKEN.
     */
    private static String WX = "https://wx.care-portal.example";
    private static String MER="https://web.care-portal.example";



    //地址p
    public static String ADDRESS_P_URL = rootUrl + "/SDSmart/local/province";
    //地址c
    public static String ADDRESS_C_URL = rootUrl + "/SDSmart/local/city";
    //地址cu
    public static String ADDRESS_CU_URL = rootUrl + "/SDSmart/local/town";
    //本地医生
    public static String LOCAL_DOCTOR_URL = rootUrl + "/SDSmart/coach/hospital";
    //推荐医生列表
    public static String DOCTOR_LIST_URL = BASE_URL + "/wxprogram/v1/coach/my/listnew";
    //本地医院
    public static String LOCAL_HOSPITAL_URL = rootUrl + "/SDSmart/local/hospital";
    //绑定教练
    public static String CONNECTCOACH_URL = rootUrl + "/SDSmart/profile/connectcoach";
    //部位ACTION
    public static String GETUSER_BODYPART_URL = rootUrl + "/SDSmart/progress/user";
    //计划ACTION
    public static String ACTION_DESC_PROGRESS_URL = rootUrl + "/SDSmart/progress/workoutlist";
    //周ACTION
    public static String RECOVERY_URL = rootUrl + "/SDSmart/progress/week";
    //完成度信息
    public static String WEEK_SCORE_URL = rootUrl + "/SDSmart/progress/weekdetail";
    //提交反馈
    public static String POST_FEEDBACK_URL = rootUrl + "/SDSmart/set/contactus";
    //获取动作信息
    public static String HOME_DETAIL_ACTION = rootUrl + "/SDSmart/workout/detail";
    //自动登录
    public static String POST_WX_URL = rootUrl + "/SDSmart/user/loginbywx";
    //绑定微信号
    public static String POST_CONNECTWX_URL = rootUrl + "/SDSmart/user/connectwx";
    //获取验证码
    public static String GET_MOBILECODE_URL = rootUrl + "/SDSmart/user/getverfi";
    //重置密码
    public static String RESET_PASSWORD_URL = rootUrl + "/SDSmart/user/passwordreset";
    //登录
    public static String LOGINBY_PASSWORD_URL = rootUrl + "/SDSmart/user/login";
    //手机注册
    public static String SIGNUP_URL = rootUrl + "/SDSmart/user/signup";
    //新注册接口
    public static String NEW_SIGNUP = rootUrl + "/SDSmart/user/register";
    //验证码登录
    public static String LOGINBY_MOBILE_CODE_URL = rootUrl + "/SDSmart/user/loginbymobile";
    //状态行数据
    public static String HOME_MEASURE_URL = rootUrl + "/SDSmart/workout/measure";
    //获取分组任务数据
    public static String HOME_TRAIN_URL = rootUrl + "/SDSmart/workout/getTaskList";
    //训练任务中提交角度结果
    public static String PUT_ANGLES_URL = rootUrl + "/SDSmart/workout/measureList";
    //获取问卷信息
    public static String QUESTION_URL = rootUrl + "/SDSmart/workout/getScale";
    //提交问题答案
    public static String POST_QUESTION_URL = rootUrl + "/SDSmart/workout/returnAnswerList";
    //训练后完成情况
    public static String POST_PAINT_URL = rootUrl + "/SDSmart/workout/feedback";
    //提交文件上传证书
    public static String PUT_FILE_TOKEN = WX+"/openapi/sts.php";
    //微信支付获取OrderId
    public static String GET_WEICHAT_PAY_ORDER_FOR_QUESTION_URL = rootUrl + "/SDSmart/payment/getWXPayReq";
    //获取用户信息
    public static String GET_USERINFO_URL = rootUrl + "/SDSmart/profile/modify";
    //个人中心修改部位和康复时间
    public static String UPDATE_USERINFO_URL = rootUrl + "/SDSmart/profile/modify";
    //增加快速咨询问卷取号接口
    public static String PAY_FOR_ALI_URL = rootUrl + "/SDSmart/payment/getAliOrderInfo";
    //方案的json
    public static String NEW_HEALTHPLAN = rootUrl + "/SDSmart/workout/getPatientBodypartInfo";
    //获取新版本信息
    public static String GET_NEW_VERSION_URL = rootUrl + "/SDSmart/device/update";
    //获取体适能记录
    public static String BODYPART_LIST_URL = rootUrl + "/SDSmart/progress/list";
    //获取体适能详情
    public static String BODYPART_INFO_URL = rootUrl + "/SDSmart/profile/bodypart";
    //获取患者基本信息
    public static String PATIENT_SHOW = BASE_URL + "/wxprogram/v1/user/my/patient/show/";
    //获取患者跟踪信息
    public static String COACH_ONLINE_DETAIL = BASE_URL + "/wxprogram/v1/user/record/indexnew/";
    //获取患者当前疗程信息
    public static String GET_PATIENT_INFO_CURRENT_ACTIVE = BASE_URL + "/wxprogram/v1/user/my/getPatientShow";
    //编辑患者信息
    public static String EDIT_PATIENT_INFO = BASE_URL + "/wxprogram/v1/user/my/patient/editPatientInfo";
    //创建我的提问
    public static String CREATE_MY_QUESTION = rootUrl + "/SDSmart/consult/createUserQuestion";

    //发现选择
    public static String DISCOVER_SELECT = DISCOVERY_ROOT + "/wxprogram/v1/user/contents";
    //发现推荐
    public static String DISCOVER_RECOMEND = DISCOVERY_ROOT + "/wxprogram/v1/user/contents";
    //发现专家推荐文章
    public static String DISCOVER_EXPERT_ARCICLE = DISCOVERY_ROOT + "/wxprogram/v1/user/contents/";
    //发现微康商城物品
    public static String DISCOVER_MALL_GOODS_URL = rootUrl + "/SDSmart/pay/goods";
    //用户信息
    public static String DISCOVER_ORDER_PERSONAL_INFO = rootUrl + "/SDSmart/profile/getlite";
    //修改用户信息
    public static String DISCOVER_ORDER_MODIFY_INFO = rootUrl + "/SDSmart/profile/modify";


    //我的疾病列表
    public static String GET_PATIENT_LIST = BASE_URL + "/wxprogram/v1/user/my";
    //患者详情
    public static String GET_PATIENT_INFO = BASE_URL + "/wxprogram/v1/user/my/patient/";
    //教练日程表
    public static String COACH_DATE_DETAIL = BASE_URL + "/wxprogram/v1/user/coach/schedule";
    //教练详情
    public static String COACH_DETAIL = BASE_URL + "/wxprogram/v1/user/coach/detail";
    //文章信息
    public static String COACH_ARTICLE_DETAIL = BASE_URL + "/wxprogram/v1/user/content";
    //连接申请
    public static String POST_CONNECT = BASE_URL + "/wxprogram/v1/user/my/apply";
    //问题列表
    public static String MY_QUESIONS = BASE_URL + "/wxprogram/v1/user/records";
    //问题详情
    public static String QUESTION_DETAIL = BASE_URL + "/wxprogram/v1/user/record/";

    //问题诊断详情
    public static String MY_QUESTION_DETAIL = BASE_URL + "/wxprogram/v1/question/diag/";
    //进度信息
    public static String PROCESS_NEW = BASE_URL + "/wxprogram/v1/user/task/gatherdayshow";
    //日报
    public static String DAY_REPORT = BASE_URL + "/wxprogram/v1/user/task/taskgathershow";

    /**
     * Shares the /user/task/ group with DAY_REPORT and WEEK_REPORT under BASE_URL and differs from
     * DAY_REPORT only in its last segment, taskdayshow instead of taskgathershow, so the two must
     * not be confused when one endpoint changes.
     */
    public static String DAY2_REPORT = BASE_URL + "/wxprogram/v1/user/task/taskdayshow";
    //周报
    public static String WEEK_REPORT = BASE_URL + "/wxprogram/v1/user/task/taskgathershowweek";
//获取轮播图
    public static String GET_TASKS = BASE_URL + "/bodypartlist";
//TYPE4惯用侧
    public static String GET_TYPE4_H5 = BASE_URL + "/levelsnew/";
    //根据教练获取患者腿坐式体重体检报告
    public static String GET_MEASURE_HISTORY = rootUrl + "/SDSmart/workout/getMeasureHistory";
    //根据患者条件获取所有患者的动作训练历史信息
    public static String WORK_OUT_HISTORY = rootUrl + "/SDSmart/workout/getWorkoutHistory";
    //根据患者获取所有的患者视频记录信息
    public static String PATIENT_VIDEOS = rootUrl + "/SDSmart/workout/getPatientVideos";
    //根据教练账户获取所有的患者
    public static String GET_PATIENTS = rootUrl + "/SDSmart/workout/getPatientList";
    //获取运动记录的重量关节角的提问
    public static String GET_PATIENTS_QUESTIONS = rootUrl + "/SDSmart/consult/getPatientQuestionList";
    //视频上传到服务器
    public static String UPLOAD_PATIENT_VIDEO = rootUrl + "/SDSmart/workout/updatePatientVideo";
    //量表用于评估
    public static String PHASE_HISTORY = rootUrl + "/SDSmart/web/common/getPatientAnswerList";
    //量表用于评估详情
    public static String PHASE_HISTORY_INFO = rootUrl + "/SDSmart/web/common/getPatientAnswerInfo";
    //量表用于评估保存结果
    public static String PHASE_POST_DATA  = rootUrl + "/SDSmart/web/common/postInstorePatientAnswer";
    //量表用于评估患者反馈内容
    public static String PATIENT_FEED_BACK = rootUrl + "/SDSmart/web/common/getPatientFeedbackExam";
    //视频记录存储
    public static String POST_VIDEO_AND_PHOTO_URL = rootUrl + "/SDSmart/consult/record";
    /**
     * This and the next entry are the only ones under /SDSmart/daily/ on rootUrl and differ only
     * in their last segment, step or report.
     */
    public static String POST_STEP_URL = rootUrl + "/SDSmart/daily/step";
    public static String POST_REPORT_URL = rootUrl + "/SDSmart/daily/report";
    //根据医生ID查询医生的详细信息
    public static String GET_COACHINFO = rootUrl + "/SDSmart/consult/getCoachInfo";
    //拨打电话记录接口
    public static String PHONE_QUESTION = rootUrl + "/SDSmart/consult/call";
    //创建会话接口
    public static String POST_CREATECONV_URL = rootUrl + "/SDSmart/faq/createconv";
    //常见问题：一个分类的问题列表
    public static String GET_CATEGORY_FAQ_URL = rootUrl + "/SDSmart/faq/list";
    //常见问题：问题详情
    public static String GET_FAQ_DETAIL_URL = rootUrl + "/SDSmart/faq/detail";
    //搜索专家
    public static String SEARCH_DOCTOR_URL = rootUrl + "/SDSmart/consult/searchexpert";
    //根据关键字搜索
    public static String SEARCH_KEYWORD_URL = rootUrl + "/SDSmart/consult/searchtopic";
    //根据实际训练数据提交和流程一样
    public static String POST_WORKOUT_DETAIL_URL = rootUrl + "/SDSmart/workout/postWorkoutDetail";
    //支付宝支付商品支付码
    public static String GET_WEICHAT_PAY_ORDER_FORGOODS_ORDER_URL = rootUrl + "/SDSmart/pay/getAliOrderInfo";
    //支付宝支付5道题量表支付码
    public static String GET_WEICHAT_PAY_ORDER_FORGOODS_FIVE_URL = rootUrl + "/SDSmart/payquestion/getAliOrderInfo";
    //检查版本信息
    public static String UPDATA_URL = rootUrl + "/SDSmart/device/version";
    //训练详情H5页面
    public static String GET_H5_TRAIN_DETAIL =  rootUrl + "/train/trainDetail.html?";
    //训练汇总H5页面
    public static String H5_DAYREPORT =  rootUrl + "/train/trainSum.html?";
    //获取图片链接
    public static String UPLOAD_PHOTO_URL = rootUrl + "/SDSmart/media/image";
    //钱包页面
    public static String WALLET_ORDER_LIST =  rootUrl + "/SDSmart/pay/account";
    //微信预支付代码
    //商品订单申请
    public static String GET_WEICHAT_PAY_ORDER_FOR_GOODS_URL = rootUrl + "/SDSmart/pay/getWXPayReq";

    //面向统计运动中的技术数据
    public static String POST_WORKOUT_SYNC = rootUrl + "/SDSmart/workout/sync";

    //通过问题求助教练表格
    public static String POST_PATIENT_INFO = rootUrl + "/SDSmart/web/patient/createPatient";
    //微信支付商品5题
    public static  String GET_WEICHAT_PAY_ORDER_FOR_FIVE_URL = rootUrl+"/SDSmart/payquestion/getWXPayReq";

    //websocket
    public static String WEBSOCKET_URL = "wss://socket2.care-portal.example";

    /**
     * Both socket entries use the secure wss scheme and are full literals, not built from any
     * prefix, so changing rootUrl or BASE_URL never moves them; this one names a different host
     * from WEBSOCKET_URL.
     */
    public static String MY_WEB_SOCKET = "wss://socketkf.care-portal.example";


    private static String localUrl = "http://172.16.84.49:8080";


    /**
     * These three H5 pages end without a query marker, unlike GET_H5_TRAIN_DETAIL and
     * H5_DAYREPORT, which already end in "?"; with a parameter string p, a caller writes
     * WORKOUT_INFO_URL + "?" + p here but GET_H5_TRAIN_DETAIL + p there.
     */
    public static String WORKOUT_INFO_URL  = rootUrl+"/train/GST_app_html/workoutInfo.html";
    public static String MEASURE_INFO_URL  = rootUrl+"/train/GST_app_html/measureInfo.html";
    /**
     * All three share the /train/GST_app_html/ folder on rootUrl, so they move together whenever
     * that prefix changes.
     */
    public static String SCALE_INFO_URL  = rootUrl+"/train/GST_app_html/scaleInfo.html";

    //首页：训练任务轮播与医生
    public static String PSOT_HOME_TASK_LIST = rootUrl + "/SDSmart/home/taskList";
    //首页：康复提醒列表
    public static String PSOT_HOME_RRO_LIST = rootUrl + "/SDSmart/home/propagandaList";
    //首页（分栏版）：轮播图
    public static String NEW_BANNER = rootUrl + "/SDSmart/home/banner";
    //首页（分栏版）：上次未完成的提醒
    public static String LAST_PROPA = rootUrl + "/SDSmart/home/lastPropaganda";
    //首页（分栏版）：医生的提醒
    public static String HOME_PATIENT = rootUrl + "/SDSmart/home/patientPropaganda";
    //首页（分栏版）：推荐医生与科普文章
    public static String HOME_RECOMEND = rootUrl + "/SDSmart/home/recommend";
    //智能随访：提交
    public static String ADD_FOLLOW_RECORD = rootUrl + "/SDSmart/home/addFollowRecord";
    //量角器：历史记录
    public static String GEY_ANGLE_LIST = rootUrl + "/SDSmart/measure/angleList";
    //量角器：保存测量图片
    public static String SAVE_MEASURING_ANGLE = rootUrl + "/SDSmart/measure/saveAngle";



    //修改密码
    public static String CHANGE_PASSWORD = rootUrl + "/SDSmart/user/passwordchange";
    //注销账号
    public static String REMOVE_ACCOUNT = rootUrl + "/SDSmart/user/remove";

    //咨询详情(即时通讯版)
    public static String GET_QUESTION_DETAIL = rootUrl + "/SDSmart/consult/getQuestionDetail";
    //咨询聊天历史消息
    public static String GET_QUESTION_HISTORY_MSG = rootUrl + "/SDSmart/consult/getQuestionHistoryMsg";
    //保存咨询聊天消息
    public static String POST_SAVE_RECORD = rootUrl + "/SDSmart/consult/saveRecord";
    //咨询消息已读
    public static String GET_SAVE_READ = rootUrl + "/SDSmart/consult/saveRead";
    //患者列表、患者详情、保存患者信息（患者管理新版）
    public static String PATIENTlIST = BASE_URL + "/wxprogram/v1/user/patients/list";
    /**
     * PATIENTlIST, this field and SAVE_PATIENT form one group under /wxprogram/v1/user/patients on
     * BASE_URL; unlike GET_PATIENT_INFO they have no trailing slash, so appending an identifier
     * directly runs it into the last segment, e.g. detail plus 12 gives detail12.
     */
    public static String PATIENTDETAIl = BASE_URL + "/wxprogram/v1/user/patients/detail";
    /**
     * Ends in save rather than detail; being a plain string, nothing here fixes which HTTP method
     * a caller uses with it.
     */
    public static String SAVE_PATIENT = BASE_URL + "/wxprogram/v1/user/patients/save";

    //华为手环数据上传研究平台的时间（type 1 运动 2 睡眠 3 心率 4 血氧）：查询与保存
    public static String HUAWEI_UPLOAD = rootUrl + "/SDSmart/huawei/uploadTime";
    /**
     * Paired with HUAWEI_UPLOAD above, this path differs only by its last segment, saveUploadTime
     * against uploadTime, both on rootUrl in the same group.
     */
    public static String HUAWEI_SAVE = rootUrl + "/SDSmart/huawei/saveUploadTime";

    //已绑定硬件的历史记录
    public static String GET_HARD_WARE_INFO = rootUrl + "/SDSmart/device/hardwareHistory";

    //动作概览（新版）：全部动作及其演示视频
    public static String ACTION_DESC_URL = rootUrl + "/SDSmart/workout/actionList";
    //周报（新版）：康复计划详情（部位、日期、第几天）
    public static String GET_PATIENT_PLAN_DETAIL = rootUrl + "/SDSmart/plan/planDetail";
    //周报（新版）：一周的训练动作与测量
    public static String GET_PATIENT_TRAIN_DETAIL = rootUrl + "/SDSmart/plan/trainDetail";
    //训练报告：患者参与的康复计划
    public static String GET_REHABILITATE_PAN = rootUrl + "/SDSmart/plan/rehabilitatePlan";
    //训练报告：一个康复计划的报告（活动度、KOOS、完成率、VAS）
    public static String GET_REHABILITATE_DETAIL = rootUrl + "/SDSmart/plan/rehabilitateDetail";
}
