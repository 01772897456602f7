/*
 * Builds and sends the app's backend requests through the EasyHttp library. Every request method
 * ends in send, which sets the base address, turns each name/value pair into a request parameter
 * via text and executes the request with the caller's callback. post and get choose the verb,
 * while postJson and postJsonOf put a JSON text in the body instead. The class holds no state
 * beyond one shared Gson, so calls need no order, and each call executes its request at once
 * rather than handing back a builder.
 */
package com.dalritix.doctor_hepler.http;

import com.dalritix.doctor_hepler.model.LoginRecord;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.dalritix.doctor_hepler.model.PermissionsRecord;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.model.UserMedicalInfo;
import com.google.gson.Gson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.request.BaseRequest;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import io.reactivex.disposables.Disposable;

/**
 * The app's requests to the backend: each method sends its values to one Api path (under Api.HOST, read at
 * request time) and hands the reply to the callback; the returned Disposable drops the reply. Values go as
 * parameters under the names below (null values are left out, arrays and lists as comma-separated text):
 * lookups are GET with the values in the query string, changes are POST with a form body, and methods that
 * take JSON (or a model, sent as its JSON) POST it as the body.
 */
public class ApiService {
    /**
     * One Gson with default settings, shared by every method that sends a model, map or list as a
     * JSON body; with these defaults, null fields of a model are left out of the JSON it writes.
     */
    private static final Gson GSON = new Gson();

    /* ------------------------------------------------------------------ helpers */

    static <T> Disposable post(String path, CallBack<T> callBack, Object... keyValues) {
        // keyValues alternates name and value, e.g. ("userId", "7", "type", 2) gives the
        // parameters userId=7 and type=2. Names must be Strings and the count must be even; send
        // reads the pairs.
        return send(EasyHttp.post(path), callBack, keyValues);
    }

    /**
     * Takes the same alternating pairs as post. An empty keyValues, as in getServiceInfo, sends a
     * bare request carrying only the path.
     */
    static <T> Disposable get(String path, CallBack<T> callBack, Object... keyValues) {
        return send(EasyHttp.get(path), callBack, keyValues);
    }

    /**
     * The JSON text goes into the body unchanged and no pairs are passed, so send adds no form
     * parameters; callers either build the text themselves or have the shared Gson build it.
     */
    static <T> Disposable postJson(String path, String json, CallBack<T> callBack) {
        return send(EasyHttp.post(path).upJson(json), callBack);
    }

    /** Sends the key/value pairs as one JSON object. */
    private static <T> Disposable postJsonOf(String path, CallBack<T> callBack, Object... keyValues) {
        // A LinkedHashMap keeps the pairs in the order given, so the object's fields come out in
        // call order; a repeated name keeps only its last value.
        Map<String, Object> map = new LinkedHashMap<>();
        // Unlike send, values here skip text: a List stays a JSON array and a model becomes a
        // nested object, as patientList does in changePatientGroup. Names are cast to String and
        // the pairs must come in twos, as in post.
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return postJson(path, GSON.toJson(map), callBack);
    }

    static <T> Disposable send(BaseRequest<?> request, CallBack<T> callBack, Object... keyValues) {
        // Every request gets its base address here, including those built directly by callers such
        // as uploadFile, listByHospAndDeptAndJob or orderRealtime, so building a request needs
        // only the path.
        request.baseUrl(EasyHttpManager.baseUrl());
        // Pairs are read two at a time: keyValues[i] is the name and keyValues[i + 1] its value.
        // An odd count throws ArrayIndexOutOfBoundsException on the last name, and a non-String
        // name throws ClassCastException. Requests that carry their own Map or file parameters
        // pass no pairs and skip this loop.
        for (int i = 0; i < keyValues.length; i += 2) request.params((String) keyValues[i], text(keyValues[i + 1]));
        // execute starts the request with the callback. The Disposable it yields is handed to
        // EasyHttpManager's add, and whatever add returns is what the caller gets back.
        return EasyHttpManager.getInstance().add(request.execute(callBack));
    }

    /**
     * Turns one parameter value into its text: 3 gives "3", new String[]{"a", "b"} gives "a,b" and
     * an empty list gives the empty string. A null value stays null and is not turned into the
     * word "null".
     */
    private static String text(Object value) {
        if (value == null) return null;
        // Object arrays such as String[] or Integer[] are wrapped as a list here, so they join the
        // same way as collections do.
        if (value instanceof Object[]) value = Arrays.asList((Object[]) value);
        if (value instanceof Collection) {
            // String.valueOf is applied to each element, so a null element becomes the text "null"
            // inside the joined value, e.g. [1, null] gives "1,null". The elements keep the
            // collection's own order.
            return ((Collection<?>) value).stream().map(String::valueOf).collect(Collectors.joining(","));
        }
        // Any other value, numbers and booleans included, uses its toString, e.g. true gives
        // "true" and 12.5 gives "12.5".
        return String.valueOf(value);
    }

    /* ------------------------------------------------------------------ web page addresses */

    /** Adds the current doctor as executor (and tenant) to a web page address. */
    public static String formatExecutorUrl(String url) {
        // If User.getSelf() returns null, the next line throws NullPointerException, so this
        // method is only usable once a doctor is saved as signed in.
        User user = User.getSelf();
        // Example: for user id 7 and tenant 3, "page" becomes "page?executorId=7&tenantId=3". A
        // null tenant id is written as the text "null" by string concatenation.
        return addParam(url, "executorId=" + user.getId() + "&tenantId=" + user.getTenantId());
    }

    /** Appends query text ("a=1&b=2") to an address. */
    public static String addParam(String url, String params) {
        // Picks the joiner by whether the address already has a query: addParam("p?x=1", "a=2")
        // gives "p?x=1&a=2", and addParam("p", "a=2") gives "p?a=2". params is appended as given,
        // so it must already be query text.
        return url + (url.contains("?") ? "&" : "?") + params;
    }

    /* ------------------------------------------------------------------ login, account, records */

    public static <T> Disposable loginWithPass(String loginName, String password, String source, CallBack<T> callBack) {
        // The three login methods differ only in their path and in which credentials they send.
        // Each of them also sends source.
        return post(Api.LOGIN_WITH_PASS, callBack, "loginName", loginName, "password", password, "source", source);
    }

    public static <T> Disposable loginWithCode(String phone, String code, String source, CallBack<T> callBack) {
        return post(Api.USER_LOGIN_BY_SMS, callBack, "phone", phone, "code", code, "source", source);
    }

    public static <T> Disposable quickLogin(String accessToken, String accessCode, String source, CallBack<T> callBack) {
        return post(Api.QUICK_LOGIN, callBack, "accessToken", accessToken, "accessCode", accessCode, "source", source);
    }

    /**
     * purpose is passed through as given. walletSendCode sends the same two fields to this same
     * SEND_CODE path.
     */
    public static <T> Disposable sendCode(String phone, String purpose, CallBack<T> callBack) {
        return post(Api.SEND_CODE, callBack, "phone", phone, "purpose", purpose);
    }

    public static <T> Disposable validateCode(String phone, String code, CallBack<T> callBack) {
        return post(Api.VALIDATE_CODE, callBack, "phone", phone, "code", code);
    }

    public static <T> Disposable findUserIsLogin(String phone, CallBack<T> callBack) {
        return get(Api.FIND_USER_IS_LOGIN, callBack, "phone", phone);
    }

    public static <T> Disposable checkMedicalLoginName(String loginName, String userId, CallBack<T> callBack) {
        return post(Api.CHECK_MEDICAL_LOGIN_NAME, callBack, "loginName", loginName, "userId", userId);
    }

    public static <T> Disposable getUserStatusById(String userId, CallBack<T> callBack) {
        return get(Api.FIND_USER_STATUS_BY_ID, callBack, "userId", userId);
    }

    public static <T> Disposable updatePwdBySmsCode(String password, String userId, String code, CallBack<T> callBack) {
        return post(Api.UPDATE_PWD_BY_SMS_CODE, callBack, "password", password, "userId", userId, "code", code);
    }

    public static <T> Disposable bindNewPhoneNumber(String code, String phone, String userId, CallBack<T> callBack) {
        // The new phone number goes out under the name loginName, not phone, together with the
        // code and userId.
        return post(Api.CHANGE_PHONE_NUMBER, callBack, "code", code, "loginName", phone, "userId", userId);
    }

    public static <T> Disposable validateMedicalIdentity(String idNumber, String filePath, String userId, CallBack<T> callBack) {
        return post(Api.VALIDATE_MEDICAL_IDENTITY, callBack, "idNumber", idNumber, "filePath", filePath, "userId", userId);
    }

    public static <T> Disposable addAgreementRecord(User user, String agreementName, String agreementType, CallBack<T> callBack) {
        // A null user gives userId a null value, which text passes on as null rather than the word
        // "null". The two agreement fields are sent either way.
        return post(Api.ADD_AGREEMENT_RECORD, callBack, "userId", user == null ? null : user.getId(),
                "agreementName", agreementName, "agreementType", agreementType);
    }

    public static <T> Disposable addAuthorityRecord(PermissionsRecord record, CallBack<T> callBack) {
        // The record goes out as its Gson JSON in the body, so the field names of
        // PermissionsRecord become the names the server receives; addLoginRecord does the same
        // with LoginRecord.
        return postJson(Api.PERMISSIONS_AUTHORITY_RECORD, GSON.toJson(record), callBack);
    }

    public static <T> Disposable addLoginRecord(LoginRecord record, CallBack<T> callBack) {
        return postJson(Api.PERMISSIONS_LOGIN_RECORD, GSON.toJson(record), callBack);
    }

    public static <T> Disposable saveThirdPartyLogRecord(String operationType, String operationName, String userId,
                                                         String remark, String operationStartTime, String callInterfaceResult,
                                                         String operationEndTime, String status, CallBack<T> callBack) {
        // Eight values are sent as form fields in the order given. All of them are Strings, so the
        // caller must format times and results as text first.
        return post(Api.SAVE_THIRD_PARTY_LOG_RECORD, callBack, "operationType", operationType, "operationName", operationName,
                "userId", userId, "remark", remark, "operationStartTime", operationStartTime,
                "callInterfaceResult", callInterfaceResult, "operationEndTime", operationEndTime, "status", status);
    }

    public static <T> Disposable confirmLoginCloudHis(String qrCodeId, String userId, String operationType, String versionCode,
                                                      String deviceType, String versionName, String phoneModel, String system,
                                                      CallBack<T> callBack) {
        // Eight device and version values are sent as form fields; all are Strings and pass
        // through text unchanged.
        return post(Api.CONFIRM_LOGIN_CLOUD_HIS, callBack, "qrCodeId", qrCodeId, "userId", userId,
                "operationType", operationType, "versionCode", versionCode, "deviceType", deviceType,
                "versionName", versionName, "phoneModel", phoneModel, "system", system);
    }

    /** param is the scanned code's query text plus the doctor's values ("a=1&b=2"), sent as the query. */
    public static <T> Disposable scanCloudHisQrCode(String param, CallBack<T> callBack) {
        // No pairs are passed, so the form body is empty and every value travels in the address.
        // For example, param "qrCodeId=5&userId=7" is appended after a "?" when the path has no
        // query yet.
        return post(addParam(Api.SCAN_CLOUD_HIS_QR_CODE, param), callBack);
    }

    public static <T> Disposable scanQRCodeRelation(String param, CallBack<T> callBack) {
        // Built the same way as scanCloudHisQrCode: the values go only in the address and nothing
        // goes in the body.
        return post(addParam(Api.SCAN_QR_CODE_RELATION, param), callBack);
    }

    public static <T> Disposable getAppLatestVersion(String deviceType, CallBack<T> callBack) {
        // getAppLatestVersion and checkUpdate send the same single deviceType field, each to its
        // own path.
        return get(Api.GET_APP_LATEST_VERSION, callBack, "deviceType", deviceType);
    }

    public static <T> Disposable checkUpdate(String deviceType, CallBack<T> callBack) {
        return get(Api.CHECK_UPDATE, callBack, "deviceType", deviceType);
    }

    public static <T> Disposable getServiceInfo(CallBack<T> callBack) {
        // No parameters at all; the request carries only the path.
        return get(Api.CUSTOMER_SERVICE, callBack);
    }

    public static <T> Disposable feedback(String userId, String type, String content, String imageUrls, CallBack<T> callBack) {
        // imageUrls is a single String, so text passes it on unchanged; the caller supplies it
        // already in its final form.
        return post(Api.FEED_BACK, callBack, "userId", userId, "type", type, "content", content, "imageUrls", imageUrls);
    }

    public static <T> Disposable feedbackCheck(String json, CallBack<T> callBack) {
        return postJson(Api.MEDICAL_CHECK, json, callBack);
    }

    /** Multipart upload under "file"; the reply's responseBody is the stored file's address. */
    public static <T> Disposable uploadFile(File file, CallBack<T> callBack) {
        // Builds its own request with the file parameter and passes no pairs, so send only sets
        // the base address and runs it.
        return send(EasyHttp.post(Api.UPLOAD_FILE).params("file", file), callBack);
    }

    public static <T> Disposable updateHeadIcon(String userId, String headIcon, CallBack<T> callBack) {
        // userId is whichever id the caller chooses. The Flutter host passes the doctor's
        // userMedicalId when it has one and otherwise the user id.
        return post(Api.MODIFY_AVATAR, callBack, "userId", userId, "headIcon", headIcon);
    }

    public static <T> Disposable updateUserEmail(String userId, String email, CallBack<T> callBack) {
        return post(Api.UPDATE_USER_EMAIL, callBack, "userId", userId, "email", email);
    }

    public static <T> Disposable countServerPatient(String userId, CallBack<T> callBack) {
        return get(Api.COUNT_SERVER_PATIENT, callBack, "userId", userId);
    }

    public static <T> Disposable getMedicalFans(String userId, String name, Object pageIndex, Object pageSize, CallBack<T> callBack) {
        // pageIndex and pageSize are Objects, so callers may pass numbers or text; text gives both
        // the same form, e.g. 1 and "1" both send "1".
        return get(Api.GET_MEDICAL_FANS, callBack, "userId", userId, "name", name, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public static <T> Disposable getMedicalCardInfo(String tenantId, String userId, CallBack<T> callBack) {
        return get(Api.MEDICAL_CARD_INFO, callBack, "tenantId", tenantId, "userId", userId);
    }

    public static <T> Disposable getQrCode(String userId, CallBack<T> callBack) {
        return get(Api.GET_QR_CODE, callBack, "userId", userId);
    }

    public static <T> Disposable getTenantList(String userId, CallBack<T> callBack) {
        // The doctor's userId is sent under the name medicalId.
        return get(Api.GET_BY_MEDICAL_ID, callBack, "medicalId", userId);
    }

    public static <T> Disposable tenantChecked(String userId, String tenantId, CallBack<T> callBack) {
        // Again the user id goes out as medicalId, here together with the chosen tenantId.
        return post(Api.TENANT_CHECKED, callBack, "medicalId", userId, "tenantId", tenantId);
    }

    public static <T> Disposable checkExistsInvitationInfo(String userId, CallBack<T> callBack) {
        return post(Api.CHECK_EXISTS_INVITATION_INFO, callBack, "userId", userId);
    }

    public static <T> Disposable invitationDoctor(String launchId, String tenantId, CallBack<T> callBack) {
        return post(Api.INVITATION_DOCTOR, callBack, "launchId", launchId, "tenantId", tenantId);
    }

    public static <T> Disposable getShareInvitation(String medicalId, CallBack<T> callBack) {
        return get(Api.SHARE_INVITATION, callBack, "medicalId", medicalId);
    }

    public static <T> Disposable invitationPatientSMS(String userId, String phone, String name, CallBack<T> callBack) {
        return post(Api.INVITATION_PATIENT_SMS, callBack, "userId", userId, "phone", phone, "name", name);
    }

    public static <T> Disposable changeOnlineServer(boolean open, String userMedicalId, CallBack<T> callBack) {
        // open picks the path: true sends to OPEN_ONLINE_FUNC and false to COLSE_ONLINE_FUNC. The
        // single field is the same either way.
        return post(open ? Api.OPEN_ONLINE_FUNC : Api.COLSE_ONLINE_FUNC, callBack, "userMedicalId", userMedicalId);
    }

    /* ------------------------------------------------------------------ authentication and profile */

    public static <T> Disposable getUserExamine(String userId, CallBack<T> callBack) {
        return get(Api.GET_USER_EXAMINE, callBack, "userId", userId);
    }

    /** The same lookup as getUserExamine, read by its caller as UserMedicalInfo. */
    public static <T> Disposable getUserExamine1(String userId, CallBack<T> callBack) {
        return get(Api.GET_USER_EXAMINE, callBack, "userId", userId);
    }

    public static <T> Disposable reSubmitUserExamine(String json, CallBack<T> callBack) {
        // json goes into the body as given; this method neither builds it nor checks it.
        return postJson(Api.RESUBMIT_USER_EXAMINE, json, callBack);
    }

    public static <T> Disposable submitUserExamine(String userMedicalId, String signFile, CallBack<T> callBack) {
        // Both values are plain Strings sent as form fields; modifySignFile sends the same pair to
        // its own path.
        return post(Api.SUBMIT_USER_EXAMINE, callBack, "userMedicalId", userMedicalId, "signFile", signFile);
    }

    public static <T> Disposable modifySignFile(String userMedicalId, String signFile, CallBack<T> callBack) {
        return post(Api.MODIFY_MODIFY_SIGN_FILE, callBack, "userMedicalId", userMedicalId, "signFile", signFile);
    }

    public static <T> Disposable firstAuthCheck(String userId, CallBack<T> callBack) {
        return post(Api.FIRST_AUTH_CHECK, callBack, "userId", userId);
    }

    public static <T> Disposable updateUser(String json, CallBack<T> callBack) {
        return postJson(Api.UPDATE_USER, json, callBack);
    }

    public static <T> Disposable updateUserIdCard(String userId, String idcardFront, String idcardBack, String idNumber,
                                                  String name, CallBack<T> callBack) {
        return post(Api.UPDATE_USER_ID_CARD, callBack, "userId", userId, "idcardFront", idcardFront,
                "idcardBack", idcardBack, "idNumber", idNumber, "name", name);
    }

    public static <T> Disposable updateUserInfo(String userMedicalId, String headIcon, String summary, String skilled,
                                                CallBack<T> callBack) {
        return post(Api.MODIFY_PERSON_SKILL, callBack, "userMedicalId", userMedicalId, "headIcon", headIcon,
                "summary", summary, "skilled", skilled);
    }

    public static <T> Disposable commitMedicalInfo(UserMedicalInfo info, CallBack<T> callBack) {
        // The whole UserMedicalInfo model is written by the shared Gson, so its null fields are
        // left out of the JSON body.
        return postJson(Api.ADD_PERSON_INFO, GSON.toJson(info), callBack);
    }

    public static <T> Disposable queryMedicalAccount(String idNumber, String name, CallBack<T> callBack) {
        return get(Api.QUERY_MEDICAL_ACCOUNT, callBack, "idNumber", idNumber, "name", name);
    }

    public static <T> Disposable submitUserAuthInfo(String userId, String name, String phone, String idNumber, String headIcon,
                                                    CallBack<T> callBack) {
        return post(Api.SUBMIT_USER_AUTH_INFO, callBack, "userId", userId, "name", name, "phone", phone,
                "idNumber", idNumber, "headIcon", headIcon);
    }

    public static <T> Disposable medicalJobTitleAll(CallBack<T> callBack) {
        // medicalJobTitleAll, getHospAllDept and getAllHosp fetch reference lists without any
        // parameters.
        return get(Api.MEDICAL_JOB_TITLE, callBack);
    }

    public static <T> Disposable getHospAllDept(CallBack<T> callBack) {
        return get(Api.HOSP_DEPT_TREE, callBack);
    }

    public static <T> Disposable getAllProvinceAndCity(String userId, CallBack<T> callBack) {
        return get(Api.GET_ALL_PROVINCE_AND_CITY, callBack, "userId", userId);
    }

    public static <T> Disposable getAllHosp(CallBack<T> callBack) {
        return get(Api.GET_ALL_HOSP, callBack);
    }

    public static <T> Disposable findHospByName(String hospName, String provinceCode, String cityCode, String areaCode,
                                                Object pageIndex, Object pageSize, CallBack<T> callBack) {
        return get(Api.FIND_HOSP_BY_NAME, callBack, "hospName", hospName, "provinceCode", provinceCode,
                "cityCode", cityCode, "areaCode", areaCode, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public static <T> Disposable listByHospAndDeptAndJob(Map<String, String> params, CallBack<T> callBack) {
        // The map is handed straight to EasyHttp's params, so its values skip text and are sent as
        // the caller wrote them, under the map's own keys.
        return send(EasyHttp.get(Api.DEPT_AND_JOB).params(params), callBack);
    }

    public static <T> Disposable recommendedDoctors(String doctorIds, String userId, Object userPatientId, CallBack<T> callBack) {
        // doctorIds is one String and goes through unchanged, while userPatientId is an Object
        // and, if it is a list, text joins it with commas.
        return post(Api.RECOMMENDED_DOCTORS, callBack, "doctorIds", doctorIds, "userId", userId, "userPatientId", userPatientId);
    }

    /* ------------------------------------------------------------------ workbench and home */

    public static <T> Disposable appHomeCommonFunction(String userId, CallBack<T> callBack) {
        // The home-screen lookups from here on send only the doctor's userId, plus keyword for the
        // recommendation list.
        return get(Api.HOME_WORK_COMMON_FUNCTION, callBack, "userId", userId);
    }

    public static <T> Disposable appHomePatientCount(String userId, CallBack<T> callBack) {
        return get(Api.HOME_WORK_PATIENT_COUNT, callBack, "userId", userId);
    }

    public static <T> Disposable appHomeTaskCount(String userId, CallBack<T> callBack) {
        return get(Api.HOME_WORK_TASK_COUNT, callBack, "userId", userId);
    }

    public static <T> Disposable appHomeRecommendationList(String userId, String keyword, CallBack<T> callBack) {
        return get(Api.HOME_WORK_RECOMMENDATION_LIST, callBack, "userId", userId, "keyword", keyword);
    }

    public static <T> Disposable homeWorkSearchSwitch(CallBack<T> callBack) {
        // No parameters; the request carries only the path.
        return get(Api.HOME_WORK_SEARCH_SWITCH, callBack);
    }

    public static <T> Disposable getUnReceivedTaskNum(String userId, CallBack<T> callBack) {
        return get(Api.GET_UNRECEIVED_TASK_NUM, callBack, "userId", userId);
    }

    public static <T> Disposable toDealTaskRemind(String userId, CallBack<T> callBack) {
        return get(Api.TO_DEAL_TASK_REMIND, callBack, "userId", userId);
    }

    public static <T> Disposable noticeListForType(String type, String userId, Object pageIndex, Object pageSize, CallBack<T> callBack) {
        return get(Api.GET_NOTICE_LIST_NEW, callBack, "type", type, "userId", userId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public static <T> Disposable listMedicalNoticeMsg(String userId, String[] types, CallBack<T> callBack) {
        // types is a String array, so text sends it as one comma-joined value, e.g. {"1", "2"}
        // gives types=1,2.
        return get(Api.LIST_MEDICAL_NOTICE_MSG, callBack, "userId", userId, "types", types);
    }

    public static <T> Disposable callBackNotice(Object noticeId, String userId, String status, CallBack<T> callBack) {
        // noticeId is an Object, so a numeric id and a text id both go out through String.valueOf.
        return post(Api.CALL_BACK_NOTICE, callBack, "noticeId", noticeId, "userId", userId, "status", status);
    }

    public static <T> Disposable checkMeetingRead(String userId, CallBack<T> callBack) {
        return get(Api.CHECK_MEETING_READ, callBack, "userId", userId);
    }

    public static <T> Disposable getPrescriptionStatus(String prescriptionNo, CallBack<T> callBack) {
        // The overload below sends to this same path with launchId and userId instead of
        // prescriptionNo.
        return get(Api.GET_PRESCRIPTION_STATUS, callBack, "prescriptionNo", prescriptionNo);
    }

    /** A "represent" launch link: the prescription named by launchId, for the given user. */
    public static <T> Disposable getPrescriptionStatus(String launchId, String userId, CallBack<T> callBack) {
        return get(Api.GET_PRESCRIPTION_STATUS, callBack, "launchId", launchId, "userId", userId);
    }

    public static <T> Disposable getSessionList(String userId, Object sessionIds, CallBack<T> callBack) {
        // sessionIds is an Object: a list or object array is sent as one comma-joined value, and
        // anything else as its text.
        return get(Api.GET_PATIENT_SESSION_LIST_NEW, callBack, "userId", userId, "sessionIds", sessionIds);
    }

    /* ------------------------------------------------------------------ discover, news, learning */

    public static <T> Disposable listBannerConfig(String position, String type, CallBack<T> callBack) {
        return get(Api.LIST_BANNER_CONFIG, callBack, "position", position, "type", type);
    }

    public static <T> Disposable courseLabels(CallBack<T> callBack) {
        // No parameters; the request carries only the path.
        return get(Api.COURSE_LABELS, callBack);
    }

    public static <T> Disposable discoverCourse(String labelId, Object pageIndex, Object pageSize, CallBack<T> callBack) {
        // labelId and the two page values go in the query string; the page values may be numbers
        // or text.
        return get(Api.DISCOVER_COURSE, callBack, "labelId", labelId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public static <T> Disposable courseLog(String courseId, String userId, String userType, String appVersion, String deviceType,
                                           String versionRelease, String phoneDetail, String system, String webViewVersion,
                                           CallBack<T> callBack) {
        // Nine device and version values are sent as form fields. All are Strings, so the caller
        // reads and formats them before the call.
        return post(Api.COURSE_LOG, callBack, "courseId", courseId, "userId", userId, "userType", userType,
                "appVersion", appVersion, "deviceType", deviceType, "versionRelease", versionRelease,
                "phoneDetail", phoneDetail, "system", system, "webViewVersion", webViewVersion);
    }

    public static <T> Disposable contentForRecPageList(User user, String source, Object position, Object pageIndex,
                                                       Object pageSize, String contentType, CallBack<T> callBack) {
        // A null user is allowed and only leaves userId null; the other values go through text as
        // usual.
        return get(Api.REC_PAGE_LIST, callBack, "userId", user == null ? null : user.getId(), "source", source,
                "position", position, "pageIndex", pageIndex, "pageSize", pageSize, "contentType", contentType);
    }

    public static <T> Disposable queryDiscoverIndexCfg(String cfgKey, String tenant, String client, String userId,
                                                       CallBack<T> callBack) {
        return get(Api.QUERY_DISCOVER_INDEX_CFG, callBack, "cfgKey", cfgKey, "tenant", tenant, "client", client, "userId", userId);
    }

    public static <T> Disposable findNewsDetail(String id, CallBack<T> callBack) {
        return get(Api.FIND_NEWS_DETAIL, callBack, "id", id);
    }

    public static <T> Disposable findAssocNewsList(String assocId, CallBack<T> callBack) {
        return get(Api.FIND_ASSOC_NEWS_LIST, callBack, "assocId", assocId);
    }

    public static <T> Disposable authJoinMeeting(String mdtId, String userId, String userType, String authCheckCode,
                                                 CallBack<T> callBack) {
        return post(Api.AUTH_JOIN_MEETING, callBack, "mdtId", mdtId, "userId", userId, "userType", userType,
                "authCheckCode", authCheckCode);
    }

    public static <T> Disposable deliveryDetail(String deliveryId, CallBack<T> callBack) {
        return get(Api.DELIVERY_DETAIL, callBack, "deliveryId", deliveryId);
    }

    public static <T> Disposable medicalProjectType(CallBack<T> callBack) {
        return get(Api.MEDICAL_PROJECT_TYPE, callBack);
    }

    public static <T> Disposable projectWorkList(Object pageIndex, Object pageSize, String medicalProjectType, String userId,
                                                 CallBack<T> callBack) {
        return get(Api.PROJECT_WORK_LIST_NEW, callBack, "pageIndex", pageIndex, "pageSize", pageSize,
                "medicalProjectType", medicalProjectType, "userId", userId);
    }

    /* ------------------------------------------------------------------ medical kit and products */

    public static <T> Disposable myDrugChestList(String keyword, String userId, String type, Object pageIndex, Object pageSize,
                                                 CallBack<T> callBack) {
        return get(Api.MY_DRUG_CHEST_LIST, callBack, "keyword", keyword, "userId", userId, "type", type,
                "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public static <T> Disposable addMedical(String userId, Object drugId, Object type, CallBack<T> callBack) {
        // drugId and type are Objects, so numeric ids need no conversion by the caller.
        return post(Api.ADD_MEDICAL, callBack, "userId", userId, "drugId", drugId, "type", type);
    }

    public static <T> Disposable batchAddDrugChest(String json, CallBack<T> callBack) {
        return postJson(Api.BATCH_ADD_DRUG_CHEST, json, callBack);
    }

    public static <T> Disposable updateMedicalDrugChest(String id, CallBack<T> callBack) {
        return post(Api.UPDATE_MEDICAL_DRUG_CHEST, callBack, "id", id);
    }

    public static <T> Disposable searchProduct(String keyword, String userId, Object longitude, Object latitude, Object pageIndex,
                                               Object pageSize, CallBack<T> callBack) {
        // longitude and latitude are Objects turned into text by String.valueOf, so a Double 120.5
        // goes out as "120.5".
        return get(Api.SEARCH_PRODUCT, callBack, "keyword", keyword, "userId", userId, "longitude", longitude,
                "latitude", latitude, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public static <T> Disposable prescriptionQueryProductNew(String hospCode, String keyword, String userId, String type,
                                                             String patientId, String businessId, Object pageIndex,
                                                             Object pageSize, CallBack<T> callBack) {
        return get(Api.PRESCRIPTION_QUERY_PRODUCT_NEW, callBack, "hospCode", hospCode, "keyword", keyword, "userId", userId,
                "type", type, "patientId", patientId, "businessId", businessId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public static <T> Disposable pharmacyOrders(List<?> pharmacyIds, CallBack<T> callBack) {
        // The list itself is the body: Gson writes it as a JSON array, so [1, 2] gives "[1,2]" and
        // not the comma text that form calls use.
        return postJson(Api.PHARMACY_ORDERS, GSON.toJson(pharmacyIds), callBack);
    }

    public static <T> Disposable preOrder(String json, CallBack<T> callBack) {
        return postJson(Api.preOrder, json, callBack);
    }

    /* ------------------------------------------------------------------ patients, groups, tags */

    public static <T> Disposable findPatientNew(String medicalId, String keyword, Object pageIndex, Object pageSize,
                                                String[] tagIds, CallBack<T> callBack) {
        // tagIds is joined with commas like other arrays; a null array stays null in text.
        return get(Api.FIND_PATIENT_NEW, callBack, "medicalId", medicalId, "keyword", keyword,
                "pageIndex", pageIndex, "pageSize", pageSize, "tagIds", tagIds);
    }

    public static <T> Disposable patientHomepage(String patientId, String userId, CallBack<T> callBack) {
        return get(Api.PATIENT_HOME_PAGE, callBack, "patientId", patientId, "userId", userId);
    }

    public static <T> Disposable getPatientById(Object patientId, CallBack<T> callBack) {
        return get(Api.GET_PATIENT_BY_ID, callBack, "patientId", patientId);
    }

    public static <T> Disposable fetchPatientByImTeamId(String imTeamId, CallBack<T> callBack) {
        return get(Api.SELECT_PATIENT_BY_IM_TEAMID, callBack, "imTeamId", imTeamId);
    }

    public static <T> Disposable getFamilyInfoByIdCardId(String idcardId, String patientId, CallBack<T> callBack) {
        return get(Api.GET_FAMILY_INFO_BY_IDCARDID, callBack, "idcardId", idcardId, "patientId", patientId);
    }

    public static <T> Disposable deletePatient(String id, CallBack<T> callBack) {
        // This overload sends only id to DELETE_PATIENT. The one below sends three ids to
        // DELETE_PATIENT_MANAGE.
        return post(Api.DELETE_PATIENT, callBack, "id", id);
    }

    /** Removes a patient from the doctor's patients (the patient manage list). */
    public static <T> Disposable deletePatient(String medicalId, String patientId, String idcardId, CallBack<T> callBack) {
        return post(Api.DELETE_PATIENT_MANAGE, callBack, "medicalId", medicalId, "patientId", patientId, "idcardId", idcardId);
    }

    public static <T> Disposable patientHead(String id, Object patientIdcardId, String medicalId, Object emrId,
                                             CallBack<T> callBack) {
        return get(Api.PATIENT_EMR_HEAD, callBack, "id", id, "patientIdcardId", patientIdcardId,
                "medicalId", medicalId, "emrId", emrId);
    }

    /** The patient's health information (personal, past and family history) kept with the record. */
    public static <T> Disposable updatePatientEmrInfo(Object emrId, Object patientIdcardId, String personalHistory,
                                                      String pastHistory, String familyHistory, CallBack<T> callBack) {
        // The ids are Objects so numeric record ids pass straight through; the three history texts
        // go as given.
        return post(Api.UPDATE_PATIENT_EMR_INFO, callBack, "emrId", emrId, "patientIdcardId", patientIdcardId,
                "personalHistory", personalHistory, "pastHistory", pastHistory, "familyHistory", familyHistory);
    }

    public static <T> Disposable getPatientEmrList(Object patientIdcardId, String medicalId, Object pageIndex, Object pageSize,
                                                   CallBack<T> callBack) {
        return get(Api.GET_PATIENT_EMR_LIST, callBack, "patientIdcardId", patientIdcardId, "medicalId", medicalId,
                "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public static <T> Disposable fetchPatientElecMedRecord(Object emrId, CallBack<T> callBack) {
        return get(Api.FETCH_PATIENT_ELEC_MED_RECORD, callBack, "emrId", emrId);
    }

    public static <T> Disposable allergicHistory(CallBack<T> callBack) {
        // A GET with no parameters to the same path that postAllergicHistory POSTs to.
        return get(Api.POST_ALLERGIC_HISTORY, callBack);
    }

    /** Checks the chosen drugs against the patient's allergies; replies in {code,msg,data}. */
    public static <T> Disposable postAllergicHistory(String json, CallBack<T> callBack) {
        return postJson(Api.POST_ALLERGIC_HISTORY, json, callBack);
    }

    public static <T> Disposable listPatientGroupByUserId(String userId, CallBack<T> callBack) {
        return get(Api.LIST_PATIENT_GROUP_BY_USER_ID, callBack, "userId", userId);
    }

    public static <T> Disposable listByGroupId(String groupId, CallBack<T> callBack) {
        return get(Api.LIST_BY_GROUP_ID, callBack, "groupId", groupId);
    }

    public static <T> Disposable addPatient2Group(String userId, String groupId, Object patientId, Object patientIdcardId,
                                                  CallBack<T> callBack) {
        return post(Api.GROUP_ADD, callBack, "userId", userId, "groupId", groupId, "patientId", patientId,
                "patientIdcardId", patientIdcardId);
    }

    public static <T> Disposable changePatientGroup(String userId, Object oldGroupId, String newGroupId,
                                                    List<PatientInfo> patients, CallBack<T> callBack) {
        // Built by postJsonOf, so patients becomes a JSON array of patient objects under
        // patientList, and the two group ids sit beside userId in one JSON object.
        return postJsonOf(Api.GROUP_CHANGE, callBack, "userId", userId, "oldGroupId", oldGroupId,
                "newGroupId", newGroupId, "patientList", patients);
    }

    public static <T> Disposable createGroup(String userId, String groupName, CallBack<T> callBack) {
        return post(Api.CREATE_GROUP, callBack, "userId", userId, "groupName", groupName);
    }

    public static <T> Disposable editPatientGroup(String id, String userId, String groupName, CallBack<T> callBack) {
        return post(Api.GROUP_EDIT, callBack, "id", id, "userId", userId, "groupName", groupName);
    }

    public static <T> Disposable deletePatientGroup(String id, CallBack<T> callBack) {
        return post(Api.GROUP_DELETE, callBack, "id", id);
    }

    public static <T> Disposable findContractedPatientGroup(String userId, CallBack<T> callBack) {
        return get(Api.FIND_CONTRACTED_PATIENT_GROUP, callBack, "userId", userId);
    }

    /** The same list as findContractedPatientGroup, read by its caller as TeamGroupModel. */
    public static <T> Disposable findContractedPatientGroup1(String userId, CallBack<T> callBack) {
        return get(Api.FIND_CONTRACTED_PATIENT_GROUP, callBack, "userId", userId);
    }

    public static <T> Disposable findContractedPatientGroupUser(String userId, String groupId, CallBack<T> callBack) {
        return get(Api.FIND_CONTRACTED_PATIENT_GROUP_USER, callBack, "userId", userId, "groupId", groupId);
    }

    public static <T> Disposable getPatientTags(String medicalId, String type, CallBack<T> callBack) {
        return get(Api.GET_PATIENT_TAGS, callBack, "medicalId", medicalId, "type", type);
    }

    public static <T> Disposable getMedicalPatientTags(String userId, String patientId, CallBack<T> callBack) {
        return get(Api.GET_MEDICAL_PATIENT_TAGS, callBack, "userId", userId, "patientId", patientId);
    }

    public static <T> Disposable createPatientTag(String medicalId, String tagName, CallBack<T> callBack) {
        return post(Api.CREATE_PATIENT_TAG, callBack, "medicalId", medicalId, "tagName", tagName);
    }

    public static <T> Disposable editPatientTag(String medicalId, String tagName, Object tagId, CallBack<T> callBack) {
        // Sends tagId along with the new name, and to ADD_PATIENTS_TAG rather than
        // CREATE_PATIENT_TAG.
        return post(Api.ADD_PATIENTS_TAG, callBack, "medicalId", medicalId, "tagName", tagName, "tagId", tagId);
    }

    public static <T> Disposable delPatientTags(Object tagId, CallBack<T> callBack) {
        return post(Api.DEL_PATIENT_TAGS, callBack, "tagId", tagId);
    }

    public static <T> Disposable cancelPatientsTag(Object tagId, String patientId, CallBack<T> callBack) {
        return post(Api.CANCEL_PATIENTS_TAG, callBack, "tagId", tagId, "patientId", patientId);
    }

    public static <T> Disposable addPatientTags(String userId, String patientId, List<?> tagList, CallBack<T> callBack) {
        // tagList stays a JSON array through postJsonOf, so ["a", "b"] sits in the body as an
        // array rather than as "a,b".
        return postJsonOf(Api.ADD_PATIENT_TAGS, callBack, "userId", userId, "patientId", patientId, "tagList", tagList);
    }

    /* ------------------------------------------------------------------ prescriptions and medicines */

    public static <T> Disposable findHospDrug(String hospCode, String keyword, String userId, CallBack<T> callBack) {
        return get(Api.FIND_HOSP_DRUG, callBack, "hospCode", hospCode, "keyword", keyword, "userId", userId);
    }

    public static <T> Disposable fetchEquipment(String hospCode, String keyword, CallBack<T> callBack) {
        return get(Api.FIND_HOSP_EQUIPMENT, callBack, "hospCode", hospCode, "keyword", keyword);
    }

    public static <T> Disposable fetchMedicineUsage(CallBack<T> callBack) {
        // fetchMedicineUsage and fetchMedicineUsageRate fetch lists without any parameters.
        return get(Api.FIND_DRUG_USE, callBack);
    }

    public static <T> Disposable fetchMedicineUsageRate(CallBack<T> callBack) {
        return get(Api.FIND_DRUG_FREQUENCY, callBack);
    }

    /** The usual usage of one drug (map: drugId). */
    public static <T> Disposable fetchMedicineUse(Map<String, String> params, CallBack<T> callBack) {
        // As in listByHospAndDeptAndJob, the map bypasses text and goes to EasyHttp as it is.
        return send(EasyHttp.get(Api.GET_DRUG_DRAFT_USE).params(params), callBack);
    }

    public static <T> Disposable fetchDiagnosis(CallBack<T> callBack) {
        return get(Api.FIND_ALL_DIAGNOSIS, callBack);
    }

    public static <T> Disposable findChiefComplaint(String keyword, CallBack<T> callBack) {
        return get(Api.FIND_CHIEF_COMPLAINT, callBack, "keyword", keyword);
    }

    public static <T> Disposable listByKeyword(String keyword, CallBack<T> callBack) {
        return get(Api.LIST_BY_KEY_WORD, callBack, "keyword", keyword);
    }

    public static <T> Disposable getUserMedicalHabitList(String type, String doctorId, CallBack<T> callBack) {
        return get(Api.GET_USER_MEDICAL_HABIT_LIST, callBack, "type", type, "doctorId", doctorId);
    }

    public static <T> Disposable saveUserMedicalHabit(String type, String doctorId, String content, CallBack<T> callBack) {
        return post(Api.SAVE_USER_MEDICAL_HABIT, callBack, "type", type, "doctorId", doctorId, "content", content);
    }

    public static <T> Disposable updateUserMedicalHabit(String id, String doctorId, CallBack<T> callBack) {
        return post(Api.UPDATE_USER_MEDICAL_HABIT, callBack, "id", id, "doctorId", doctorId);
    }

    public static <T> Disposable createPrescription(String json, CallBack<T> callBack) {
        // The three create calls post caller-built JSON, each to its own path.
        return postJson(Api.CREATE_PRESCRIPTION, json, callBack);
    }

    public static <T> Disposable createInstrument(String json, CallBack<T> callBack) {
        return postJson(Api.CREATE_INSTRUMENT, json, callBack);
    }

    public static <T> Disposable createTcmPrescription(String json, CallBack<T> callBack) {
        return postJson(Api.CREATE_TCM_PRESCRIPTION, json, callBack);
    }

    public static <T> Disposable supplementPrescription(PatientInfo patientInfo, CallBack<T> callBack) {
        // The patient model is the body, written by the shared Gson with its null fields left out.
        return postJson(Api.SUPPLEMENT_PRESCRIPTION, GSON.toJson(patientInfo), callBack);
    }

    public static <T> Disposable fetchPrescription(String json, CallBack<T> callBack) {
        // Sends its filter as a JSON body, so this call is a POST even though it fetches.
        return postJson(Api.FETCH_PRESCRIPTION, json, callBack);
    }

    public static <T> Disposable findPrescriptionList(String hospCode, String approveDoctorId, String pageIndex, String status,
                                                      String startTime, String endTime, List<String> typeList, String keyword,
                                                      CallBack<T> callBack) {
        // pageIndex is a String here, unlike the Object page values elsewhere. typeList is joined
        // with commas, e.g. ["1", "3"] gives typeList=1,3.
        return get(Api.GET_MEDICINE_USED_LIST, callBack, "hospCode", hospCode, "approveDoctorId", approveDoctorId,
                "pageIndex", pageIndex, "status", status, "startTime", startTime, "endTime", endTime,
                "typeList", typeList, "keyword", keyword);
    }

    public static <T> Disposable findPrescriptionLog(String prescriptionId, CallBack<T> callBack) {
        return get(Api.FIND_PRESCRIPTION_LOG, callBack, "prescriptionId", prescriptionId);
    }

    public static <T> Disposable approvalPrescription(String id, String approveDoctorId, String approveDoctorName, String reason,
                                                      Object status, CallBack<T> callBack) {
        // status is an Object, so a number passes straight through String.valueOf.
        return post(Api.APPROVAL_PRESCRIPTION, callBack, "id", id, "approveDoctorId", approveDoctorId,
                "approveDoctorName", approveDoctorName, "reason", reason, "status", status);
    }

    public static <T> Disposable medicalTcmPermissions(String userId, CallBack<T> callBack) {
        return get(Api.MEDICAL_TCM_PERMISSIONS, callBack, "userId", userId);
    }

    public static <T> Disposable getTcmDrugInfoByRelationCode(String relationCode, Object type, String userId, CallBack<T> callBack) {
        return get(Api.GET_TCM_INFO_BY_RELATION_CODE, callBack, "relationCode", relationCode, "type", type, "userId", userId);
    }

    public static <T> Disposable getTcmTabooAndTimeList(CallBack<T> callBack) {
        // No parameters; the request carries only the path.
        return get(Api.TCM_TABOO_AND_TIME_LIST, callBack);
    }

    public static <T> Disposable selectTcmDrugListByKey(String keyword, String agentId, CallBack<T> callBack) {
        return get(Api.SELECT_TCM_DRUG_LIST_BY_KEY, callBack, "keyword", keyword, "agentId", agentId);
    }

    public static <T> Disposable listSymptom(String keyword, CallBack<T> callBack) {
        return get(Api.LIST_SYMPTOM, callBack, "keyword", keyword);
    }

    public static <T> Disposable listSyndrome(String keyword, CallBack<T> callBack) {
        return get(Api.LIST_SYNDROME, callBack, "keyword", keyword);
    }

    public static <T> Disposable addTcmTemplate(String json, CallBack<T> callBack) {
        return postJson(Api.ADD_TCM_TEMPLATE, json, callBack);
    }

    /* ------------------------------------------------------------------ consultations */

    public static <T> Disposable createConsultation(String json, CallBack<T> callBack) {
        return postJson(Api.CREATE_CONSULTATION, json, callBack);
    }

    public static <T> Disposable checkConsultation(String businessId, String type, CallBack<T> callBack) {
        return post(Api.CHECK_CONSULTATION, callBack, "businessId", businessId, "type", type);
    }

    public static <T> Disposable addConsultationMember(String json, CallBack<T> callBack) {
        // Adding and removing consultation members both post caller-built JSON, to two different
        // paths.
        return postJson(Api.ADD_CONSULTATION_MEMBER, json, callBack);
    }

    public static <T> Disposable delConsultationMember(String json, CallBack<T> callBack) {
        return postJson(Api.DEL_CONSULTATION_MEMBER, json, callBack);
    }

    public static <T> Disposable getConsultationMemberList(String businessId, CallBack<T> callBack) {
        return get(Api.GET_CONSULTATION_MEMBER_LIST, callBack, "businessId", businessId);
    }

    public static <T> Disposable queryAllTeamMember(String businessId, String type, CallBack<T> callBack) {
        return get(Api.QUERY_ALL_TEAM_MEMBER, callBack, "businessId", businessId, "type", type);
    }

    public static <T> Disposable endConsultation(String businessId, CallBack<T> callBack) {
        return post(Api.END_CONSULTATION, callBack, "businessId", businessId);
    }

    public static <T> Disposable finishConsultation(String businessId, String type, String reason, CallBack<T> callBack) {
        // endConsultation sends only businessId. This call adds type and reason and goes to
        // FINISH_CONSULT.
        return post(Api.FINISH_CONSULT, callBack, "businessId", businessId, "type", type, "reason", reason);
    }

    public static <T> Disposable endRestoration(String patientId, String doctorId, CallBack<T> callBack) {
        return post(Api.END_RESTORATION, callBack, "patientId", patientId, "doctorId", doctorId);
    }

    public static <T> Disposable getByDict(String dictType, CallBack<T> callBack) {
        // A dictionary lookup by dictType. walletType is this same request with dictType fixed to
        // "wallet_order_type".
        return get(Api.DICT_DATA, callBack, "dictType", dictType);
    }

    public static <T> Disposable consultInfo(String imTeamId, String userId, CallBack<T> callBack) {
        return get(Api.CONSULT_INFO, callBack, "imTeamId", imTeamId, "userId", userId);
    }

    public static <T> Disposable forDotActivity(String json, CallBack<T> callBack) {
        return postJson(Api.FORDOT_ACTIVITY, json, callBack);
    }

    public static <T> Disposable teamFindIsValid(String businessId, String type, CallBack<T> callBack) {
        return get(Api.TEAM_FIND_IS_VALID, callBack, "businessId", businessId, "type", type);
    }

    public static <T> Disposable videoConsultationMember(String businessId, CallBack<T> callBack) {
        return get(Api.VIDEO_CONSULTATION_MEMBER, callBack, "businessId", businessId);
    }

    public static <T> Disposable videoMemberList(String businessId, CallBack<T> callBack) {
        return get(Api.VIDEO_MEMBER_LIST, callBack, "businessId", businessId);
    }

    public static <T> Disposable updateDoctorCall(String id, String phone, CallBack<T> callBack) {
        return post(Api.UPDATE_DOCTOR_CALL, callBack, "id", id, "phone", phone);
    }

    public static <T> Disposable getConsultationAnonymousPhone(String id, CallBack<T> callBack) {
        return get(Api.GET_PATIIENT_NICK_PHONE, callBack, "id", id);
    }

    /* ------------------------------------------------------------------ services */

    public static <T> Disposable findUserMedicalList(String userId, CallBack<T> callBack) {
        return get(Api.FIND_USER_MEDICAL_LIST, callBack, "userId", userId);
    }

    public static <T> Disposable findUserServicePackageListNew(String userId, CallBack<T> callBack) {
        return get(Api.GET_SERVER_PACKAGE_LIST, callBack, "userId", userId);
    }

    public static <T> Disposable getServicePurchaseList(String userId, String status, Object pageIndex, Object pageSize,
                                                        CallBack<T> callBack) {
        return get(Api.SERVICE_PURCHASE_LIST_NEW, callBack, "userId", userId, "status", status,
                "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public static <T> Disposable getServicePurchaseInfo(String id, CallBack<T> callBack) {
        return get(Api.SERVICE_PURCHASE_INFO_NEW, callBack, "id", id);
    }

    public static <T> Disposable finishServicePurchaseInfo(String id, CallBack<T> callBack) {
        return post(Api.FINISH_PURCHASE_INFO, callBack, "id", id);
    }

    public static <T> Disposable getServiceRefundList(String json, CallBack<T> callBack) {
        // A refund list fetched by POSTing caller-built JSON rather than query values.
        return postJson(Api.GET_SERVICE_REFUND_LIST, json, callBack);
    }

    public static <T> Disposable auditServiceRefund(String json, CallBack<T> callBack) {
        return postJson(Api.AUDIT_SERVICE_REFUND, json, callBack);
    }

    /* ------------------------------------------------------------------ signing */

    public static <T> Disposable sign(Map<String, ?> params, CallBack<T> callBack) {
        // The map becomes one JSON object whose keys are the field names; any nested lists or maps
        // stay nested.
        return postJson(Api.SIGN_TEAM, GSON.toJson(params), callBack);
    }

    public static <T> Disposable roleListByUserId(String userId, CallBack<T> callBack) {
        return get(Api.ROLE_LIST_BY_USER_ID, callBack, "userId", userId);
    }

    public static <T> Disposable fetchTeamMemeber(Object signTeamId, CallBack<T> callBack) {
        return get(Api.FETCH_TEAM_MEMBER, callBack, "signTeamId", signTeamId);
    }

    public static <T> Disposable queryTeamMemberList(String userId, Object signTeamId, String pageIndex, String pageSize,
                                                     CallBack<T> callBack) {
        // The page values are Strings here and pass through text unchanged.
        return get(Api.QUERY_TEAM_MEMBER_LIST, callBack, "userId", userId, "signTeamId", signTeamId,
                "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public static <T> Disposable updateSignMember(Object userId, Object signTeamId, String type, CallBack<T> callBack) {
        // userId and signTeamId are Objects, so numeric ids work without conversion.
        return post(Api.UPDATE_SIGN_MEMBER, callBack, "userId", userId, "signTeamId", signTeamId, "type", type);
    }

    /* ------------------------------------------------------------------ teams */

    public static <T> Disposable findMyTeamInfo(String userId, CallBack<T> callBack) {
        return get(Api.GET_MY_TEAM_INFO, callBack, "userId", userId);
    }

    public static <T> Disposable findMyMedicalTeamNew(String userId, CallBack<T> callBack) {
        return get(Api.FIND_MY_MEDICAL_TEAM_NEW, callBack, "userId", userId);
    }

    public static <T> Disposable getMyJoinTeamListNew(String userId, CallBack<T> callBack) {
        return get(Api.MY_JOIN_TEAM_LIST_NEW, callBack, "userId", userId);
    }

    public static <T> Disposable teamInfoByUid(String userId, String teamId, CallBack<T> callBack) {
        return get(Api.TEAM_INFO_BY_UID, callBack, "userId", userId, "teamId", teamId);
    }

    public static <T> Disposable updateTeamInfo(String json, CallBack<T> callBack) {
        return postJson(Api.UPDATE_TEAM_INFO, json, callBack);
    }

    public static <T> Disposable createTeamGroup(String medicalId, String groupName, CallBack<T> callBack) {
        return post(Api.CREATE_TEAM_GROUP, callBack, "medicalId", medicalId, "groupName", groupName);
    }

    public static <T> Disposable updateTeamGroup(Object medicalId, String groupName, String id, CallBack<T> callBack) {
        // medicalId is an Object here, unlike the String in createTeamGroup.
        return post(Api.UPDATE_TEAM_GROUP, callBack, "medicalId", medicalId, "groupName", groupName, "id", id);
    }

    public static <T> Disposable selectTeamGroupList(String medicalId, String groupName, CallBack<T> callBack) {
        return get(Api.SELECT_TEAM_GROUP_LIST, callBack, "medicalId", medicalId, "groupName", groupName);
    }

    public static <T> Disposable selectTeamGroupListNew(String medicalId, String groupName, CallBack<T> callBack) {
        // selectTeamGroupList and this New variant send the same two fields to different paths;
        // the two group-user calls below pair up the same way.
        return get(Api.SELECT_TEAM_GROUP_LIST_NEW, callBack, "medicalId", medicalId, "groupName", groupName);
    }

    public static <T> Disposable selectTeamGroupUser(String groupId, CallBack<T> callBack) {
        return get(Api.SELECT_TEAM_GROUP_USER, callBack, "groupId", groupId);
    }

    public static <T> Disposable selectTeamGroupUserNew(String groupId, CallBack<T> callBack) {
        return get(Api.SELECT_TEAM_GROUP_USER_NEW, callBack, "groupId", groupId);
    }

    public static <T> Disposable moveMedicalGroup(Object teamId, Object medicalId, String groupId, CallBack<T> callBack) {
        // moveMedicalGroup and moveTeamMedical send the same three fields to different paths; only
        // teamId's type differs.
        return post(Api.MOVE_MEDICAL_GROUP, callBack, "teamId", teamId, "medicalId", medicalId, "groupId", groupId);
    }

    public static <T> Disposable moveTeamMedical(String teamId, Object medicalId, String groupId, CallBack<T> callBack) {
        return post(Api.MOVE_TEAM_MEDICAL, callBack, "teamId", teamId, "medicalId", medicalId, "groupId", groupId);
    }

    public static <T> Disposable remindAuth(Object teamId, Object medicalId, Object realName, CallBack<T> callBack) {
        // All three values are Objects and are sent through String.valueOf.
        return post(Api.TEAM_REMIND_AUTH, callBack, "teamId", teamId, "medicalId", medicalId, "realName", realName);
    }

    public static <T> Disposable medicalTeamUserSearchNew(String teamId, String name, CallBack<T> callBack) {
        return get(Api.MEDICAL_TEAM_USER_SEARCH_NEW, callBack, "teamId", teamId, "name", name);
    }

    /* ------------------------------------------------------------------ wallet */

    public static <T> Disposable myWallet(String userId, CallBack<T> callBack) {
        // myWallet and myWalletIndex both send only userId, each to its own path.
        return get(Api.WALLET_INDEX, callBack, "userId", userId);
    }

    public static <T> Disposable myWalletIndex(String userId, CallBack<T> callBack) {
        return get(Api.MY_WALLET_INDEX, callBack, "userId", userId);
    }

    public static <T> Disposable myWalletListByTime(String userId, String orderType, String timeType, Object pageIndex,
                                                    Object pageSize, CallBack<T> callBack) {
        return get(Api.WALLET_LIST_BY_TIME, callBack, "userId", userId, "orderType", orderType, "timeType", timeType,
                "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public static <T> Disposable walletType(CallBack<T> callBack) {
        // A fixed dictionary lookup: the same request as getByDict("wallet_order_type").
        return get(Api.DICT_DATA, callBack, "dictType", "wallet_order_type");
    }

    public static <T> Disposable getOrderInfo(String subOrderNo, CallBack<T> callBack) {
        return get(Api.WALLET_GET_ORDER_INFO, callBack, "subOrderNo", subOrderNo);
    }

    public static <T> Disposable getMchWithdrawList(String userId, String timeType, Object pageIndex, Object pageSize,
                                                    CallBack<T> callBack) {
        return get(Api.WITHDRAW_LIST, callBack, "userId", userId, "timeType", timeType, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public static <T> Disposable withdrawInfo(String userId, CallBack<T> callBack) {
        return get(Api.WITHDRAW_INFO, callBack, "userId", userId);
    }

    public static <T> Disposable orderRealtime(Map<String, String> params, CallBack<T> callBack) {
        // The caller's map becomes the form fields directly, skipping text and the pair rules.
        return send(EasyHttp.post(Api.ORDER_REAL_TIME).params(params), callBack);
    }

    public static <T> Disposable walletAgree(String userId, CallBack<T> callBack) {
        return post(Api.WALLET_AGREE, callBack, "userId", userId);
    }

    public static <T> Disposable checkIdCardImg(String userId, CallBack<T> callBack) {
        return post(Api.CHECK_ID_CARD_IMG, callBack, "userId", userId);
    }

    public static <T> Disposable checkBankAccount(String userId, String sourceType, CallBack<T> callBack) {
        return post(Api.CHECK_BANK_ACCOUNT, callBack, "userId", userId, "sourceType", sourceType);
    }

    public static <T> Disposable queryMoneyBagLockStatus(String userId, CallBack<T> callBack) {
        return get(Api.QUERY_MONEY_BAG_LOCK_STATUS, callBack, "userId", userId);
    }

    public static <T> Disposable bankCardInfoQuery(String cardNo, String bankName, CallBack<T> callBack) {
        return get(Api.BANK_CARD_INFO_QUERY, callBack, "cardNo", cardNo, "bankName", bankName);
    }

    public static <T> Disposable walletBankCardList(String userId, CallBack<T> callBack) {
        return get(Api.WALLET_BANK_CARD_LIST, callBack, "userId", userId);
    }

    public static <T> Disposable walletBankCardListNew(String userId, String sourceType, CallBack<T> callBack) {
        // Unlike walletBankCardList, this call adds sourceType and goes to FIND_BANK_CARD_NEW.
        return get(Api.FIND_BANK_CARD_NEW, callBack, "userId", userId, "sourceType", sourceType);
    }

    public static <T> Disposable walletBankCardAdd(String userId, String name, String bankAccount, String openingBank,
                                                   String idNumber, String accountType, String phone, CallBack<T> callBack) {
        // Seven bank card fields are sent as form fields, each as the caller gives it.
        return post(Api.WALLET_BANK_CARD_ADD, callBack, "userId", userId, "name", name, "bankAccount", bankAccount,
                "openingBank", openingBank, "idNumber", idNumber, "accountType", accountType, "phone", phone);
    }

    public static <T> Disposable walletSendCode(String phone, String purpose, CallBack<T> callBack) {
        // Sends exactly what sendCode sends, to the same SEND_CODE path.
        return post(Api.SEND_CODE, callBack, "phone", phone, "purpose", purpose);
    }

    public static <T> Disposable walletVerifyCode(String phone, String code, CallBack<T> callBack) {
        return post(Api.WALLET_VERIFY_CODE, callBack, "phone", phone, "code", code);
    }

    public static <T> Disposable walletPassIsSet(String userId, CallBack<T> callBack) {
        return get(Api.WALLET_PASS_IS_SET, callBack, "userId", userId);
    }

    public static <T> Disposable walletPassSet(String userMedicalId, String password, CallBack<T> callBack) {
        // walletPassSet and walletPassCheck send the same two fields to different paths, with the
        // password as given.
        return post(Api.WALLET_PASS_SET, callBack, "userMedicalId", userMedicalId, "password", password);
    }

    public static <T> Disposable walletPassCheck(String userMedicalId, String password, CallBack<T> callBack) {
        return post(Api.WALLET_PASS_CHECK, callBack, "userMedicalId", userMedicalId, "password", password);
    }

    public static <T> Disposable wallPassReSet(String userMedicalId, String phone, String code, String password,
                                               CallBack<T> callBack) {
        // Sends the phone and its code together with the new password, under userMedicalId.
        return post(Api.WALLET_PHONE_MODIFY, callBack, "userMedicalId", userMedicalId, "phone", phone, "code", code,
                "password", password);
    }

    /* ------------------------------------------------------------------ screens: service details, shares, advisory settings, templates */

    public static <T> Disposable getServiceDetail(String id, String userId, String type, CallBack<T> callBack) {
        return get(Api.GET_SERVICE_DETAIL, callBack, "id", id, "userId", userId, "type", type);
    }

    public static <T> Disposable purchaseDetail(String id, CallBack<T> callBack) {
        return get(Api.PURCHASE_DETAIL, callBack, "id", id);
    }

    public static <T> Disposable getGaugeIllustrate(String drugId, CallBack<T> callBack) {
        return get(Api.GET_GAUGE_ILLUSTRATE, callBack, "drugId", drugId);
    }

    public static <T> Disposable getMedicalServiceShareRecord(String serviceId, String doctorId, CallBack<T> callBack) {
        return get(Api.GET_MEDICAL_SERVICE_SHARE_RECORD, callBack, "serviceId", serviceId, "doctorId", doctorId);
    }

    /** path: Api.MODIFY_STATUS_PIC_AND_TEXT_ADVISORY, Api.MODIFY_VIDEO_ADVISORY or Api.MODIFY_MOBILE_ADVISORY. */
    public static <T> Disposable modifyAdvisorySetting(String path, String userId, String price, String consultLength,
                                                       CallBack<T> callBack) {
        // Only the path varies between the three settings; the three fields are the same for each
        // of them.
        return post(path, callBack, "userId", userId, "price", price, "consultLength", consultLength);
    }

    public static <T> Disposable addTemplate(String json, CallBack<T> callBack) {
        // addTemplate and updateTemplate differ only in their path; both post caller-built JSON.
        return postJson(Api.ADD_TEMPLATE, json, callBack);
    }

    public static <T> Disposable updateTemplate(String json, CallBack<T> callBack) {
        return postJson(Api.UPDATE_TEMPLATE, json, callBack);
    }

    public static <T> Disposable getTcmPrescriptionAndTemplateList(String patientId, String userId, CallBack<T> callBack) {
        return get(Api.TCM_PRESCRIPTION_AND_TEMPLATE_LIST, callBack, "patientId", patientId, "userId", userId);
    }

    /* ------------------------------------------------------------------ screens without a call of their own */

    /** The contents (papers, videos) that belong to a college course. */
    public static <T> Disposable courseRelationContents(String courseId, String userId, Object pageIndex, Object pageSize,
                                                        CallBack<T> callBack) {
        // The page values are Objects, so numbers and text both work.
        return get(Api.COURSE_RELATION_CONTENTS, callBack, "courseId", courseId, "userId", userId,
                "pageIndex", pageIndex, "pageSize", pageSize);
    }

    /** Moves a signed patient from the sign group oldGroupId to groupId. */
    public static <T> Disposable modifySignGroup(String userId, String oldGroupId, String groupId, String patientId,
                                                 CallBack<T> callBack) {
        // Four form fields are sent, and both group ids are Strings here.
        return post(Api.MODIFY_SIGN_GROUP, callBack, "userId", userId, "oldGroupId", oldGroupId, "groupId", groupId,
                "patientId", patientId);
    }

    public static <T> Disposable deleteTeamGroup(String id, CallBack<T> callBack) {
        return post(Api.DELETE_TEAM_GROUP, callBack, "id", id);
    }

    /** A role of the doctor's team (medicalId): a new one, or (id given) a renamed one. */
    public static <T> Disposable saveTeamRole(String id, String medicalId, String roleName, CallBack<T> callBack) {
        // Only null means a new role: an empty id still goes to UPDATA_ROLE, with id sent as the
        // empty string.
        if (id == null) return post(Api.ADD_ROLE, callBack, "medicalId", medicalId, "roleName", roleName);
        // The rename sends the same fields as the add, plus id.
        return post(Api.UPDATA_ROLE, callBack, "id", id, "medicalId", medicalId, "roleName", roleName);
    }
}
