/*
 * Holds the app's network addresses as string constants and runs no logic of its own. Seven
 * non-final host fields come first. The final web-page addresses are then built by joining one of
 * those hosts to a hash-routed page path, and each join runs once, in textual order, while the
 * class initializes. Every other constant is a bare service path with no scheme or host, which
 * callers must join to a base before sending a request. Some paths appear under two different
 * names, so searching by path finds more users than searching by name.
 */
package com.dalritix.doctor_hepler.http;

/**
 * All members are static and are read as Api.NAME, so the class is never needed as an object. Its
 * only state is the seven non-final String fields at the top. They are shared by the whole
 * process, and an assignment to one is seen by code that reads the field afterwards, but not by
 * constants already built from it.
 */
public class Api {
    /**
     * HOST is not final, so it is not a constant variable and javac does not inline it; each read
     * fetches the current value. No field in this class is built from HOST, so reassigning it
     * changes only what code outside this class reads from it.
     */
    public static String HOST = "https://api.example";
    /**
     * HOST_MEETING is used in this class only by MEETING_LIVING, which is concatenated once during
     * class initialization. Appending an id such as 42 to MEETING_LIVING gives HOST_MEETING
     * followed by /news/#/pages/meeting/meeting?id=42. Because "?id=42" comes after the '#', it is
     * part of the URL fragment, which the browser keeps on the client, so the page's own router
     * reads the id and the server does not.
     */
    public static String HOST_MEETING = "https://meeting.example";
    /**
     * HOST_MEDICAL_PROJECT prefixes every page constant from DOCTOR_PROJECT through YK_NEWS_MAIN.
     * Each of those is evaluated once when the class initializes, so reassigning this field later
     * changes none of them. It must stay declared above them: naming a static field by its simple
     * name before its declaration is rejected by the compiler as an illegal forward reference.
     */
    public static String HOST_MEDICAL_PROJECT = "https://h5.example";
    //应用商店版本配置
    public static String HOST_APP_VERSION = "https://version.example";
    //推广任务地址
    public static String HOST_K8_h5 = "";

    /**
     * HOST_APP_VERSION and HOST_K8_h5 above are captured once at class initialization by
     * APP_VERSION and POPULARIZE_TASK. QR_CODE_URL, by contrast, feeds no constant in this class;
     * it is a complete address whose current value is whatever was last assigned to it.
     */
    public static String QR_CODE_URL = "https://qrcode.example/weixin";
    /**
     * HOST_QR_URL feeds no constant in this class either, so its value matters only to code that
     * reads the field directly when it needs it.
     */
    public static String HOST_QR_URL = "";
    /*--------------------------                                                                       通用
     * ------------------------------------------------------------------------------*/
    //会议直播
    public static final String MEETING_LIVING = HOST_MEETING + "/news/#/pages/meeting/meeting?id=";

    /*--------------------------                                                                       待办
     * ------------------------------------------------------------------------------*/
   //待办线下项目
   public static final String DOCTOR_PROJECT = HOST_MEDICAL_PROJECT + "/#/pages/medical-project/index";

    //待办会议记录
    public static final String MY_TASK_MEETING = HOST_MEDICAL_PROJECT + "/#/pages/task/mdt/index";

    //待办会议正在进行中
    public static final String MY_TASK_MEETINGING = HOST_MEDICAL_PROJECT + "/#/pages/task/mdt/meetingRecord/unfinishedList";

    ////待办资讯
    public static final String MY_TASK_NEWS = HOST_MEDICAL_PROJECT + "/#/pages/task/news/index";

    //待办直播
    public static final String MY_TASK_LIVE = HOST_MEDICAL_PROJECT + "/#/pages/task/live/index";

    //待办视频
    public static final String MY_TASK_VIDEO = HOST_MEDICAL_PROJECT + "/#/pages/task/video/index";

    //待办其他
    public static final String MY_TASK_OTHER = HOST_MEDICAL_PROJECT + "/#/pages/task/other/index";


    /*--------------------------                                                                       学术
     * ------------------------------------------------------------------------------*/
    public static final String MY_LIVE = HOST_MEDICAL_PROJECT + "/#/pages/live/index";

    /**
     * NEWS_DETAILS ends at the page route with no '?', unlike MEETING_LIVING, so a caller adding
     * parameters must supply the '?' itself. Anything added lands after the '#', so it reaches the
     * page script rather than the server. Every page constant here routes after '/#/' except
     * MY_TASK_ASQ, which puts /questionnaire_h5 before the '#' and so loads a different server
     * path on the same host.
     */
    public static final String NEWS_DETAILS = HOST_MEDICAL_PROJECT + "/#/pages/news/newsdetails";

    /*--------------------------                                                                       银行卡
     * ------------------------------------------------------------------------------*/
    public static final String BANK_CARD  = HOST_MEDICAL_PROJECT + "/#/pages/bankCard/index";

    /*--------------------------                                                                       问卷
     * ------------------------------------------------------------------------------*/
    public static final String MY_TASK_ASQ = HOST_MEDICAL_PROJECT + "/questionnaire_h5/#/pages/questionnaire/index";

    /*--------------------------                                                                       服务
     * ------------------------------------------------------------------------------*/
    public static final String   SERVICE_OFFER    = HOST_MEDICAL_PROJECT + "/#/pages/center/serviceOffer";

    /*--------------------------                                                                        其他
     * ------------------------------------------------------------------------------*/
    //线上直播跳转页
    public static final String   INTERACT_LIVE   = HOST_MEDICAL_PROJECT + "/#/pages/live/interactIndex";
    //患者病例历史
    public static final String  PATIENT_CASE_HISTORY = HOST_MEDICAL_PROJECT + "/#/pages/task/case/index";
    //待办搜索
    public static final String MEDICAL_SEARCH_TASK   = HOST_MEDICAL_PROJECT + "/#/pages/task/allTask/index";
    //融合待办
    public static final String FUSION_TASK    = HOST_MEDICAL_PROJECT + "/#/pages/task/fusion/plan";
    //帮助中心
    public static final String HELPER_CENTER = HOST_MEDICAL_PROJECT + "/#/pages/help/index";
    //人脸识别
    public static final String  FACE_DETECTION = HOST_MEDICAL_PROJECT + "/#/pages/center/loginFaceDetection";
    //二维码海报
    public static final String YK_QR_CODE = HOST_MEDICAL_PROJECT + "/#/pages/poster/index";
    //新闻资讯
    public static final String YK_NEWS_MAIN = HOST_MEDICAL_PROJECT + "/#/promotion/pages/custom/index";
    //K8推广任务页
    public static final String POPULARIZE_TASK = HOST_K8_h5 + "/pages/popularize/index/index?source=lead_doctor";
    //应用商店版本配置
    public static final String APP_VERSION = HOST_APP_VERSION + "/version/leaderAppVersion.json";



    /** 查询用户状态 */
    public static final String    FIND_USER_STATUS_BY_ID       = "/appUser/findUserStatusById";
    /** 查询医生名片信息 */
    public static final String    MEDICAL_CARD_INFO       = "/appUser/getMedicalCardInfo";
    /** 首页：获取我的签约团队 */
    public static final String     SIGN_LIST          = "/appHome/findContractedPatientGroup";
    /** 首页：签约团队切换 */
    public static final String     CHANGE_GROUP      = "/appHome/changeGroupSign";

    /**
     * BannerConfig
     */
    public static final String     LIST_BANNER_CONFIG        = "/ecn-user/bannerConfig/listBannerConfig";

    /**
     * 工作站配置
     */
    public static final String     LIST_MY_WORKSTATION_CONFIG   = "/ecn-user/myWorkstationConfig/listMyWorkstationConfig";
    /**
     * MEDICAL_PROJECT_TYPE_LIVE points at the doctor live-replay path under /live/v2, not at the
     * /appSpp path held by MEDICAL_PROJECT_TYPE; the two share only a name stem.
     */
    public static final String     MEDICAL_PROJECT_TYPE_LIVE         = "/live/v2/selectDoctorLiveReplay";
    /**
     * Like every bare path in this class, this is a static final String set from a literal, which
     * makes it a compile-time constant that javac copies into each class reading it. After a path
     * is edited, the classes that use it must be recompiled too, or they keep the old text.
     */
    public static final String     UPDATE_USER_EMAIL     = "/appUser/updateUserEmail";
    /**
     * 账号密码登录
     * */
    public static final String LOGIN_WITH_PASS     = "/appUser/userLogin";
    /**
     * FIRST_AUTH_CHECK and LOGIN_WITH_PASS sit under /appUser, while LOGIN_WITH_CODE further down
     * sits under /user/medical, so login calls are spread over two service prefixes.
     */
    public static final String FIRST_AUTH_CHECK     = "/appUser/firstAuthCheck";

    /**
     * MEDICAL_ADD and MEDICAL_CHECK share the hyphenated /appHome/medical-survey/feedback-record/
     * prefix and differ only in the last segment, add versus preCheck.
     */
    public static final String MEDICAL_ADD     = "/appHome/medical-survey/feedback-record/add";
    public static final String MEDICAL_CHECK     = "/appHome/medical-survey/feedback-record/preCheck";


    /**
     * 发送验证码
     * */
    public static final String SEND_CODE     = "/appUser/sendSms";

    /**
     * 登录、密码及协议
     * */
    public static final String USER_LOGIN_BY_SMS     = "/appUser/userLoginBySms";
    /**
     * Password changes go through three paths on two prefixes: this one under /appUser, and
     * MODIFY_PASSWORD and MODIFY_PASSWORD_BY_VERIFYCODE under /user/medical.
     */
    public static final String UPDATE_PWD_BY_SMS_CODE     = "/appUser/updatePwdBySmsCode";
    public static final String MODIFY_PASSWORD     = "/user/medical/modifyPassword";
    /**
     * The segment here is modifyPwdByVerficationCode, and that exact text is what the server path
     * contains.
     */
    public static final String MODIFY_PASSWORD_BY_VERIFYCODE     = "/user/medical/modifyPwdByVerficationCode";
    /**
     * CONFIRM_LOGIN_CLOUD_HIS, SCAN_CLOUD_HIS_QR_CODE and SCAN_QR_CODE_RELATION are three separate
     * /appUser endpoints, each with its own final segment.
     */
    public static final String CONFIRM_LOGIN_CLOUD_HIS     = "/appUser/confirmLoginCloudHis";
    public static final String SCAN_CLOUD_HIS_QR_CODE     = "/appUser/scanCloudHisQrCode";
    public static final String SCAN_QR_CODE_RELATION     = "/appUser/scanQRCodeRelation";
    /**
     * ADD_AGREEMENT_RECORD shares /ecn-user/sysRecord/ with PERMISSIONS_AUTHORITY_RECORD, while
     * PERMISSIONS_LOGIN_RECORD uses /ecn-user/sysLogin/.
     */
    public static final String ADD_AGREEMENT_RECORD     = "/ecn-user/sysRecord/addAgreementRecord";
    /**
     * Three different addresses carry version data: this /ecn-user path, CHECK_UPDATE under
     * /appHome, and APP_VERSION, a full address to a JSON file on HOST_APP_VERSION. Changing one
     * does not affect the others.
     */
    public static final String GET_APP_LATEST_VERSION     = "/ecn-user/app_version/getAppLatestVersion";
    public static final String GET_SOURCE     = "/ecn-user/getSource";


    public static final String MEDICAL_JOB_TITLE = "/dict/medicalTitle/medicalJobTitleAll";

    public static final String HOSP_DEPT_TREE = "/hospDept/hospDeptTree";

    /**
     * The field name says phone number, but the path segment is updateMedicalLoginName; trace this
     * endpoint by its path.
     */
    public static final String CHANGE_PHONE_NUMBER = "/appUser/updateMedicalLoginName";

    /**
     * 查询/提交用户认证
     * */
    public static final String QUERY_USER_AUTH_STATUS     = "/ecn-user/user-number-auth/queryUserAuthStatus";
    /**
     * SUBMIT_USER_AUTH_INFO and QUERY_USER_AUTH_STATUS share the hyphenated
     * /ecn-user/user-number-auth/ prefix.
     */
    public static final String SUBMIT_USER_AUTH_INFO     = "/ecn-user/user-number-auth/submitUserAuthInfo";


    /**
     * 一键登录
     * */
    public static final String QUICK_LOGIN     = "/appUser/oneClickLogin";


    /**
     * 查询出院后康复列表
     **/
    public static final String GET_RESTORATION     = "/appHome/getRestoration";
    /**
     * END_RESTORATION lives under /miniRestoration, while GET_RESTORATION above is under /appHome,
     * so the list and the end action use different prefixes.
     */
    public static final String END_RESTORATION     = "/miniRestoration/endRestoration";

    /**
     * 查询商城商品
     */
    public static final String SEARCH_PRODUCT = "/appHome/getYznMallProduct";


    /**
     * 查询今日问诊次数
     */
    public static final String GET_TODAY_SERVER_COUNT = "/appHome/findTodayInquiryNumber";

    /**
     * 医生学习列表
     */
    public static final String FIND_TRAINING_LIST     = "/appNews/findTrainingList";
    /**
     * The training and news _NEW paths append lowercase "new" directly to the segment, as in
     * findTrainingListnew and findNewsListnew, instead of adding a separate path element.
     */
    public static final String FIND_TRAINING_LIST_NEW     = "/appNews/findTrainingListnew";
    public static final String FIND_ASSOC_NEWS     = "/appNews/findAssocNews";
    /**
     * Although the declaration is split over two lines, the initializer is still one literal, so
     * it remains a compile-time constant like the rest.
     */
    public static final String FIND_ASSOC_NEWS_LIST     =
            "/appNews/findAssocNewsList";

    /**
     * 资讯、协会及会议
     */
    public static final String FIND_NEWS_LIST     = "/appNews/findNewsList";
    public static final String FIND_NEWS_LIST_NEW     = "/appNews/findNewsListnew";
    public static final String FIND_NEWS_DETAIL     = "/appNews/findNewsDetail";
    /**
     * FIND_MEETING_LIST sits under /appNews, while the meeting paths that follow use /meeting/v2
     * or plain /meeting.
     */
    public static final String FIND_MEETING_LIST     = "/appNews/findMeetingList";
    public static final String FIND_ASSOC_INFO_AND_MENU     = "/appNews/findAssocInfoAndMenu";
    public static final String FIND_USER_ASSOC_STATUS     = "/appNews/findUserAssocStatus";
    public static final String APPLY_JOIN_ASSOC     = "/appNews/applyAddAssoc";
    /**
     * GET_ASSOC uses /assoc, whereas association info, status and join above use /appNews.
     */
    public static final String GET_ASSOC     = "/assoc/getAssoc";
    public static final String GET_MY_ASSOC_LIST     = "assoc/getMyAssocList";
    public static final String CASE_INVEST_LIST     = "/appNews/caseInvestList";
    /**
     * MEETING_ACCOUNT, MEETING_INFO, MEETING_LOG, MEETING_RECORD and AUTH_JOIN_MEETING carry a /v2
     * segment; MEETING_READ and CHECK_MEETING_READ below do not.
     */
    public static final String MEETING_ACCOUNT     = "/meeting/v2/meetingAccount";
    public static final String MEETING_INFO     = "/meeting/v2/selectMeetingInfo";
    public static final String MEETING_LOG     = "/meeting/v2/addMeetingLog";
    public static final String MEETING_RECORD     = "/meeting/v2/meetingRecord";
    public static final String AUTH_JOIN_MEETING     = "/meeting/v2/authJoin";
    public static final String MEETING_READ     = "/meeting/meetingRead";
    public static final String CHECK_MEETING_READ     = "/meeting/checkMeetingRead";
    /**
     * ROOM_KIT_START_LIVE and ROOM_KIT_END_LIVE form a pair under /liveManager and differ only in
     * Start versus End.
     */
    public static final String ROOM_KIT_START_LIVE     = "/liveManager/roomKitStartLive";
    public static final String ROOM_KIT_END_LIVE     = "/liveManager/roomKitEndLive";

    /**
     * BANK_CARD_INFO_QUERY is one of the /yunzhanghu paths, together with VERIFY_BANK_CARD_FOUR,
     * GET_YZH_ACCOUNT, ORDER_REAL_TIME and WITHDRAW_LIST.
     */
    public static final String BANK_CARD_INFO_QUERY = "/yunzhanghu/bankCardInfoQuery";



    public static final String GET_MEDICAL_TEAM_CONFIG  = "/personal/getMedicalTeamConfig";

    /**
     * MEDICAL_SERVICE_DETAIL and the two 4YK paths below all sit under /appHome, and each 4YK path
     * is its own endpoint rather than a variant selected by parameter.
     */
    public static final String MEDICAL_SERVICE_DETAIL = "/appHome/medicalServiceDetail";

    public static final String medicalServiceDetail4YK = "/appHome/medicalServiceDetail4YK";
    public static final String medicalSignDetail4YK = "/appHome/medicalSignDetail4YK";
    public static final String preOrder = "/appHome/preOrder";


    //实名认证
    public static final String VERIFY_ID_CARD = "/appUser/idCardDistinguish";
    //新版实名认证
    public static final String VERIFY_ID_CARD_NEW = "/appUser/idCardDistinguishNew";
    //银行卡四要素校验
    public static final String VERIFY_BANK_CARD_FOUR = "/yunzhanghu/verifyBankcardFour";

    //按时间查询钱包记录
    public static final String WALLET_LIST = "/appUser/listByTime";
    //钱包首页
    public static final String   MY_WALLET_INDEX  = "/appWallet/walletIndex";

    //钱包、银行卡及安全密码
    public static final String   WALLET_INDEX  = "/personal/findMyWallet";
    /**
     * WALLET_AGREE through QUERY_MONEY_BAG_LOCK_STATUS all sit under /personal, except
     * GET_YZH_ACCOUNT, which uses /yunzhanghu.
     */
    public static final String   WALLET_AGREE  = "/personal/walletAgree";
    public static final String   WALLET_BANK_CARD_ADD  = "/personal/addUserBankCard";
    public static final String   WALLET_BANK_CARD_LIST  = "/personal/findBankCardByUserId";
    /**
     * This path names user transfer records, findUserTransferRecord, not bank cards.
     */
    public static final String   WALLET_BANK_CARD_LIST_BY_USER_ID_AND_TIME  = "/personal/findUserTransferRecord";
    public static final String   WALLET_PASS_CHECK  = "/personal/checkSafePassword";
    public static final String   WALLET_PASS_IS_SET  = "/personal/getSafePassword";
    public static final String   WALLET_PASS_SET  = "/personal/createSafePassword";
    /**
     * The path is /personal/updateSafePassword; the field name mentions a phone, but the path
     * names a password update.
     */
    public static final String   WALLET_PHONE_MODIFY  = "/personal/updateSafePassword";
    /**
     * WALLET_VERIFY_CODE and VALIDATE_CODE both end in verifyCode but live under /personal and
     * /user/validateCode, so they are different endpoints.
     */
    public static final String   WALLET_VERIFY_CODE  = "/personal/verifyCode";
    public static final String   CHECK_BANK_ACCOUNT  = "/personal/checkBankAccountInfo";
    public static final String   GET_YZH_ACCOUNT  = "/yunzhanghu/getYzhAccount";
    public static final String   QUERY_MONEY_BAG_LOCK_STATUS  = "/personal/queryMoneyBagLockStatus";
    /*----------------------------------- 其他小模块 -------------------------------------*/
    //查询医生账户
    public static final String   QUERY_MEDICAL_ACCOUNT  = "/ecn-user/medical/queryMedicalAccount";
    //获取开放平台用户认证状态
    public static final String   TENANT_CHECKED  = "/ecn-user/tenant/tenantChecked";
    //获取开放平台用户信息
    public static final String   GET_BY_MEDICAL_ID  = "/ecn-user/tenant/getByMedicalId";
    //验证医生身份
    public static final String   VALIDATE_MEDICAL_IDENTITY  = "/ecn-user/medical/validateMedicalIdentity";
    //查询发现页配置
    public static final String   QUERY_DISCOVER_INDEX_CFG  = "/user/discover/queryDiscoverIndexCfg";
    //查询客服配置
    public static final String   QUERY_CUSTOMER_SERVICE_CFG  = "/ecn-user/myWorkstationConfig/queryCustomerServiceCfg";
    //标签列表（含内容类型）
    public static final String   LABELS_WITH_CONTENT_TYPE  = "/user/content/labelsWithContentType";
    //直播列表
    public static final String   LIVE_PAGE_LIST  = "/user/content/contentForLivePageList";
    //会议状态列表
    public static final String   MEETING_STATUS_LIST  = "/user/content/meetingStatusList";
    //视频列表
    public static final String   VIDEO_PAGE_LIST  = "/user/content/contentForVideoPageList";
    //推荐内容列表
    public static final String   REC_PAGE_LIST  = "/user/content/contentForRecPageList";
    /**
     * REC_PAGE_LIST_V2 inserts /v2 after /user/content/ and keeps the same final segment as
     * REC_PAGE_LIST.
     */
    public static final String   REC_PAGE_LIST_V2  = "/user/content/v2/contentForRecPageList";
    //资讯列表
    public static final String   INFORMATION_PAGE_LIST  = "/user/content/contentForInformationPageList";
    //课程及内容
    public static final String   CONTENT_LIVE_STATUS  = "/ecn-news/external/lw/userData/contentLiveStatus";
    /**
     * LABEL_INFO_LIST_BY_PID shares the /ecn-news/external/lw/userData/ prefix with
     * CONTENT_LIVE_STATUS.
     */
    public static final String   LABEL_INFO_LIST_BY_PID  = "/ecn-news/external/lw/userData/getLabelInfoListByPid";
    /**
     * COURSE_LOG, RELATION_CONTENT_TYPES and COURSE_LABELS each extend DISCOVER_COURSE's
     * /ecn-news/course by one segment, while COURSE_RELATION_CONTENTS sits under /user/content
     * instead.
     */
    public static final String   COURSE_LOG  = "/ecn-news/course/log";
    public static final String   COURSE_RELATION_CONTENTS  = "/user/content/courseRelationContents";
    public static final String   RELATION_CONTENT_TYPES  = "/ecn-news/course/relationContentTypes";
    /**
     * FIND_ACCESS_RECORD and SAVE_ACCESS_RECORD both reach science/butler, but only the save path
     * carries the /ecn-news prefix, and the find path ends in getButlerSession.
     */
    public static final String   FIND_ACCESS_RECORD  = "/science/butler/getButlerSession";
    public static final String   SAVE_ACCESS_RECORD  = "/ecn-news/science/butler/saveAccessRecord";

    /**
     * The five task statistics paths share /appSpp/medicalTask/; the chart paths differ by bar or
     * pie and by whether Delivery appears in the segment.
     */
    public static final String   TASK_BAR_CHART_STAT  = "/appSpp/medicalTask/taskBarChartStat";
    public static final String   TASK_PIE_CHART_STAT  = "/appSpp/medicalTask/taskPieChartStat";
    public static final String   TASK_DELIVERY_PIE_CHART_STAT  = "/appSpp/medicalTask/taskDeliveryPieChartStat";
    public static final String   TASK_DELIVERY_BAR_CHART_STAT  = "/appSpp/medicalTask/taskDeliveryBarChartStat";
    public static final String   MEDICAL_TASK_STAT  = "/appSpp/medicalTask/taskStat";
    //项目协议及类型
    public static final String   MEDICAL_AGREE  = "/appSpp/medicalAgree";
    /**
     * MEDICAL_AGREE, MEDICAL_PROJECT_AGREEMENT and MEDICAL_PROJECT_TYPE are single segments
     * directly under /appSpp.
     */
    public static final String   MEDICAL_PROJECT_AGREEMENT  = "/appSpp/medicalProjectAgreement";
    public static final String   MEDICAL_PROJECT_TYPE  = "/appSpp/medicalProjectType";
    public static final String   LIST_POP_RECORDS  = "/appSpp/listPopRecords";
    //待办项目中会议
    public static final String   MDT_MEETING_LIST  = "/appNews/mdtMeetingList";
     //待办项目的项目成果（含会议中的成果）
    public static final String   PROJECT_WORK_LIST  = "/appNews/projectWorkList";
    /**
     * PROJECT_WORK_LIST_NEW uses /appSpp/listProjectAchievement, while PROJECT_WORK_LIST uses
     * /appNews/projectWorkList, so the old and new paths are on different prefixes.
     */
    public static final String   PROJECT_WORK_LIST_NEW  = "/appSpp/listProjectAchievement";
    //提交记录交付详情
    public static final String   DELIVERY_DETAIL  = "/appSpp/submitRecord/deliveryDetail";
    //查询医生或者医助在项目中是否有待处理事情
    public static final String   GET_UNRECEIVED_TASK_NUM  = "/appSpp/getUnReceivedTaskNum";

    //创建团队（新版）
    public static final String   CREATE_MY_TEAM_NEW  = "/personal/createMedicalTeamNew";

    //检查上传证件
    public static final String   CHECK_ID_CARD_IMG  = "/appWallet/checkIdcardImg";
    //获取银行卡列表
    public static final String   FIND_BANK_CARD_NEW  = "/personal/findBankCardByUserIdNew";
    //按类型更新医生信息
    public static final String   UPDATE_MEDICAL_INFO_BY_TYPE  = "/personal/updateMedicalInfoByTypeNew";
    //查询我的团队
    public static final String   FIND_MY_MEDICAL_TEAM_NEW  = "/personal/findMyMedicalTeamNew";
    //添加银行卡
    public static final String   ADD_USER_BANK_CARD_NEW  = "/personal/addUserBankCardNew";
    //服务购买列表
    public static final String   SERVICE_PURCHASE_LIST_NEW  = "/personal/getServicePurchaseListNew";
    //服务购买详情信息
    public static final String   SERVICE_PURCHASE_INFO_NEW  = "/personal/getServicePurchaseInfoNew";

    //查询用户所在团队
    public static final String   GET_TEAM_ID  = "/user/medicalTeam/listByUserId";
    //我加入的团队列表
    public static final String   MY_JOIN_TEAM_LIST_NEW  = "/personal/getMyJoinTeamListNew";
    //团队成员搜索
    public static final String   MEDICAL_TEAM_USER_SEARCH_NEW  = "/personal/medicalTeamUserSearchNew";
    //团队分组成员
    public static final String   SELECT_TEAM_GROUP_USER_NEW  = "/personal/selectTeamGroupUserNew";
    //团队分组列表
    public static final String   SELECT_TEAM_GROUP_LIST_NEW  = "/personal/selectTeamGroupListNew";

    //交易列表
    public static final String   WALLET_LIST_BY_TIME = "/personal/findWalletRecordList";
    //交易详情
    public static final String   WALLET_GET_ORDER_INFO = "/personal/findWalletDetail";

    /** 获取待处理任务提醒 */
    public static final String     TO_DEAL_TASK_REMIND             = "/appHome/toDealTaskRemind";

    public static final String   SAVE_THIRD_PARTY_LOG_RECORD = "/personal/saveThirdPartyLogRecord";

    /**
     * WITHDRAW_INFO is under /appWallet, like MY_WALLET_INDEX and CHECK_ID_CARD_IMG, whereas
     * WITHDRAW_LIST is under /yunzhanghu.
     */
    public static final String   WITHDRAW_INFO = "/appWallet/withdrawInfo";

    public static final String   VALIDATE_CODE = "/user/validateCode/verifyCode";

    /**
     * 查询打赏次数统计
     */
    public static final String   GET_GIFT_KIND    = "/personal/findUserGirtNumber";

    /**
     * 查询全部礼物
     */
    public static final String   GET_GIFT_ALL    = "/appHome/getGiftAll";

    /**
     * 查询量表说明
     */
    public static final String   GET_GAUGE_ILLUSTRATE    = "/appHome/getGaugeIllustrate";

    /**
     * 查询咨询详情
     */
    public static final String   GET_CONSULT_DETAIL    = "/appHome/getConsultDetail";

    /**
     *  获取回调通知
     */
    public static final String   CALL_BACK_NOTICE    = "/notice/callBackNotice";

    /**
     *  购买详情
     */
    public static final String   PURCHASE_DETAIL    = "/lb/purchaseDetail";

    /**
     * 创建团队
     */
    public static final String   CREATE_MY_TEAM    = "/personal/createMedicalTeam";
    /**
     * 服务详情
     */
    public static final String GET_SERVICE_DETAIL = "/appHome/getServiceDetail";

    /**
     * 视频问诊拨打电话
     */
    public static final String VIDEO_CONSULT_CALL_PHONE     = "/appHome/videoConsult/call/phone";

    /**
     * 实时下单
     */
    public static final String ORDER_REAL_TIME     = "/yunzhanghu/orderRealtime";

    /**
     * 查询团队成员
     */
    public static final String   QUERY_TEAM_MEMBER_LIST    = "/appHome/queryTeamMemberList";
    /**
     * QUERY_ALL_TEAM_MEMBER is under /appPatientManage, while QUERY_TEAM_MEMBER_LIST just above is
     * under /appHome.
     */
    public static final String   QUERY_ALL_TEAM_MEMBER    = "/appPatientManage/queryAllTeamMember";
    /**
     * These two search paths differ only by the trailing "User", historyPatient versus
     * historyPatientUser.
     */
    public static final String   GET_ALL_PATIENT_FOR_SCRIPTION_BY_NAME    = "/search/patient/historyPatient";
    public static final String   GET_HISTORY_PATIENT_FOR_SCRIPTION_BY_NAME    = "/search/patient/historyPatientUser";

    /**
     * 搜索医生
     */
    public static final String   SEARCH_DOCTOR    = "/search/medical/searchDoctorList";
    /**
     * RECOMMENDED_DOCTORS uses /miniMedical, the prefix also used by DEPT_AND_JOB, not the /search
     * prefix of SEARCH_DOCTOR.
     */
    public static final String   RECOMMENDED_DOCTORS    = "/miniMedical/recommendedDoctors";

    /**
     * 签约团队、处方及模板
     */
    public static final String   SIGN_TEAM = "/user/medicalGroupSign/listByUserGroup";
    public static final String   FIND_ALL_DIAGNOSIS    = "/personal/findAllDiagnosis";
    /**
     * FIND_CHIEF_COMPLAINT and GET_CHIEF_COMPLAINT hold the same path, so both names reach one
     * endpoint; editing one literal leaves the other on the old text.
     */
    public static final String   FIND_CHIEF_COMPLAINT    = "/personal/findChiefComplaint";
    public static final String   GET_CHIEF_COMPLAINT    = "/personal/findChiefComplaint";
    /**
     * GET_DIAGNOSE searches /personal/findByKeyword, while LIST_BY_KEY_WORD searches
     * /dict/icd10/listByKeyword, so the two keyword lookups use different services.
     */
    public static final String   GET_DIAGNOSE    = "/personal/findByKeyword";
    public static final String   LIST_BY_KEY_WORD    = "/dict/icd10/listByKeyword";
    public static final String   FIND_DRUG_USE    = "/personal/findDrugUse";
    public static final String   FIND_DRUG_FREQUENCY    = "/personal/findDrugFrequency";
    public static final String   FIND_HOSP_DRUG    = "/personal/findHospDrug";
    public static final String   FIND_HOSP_DRUG_BY_LINGYI    = "/personal/findHospDrugByLingyi";
    public static final String   FIND_HOSP_EQUIPMENT    = "/personal/findEquipmentByKey";
    /**
     * The four prescription template paths here create, edit, delete and list under /personal,
     * while the TCM template paths further down use /tcmPrescriptionTemplate.
     */
    public static final String   ADD_TEMPLATE    = "/personal/createPrescriptionTemplate";
    public static final String   UPDATE_TEMPLATE    = "/personal/editPrescriptionTemplate";
    public static final String   DEL_TEMPLATE    = "/personal/deletePrescriptionTemplate";
    public static final String   GET_TEMPLATE    = "/personal/findPrescriptionTemplateList";
    public static final String   FETCH_PATIENT_ELEC_MED_RECORD = "/personal/findEmrInfo";
    public static final String   PRESCRIPTION_QUERY_PRODUCT    = "/personal/prescriptionQueryProduct";
    /**
     * PRESCRIPTION_QUERY_PRODUCT_NEW puts "new" at the front of the segment,
     * newPrescriptionQueryProduct, unlike the _NEW paths that add it at the end.
     */
    public static final String   PRESCRIPTION_QUERY_PRODUCT_NEW    = "/personal/newPrescriptionQueryProduct";
    public static final String   SUPPLEMENT_PRESCRIPTION    = "/appHome/supplementPrescription";
    /**
     * The path is a member-duty listing, /user/signTeamMemberDuty/listByMember, not a yes-or-no
     * check; any decision comes from what the caller does with the list.
     */
    public static final String   CHECK_CAN_CREATE_PRESCRIPTION    = "/user/signTeamMemberDuty/listByMember";
    public static final String   GET_PRESCRIPTION_STATUS = "/prescription/getPrescriptionByPrescriptionNo";
    /**
     * CREATE_PRESCRIPTION and CREATE_TCM_PRESCRIPTION are separate /appPatientManage endpoints,
     * with MEDICAL_TCM_PERMISSIONS beside them on the same prefix.
     */
    public static final String   CREATE_PRESCRIPTION    = "/appPatientManage/createPrescription";
    public static final String   GET_TEAM_MEMBER_STATISTICS    = "/personal/getTeamMemberStatistics";
    public static final String   MEDICAL_TCM_PERMISSIONS    = "/appPatientManage/getMedicalTcmAutho";
    public static final String   CREATE_TCM_PRESCRIPTION    = "/appPatientManage/createTcmPrescription";
    public static final String   APPROVAL_PRESCRIPTION    = "/appHome/approvalPrescription";
    public static final String   RECALL_PRESCRIPTION    = "prescription/revokePrescriptionByUserIdAndId";
    public static final String   MODIFY_PRESCRIPTION    = "prescription/editPrescriptionSelective";
    public static final String   CREATE_EQU_TEMPLATE    = "prescription/addApparatusPrescription";
    /**
     * CREATE_INSTRUMENT at /appHome/addInstrument and CREATE_EQU_TEMPLATE at
     * addApparatusPrescription are different endpoints.
     */
    public static final String   CREATE_INSTRUMENT    = "/appHome/addInstrument";
    public static final String   FIND_PRESCRIPTION_LOG    = "/appHome/findPrescriptionLog";
    /**
     * GET_MEDICINE_USED_LIST and its _NEW twin point at findPrescriptionList and
     * findPrescriptionListNew under /appHome, which are distinct from FETCH_PRESCRIPTION under
     * /prescription.
     */
    public static final String   GET_MEDICINE_USED_LIST    = "/appHome/findPrescriptionList";
    public static final String   GET_MEDICINE_USED_LIST_NEW    = "/appHome/findPrescriptionListNew";
    /**
     * ADD_DRAFT and GET_DRAFT form a pair under /appPatientManage, while GET_DRUG_DRAFT_USE sits
     * under /appHome.
     */
    public static final String   ADD_DRAFT    = "/appPatientManage/addDraft";
    public static final String   GET_DRAFT    = "/appPatientManage/getDraft";
    public static final String   GET_DRUG_DRAFT_USE    = "/appHome/getDrugDraftUse";
    /**
     * FIND_PHARMACY_BY_PARAM is under /appHome, whereas PHARMACY_ORDERS is under /orders.
     */
    public static final String   FIND_PHARMACY_BY_PARAM    = "/appHome/findPharmacyByParam";
    public static final String   PHARMACY_ORDERS    = "/orders/pharmacyOrders";

    /**
     * 中药处方及模板
     */
    public static final String   GET_TCM_INFO_BY_RELATION_CODE    = "/prescription/getTcmDrugInfoByRelationCode";
    /**
     * The TCM paths are spread over /prescription, /dict, /pharmacy/tcmDrug and
     * /tcmPrescriptionTemplate.
     */
    public static final String   TCM_PRESCRIPTION_AND_TEMPLATE_LIST    = "/prescription/getTcmPrescriptionAndTemplateList";
    public static final String   TCM_TABOO_AND_TIME_LIST    = "/dict/drugUse/getTcmTabooAndTimeList";
    public static final String   SELECT_ALL_TCM_DRUG_LIST    = "/pharmacy/tcmDrug/selectAllTcmDrugList";
    public static final String   SELECT_TCM_DRUG_LIST_BY_KEY    = "/pharmacy/tcmDrug/selectTcmDrugListByKey";
    /**
     * LIST_SYMPTOM and LIST_SYNDROME differ by one word in the last segment under /dict/tcmData.
     */
    public static final String   LIST_SYMPTOM    = "/dict/tcmData/listSymptom";
    public static final String   LIST_SYNDROME    = "/dict/tcmData/listSyndrome";
    /**
     * The four TCM template paths add, edit, delete and list under /tcmPrescriptionTemplate.
     */
    public static final String   ADD_TCM_TEMPLATE    = "/tcmPrescriptionTemplate/addTcmTemplate";
    public static final String   EDIT_TCM_TEMPLATE    = "/tcmPrescriptionTemplate/editTcmTemplate";
    public static final String   DELETE_TCM_TEMPLATE    = "/tcmPrescriptionTemplate/deleteTcmTemplate";
    public static final String   GET_TCM_TEMPLATE_LIST    = "/tcmPrescriptionTemplate/getTcmTemplateList";

    /**
     * 查询处方列表
     */
    public static final String   FETCH_PRESCRIPTION    = "/prescription/getPrescriptionList";
    public static final String   UPDATE_SIGN_MEMBER = "/appHome/updateSignMember";
    public static final String   SIGN_HISTORY = "/personal/findSignUserList";
    /**
     * FIND_HOSP_BY_NAME looks hospitals up by name, SEARCH_HOSP at /appHome/findHospByArea looks
     * them up by area, and GET_ALL_HOSP uses /user/hosp.
     */
    public static final String   FIND_HOSP_BY_NAME = "/appHome/findHospByName";

    /**
     * GET_REASON_OF_UN_PASS reads the prescriptionLog getPrescriptionLog path, which is separate
     * from FIND_PRESCRIPTION_LOG under /appHome.
     */
    public static final String GET_REASON_OF_UN_PASS = "prescriptionLog/getPrescriptionLog";
    /**
     * 客服信息
     */
    public static final String CUSTOMER_SERVICE = "/customerService/getInfo";

    /**
     * 查询服务患者数
     */
    public static final String   COUNT_SERVER_PATIENT = "/personal/getPatientNumber";
    /**
     * 接诊关闭服务
     */
    public static final String   COLSE_ONLINE_FUNC = "/user/medicalStatus/close";

    /**
     * 接诊开启服务
     */
    public static final String   OPEN_ONLINE_FUNC = "/user/medicalStatus/open";

    /**
     * 图文关闭服务
     */
    public static final String   CLOSE_FUN_PIC_AND_TEXT_ADVISORY = "/user/userMedicalText/close";

    /**
     * 图文开启服务
     */
    public static final String   OPEN_FUN_PIC_AND_TEXT_ADVISORY = "/user/userMedicalText/open";

    /**
     * 视频关闭服务
     */
    public static final String   CLOSE_VIDEO_ADVISORY = "/user/userMedicalVideo/close";

    /**
     * 视频开启服务
     */
    public static final String   OPEN_VIDEO_ADVISORY = "/user/userMedicalVideo/open";

    /**
     * 电话关闭服务
     */
    public static final String   CLOSE_MOBILE_ADVISORY = "/user/userMedicalPhone/close";

    /**
     * 电话开启服务
     */
    public static final String   OPEN_MOBILE_ADVISORY = "/user/userMedicalPhone/open";

    /**
     * 获取视频详情
     */
    public static final String   GET_VIDEO_ADVISORY_DETAIL = "/register/videoConsult/getById";

    /**
     * 获取视频开关状态
     */
    public static final String   GET_STATUS_VIDEO_ADVISORY = "/user/userMedicalVideo/get";

    /**
     * 上报视频时长
     */
    public static final String   EXIT_VIDEO_ADVISORY        = "/register/videoConsult/consumeTime";
    /**
     * 图文结束接诊
     */
    public static final String   STOP_ADVISORY = "/register/imageTextConsult/finishConsult";
    /**
     * FIND_CONSULT_LIST_NEW and FIND_CONSULT_LIST are both under /appHome; the new path adds New
     * at the end of the segment.
     */
    public static final String   FIND_CONSULT_LIST_NEW = "/appHome/findConsultListNew";
    public static final String   FIND_CONSULT_LIST = "/appHome/findConsultList";
    public static final String   FIND_CONSULT_NUMBER = "/appHome/findConsultNumber";
    /**
     * The path lists executing consultations by patient and doctor ids,
     * listExecutingByPatientIdAndDoctorId.
     */
    public static final String   FIND_CONSULTATION = "/appHome/listExecutingByPatientIdAndDoctorId";
    public static final String   FIND_MEDICAL_CONSULT = "/appHome/findMedicalConsult";
    public static final String   REFUSE_CONSULT = "/appHome/refuseConsult";
    public static final String   CHANGE_ADVISORY_STATUS = "/appHome/updateImageConversationStatus";
    public static final String   UPDATE_DOCTOR_CALL = "/appHome/updateDoctorCall";
    /**
     * CONSULT_INFO carries an extra dot segment, /appHome/dot/consultInfo.
     */
    public static final String   CONSULT_INFO = "/appHome/dot/consultInfo";
    public static final String   POST_ALLERGIC_HISTORY = "/dict/drugAllergic/allergicHistory";
    /**
     * SAVE_INPUT_HABIT is under /dict/userInputHabit, while the three medical habit paths below
     * are under /appPatientManage.
     */
    public static final String   SAVE_INPUT_HABIT = "/dict/userInputHabit/saveInputHabit";
    public static final String   SAVE_USER_MEDICAL_HABIT = "/appPatientManage/saveUserMedicalHabit";
    public static final String   UPDATE_USER_MEDICAL_HABIT = "/appPatientManage/updateUserMedicalHabit";
    public static final String   GET_USER_MEDICAL_HABIT_LIST = "/appPatientManage/getUserMedicalHabitList";
    public static final String   GET_JURIS_DICTION = "/appPatientManage/getJurisdiction";
    public static final String   PATIENT_SIGN_GROUP_ID     = "/appHome/findUserIdAndSignId";

    /** 按用户统计 */
    public static final String    COUNT_BY_USER_ID        = "/appHome/countByUserId";
    /** 创建患者标签 */
    public static final String     CREATE_PATIENT_TAG        = "/appPatientManage/createPatientTag";
    /** 患者标签 */
    public static final String     ADD_PATIENTS_TAG        = "/appPatientManage/addPatientsTag";
    /**
     * Two tag pairs differ only in where the plural falls: ADD_PATIENTS_TAG and
     * CANCEL_PATIENTS_TAG use PatientsTag, while ADD_PATIENT_TAGS and DEL_PATIENT_TAGS use
     * PatientTags.
     */
    public static final String     CANCEL_PATIENTS_TAG        = "/appPatientManage/cancelPatientsTag";
    public static final String     ADD_PATIENT_TAGS        = "/appPatientManage/addPatientTags";
    public static final String     DEL_PATIENT_TAGS        = "/appPatientManage/delPatientTags";
    public static final String     GET_PATIENT_TAGS        = "/appPatientManage/getPatientTags";

    /**
     * 意见反馈
     */
    public static final String     FEED_BACK     = "/appUser/feedback";

    /** 首页消息、通知及搜索 */
    public static final String     FIND_HOME_MESSAGE     = "/appHome/findHomeMessage";
    /**
     * GET_BANNER uses /appHome/getBanner, which is separate from LIST_BANNER_CONFIG under
     * /ecn-user/bannerConfig.
     */
    public static final String     GET_BANNER     = "/appHome/getBanner";
    public static final String     GET_NOTICE_LIST     = "/appHome/findNoticeMessageList";
    public static final String     GET_NOTICE_LIST_NEW     = "/appHome/findNoticeMessageListNew";
    public static final String     NOTICE_ONE_CLICK_READ     = "/appHome/noticeOneClickRead";
    /**
     * UPLOAD_MSG_LOOK_UP points at /appHome/readMessage, which is separate from
     * NOTICE_ONE_CLICK_READ.
     */
    public static final String     UPLOAD_MSG_LOOK_UP     = "/appHome/readMessage";
    public static final String     LIST_MEDICAL_NOTICE_MSG     = "/personal/listMedicalNoticeMsg";
    public static final String     GET_MEDICAL_NOTICE_TEMPLE     = "/notice/getMedicalNoticeTemple";
    /**
     * FORDOT_ACTIVITY nests three levels deep under /appHome/insertNotice/revisit/.
     */
    public static final String     FORDOT_ACTIVITY     = "/appHome/insertNotice/revisit/forDotActivity";
    public static final String     SEARCH_MAIN     = "/appHome/search";
    public static final String     SEARCH_HOSP     = "/appHome/findHospByArea";
    /**
     * GET_QR_CODE is a bare /weChat path and is independent of the full QR_CODE_URL and
     * HOST_QR_URL fields.
     */
    public static final String     GET_QR_CODE     = "/weChat/getQrCode";
    public static final String     INVITE_CHANNEL_INFO     = "/appHome/inviteChannelInfo";
    public static final String     GET_COUPE_QUERY_LIST     = "/coupeQuery/getCoupeQueryList";
    public static final String     JUMP_SYS_CONFIG     = "/coupeQuery/getCoupeQuerySysConfig";
    /**
     * LABELS_GET_BY_DICT holds the same path as DICT_DATA further down, so both names reach one
     * endpoint.
     */
    public static final String     LABELS_GET_BY_DICT     = "/dict/baseDictData/getByDict";
    /**
     * FILE_UPLOAD and UPLOAD_FILE hold the identical /fastdfsServer/fileUpload path, and a change
     * to one literal does not carry over to the other.
     */
    public static final String     FILE_UPLOAD     = "/fastdfsServer/fileUpload";
    public static final String     UPLOAD_FILE     = "/fastdfsServer/fileUpload";

    /** 邀请医生 */
    public static final String     INVITATION_DOCTOR     = "/appInvitationDoctor/confirmInvitation";
    /**
     * CHECK_EXISTS_INVITATION_INFO and SHARE_INVITATION share /appInvitationDoctor with
     * INVITATION_DOCTOR and CONFIRM_CREATE_RELATION.
     */
    public static final String     CHECK_EXISTS_INVITATION_INFO     = "/appInvitationDoctor/checkExistsInvitationInfo";
    public static final String     SHARE_INVITATION     = "/appInvitationDoctor/getShareInvitation";

    public static final String   DEDUCTION_TIME = "/appHome/deductionTime";
    public static final String   UPDATE_STATUS    = "/appHome/updateStatus";
    public static final String   INVITATION_PATIENT_SMS    = "/appHome/invitationPatientSMS";
    /**
     * Patient group paths mix prefixes: GROUP_EDIT and CREATE_PATIENT_GROUP are under
     * /user/medicalGroup, GROUP_ADD, GROUP_CHANGE, LIST_BY_GROUP_ID and DELETE_PATIENT are under
     * /user/medicalGroupPatient, and GROUP_DELETE is under /appHome.
     */
    public static final String   GROUP_EDIT    = "/user/medicalGroup/updatePatientGroup";
    public static final String   GROUP_DELETE    = "/appHome/deleteGroup";
    public static final String   GROUP_ADD    = "/user/medicalGroupPatient/add";
    public static final String   GROUP_CHANGE    = "/user/medicalGroupPatient/changeGroup";
    public static final String   CREATE_PATIENT_GROUP    = "/user/medicalGroup/createPatientGroup";
    public static final String   LIST_PATIENT_GROUP_BY_USER_ID    = "/user/medicalGroup/listPatientGroupByUserId";
    public static final String   LIST_BY_GROUP_ID    = "/user/medicalGroupPatient/listByGroupId";
    public static final String   DELETE_PATIENT    = "/user/medicalGroupPatient/delete";
    /**
     * MODIFY_SIGN_GROUP points at /appHome/changeGroup, which differs from GROUP_CHANGE at
     * /user/medicalGroupPatient/changeGroup and from CHANGE_GROUP at /appHome/changeGroupSign.
     */
    public static final String   MODIFY_SIGN_GROUP    = "/appHome/changeGroup";
    /**
     * The drug chest paths are MY_DRUG_CHEST_LIST, BATCH_ADD_DRUG_CHEST and
     * UPDATE_MEDICAL_DRUG_CHEST here, plus ADD_MEDICAL later, whose segment is
     * addMedicalDrugChest.
     */
    public static final String   MY_DRUG_CHEST_LIST    = "/appHome/myDrugChestList";
    public static final String   BATCH_ADD_DRUG_CHEST    = "/appHome/batchAddDrugChest";
    public static final String   UPDATE_MEDICAL_DRUG_CHEST    = "/appHome/updateMedicalDrugChest";
    /**
     * FIND_CONTRACTED_PATIENT_GROUP holds the same path as SIGN_LIST near the top; CREATE_GROUP
     * later creates into the same contracted patient group family.
     */
    public static final String   FIND_CONTRACTED_PATIENT_GROUP    = "/appHome/findContractedPatientGroup";
    public static final String   FIND_CONTRACTED_PATIENT_GROUP_USER    = "/appHome/findContractedPatientGroupUser";

    /** 患者查询 */
    public static final String   DELETE_PATIENT_MANAGE    = "/appHome/deletePatient ";
    public static final String   SEARCH_SIGN_PATIENT_BY_NAME    = "/user/signTeam/listByUserIdAndPatientName";
    /**
     * FIND_PATIENT_NEW is the New twin of FIND_PATIENT_USER_LIST_BY_MEDICAL_ID, with New appended
     * to the segment.
     */
    public static final String   FIND_PATIENT_NEW    = "/appHome/findPatientUserListByMedicalIdNew";
    public static final String   FIND_PATIENT_USER_LIST_BY_MEDICAL_ID    = "/appHome/findPatientUserListByMedicalId";
    public static final String   FIND_PATIENT_USER_NUMBER_BY_MEDICAL_ID    = "/appHome/findPatientUserNumberByMedicalId ";
    public static final String   GET_PATIENT_BY_ID    = "/appUser/getPatientById";
    public static final String   PATIENT_HOME_PAGE    = "/user/patient/patientHomepage";
    /**
     * GET_P2P_PATIENT_INFO's path is /user/patient/getIdcard.
     */
    public static final String   GET_P2P_PATIENT_INFO    = "/user/patient/getIdcard";
    /**
     * The path segment here is findAnonymousCall.
     */
    public static final String   GET_PATIIENT_NICK_PHONE    = "/appHome/findAnonymousCall";
    public static final String   GET_MEDICAL_FANS    = "/appPatientManage/getMedicalFans";
    /**
     * LIST_PATIENT_BY_USER_ID and GET_OUT_HOSP_LIST share /register/hospitalQueue/, while
     * GET_IN_HOSP_LIST uses /hospData.
     */
    public static final String   LIST_PATIENT_BY_USER_ID    = "/register/hospitalQueue/listPatientByUserId";
    public static final String   GET_OUT_HOSP_LIST    = "/register/hospitalQueue/listByHospCodeAndDeptCode";
    public static final String   GET_IN_HOSP_LIST    = "/hospData/patientList";
    public static final String   FIND_OUT_PATIENT_LIST    = "/appHome/findOutpatientList";

    /** 电子病历 */
    public static final String   GET_PATIENT_EMR_LIST    = "/appPatientManage/getPatientEmrList";
    /**
     * Most medical record paths are under /appPatientManage, but GET_PATIENT_BASE_INFO and
     * GET_PATIENT_ELECTRIC_INFO are under /healthRecords and UPLOAD_ELEC_INFO is under /appUser.
     */
    public static final String   GET_PATIENT_EMR_PROGRESS_INFO    = "/appPatientManage/getPatientEmrProgressInfo";
    public static final String   PATIENT_EMR_PROGRESS    = "/appPatientManage/getPatientEmrProgressList";
    public static final String   PATIENT_EMR_HEAD    = "/appPatientManage/getPatientEmrHeadInfo";
    public static final String   ADD_PATIENT_EMR_PROGRESS    = "/appPatientManage/addPatientEmrProgress";
    public static final String   UPDPATIENT_EMR_PROGRESS    = "/appPatientManage/updPatientEmrProgress";
    public static final String   GET_CREATE_PATIENT_EMR_INFO    = "/appPatientManage/getCreatePatientEmrInfo";
    public static final String   UPDATE_PATIENT_EMR_INFO    = "/appPatientManage/updatePatientEmrInfo";
    public static final String   GET_PATIENT_BASE_INFO    = "/healthRecords/patientInfo/get";
    public static final String   GET_PATIENT_ELECTRIC_INFO    = "/healthRecords/emrInfo/selectByInHospitalNum";
    public static final String   UPLOAD_ELEC_INFO    = "/appUser/addEmrInfo";
    public static final String   GET_FAMILY_INFO_BY_IDCARDID    = "/appPatientManage/getFamilyInfoByIdCardId";
    public static final String   CHECK_MEDICAL    = "/appPatientManage/reportPatienByTeamId";

    /**
     * The server package paths create and list under /personal, delete under /user/servicePackage,
     * and update through UPDATA_SERVER_PACKAGE back under /personal.
     */
    public static final String   ADD_SERVER_PACKAGE = "/personal/createServerPackage";
    public static final String   GET_SERVER_PACKAGE_LIST = "/personal/findUserServicePackageList";
    public static final String   DELETE_SERVER_PACKAGE = "/user/servicePackage/delete";
    public static final String   UPDATE_USER_INFO = "/appUser/updateUserInfo";
    public static final String   TEAM_INFO_BY_UID = "/personal/getDetailInfoByTeamIdAndUserId";
    public static final String   UPDATE_TEAM_INFO = "/personal/updateMedicalTeamAndTeamTag";

    //服务退款、分享及评价
    public static final String   AUDIT_SERVICE_REFUND = "/personal/auditServiceRefund";
    /**
     * GET_SERVICE_REFUND_LIST pairs with AUDIT_SERVICE_REFUND under /personal, while the share
     * paths that follow are under /appHome.
     */
    public static final String   GET_SERVICE_REFUND_LIST = "/personal/getServiceRefundList";
    public static final String   CREATE_SERVICE_SHARE = "/appHome/createServiceShare";
    public static final String   GET_MEDICAL_SERVICE_SHARE_RECORD = "/appHome/getMedicalServiceShareRecord";
    public static final String   GET_PRODUCT_DETAIL = "/appHome/getProductDetail";
    public static final String   GET_COMMENT = "/personal/findUserCommentList";

    //医生个人信息
    public static final String   UPDATE_USER = "/appUser/updateUserIdcard";
    /**
     * UPDATE_USER and UPDATE_USER_ID_CARD end in the same updateUserIdcard segment but sit under
     * /appUser and /appWallet, so they are different endpoints.
     */
    public static final String   UPDATE_USER_ID_CARD = "/appWallet/updateUserIdcard";
    public static final String   UPDATE_PERSON_MEDICICAL_INFO = "/appUser/submitUserInfo";
    /**
     * ADD_PERSON_INFO, MODIFY_PERSON_SKILL and MODIFY_MODIFY_SIGN_FILE share /user/medical/ with
     * the password paths near the top.
     */
    public static final String   ADD_PERSON_INFO = "/user/medical/commitMedicalInfo";
    public static final String   MODIFY_PERSON_SKILL = "/user/medical/modifyPersonalInfo";
    public static final String   MODIFY_MODIFY_SIGN_FILE = "/user/medical/modifySignFile";
    /**
     * PERSON_SIGN's path is the generic /appUser/create.
     */
    public static final String   PERSON_SIGN = "/appUser/create";
    public static final String   RESUBMIT_USER_EXAMINE = "/appUser/reSubmitUserExamine";
    /**
     * GET_DOCTOR_INFO_BY_ID uses getPersonalSummary under /appHome, while
     * GET_DOCTOR_INFO_BY_ORG_ID uses findHospUser under /appUser.
     */
    public static final String   GET_DOCTOR_INFO_BY_ID = "/appHome/getPersonalSummary";
    public static final String   GET_DOCTOR_INFO_BY_ORG_ID = "/appUser/findHospUser";
    public static final String   SEND_MEDICAL_SERVICE = "/appUser/sendMedicalService";
    /**
     * RESET_CA_PASSWORD is the only path in this class under /ca/cert.
     */
    public static final String   RESET_CA_PASSWORD = "/ca/cert/resetCaPassword";
    public static final String   MEDICAL_UPDATE_STATUS = "/personal/medicalUpdateStatus";

    public static final String   TEAM_FILTER_MEMBER_LIST = "/personal/getTeamFilterMemberList";
    public static final String   UPDATA_SERVER_PACKAGE = "/personal/updateServerPackage";
    //获取省市列表
    public static final String GET_ALL_PROVINCE_AND_CITY   = "/dict/area/getAllProvinceAndCity";
    public static final String GET_ALL_HOSP  = "/user/hosp/getAllHosp";
    //刷新IM token
    public static final String REFRESH_TOKEN  = "/ecn-user/imUser/refreshToken";
    //上传认证材料
    public static final String SUBMIT_USER_EXAMINE  = "/appUser/submitUserExamine";
    //团队分组
    public static final String CREATE_TEAM_GROUP  = "/personal/createTeamGroup";
    /**
     * The team group paths create, update and delete under /personal; SELECT_TEAM_GROUP_USER and
     * SELECT_TEAM_GROUP_LIST have _NEW twins declared earlier.
     */
    public static final String UPDATE_TEAM_GROUP  = "/personal/updateTeamGroup";
    public static final String DELETE_TEAM_GROUP  = "/personal/deleteTeamGroup";
    public static final String SELECT_TEAM_GROUP_USER  = "/personal/selectTeamGroupUser";
    public static final String SELECT_TEAM_GROUP_LIST  = "/personal/selectTeamGroupList";
    /**
     * MOVE_TEAM_MEDICAL at moveTeamMedical and MOVE_MEDICAL_GROUP at moveMedicalGroup are
     * different endpoints.
     */
    public static final String MOVE_TEAM_MEDICAL  = "/personal/moveTeamMedical";
    public static final String SERVICE_PURCHASE_LIST  = "/personal/getServicePurchaseList";
    public static final String SERVICE_PURCHASE_INFO  = "/personal/getServicePurchaseInfo";
    public static final String WITHDRAW_LIST  = "/yunzhanghu/getMchWithdrawList";
    /**
     * GET_USER_EXAMINE reads what SUBMIT_USER_EXAMINE and RESUBMIT_USER_EXAMINE send, and all
     * three are under /appUser.
     */
    public static final String GET_USER_EXAMINE  = "/appUser/getUserExamine";
    public static final String ROLE_LIST_BY_USER_ID  = "/personal/roleListByUserId";

    public static final String ADD_ROLE  = "/personal/createMedicalTeamRole";
    //团队、角色及成员
    public static final String UPDATA_ROLE  = "/personal/updateMedicalTeamRole";
    /**
     * There are three role deletions: DELETE_ROLE at /user/medicalTeamRole/delete,
     * DELETE_MY_TEAM_ROLE under /personal, and DELETE_MY_TEAM_ROLE_AND_MEMBER at
     * /user/medicalTeamRole/deleteRoleAndMember.
     */
    public static final String DELETE_ROLE  = "/user/medicalTeamRole/delete";
    public static final String DELETE_MY_TEAM_ROLE  = "/personal/deleteMedicalTeamRole";
    public static final String DELETE_MY_TEAM_ROLE_AND_MEMBER  = "/user/medicalTeamRole/deleteRoleAndMember";
    public static final String DELETE_MY_TEAM_MEMBER  = "/user/medicalTeamMembers/delete";
    /**
     * SET_ROLE's path is /user/medicalTeamMembers/add, the same prefix used by
     * DELETE_MY_TEAM_MEMBER and SEARCH_MY_TEAM_MEMBER.
     */
    public static final String SET_ROLE  = "/user/medicalTeamMembers/add";
    public static final String GET_MY_TEAM_INFO  = "/personal/findMyMedicalTeam";
    public static final String UPDATE_MY_TEAM  = "/personal/updateMedicalTeam";
    public static final String MY_TEAM_LIST  = "/personal/findMyMedicalTeamRoleList";
    public static final String MY_TEAM_MEMBER_LIST  = "/user/medicalTeamMembers/listByRoleId";
    /**
     * The trailing 1 in MY_TEAM_MEMBER_LIST1 and MY_JOIN_TEAM_MEMBER_LIST1 is part of the name
     * only; each points at its own /personal path.
     */
    public static final String MY_TEAM_MEMBER_LIST1  = "/personal/findTeamUserById";
    public static final String MY_JOIN_TEAM_LIST  = "/personal/getMyJoinTeamList";
    public static final String MY_JOIN_TEAM_MEMBER_LIST1  = "/personal/findMyJoinTeamList";
    public static final String SEARCH_MY_TEAM_MEMBER  = "/user/medicalTeamMembers/selectByName";
    /**
     * SEARCH_DOCTOR_LIST is /personal/findMedicalTeamUserList, not the /search path of
     * SEARCH_DOCTOR.
     */
    public static final String SEARCH_DOCTOR_LIST  = "/personal/findMedicalTeamUserList";
    public static final String FIND_USER_ROLE_LIST  = "/personal/findUserRoleList";
    public static final String FIND_USER_MEDICAL_LIST  = "/personal/findUserMedicalListNew";
    public static final String MOVE_MEDICAL_GROUP  = "/personal/moveMedicalGroup";
    /**
     * The path segment here is isAgreeTeam.
     */
    public static final String RESPONSE_NOTICE  = "/personal/isAgreeTeam";
    public static final String TEAM_REMIND_AUTH  = "/personal/remindAuth";
    /**
     * FETCH_TEAM_MEMBER's path is findMySignTeamId.
     */
    public static final String FETCH_TEAM_MEMBER  = "/appHome/findMySignTeamId";
    public static final String GET_ASSISTANT_TEAM  = "/appAssistant/getAssistantTeam";
    public static final String SELECT_PATIENT_BY_IM_TEAMID  = "/personal/selectPatientByImTeamId";
    public static final String ACCEPT_CONVER  = "/appHome/acceptConver";
    public static final String FINISH_PURCHASE_INFO  = "/personal/finishServicePurchaseInfo";
    public static final String MEDICAL_TEAM_USER_SEARCH  = "/personal/medicalTeamUserSearch";
    /**
     * GET_MEDICAL_STATICS and GET_MEDICAL_STATICS_NEW differ only by New at the end of the
     * segment.
     */
    public static final String GET_MEDICAL_STATICS  = "/appHome/getMedicalStatics";
    public static final String GET_MEDICAL_STATICS_NEW  = "/appHome/getMedicalStaticsNew";
    public static final String FIND_USER_IS_LOGIN= "/appHome/findUserIsLogin";

    public static final String CHECK_UPDATE= "/appHome/getNewVersion";

    //获取基础字典数据
    public static final String DICT_DATA= "/dict/baseDictData/getByDict";

    /**
     * 工作台首页
     */
    public static final String HOME_WORK_COMMON_FUNCTION = "/guard-server/appHome/common/function";
    public static final String HOME_WORK_PATIENT_COUNT = "/guard-server/appHome/patient/count";
    public static final String HOME_WORK_TASK_COUNT = "/guard-server/appHome/task/count";
    public static final String HOME_WORK_RECOMMENDATION_LIST = "/guard-server/appHome/search/recommendationList";
    public static final String HOME_WORK_SEARCH_RESULT_LIST = "/guard-server/appHome/search/resultList";
    /**
     * Every HOME_WORK_ path is under /guard-server/appHome except HOME_WORK_SEARCH_RECORD, which
     * is under /ecn-user.
     */
    public static final String HOME_WORK_SEARCH_RECORD = "/ecn-user/searchRecord";
    public static final String HOME_WORK_SEARCH_SWITCH = "/guard-server/appHome/check/esSwitch";
    public static final String HOME_WORK_SEARCH_FUSIONPLAN_INFO = "/guard-server/appHome/query/fusionPlan/groupInfo";
    public static final String HOME_WORK_SEARCH_TAB_DICT = "/guard-server/appHome/query/searchTabDict";



    /**
     * 问诊及会诊
     */
    public static final String OCCUPY_PATIENT_CONSULT     = "/appHome/occupyPatientConsult";
    /**
     * EXIT_ADVISORY, EXIT_VIDEO_ADVISORY and UPLOAD_MOBILE_ADVISORY_TIME all end in consumeTime
     * under /register, one each for imageTextConsult, videoConsult and phoneConsult.
     */
    public static final String EXIT_ADVISORY     = "/register/imageTextConsult/consumeTime";
    /**
     * FINISH_CONSULT at /appHome/finishConsult is separate from STOP_ADVISORY at
     * /register/imageTextConsult/finishConsult.
     */
    public static final String FINISH_CONSULT     = "/appHome/finishConsult";
    /**
     * RECORD_VIDEO_CALL holds the same path as RECORD_VIDEO_ADVISORY further down.
     */
    public static final String RECORD_VIDEO_CALL     = "/appHome/recordVideoCall";
    public static final String  CREATE_CONSULTATION = "/appPatientManage/createConsultation";
    public static final String  CHECK_CONSULTATION  = "/appPatientManage/checkConsultation";
    public static final String  ADD_CONSULTATION_MEMBER  = "/appPatientManage/addConsultationMember";
    public static final String  DEL_CONSULTATION_MEMBER  = "/appPatientManage/delConsultationMember";
    public static final String  GET_CONSULTATION_MEMBER_LIST  = "/appPatientManage/getConsultationMemberList";
    public static final String  VIDEO_CONSULTATION_MEMBER  = "/appPatientManage/videoConsultationMember";
    public static final String  VIDEO_MEMBER_CHANNEL  = "/appPatientManage/memberChannel";
    public static final String  VIDEO_MEMBER_LIST  = "/appPatientManage/videoMemberList";
    /**
     * GET_PATIENT_SESSION_LIST_NEW adds New to the segment, while PATIENT_SESSION fetches sessions
     * by a group of session ids.
     */
    public static final String  GET_PATIENT_SESSION_LIST  = "/appPatientManage/getPatientSessionList";
    public static final String  GET_PATIENT_SESSION_LIST_NEW  = "/appPatientManage/getPatientSessionListNew";
    public static final String  PATIENT_SESSION  = "/appPatientManage/getPatientSessionBySessionIds";
    public static final String  DEL_IM_SESSION  = "/appPatientManage/delImSession";
    /**
     * COURSE_LABELS sits among the consultation paths but is the course path
     * /ecn-news/course/labels.
     */
    public static final String  COURSE_LABELS  = "/ecn-news/course/labels";
    public static final String  SIGN_CONSULTATION  = "/appPatientManage/signConsultation";
    public static final String  END_CONSULTATION  = "/appPatientManage/endConsultation";
    /**
     * DISCOVER_COURSE is the bare /ecn-news/course prefix that COURSE_LOG, COURSE_LABELS and
     * RELATION_CONTENT_TYPES extend; they are separate literals, so changing this one does not
     * move them.
     */
    public static final String DISCOVER_COURSE    = "/ecn-news/course";

    public static final String  TEAM_FIND_IS_VALID  = "/user/patient/findIsValid";
    public static final String  SCIENCE_LOG  = "/ecn-news/science/butler/visit/save";
    public static final String  GET_MEDICAL_PATIENT_TAGS  = "/ecn-user/medicalLabel/getMedicalPatientTags";
    public static final String  ADD_MEDICAL  = "/appHome/addMedicalDrugChest";
    public static final String  DEPT_AND_JOB  = "/miniMedical/listByHospAndDeptAndJob";
    /**
     * ADVICE_ADD's path ends in addconsultAdvice/add under /register/consultAdvice.
     */
    public static final String  ADVICE_ADD  = "/register/consultAdvice/addconsultAdvice/add";

    public static final String  CREATE_GROUP  = "/appHome/createContractedPatientGroup";

    public static final String  ACTIVITY_ZONE_TYPE_LIST  = "/user/content/activityZoneTypeList";

    /**
     * OCCUPY_PHARMACY and OCCUPY_PATIENT_CONSULT are both /appHome occupy paths, one for a
     * pharmacy and one for a consult.
     */
    public static final String  OCCUPY_PHARMACY  = "/appHome/occupyPharmacy";

    public static final String CONFIRM_CREATE_RELATION     = "/appInvitationDoctor/confirmCreateRelation";

    public static final String PERMISSIONS_LOGIN_RECORD     = "/ecn-user/sysLogin/addRecord";

    public static final String PERMISSIONS_AUTHORITY_RECORD     = "/ecn-user/sysRecord/addAuthorityRecord";

    public static final String ADD_IMAGE_TO_ELEC     = "/appUser/addIamgeData";
    //验证码登录
    public static final String LOGIN_WITH_CODE     = "/user/medical/validateCodeLogin";
    //校验登录名
    public static final String CHECK_MEDICAL_LOGIN_NAME     = "/appUser/checkMedicalLoginName";
    //修改头像接口
    public static final String MODIFY_AVATAR     = "/appUser/updateUserLogo";
    /**
     * Each consultation type has a listByDoctorId path and a getById path under /register; the
     * video getById path is GET_VIDEO_ADVISORY_DETAIL, declared earlier.
     */
    public static final String GET_VIDEO_ADVISORY_LIST     = "/register/videoConsult/listByDoctorId";
    public static final String GET_TEXT_PIC_ADVISORY_LIST     = "/register/imageTextConsult/listByDoctorId";
    public static final String GET_MOBILE_ADVISORY_LIST     = "/register/phoneConsult/listByDoctorId";
    public static final String GET_TEXT_PIC_ADVISORY_DETAIL     = "/register/imageTextConsult/getById";
    /**
     * The setOrModify and get paths for /user/userMedicalText, Video and Phone sit on the same
     * prefixes as the matching open and close paths above.
     */
    public static final String MODIFY_STATUS_PIC_AND_TEXT_ADVISORY   = "/user/userMedicalText/setOrModify";
    public static final String GET_STATUS_PIC_AND_TEXT_ADVISORY   = "/user/userMedicalText/get";
    public static final String GET_MOBILE_ADVISORY_DETAIL     = "/register/phoneConsult/getById";
    public static final String MODIFY_VIDEO_ADVISORY  = "/user/userMedicalVideo/setOrModify";
    public static final String MODIFY_MOBILE_ADVISORY  = "/user/userMedicalPhone/setOrModify";
    public static final String UPLOAD_MOBILE_ADVISORY_TIME  = "/register/phoneConsult/consumeTime";
    /**
     * END_MOBILE_ADVISORY and STOP_VIDEO_ADVISORY finish calls under /appHome, while the
     * image-text finish, STOP_ADVISORY, is under /register.
     */
    public static final String END_MOBILE_ADVISORY  = "/appHome/finishPhoneConsult";
    public static final String STOP_VIDEO_ADVISORY  = "/appHome/finishVideoConsult";
    /**
     * RECORD_VIDEO_ADVISORY holds the same path as RECORD_VIDEO_CALL, so both names reach one
     * endpoint.
     */
    public static final String RECORD_VIDEO_ADVISORY  = "/appHome/recordVideoCall";
    public static final String GET_STATUS_MOBILE_ADVISORY  = "/user/userMedicalPhone/get";
}
