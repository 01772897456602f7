// Stand-in for the app's backend: the table of handlers, one per path the app calls (paths as in the app's
// http/Api.java). Generic rules (list / one / create / update / delete / log) cover the paths that just
// store or list a collection; the rest are small handlers that check what a server would check.
package com.dalritix.backend;

import com.dalritix.backend.BackendServer.Fail;
import com.dalritix.backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static com.dalritix.backend.Store.array;
import static com.dalritix.backend.Store.get;
import static com.dalritix.backend.Store.has;
import static com.dalritix.backend.Store.merge;
import static com.dalritix.backend.Store.of;
import static com.dalritix.backend.Store.search;
import static com.dalritix.backend.Store.split;

final class Routes {
    interface Handler {
        JsonElement handle(Req r);
    }

    final Store store;
    final Map<String, Handler> table = new HashMap<>();
    private final Supplier<String> base;
    private final SecureRandom random = new SecureRandom();
    private static final Pattern QUICK_TOKEN = Pattern.compile("quick-token-(\\d+)");

    Routes(Store store, Supplier<String> base) {
        this.store = store;
        this.base = base;
        account();
        workbench();
        patients();
        prescriptions();
        consultations();
        services();
        teams();
        walletRoutes();
    }

    private void on(Handler h, String... paths) {
        for (String p : paths) table.put(p.startsWith("/") ? p : "/" + p, h);
    }

    /* ================================================================== generic rules */

    /** Rows of coll filtered by the given parameters ("param" or "param=field", a comma list matches any),
     *  searched by the keyword (keyword / name / patientName / groupName / hospName / title / userName) and
     *  paged when pageIndex is sent. */
    private Handler list(String coll, String... filters) {
        return r -> page(r, filter(r, store.rows(coll), filters));
    }

    private List<JsonObject> filter(Req r, List<JsonObject> rows, String... filters) {
        for (String f : filters) {
            String[] pf = f.split("=");
            String v = r.s(pf[0]);
            if (v == null) continue;
            List<String> values = split(v);
            String field = pf[pf.length - 1];
            rows = rows.stream().filter(o -> values.stream().anyMatch(x -> has(o, field, x))).collect(Collectors.toList());
        }
        return search(rows, r.any("keyword", "name", "patientName", "groupName", "hospName", "title", "userName"));
    }

    private JsonArray page(Req r, List<JsonObject> rows) {
        if (r.s("pageIndex") == null) return array(rows);
        int index = Math.max(1, r.i("pageIndex", 1));
        int size = Math.max(1, r.i("pageSize", 10));
        int from = Math.min(rows.size(), (index - 1) * size);
        r.extra = of("count", rows.size(), "pages", (rows.size() + size - 1) / size, "pageIndex", index);
        return array(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The row of coll whose field ("param=field") has the parameter's value. */
    private Handler one(String coll, String paramField) {
        String[] pf = paramField.split("=");
        return r -> store.need(coll, pf[pf.length - 1], r.need(pf[0]));
    }

    /** A stored object as it is now. */
    private Handler obj(String name) {
        return r -> store.obj(name);
    }

    /** Keeps the request as a record of the path (logs, feedback, visits); replies with the record's id. */
    private Handler log(String... required) {
        return r -> {
            for (String k : required) r.need(k);
            JsonObject row = r.obj();
            row.addProperty("path", r.path);
            row.addProperty("createTime", Store.now());
            return new JsonPrimitive(get(store.add("records", row, "id"), "id"));
        };
    }

    /** Stores the request's values (JSON body or parameters) as a new row. */
    private Handler create(String coll, String idField, String... required) {
        return r -> {
            for (String k : required) r.need(k);
            JsonObject row = r.obj();
            row.addProperty("createTime", Store.now());
            r.msg = "保存成功";
            return store.add(coll, row, idField);
        };
    }

    /** Merges the request's values into the row named by "param=field". */
    private Handler update(String coll, String paramField, String... required) {
        String[] pf = paramField.split("=");
        return r -> {
            for (String k : required) r.need(k);
            JsonObject row = store.need(coll, pf[pf.length - 1], r.need(pf[0]));
            JsonObject values = r.obj();
            values.remove(pf[0]);
            r.msg = "修改成功";
            return merge(row, values);
        };
    }

    /** Removes the rows whose field is one of the parameter's comma-separated values. */
    private Handler delete(String coll, String paramField) {
        String[] pf = paramField.split("=");
        return r -> {
            List<String> ids = split(r.need(pf[0]));
            if (store.remove(coll, o -> ids.contains(get(o, pf[pf.length - 1]))) == 0) throw new Fail(3, "记录不存在");
            r.msg = "删除成功";
            return new JsonPrimitive("删除成功");
        };
    }

    private static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    private static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    /* ================================================================== account, login, profile */

    private JsonObject me() {
        return store.obj("doctor");
    }

    private JsonObject info() {
        JsonObject me = me();
        if (!me.has("userMedicalInfo") || !me.get("userMedicalInfo").isJsonObject()) me.add("userMedicalInfo", new JsonObject());
        return me.getAsJsonObject("userMedicalInfo");
    }

    /** The doctor as the app's User, without the password, with a fresh token. */
    private JsonObject signedIn() {
        me().addProperty("token", "token-" + store.newId());
        return user();
    }

    private JsonObject user() {
        JsonObject u = copy(me());
        u.remove("password");
        u.remove("safePassword");
        return u;
    }

    private boolean isMine(String phoneOrName) {
        return phoneOrName != null && (phoneOrName.equals(get(me(), "phone")) || phoneOrName.equals(get(me(), "loginName")));
    }

    /** The SMS code issued for the phone must be the one sent; a code works once. */
    private void checkCode(String phone, String code) {
        String issued = store.codes.get(phone);
        if (issued == null || !issued.equals(code)) throw fail("验证码错误或已失效");
        store.codes.remove(phone);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void account() {
        on(r -> {
            String name = r.need("loginName");
            String pass = r.need("password");
            if (!isMine(name)) throw fail("账号不存在");
            if (!pass.equals(get(me(), "password"))) throw fail("账号或密码错误");
            return signedIn();
        }, "/appUser/userLogin");
        on(r -> {
            String phone = r.need("phone");
            String code = r.need("code");
            if (!isMine(phone)) throw fail("该手机号未注册");
            checkCode(phone, code);
            return signedIn();
        }, "/appUser/userLoginBySms", "/user/medical/validateCodeLogin");
        // One-click login: the quicklogin stand-in hands out accessToken "quick-token-N" with accessCode
        // "quick-code-N"; a token of that shape with its matching code is accepted once.
        on(r -> {
            Matcher m = QUICK_TOKEN.matcher(r.need("accessToken"));
            if (!m.matches() || !("quick-code-" + m.group(1)).equals(r.s("accessCode"))
                    || !store.usedTokens.add(r.s("accessToken"))) {
                throw fail("一键登录失败，请使用其他方式登录");
            }
            return signedIn();
        }, "/appUser/oneClickLogin");
        on(r -> {
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
            // No SMS is sent in this stub: the six-digit code is only kept in store.codes, for the
            // test hook BackendServer.lastSmsCode to read, while a real SMS endpoint delivers the
            // code to the phone.
            String code = String.format("%06d", random.nextInt(1_000_000));
            store.codes.put(phone, code);
            r.msg = "验证码已发送";
            return JsonNull.INSTANCE;
        }, "/appUser/sendSms");
        on(r -> {
            checkCode(r.need("phone"), r.need("code"));
            r.msg = "验证成功";
            return new JsonPrimitive(true);
        }, "/user/validateCode/verifyCode", "/personal/verifyCode");
        on(r -> {
            if (!isMine(r.need("phone"))) throw fail("该手机号未注册");
            return new JsonPrimitive("1");
        }, "/appHome/findUserIsLogin");
        on(r -> new JsonPrimitive(isMine(r.need("loginName")) && get(me(), "id").equals(r.s("userId")) ? "1" : "0"),
                "/appUser/checkMedicalLoginName");
        on(r -> {
            if (!get(me(), "id").equals(r.need("userId"))) throw new Fail(3, "用户不存在");
            return user();
        }, "/appUser/findUserStatusById");
        on(r -> {
            String pass = r.need("password");
            checkCode(get(me(), "phone"), r.need("code"));
            me().addProperty("password", pass);
            r.msg = "密码修改成功";
            return JsonNull.INSTANCE;
        }, "/appUser/updatePwdBySmsCode");
        on(r -> {
            String phone = r.need("loginName");
            checkCode(phone, r.need("code"));
            me().addProperty("phone", phone);
            me().addProperty("loginName", phone);
            r.msg = "绑定成功";
            return new JsonPrimitive(phone);
        }, "/appUser/updateMedicalLoginName");
        on(r -> {
            if (!r.need("idNumber").equals(get(info(), "idNumber"))) throw fail("身份信息与账号不符");
            r.msg = "验证成功";
            return new JsonPrimitive(true);
        }, "/ecn-user/medical/validateMedicalIdentity");
        on(log(), "/ecn-user/sysRecord/addAgreementRecord", "/ecn-user/sysRecord/addAuthorityRecord", "/ecn-user/sysLogin/addRecord",
                "/personal/saveThirdPartyLogRecord", "/ecn-news/course/log", "/appHome/insertNotice/revisit/forDotActivity",
                "/appUser/scanQRCodeRelation");
        on(log("content"), "/appUser/feedback");
        // A scanned cloud-HIS code is remembered; only a scanned code can be confirmed.
        on(r -> {
            JsonObject row = of("qrCodeId", r.need("qrCodeId"), "userId", r.s("userId"), "status", "scanned");
            store.add("qrScans", row, "id");
            return new JsonPrimitive(r.s("qrCodeId"));
        }, "/appUser/scanCloudHisQrCode");
        on(r -> {
            JsonObject scan = store.find("qrScans", "qrCodeId", r.need("qrCodeId"));
            if (scan == null || !"scanned".equals(get(scan, "status"))) throw fail("二维码已失效，请重新扫码");
            scan.addProperty("status", "1".equals(r.s("operationType")) || r.s("operationType") == null ? "confirmed" : "cancelled");
            r.msg = "操作成功";
            return new JsonPrimitive(get(scan, "status"));
        }, "/appUser/confirmLoginCloudHis");
        on(r -> store.obj("appVersions").get(r.need("deviceType")), "/ecn-user/app_version/getAppLatestVersion", "/appHome/getNewVersion");
        on(obj("customerService"), "/customerService/getInfo");
        on(r -> {
            JsonObject body = r.obj();
            for (JsonObject o : store.rows("surveyFeedback")) {
                if (o.equals(body)) throw fail("您已提交过反馈");
            }
            store.arr("surveyFeedback").add(body);
            return JsonNull.INSTANCE;
        }, "/appHome/medical-survey/feedback-record/preCheck", "/appHome/medical-survey/feedback-record/add");
        // Only the uploaded part's file name is kept; its bytes are dropped. A later GET of the
        // returned URL gets BackendServer's HTML page naming the path, not the file, whereas a
        // real file upload server serves the stored file back.
        on(r -> {
            String file = r.files.get("file");
            if (file == null) throw new Fail(2, "缺少参数file");
            String url = base.get() + "/files/" + store.newId() + "-" + file;
            store.arr("files").add(url);
            return new JsonPrimitive(url);
        }, "/fastdfsServer/fileUpload");
        on(r -> {
            String icon = r.need("headIcon");
            me().addProperty("headIcon", icon);
            info().addProperty("headIcon", icon);
            r.msg = "修改成功";
            return new JsonPrimitive(icon);
        }, "/appUser/updateUserLogo");
        on(r -> {
            String email = r.need("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("邮箱格式不正确");
            me().addProperty("email", email);
            r.msg = "邮箱设置成功";
            return new JsonPrimitive(email);
        }, "/appUser/updateUserEmail");
        on(r -> of("signAmout", countOf("signs", "signTeam.chargeDoctor.userId", r.need("userId")),
                "serverAmount", countOf("purchases", "doctorId", r.need("userId"))), "/personal/getPatientNumber");
        on(list("fans"), "/appPatientManage/getMedicalFans");
        on(r -> merge(of("tenantId", r.s("tenantId"), "name", get(me(), "realName"), "headIcon", get(me(), "headIcon"),
                "hosp", get(info(), "hosp"), "dept", get(info(), "dept"), "jobTitle", get(info(), "jobTitle")), store.obj("medicalCard")),
                "/appUser/getMedicalCardInfo");
        on(r -> of("url", base.get() + "/qrcode?userId=" + r.need("userId"), "imgType", "png"), "/weChat/getQrCode");
        on(list("tenants"), "/ecn-user/tenant/getByMedicalId");
        on(r -> {
            JsonObject t = store.find("tenants", "tenantId", r.need("tenantId"));
            if (t == null) throw fail("机构不存在");
            me().addProperty("tenantId", get(t, "tenantId"));
            r.msg = "切换成功";
            return t;
        }, "/ecn-user/tenant/tenantChecked");
        on(r -> new JsonPrimitive(store.find("invitations", "userId", r.need("userId")) != null), "/appInvitationDoctor/checkExistsInvitationInfo");
        on(r -> {
            String launch = r.need("launchId");
            if (store.find("launches", "id", launch) == null) throw fail("邀请已失效");
            r.msg = "已接受邀请";
            return store.add("invitations", of("launchId", launch, "tenantId", r.s("tenantId"), "userId", get(me(), "id")), "id");
        }, "/appInvitationDoctor/confirmInvitation");
        on(r -> of("medicalIcon", get(me(), "headIcon"), "medicalName", get(me(), "realName"), "medicalHosp", get(info(), "hosp"),
                "teamName", get(store.obj("team"), "teamName"), "qrCode", base.get() + "/qrcode?medicalId=" + r.need("medicalId"),
                "invitationPatientQrCode", base.get() + "/qrcode?patientOf=" + r.s("medicalId")), "/appInvitationDoctor/getShareInvitation");
        on(r -> {
            if (!r.need("phone").matches("1\\d{10}")) throw fail("手机号格式不正确");
            r.msg = "邀请短信已发送";
            return store.add("patientInvites", r.obj(), "id");
        }, "/appHome/invitationPatientSMS");
        on(r -> status("1"), "/user/medicalStatus/open");
        on(r -> status("0"), "/user/medicalStatus/close");

        // review (authentication) data
        on(r -> info(), "/appUser/getUserExamine");
        on(r -> review(r.obj()), "/appUser/reSubmitUserExamine", "/user/medical/commitMedicalInfo", "/appUser/updateUserIdcard");
        on(r -> review(of("signFile", r.need("signFile"))), "/appUser/submitUserExamine");
        on(r -> {
            info().addProperty("signFile", r.need("signFile"));
            r.msg = "修改成功";
            return JsonNull.INSTANCE;
        }, "/user/medical/modifySignFile");
        on(r -> new JsonPrimitive(get(me(), "status")), "/appUser/firstAuthCheck");
        on(r -> {
            r.need("idNumber");
            r.need("name");
            JsonObject v = r.obj();
            v.remove("userId");
            merge(info(), v);
            r.msg = "保存成功";
            return new JsonPrimitive("1");
        }, "/appWallet/updateUserIdcard");
        on(r -> {
            JsonObject v = r.obj();
            v.remove("userMedicalId");
            merge(info(), v);
            if (v.has("headIcon")) me().add("headIcon", v.get("headIcon"));
            r.msg = "修改成功";
            return info();
        }, "/user/medical/modifyPersonalInfo");
        on(r -> {
            JsonArray out = new JsonArray();
            if (r.need("idNumber").equals(get(info(), "idNumber")) && (r.s("name") == null || r.s("name").equals(get(me(), "realName")))) {
                out.add(of("phone", get(me(), "phone")));
            }
            return out;
        }, "/ecn-user/medical/queryMedicalAccount");
        on(r -> {
            r.need("name");
            r.need("idNumber");
            merge(store.obj("authInfo"), of("name", r.s("name"), "phone", r.s("phone"), "idCard", r.s("idNumber"),
                    "photo", r.s("headIcon"), "authStatus", "1"));
            r.msg = "认证成功";
            return store.obj("authInfo");
        }, "/ecn-user/user-number-auth/submitUserAuthInfo");
        on(obj("authInfo"), "/ecn-user/user-number-auth/queryUserAuthStatus");
        on(r -> {
            if (r.files.get("file") == null) throw fail("请上传证件照片");
            JsonObject card = copy(store.obj("idCard"));
            card.addProperty("direction", r.s("side"));
            card.addProperty("fileUrl", base.get() + "/files/" + store.newId() + "-" + r.files.get("file"));
            return card;
        }, "/appUser/idCardDistinguish");
        on(r -> store.arr("jobTitles"), "/dict/medicalTitle/medicalJobTitleAll");
        on(r -> store.arr("deptTree"), "/hospDept/hospDeptTree");
        on(r -> store.arr("areas"), "/dict/area/getAllProvinceAndCity");
        on(list("hospitals"), "/user/hosp/getAllHosp");
        on(list("hospitals", "provinceCode", "cityCode", "areaCode"), "/appHome/findHospByName");
        on(list("doctors", "hospId", "deptId", "userType=role"), "/miniMedical/listByHospAndDeptAndJob");
        on(r -> {
            for (String id : split(r.need("doctorIds"))) store.need("doctors", "id", id);
            r.msg = "推荐成功";
            return store.add("recommendations", r.obj(), "id");
        }, "/miniMedical/recommendedDoctors");
        on(r -> array(store.rows("sources").stream().filter(o -> r.s("platform") == null || has(o, "platform", r.s("platform")))
                .collect(Collectors.toList())), "/ecn-user/getSource");
    }

    private JsonElement status(String on) {
        JsonObject st = me().getAsJsonObject("userMedicalStatus");
        if (st == null) me().add("userMedicalStatus", st = of("userMedicalId", get(me(), "id")));
        st.addProperty("acceptSignStatus", on);
        return st;
    }

    /** New review data: merged into the doctor's medical info, which goes back to review (status "4"). */
    private JsonElement review(JsonObject values) {
        values.remove("userId");
        values.remove("userMedicalId");
        merge(info(), values);
        me().addProperty("status", "4");
        return new JsonPrimitive("4");
    }

    /* ================================================================== workbench, notices, discover */

    private void workbench() {
        on(r -> store.arr("commonFunctions"), "/guard-server/appHome/common/function");
        on(r -> {
            JsonObject c = copy(store.obj("homeCounts"));
            c.addProperty("todoReceptionTotal", store.rows("consults").stream().filter(o -> has(o, "status", "0")).count());
            c.addProperty("receptioningTotal", store.rows("consults").stream().filter(o -> has(o, "status", "1")).count());
            c.addProperty("myfansTotal", String.valueOf(store.rows("fans").size()));
            c.addProperty("myPatientTotal", String.valueOf(store.rows("patients").size()));
            c.addProperty("signPatientTotal", String.valueOf(store.rows("signs").size()));
            return c;
        }, "/guard-server/appHome/patient/count");
        on(obj("taskCount"), "/guard-server/appHome/task/count");
        on(r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : search(store.rows("searchIndex"), r.s("keyword"))) {
                JsonObject x = copy(o);
                x.add("highlight", of("content", java.util.Collections.singletonList(get(o, "source.searchTitle"))));
                out.add(x);
            }
            return out;
        }, "/guard-server/appHome/search/recommendationList");
        on(obj("searchSwitch"), "/guard-server/appHome/check/esSwitch");
        on(r -> store.arr("taskNums"), "/appSpp/getUnReceivedTaskNum");
        // The to-do reminder: tasks still to claim (with the first type that has some) and meetings to
        // join, each only when there are any.
        on(r -> {
            r.need("userId");
            JsonObject count = store.obj("taskCount");
            JsonArray out = new JsonArray();
            int unclaimed = count.get("todoReceiveTotal").getAsInt();
            if (unclaimed > 0) {
                String type = store.rows("taskNums").stream().filter(o -> o.get("num").getAsInt() > 0)
                        .min((a, b) -> Integer.parseInt(get(a, "sort")) - Integer.parseInt(get(b, "sort")))
                        .map(o -> get(o, "taskType")).orElse(null);
                out.add(of("countType", "todeal_task", "num", unclaimed, "taskType", type));
            }
            int meetings = count.get("joinMeetTotal").getAsInt();
            if (meetings > 0) out.add(of("countType", "online_meeting", "num", meetings));
            return out;
        }, "/appHome/toDealTaskRemind");
        on(list("notices"), "/appHome/findNoticeMessageListNew");
        on(r -> array(filter(r, store.rows("medicalNotices"), "types=medicalNoticeConfig.type").stream()
                .filter(o -> get(o, "status") == null).collect(Collectors.toList())), "/personal/listMedicalNoticeMsg");
        on(r -> {
            JsonObject n = store.need("medicalNotices", "noticeId", r.need("noticeId"));
            n.addProperty("status", r.need("status"));
            return n;
        }, "/notice/callBackNotice");
        on(r -> new JsonPrimitive(store.obj("meetingRead").has(r.need("userId"))), "/meeting/checkMeetingRead");
        on(r -> r.s("prescriptionNo") != null ? store.need("prescriptions", "prescriptionNo", r.s("prescriptionNo"))
                : store.need("launches", "id", r.need("launchId")), "/prescription/getPrescriptionByPrescriptionNo");
        on(list("sessions", "sessionIds=imSessionId"), "/appPatientManage/getPatientSessionListNew");
        on(r -> {
            JsonElement b = store.obj("banners").get(r.need("position"));
            return b != null ? b : of("rotationTime", "3000", "bannerDetailListVO", new JsonArray());
        }, "/ecn-user/bannerConfig/listBannerConfig");
        on(r -> store.arr("courseLabels"), "/ecn-news/course/labels");
        on(list("courses", "labelId"), "/ecn-news/course");
        on(list("contents", "contentType"), "/user/content/contentForRecPageList");
        on(list("contents", "courseId"), "/user/content/courseRelationContents");
        on(r -> {
            JsonElement c = store.obj("discoverCfg").get(r.need("cfgKey"));
            if (c == null) throw fail("配置不存在");
            return c;
        }, "/user/discover/queryDiscoverIndexCfg");
        on(one("news", "id"), "/appNews/findNewsDetail");
        on(list("news", "assocId"), "/appNews/findAssocNewsList");
        on(list("assocs"), "/assoc/getMyAssocList");
        on(r -> {
            JsonObject m = store.need("meetings", "id", r.need("mdtId"));
            if (!r.need("authCheckCode").equals(get(m, "authCheckCode"))) throw fail("校验码错误");
            if (!m.has("joined")) m.add("joined", new JsonArray());
            m.getAsJsonArray("joined").add(r.s("userId"));
            r.msg = "验证成功";
            return JsonNull.INSTANCE;
        }, "/meeting/v2/authJoin");
        on(one("deliveries", "deliveryId=id"), "/appSpp/submitRecord/deliveryDetail");
        on(r -> store.arr("projectTypes"), "/appSpp/medicalProjectType");
        on(list("projectWorks", "medicalProjectType=type"), "/appSpp/listProjectAchievement");
    }

    /* ================================================================== patients, groups, tags, records */

    private JsonObject patient(String patientId) {
        JsonObject p = store.find("patients", "patientId", patientId);
        if (p == null) throw new Fail(3, "患者不存在");
        return p;
    }

    private List<JsonObject> groups() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : store.rows("groups")) {
            long n = store.rows("signs").stream().filter(s -> has(s, "groupId", get(g, "id"))).count();
            g.addProperty("userNum", String.valueOf(n));
            out.add(g);
        }
        return out;
    }

    private void checkGroupName(String name, String exceptId) {
        for (JsonObject g : store.rows("groups")) {
            if (name.equals(get(g, "groupName")) && !get(g, "id").equals(exceptId)) throw fail("分组名称已存在");
        }
    }

    /** Puts the patient into the group (moving the sign row when the patient is in another group). */
    private JsonObject toGroup(String patientId, String groupId) {
        JsonObject g = store.need("groups", "id", groupId);
        JsonObject p = patient(patientId);
        JsonObject s = store.find("signs", "signTeam.signPatientId", patientId);
        if (s == null) {
            s = of("groupId", groupId, "updateTime", Store.now(),
                    "signTeam", of("emrId", get(p, "emrId"), "signPatientId", patientId, "signType", "1", "updateTime", Store.now(),
                            "patientIdcard", of("userPatientId", patientId, "name", get(p, "patientName"), "sex", get(p, "sex"),
                                    "age", get(p, "age"), "headIcon", get(p, "headIcon"))),
                    "userPatientIdcard", of("userPatientId", patientId, "name", get(p, "patientName"), "sex", get(p, "sex"),
                            "age", get(p, "age"), "headIcon", get(p, "headIcon")));
            store.add("signs", s, "id");
        } else if (groupId.equals(get(s, "groupId"))) {
            throw fail("患者已在该分组");
        }
        s.addProperty("groupId", groupId);
        s.getAsJsonObject("userPatientIdcard").addProperty("groupName", get(g, "groupName"));
        return s;
    }

    private List<JsonObject> tags(String patientId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.rows("tags")) {
            JsonObject x = copy(t);
            String id = get(t, "tagId");
            x.addProperty("tagNum", store.rows("patients").stream().filter(p -> has(p, "tagIds", id)).count());
            if (patientId != null) x.addProperty("tagContainsPatientFlag", has(patient(patientId), "tagIds", id));
            out.add(x);
        }
        return out;
    }

    /** How many rows of coll are the doctor's by the field (a row without it is the signed-in doctor's). */
    private long countOf(String coll, String field, String doctorId) {
        return store.rows(coll).stream().filter(o -> doctorId.equals(java.util.Objects.toString(get(o, field), get(me(), "id")))).count();
    }

    /** The rows whose time field (a date as fmt writes it) is in this year / month / day, as timeType asks ("year", "appMonth", ...; else all). */
    private static List<JsonObject> inPeriod(Req r, List<JsonObject> rows, String field, String fmt) {
        String t = String.valueOf(r.s("timeType")).toLowerCase();
        String p = t.endsWith("year") ? fmt.substring(0, 4) : t.endsWith("month") ? fmt.substring(0, fmt.indexOf("dd")) : t.endsWith("day") ? fmt : null;
        if (p == null) return rows;
        String now = new java.text.SimpleDateFormat(p).format(new java.util.Date());
        return rows.stream().filter(o -> String.valueOf(get(o, field)).startsWith(now)).collect(Collectors.toList());
    }

    /** The rows created from one time to another ("yyyy-MM-dd HH:mm:ss"); a missing end is open. */
    private static List<JsonObject> createdBetween(List<JsonObject> rows, String from, String to) {
        return rows.stream().filter(o -> (from == null || String.valueOf(get(o, "createTime")).compareTo(from) >= 0)
                && (to == null || String.valueOf(get(o, "createTime")).compareTo(to) <= 0)).collect(Collectors.toList());
    }

    private void checkTagName(String name, String exceptId) {
        for (JsonObject t : store.rows("tags")) {
            if (name.equals(get(t, "tagName")) && !get(t, "tagId").equals(exceptId)) throw fail("标签名称已存在");
        }
    }

    private JsonArray tagIds(JsonObject patient) {
        if (!patient.has("tagIds") || !patient.get("tagIds").isJsonArray()) patient.add("tagIds", new JsonArray());
        return patient.getAsJsonArray("tagIds");
    }

    private void patients() {
        on(list("patients", "tagIds"), "/appHome/findPatientUserListByMedicalIdNew");
        on(r -> {
            JsonObject p = patient(r.need("patientId"));
            String pid = get(p, "patientId");
            JsonObject sign = store.find("signs", "signTeam.signPatientId", pid);
            JsonObject group = sign == null ? null : copy(store.need("groups", "id", get(sign, "groupId")));
            if (group != null) {
                group.addProperty("groupId", get(group, "id"));
                group.addProperty("patientId", pid);
                group.add("medicalGroup", copy(group));
            }
            return of("patientInfo", p, "patientId", pid, "patientIdcardId", get(p, "patientIdcardId"),
                    "name", get(p, "patientName"), "sex", get(p, "sex"), "age", get(p, "age"), "patientAge", get(p, "age"),
                    "consult", array(filter(r, store.rows("consults"), "patientId")),
                    "emrInfo", array(store.rows("emrs").stream().filter(e -> has(e, "patientId", pid)).collect(Collectors.toList())),
                    "patientGroup", group);
        }, "/user/patient/patientHomepage");
        on(one("patients", "patientId"), "/appUser/getPatientById");
        on(r -> {
            // A patient's own team, or the team of a consultation about the patient.
            JsonObject p = store.find("patients", "imTeamId", r.need("imTeamId"));
            JsonObject c = p != null ? null : store.find("consultations", "imTeamId", r.s("imTeamId"));
            if (c != null) p = patientOf(c);
            if (p == null) throw new Fail(3, "记录不存在");
            return p;
        }, "/personal/selectPatientByImTeamId");
        on(one("patients", "idcardId=patientIdcardId"), "/appPatientManage/getFamilyInfoByIdCardId");
        on(r -> {
            // the patient's ID-card record: its id is the record's, userPatientId the patient's
            JsonObject p = copy(store.need("patients", "patientId", r.need("id")));
            p.addProperty("id", get(p, "patientIdcardId"));
            return p;
        }, "/user/patient/getIdcard");
        on(delete("signs", "id"), "/user/medicalGroupPatient/delete");
        on(r -> {
            String pid = r.need("patientId");
            patient(pid);
            store.remove("patients", o -> has(o, "patientId", pid));
            store.remove("signs", o -> has(o, "signTeam.signPatientId", pid));
            r.msg = "删除成功";
            return new JsonPrimitive("删除成功");
        }, "/appHome/deletePatient");
        on(r -> {
            String emrId = r.s("emrId");
            JsonObject p = emrId != null ? store.find("patients", "emrId", emrId) : null;
            // id is the patient's id (the header's own id), patientIdcardId the ID-card record's
            if (p == null) p = store.need("patients", r.s("patientIdcardId") != null ? "patientIdcardId" : "patientId", r.any("patientIdcardId", "id"));
            JsonObject head = copy(p);
            head.addProperty("name", get(p, "patientName"));
            head.addProperty("id", get(p, "patientId"));
            return head;
        }, "/appPatientManage/getPatientEmrHeadInfo");
        // the health information (personal, past, family history) lives on the patient the record is of
        on(update("patients", "emrId", "emrId"), "/appPatientManage/updatePatientEmrInfo");
        on(list("emrRecords", "patientIdcardId"), "/appPatientManage/getPatientEmrList");
        on(one("emrs", "emrId"), "/personal/findEmrInfo");
        on(one("emrs", "inHospitalNum"), "/healthRecords/emrInfo/selectByInHospitalNum");
        on(r -> {
            if ("GET".equals(r.method) && r.json == null) return store.arr("allergies");
            List<String> allergic = split(r.s("allergicCodeArr"));
            List<String> conflicts = new ArrayList<>();
            for (String id : split(r.s("drugIdArr"))) {
                JsonObject d = store.find("products", "id", id);
                if (d == null) continue;
                for (String code : allergic) if (has(d, "allergicCodes", code)) conflicts.add(get(d, "genericName"));
            }
            if (conflicts.isEmpty()) return JsonNull.INSTANCE;
            r.msg = "患者对" + String.join("、", conflicts) + "过敏，请谨慎开药";
            return new JsonPrimitive(r.msg);
        }, "/dict/drugAllergic/allergicHistory");

        on(r -> array(groups()), "/user/medicalGroup/listPatientGroupByUserId", "/appHome/findContractedPatientGroup");
        on(list("signs", "groupId"), "/user/medicalGroupPatient/listByGroupId", "/appHome/findContractedPatientGroupUser");
        on(r -> {
            r.msg = "添加成功";
            return toGroup(r.need("patientId"), r.need("groupId"));
        }, "/user/medicalGroupPatient/add");
        on(r -> {
            String to = r.need("newGroupId");
            JsonElement list = r.obj().get("patientList");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new Fail(2, "缺少参数patientList");
            for (JsonElement e : list.getAsJsonArray()) toGroup(get(e.getAsJsonObject(), "patientId"), to);
            r.msg = "移动成功";
            return JsonNull.INSTANCE;
        }, "/user/medicalGroupPatient/changeGroup");
        on(r -> {
            // The signed list sends the sign's id as patientId.
            JsonObject s = store.find("signs", "id", r.need("patientId"));
            if (s == null || !has(s, "groupId", r.need("oldGroupId"))) throw fail("患者不在原分组");
            r.msg = "移动成功";
            return toGroup(get(s, "signTeam.signPatientId"), r.need("groupId"));
        }, "/appHome/changeGroup");
        on(r -> {
            String name = r.need("groupName");
            checkGroupName(name, null);
            store.add("groups", of("groupName", name, "isSys", "0"), "id");
            r.msg = "创建成功";
            return array(groups());
        }, "/appHome/createContractedPatientGroup");
        on(r -> {
            JsonObject g = store.need("groups", "id", r.need("id"));
            checkGroupName(r.need("groupName"), get(g, "id"));
            g.addProperty("groupName", r.s("groupName"));
            r.msg = "修改成功";
            return g;
        }, "/user/medicalGroup/updatePatientGroup");
        on(r -> {
            JsonObject g = store.need("groups", "id", r.need("id"));
            if ("1".equals(get(g, "isSys"))) throw fail("系统分组不能删除");
            JsonObject sys = store.find("groups", "isSys", "1");
            for (JsonObject s : store.rows("signs")) if (has(s, "groupId", get(g, "id")) && sys != null) s.add("groupId", sys.get("id"));
            store.remove("groups", o -> o == g);
            r.msg = "删除成功";
            return new JsonPrimitive("删除成功");
        }, "/appHome/deleteGroup");

        on(r -> array(tags(null)), "/appPatientManage/getPatientTags");
        on(r -> array(tags(r.need("patientId"))), "/ecn-user/medicalLabel/getMedicalPatientTags");
        on(r -> {
            String name = r.need("tagName");
            checkTagName(name, null);
            r.msg = "创建成功";
            return store.add("tags", of("tagName", name), "tagId");
        }, "/appPatientManage/createPatientTag");
        on(r -> {
            JsonObject t = store.need("tags", "tagId", r.need("tagId"));
            checkTagName(r.need("tagName"), get(t, "tagId"));
            t.addProperty("tagName", r.s("tagName"));
            r.msg = "修改成功";
            return t;
        }, "/appPatientManage/addPatientsTag");
        on(r -> {
            String id = r.need("tagId");
            if (store.remove("tags", o -> has(o, "tagId", id)) == 0) throw new Fail(3, "标签不存在");
            for (JsonObject p : store.rows("patients")) tagIds(p).remove(new JsonPrimitive(id));
            r.msg = "删除成功";
            return JsonNull.INSTANCE;
        }, "/appPatientManage/delPatientTags");
        on(r -> {
            if (!tagIds(patient(r.need("patientId"))).remove(new JsonPrimitive(r.need("tagId")))) throw fail("患者没有该标签");
            r.msg = "移除成功";
            return JsonNull.INSTANCE;
        }, "/appPatientManage/cancelPatientsTag");
        on(r -> {
            JsonObject p = patient(r.need("patientId"));
            JsonElement list = r.obj().get("tagList");
            if (list == null || !list.isJsonArray()) throw new Fail(2, "缺少参数tagList");
            // each flag applies to the patient's current tags: true adds, false removes, unflagged tags stay
            JsonArray ids = tagIds(p);
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject();
                if (!t.has("tagContainsPatientFlag")) continue;
                JsonElement id = store.need("tags", "tagId", get(t, "tagId")).get("tagId");
                ids.remove(id);
                if (t.get("tagContainsPatientFlag").getAsBoolean()) ids.add(id);
            }
            r.msg = "保存成功";
            return ids;
        }, "/appPatientManage/addPatientTags");

        // patients for a prescription: past patients, in-hospital and signed ones
        on(r -> of("historyPatient", array(filter(r, store.rows("patients"))),
                "inHospPatient", array(filter(r, store.rows("inHospPatients"))),
                "signTeam", array(filter(r, store.rows("signs")).stream().map(s -> s.getAsJsonObject("signTeam")).collect(Collectors.toList()))),
                "/search/patient/historyPatient");
        on(list("inHospPatients"), "/hospData/patientList");
        on(list("outHospPatients"), "/register/hospitalQueue/listByHospCodeAndDeptCode");
        on(one("outHospPatients", "id"), "/healthRecords/patientInfo/get");
        on(r -> array(filter(r, store.rows("signs")).stream().map(s -> s.getAsJsonObject("signTeam")).collect(Collectors.toList())),
                "/user/signTeam/listByUserIdAndPatientName");
    }

    /* ================================================================== catalogue, prescriptions, templates */

    private List<JsonObject> products(String kind) {
        return store.rows("products").stream().filter(o -> kind == null || has(o, "kind", kind)).collect(Collectors.toList());
    }

    private JsonObject chestFlag(JsonObject product) {
        JsonObject x = copy(product);
        x.addProperty("chestFlag", store.find("drugChest", "drugId", get(product, "drugId")) != null);
        return x;
    }

    /** A submitted prescription: needs a patient and at least one item; waits for review (status "2"; the app's
     *  audit reads "2" pending, "3" passed, "4" not passed). */
    private Handler submit(String type) {
        return r -> {
            JsonObject row = r.obj();
            if (r.any("patientId", "patientName", "idcardId", "patientIdcardId") == null) throw new Fail(2, "缺少参数patientId");
            boolean items = false;
            for (String k : new String[]{"prescriptionInfoList", "advisingInfos", "medicineList"}) {
                items |= row.has(k) && row.get(k).isJsonArray() && row.getAsJsonArray(k).size() > 0;
            }
            if (!items) throw fail("请至少添加一项药品或器械");
            String id = store.newId();
            row.addProperty("id", id);
            row.addProperty("prescriptionNo", "RX" + id);
            if (r.s("type") == null) row.addProperty("type", type);
            row.addProperty("status", "2");
            row.addProperty("isPrint", "0");
            row.addProperty("createTime", Store.now());
            row.addProperty("updateTime", get(row, "createTime"));
            row.addProperty("doctorId", get(me(), "id"));
            row.addProperty("doctorName", get(me(), "realName"));
            store.add("prescriptions", row, "id");
            r.msg = "提交成功";
            return row;
        };
    }

    private JsonObject template(Req r, String coll, String nameField) {
        JsonObject row = r.obj();
        String name = r.need(nameField);
        String id = r.s("id");
        for (JsonObject t : store.rows(coll)) {
            if (name.equals(get(t, nameField)) && String.valueOf(get(t, "type")).equals(String.valueOf(r.s("type")))
                    && !get(t, "id").equals(id)) {
                throw fail("模板名称已存在");
            }
        }
        r.msg = "保存成功";
        if (id == null) return store.add(coll, row, "id");
        return merge(store.need(coll, "id", id), row);
    }

    private void prescriptions() {
        on(r -> array(search(products("drug"), r.s("keyword"))), "/personal/findHospDrug");
        on(r -> array(search(products("equipment"), r.s("keyword"))), "/personal/findEquipmentByKey");
        on(r -> store.arr("drugUses"), "/personal/findDrugUse");
        on(r -> store.arr("drugFrequencies"), "/personal/findDrugFrequency");
        on(r -> {
            String id = r.need("drugId");
            JsonObject d = store.find("products", "productId", id);
            if (d == null) d = store.need("products", "id", id);
            return of("usages", get(d, "usages"), "useRate", get(d, "useRate"), "name", get(d, "genericName"));
        }, "/appHome/getDrugDraftUse");
        on(r -> store.arr("diagnoses"), "/personal/findAllDiagnosis");
        on(list("chiefComplaints"), "/personal/findChiefComplaint");
        on(list("icd10"), "/dict/icd10/listByKeyword");
        on(list("habits", "type"), "/appPatientManage/getUserMedicalHabitList");
        on(r -> {
            String type = r.need("type");
            String content = r.need("content");
            for (JsonObject h : store.rows("habits")) if (has(h, "type", type) && has(h, "content", content)) return h;
            return store.add("habits", of("type", type, "content", content), "id");
        }, "/appPatientManage/saveUserMedicalHabit");
        on(delete("habits", "id"), "/appPatientManage/updateUserMedicalHabit");

        on(list("drugChest", "type"), "/appHome/myDrugChestList");
        on(r -> {
            JsonObject p = store.need("products", "drugId", r.need("drugId"));
            if (store.find("drugChest", "drugId", get(p, "drugId")) != null) throw fail("该药品已在药箱中");
            JsonObject row = copy(p);
            row.remove("id");
            row.addProperty("chestFlag", true);
            r.msg = "添加成功";
            return store.add("drugChest", row, "id");
        }, "/appHome/addMedicalDrugChest");
        on(r -> {
            int n = 0;
            for (String id : split(r.need("drugIdArr"))) {
                JsonObject p = store.need("products", "drugId", id);
                if (store.find("drugChest", "drugId", id) != null) continue;
                JsonObject row = copy(p);
                row.remove("id");
                row.addProperty("chestFlag", true);
                store.add("drugChest", row, "id");
                n++;
            }
            r.msg = "已添加" + n + "项";
            return new JsonPrimitive(n);
        }, "/appHome/batchAddDrugChest");
        on(r -> {
            String id = r.need("id");
            JsonObject row = store.find("drugChest", "id", id);
            if (row == null) row = store.need("drugChest", "drugId", id);
            JsonObject gone = row;
            store.remove("drugChest", o -> o == gone);
            gone.addProperty("chestFlag", false);
            r.msg = "已移出药箱";
            return gone;
        }, "/appHome/updateMedicalDrugChest");
        on(r -> {
            JsonArray out = new JsonArray();
            for (String kind : new String[]{"drug", "equipment", "food", "service"}) {
                List<JsonObject> rows = search(products(kind), r.s("keyword"));
                out.add(of(kind, array(rows.stream().map(this::chestFlag).collect(Collectors.toList()))));
            }
            return out;
        }, "/appHome/getYznMallProduct");
        on(r -> {
            List<JsonObject> chest = filter(r, store.rows("drugChest"), "type");
            List<JsonObject> platform = filter(r, products(null), "type").stream().map(this::chestFlag).collect(Collectors.toList());
            return of("chest", array(chest), "platform", page(r, platform), "pageSize", r.i("pageSize", 10));
        }, "/personal/newPrescriptionQueryProduct");
        on(r -> {
            JsonArray out = new JsonArray();
            for (String id : split(Store.text(r.json))) {
                JsonObject p = store.find("pharmacies", "branchAgentId", id);
                out.add(p != null ? p : of("branchAgentId", id, "sleepFlag", true));
            }
            return out;
        }, "/orders/pharmacyOrders");
        on(r -> {
            JsonObject row = r.obj();
            if (row.size() == 0) throw new Fail(2, "缺少下单内容");
            row.addProperty("status", "0");
            row.addProperty("createTime", Store.now());
            r.msg = "下单成功";
            return store.add("preOrders", row, "id");
        }, "/appHome/preOrder");

        on(submit("1"), "/appPatientManage/createPrescription");
        on(submit("2"), "/appHome/addInstrument", "/prescription/addApparatusPrescription");
        on(submit("3"), "/appPatientManage/createTcmPrescription");
        on(submit("1"), "/appHome/supplementPrescription");
        on(r -> {
            JsonObject p = store.need("prescriptions", "id", r.need("id"));
            merge(p, r.obj());
            p.addProperty("status", "2");
            p.addProperty("updateTime", Store.now());
            r.msg = "修改成功";
            return p;
        }, "/prescription/editPrescriptionSelective");
        on(r -> page(r, createdBetween(filter(r, store.rows("prescriptions"), "prescriptionNo", "status", "doctorId"),
                r.s("startTime"), r.s("endTime"))), "/prescription/getPrescriptionList");
        on(r -> {
            String hospCode = r.s("hospCode");
            List<JsonObject> rows = filter(r, store.rows("prescriptions"), "status", "typeList=type", "approveDoctorId");
            if (hospCode != null) rows = rows.stream().filter(o -> {
                JsonObject h = store.find("hospitals", "id", get(o, "hospId"));
                return has(o, "hospId", hospCode) || h != null && has(h, "hospCode", hospCode);
            }).collect(Collectors.toList());
            return page(r, createdBetween(rows, r.s("startTime"), r.s("endTime")));
        }, "/appHome/findPrescriptionList");
        on(r -> {
            String print = r.s("isPrint");
            List<JsonObject> rows = filter(r, store.rows("prescriptions"), "patientId");
            if (print != null && !"-1".equals(print)) rows = rows.stream().filter(o -> has(o, "isPrint", print)).collect(Collectors.toList());
            String to = r.s("endTime");
            return page(r, createdBetween(rows, r.s("startTime"), to == null ? null : to + " 23:59:59"));
        }, "/appHome/findPrescriptionListNew");
        on(r -> {
            String id = r.need("prescriptionId");
            JsonObject last = null;
            for (JsonObject l : store.rows("prescriptionLogs")) if (has(l, "prescriptionId", id)) last = l;
            if (last == null) throw fail("暂无审核记录");
            return last;
        }, "/appHome/findPrescriptionLog");
        on(r -> {
            JsonObject p = store.need("prescriptions", "id", r.need("id"));
            String status = r.need("status");
            if (!"2".equals(get(p, "status"))) throw fail("该处方已审核");
            if (!"3".equals(status) && r.s("reason") == null) throw new Fail(2, "请填写不通过原因");
            p.addProperty("status", status);
            p.addProperty("reason", r.s("reason"));
            p.addProperty("approveDoctorId", r.s("approveDoctorId"));
            p.addProperty("approveDoctorName", r.s("approveDoctorName"));
            store.add("prescriptionLogs", of("prescriptionId", get(p, "id"), "status", status, "log", r.s("reason"),
                    "createTime", Store.now()), "id");
            r.msg = "审核成功";
            return p;
        }, "/appHome/approvalPrescription");

        on(r -> {
            if (!me().has("tcmPermission") || !me().get("tcmPermission").getAsBoolean()) throw fail("暂无中药处方权限");
            return new JsonObject();
        }, "/appPatientManage/getMedicalTcmAutho");
        on(r -> {
            String code = r.need("relationCode");
            JsonObject t = store.find("tcmTemplates", "id", code);
            JsonArray herbs = t != null ? t.getAsJsonArray("tcmTemplateList")
                    : store.need("prescriptions", "id", code).getAsJsonArray("prescriptionInfoList");
            // the herbs with the pharmacy's current prices: the app stores them without
            JsonArray out = new JsonArray();
            for (JsonElement e : herbs) {
                JsonObject h = copy(e.getAsJsonObject());
                JsonObject drug = store.find("tcmDrugs", "productId", get(h, "productId"));
                if (drug != null) h.add("unitPrice", drug.get("unitPrice"));
                out.add(h);
            }
            return out;
        }, "/prescription/getTcmDrugInfoByRelationCode");
        on(r -> store.arr("tcmTabooAndTime"), "/dict/drugUse/getTcmTabooAndTimeList");
        on(list("tcmDrugs"), "/pharmacy/tcmDrug/selectTcmDrugListByKey");
        on(list("symptoms"), "/dict/tcmData/listSymptom");
        on(list("syndromes"), "/dict/tcmData/listSyndrome");
        on(r -> {
            JsonObject t = template(r, "tcmTemplates", "title");
            t.addProperty("userId", get(me(), "id"));
            t.addProperty("createTime", Store.now());
            return t;
        }, "/tcmPrescriptionTemplate/addTcmTemplate");
        on(list("tcmTemplates"), "/prescription/getTcmPrescriptionAndTemplateList");

        on(r -> template(r, "templates", "name"), "/personal/createPrescriptionTemplate", "/personal/editPrescriptionTemplate");
        // type "0" asks for every template (the app's "all" tab)
        on(r -> page(r, filter(r, store.rows("templates"), "0".equals(r.s("type")) ? new String[0] : new String[]{"type"})),
                "/personal/findPrescriptionTemplateList");
        on(delete("templates", "id"), "/personal/deletePrescriptionTemplate");
    }

    /* ================================================================== consultations */

    private JsonObject active(String businessId) {
        for (JsonObject c : store.rows("consultations")) if (has(c, "businessId", businessId) && has(c, "status", "1")) return c;
        return null;
    }

    /** The consultation named by id, or by businessId (the app keeps the consultation's id under that name;
     *  before creation it is the patient's business id). */
    private JsonObject consultation(Req r) {
        String key = r.s("id") != null ? r.s("id") : r.need("businessId");
        JsonObject c = store.find("consultations", "id", key);
        if (c == null) c = active(key);
        if (c == null) c = store.find("consultations", "businessId", key);
        if (c == null) throw fail("会诊不存在");
        return c;
    }

    private JsonArray members(JsonObject c) {
        if (!c.has("memberList") || !c.get("memberList").isJsonArray()) c.add("memberList", new JsonArray());
        return c.getAsJsonArray("memberList");
    }

    /** A consultation member as the app's TeamGroupModel (the doctor's data filled from the doctors list). */
    private JsonObject member(JsonObject m) {
        JsonObject x = copy(m);
        String id = get(m, "medicalId") != null ? get(m, "medicalId") : get(m, "id");
        JsonObject d = store.find("doctors", "id", id);
        if (d != null) {
            x.addProperty("medicalId", id);
            x.addProperty("medicalName", get(d, "realName"));
            x.addProperty("realName", get(d, "realName"));
            x.addProperty("headIcon", get(d, "headIcon"));
            x.addProperty("medicalIcon", get(d, "headIcon"));
            x.addProperty("jobTitle", get(d, "jobTitle"));
            x.addProperty("deptName", get(d, "deptName"));
            x.addProperty("hospName", get(d, "hospName"));
        }
        return x;
    }

    private JsonObject patientOf(JsonObject c) {
        JsonObject p = store.find("patients", "patientIdcardId", get(c, "patientIdcardId"));
        return p != null ? p : store.find("patients", "patientId", get(c, "businessId"));
    }

    private void consultations() {
        on(r -> {
            String business = r.need("businessId");
            if (active(business) != null) throw fail("该患者已有进行中的会诊");
            JsonObject row = r.obj();
            String id = store.newId();
            row.addProperty("id", id);
            row.addProperty("imTeamId", "team-" + id);
            row.addProperty("status", "1");
            row.addProperty("createTime", Store.now());
            for (JsonElement m : members(row)) m.getAsJsonObject().addProperty("id", store.newId());
            r.msg = "会诊已创建";
            return store.add("consultations", row, "id");
        }, "/appPatientManage/createConsultation");
        on(r -> {
            if (active(r.need("businessId")) != null) throw fail("该患者已有进行中的会诊");
            return JsonNull.INSTANCE;
        }, "/appPatientManage/checkConsultation");
        on(r -> {
            JsonObject c = consultation(r);
            JsonElement list = r.obj().get("memberList");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new Fail(2, "缺少参数memberList");
            for (JsonElement e : list.getAsJsonArray()) {
                String mid = get(e.getAsJsonObject(), "medicalId") != null ? get(e.getAsJsonObject(), "medicalId") : get(e.getAsJsonObject(), "id");
                for (JsonElement m : members(c)) if (mid != null && mid.equals(get(m.getAsJsonObject(), "medicalId"))) throw fail("成员已在会诊中");
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("medicalId", mid);
                m.addProperty("id", store.newId());
                members(c).add(m);
            }
            r.msg = "添加成功";
            return c;
        }, "/appPatientManage/addConsultationMember");
        on(r -> {
            JsonObject c = consultation(r);
            JsonElement list = r.obj().get("memberList");
            if (list == null || !list.isJsonArray()) throw new Fail(2, "缺少参数memberList");
            List<String> ids = new ArrayList<>();
            for (JsonElement e : list.getAsJsonArray()) ids.add(get(e.getAsJsonObject(), "id"));
            JsonArray ms = members(c);
            int before = ms.size();
            for (int i = ms.size() - 1; i >= 0; i--) {
                JsonObject m = ms.get(i).getAsJsonObject();
                if (ids.contains(get(m, "id")) || ids.contains(get(m, "medicalId"))) ms.remove(i);
            }
            if (ms.size() == before) throw fail("成员不在会诊中");
            r.msg = "移除成功";
            return JsonNull.INSTANCE;
        }, "/appPatientManage/delConsultationMember");
        on(r -> {
            JsonObject c = consultation(r);
            JsonArray ms = new JsonArray();
            for (JsonElement m : members(c)) ms.add(member(m.getAsJsonObject()));
            return of("memberListResult", ms, "patientInfo", patientOf(c), "inPatient", get(c, "inPatient"));
        }, "/appPatientManage/getConsultationMemberList", "/appPatientManage/videoConsultationMember");
        on(r -> {
            JsonObject p = store.find("patients", "patientId", r.need("businessId"));
            JsonArray pats = new JsonArray();
            if (p != null) pats.add(p);
            return of("myTeamMember", array(teamMembers(null)), "myJoinTeamMember", store.arr("joinTeamMembers"), "patientInfo", pats);
        }, "/appPatientManage/queryAllTeamMember");
        on(r -> {
            JsonObject c = consultation(r);
            if (!"1".equals(get(c, "status"))) throw fail("会诊已结束");
            c.addProperty("status", "2");
            c.addProperty("endTime", Store.now());
            r.msg = "会诊已结束";
            return JsonNull.INSTANCE;
        }, "/appPatientManage/endConsultation");
        on(r -> {
            // A sign chat's business id is its sign's: valid while the sign is set up.
            JsonObject s = store.find("signs", "id", r.need("businessId"));
            return new JsonPrimitive(s != null && has(s, "signStatus", "setup") ? "1" : "0");
        }, "/user/patient/findIsValid");
        on(list("videoRooms", "businessId"), "/appPatientManage/videoMemberList");

        // patient consultations (image/text, video, phone) and restorations
        on(r -> {
            JsonObject c = store.need("consults", "id", r.need("businessId"));
            if ("2".equals(get(c, "status"))) throw fail("问诊已结束");
            c.addProperty("status", "2");
            c.addProperty("endFeedback", r.s("reason"));
            c.addProperty("actualEndTime", Store.now());
            r.msg = "问诊已结束";
            return c;
        }, "/appHome/finishConsult");
        on(r -> {
            JsonObject c = store.find("consults", "imTeamId", r.need("imTeamId"));
            return of("patientId", c == null ? null : get(c, "patientId"), "userMedicalId", r.s("userId"),
                    "hasJoinDotActivity", c != null && c.has("hasJoinDotActivity") && c.get("hasJoinDotActivity").getAsBoolean());
        }, "/appHome/dot/consultInfo");
        on(r -> {
            JsonObject x = store.need("restorations", "patientId", r.need("patientId"));
            if ("2".equals(get(x, "status"))) throw fail("康复已结束");
            x.addProperty("status", "2");
            r.msg = "已结束康复";
            return x;
        }, "/miniRestoration/endRestoration");
        on(r -> store.obj("dicts").has(r.need("dictType")) ? store.obj("dicts").get(r.s("dictType")) : new JsonArray(),
                "/dict/baseDictData/getByDict");
        on(list("phoneConsults", "status"), "/register/phoneConsult/listByDoctorId");
        on(r -> {
            JsonObject c = store.need("phoneConsults", "id", r.need("id"));
            c.addProperty("consumeTime", r.i("time", 0) + (c.has("consumeTime") ? c.get("consumeTime").getAsInt() : 0));
            return c;
        }, "/register/phoneConsult/consumeTime");
        on(r -> {
            JsonObject c = store.need("phoneConsults", "id", r.need("id"));
            if ("2".equals(get(c, "status"))) throw fail("问诊已结束");
            c.addProperty("status", "2");
            c.addProperty("endTime", Store.now());
            r.msg = "问诊已结束";
            return c;
        }, "/appHome/finishPhoneConsult");
        on(r -> {
            JsonObject c = store.need("phoneConsults", "id", r.need("id"));
            if (!r.need("phone").matches("1\\d{10}")) throw fail("手机号格式不正确");
            c.addProperty("doctorPhone", r.s("phone"));
            r.msg = "修改成功";
            return c;
        }, "/appHome/updateDoctorCall");
        on(r -> new JsonPrimitive(get(store.need("phoneConsults", "id", r.need("id")), "anonymousPhone")), "/appHome/findAnonymousCall");
        on(r -> {
            JsonObject c = store.find("consults", "id", r.need("id"));
            if (c == null) c = store.need("phoneConsults", "id", r.s("id"));
            if ("2".equals(get(c, "status"))) throw fail("问诊已结束");
            store.add("calls", of("consultId", r.s("id"), "createTime", Store.now()), "id");
            r.msg = "呼叫已发起";
            return JsonNull.INSTANCE;
        }, "/appHome/videoConsult/call/phone");
    }

    /* ================================================================== services and packages */

    private Handler setting(String key) {
        return r -> {
            String price = r.need("price");
            try {
                if (new BigDecimal(price).signum() < 0) throw fail("价格不能为负数");
            } catch (NumberFormatException e) {
                throw fail("价格格式不正确");
            }
            JsonObject s = store.obj("serviceSetting");
            if (!s.has(key)) s.add(key, new JsonObject());
            s.getAsJsonObject(key).addProperty("price", price);
            if (r.s("consultLength") != null) s.getAsJsonObject(key).addProperty("consultLength", r.s("consultLength"));
            r.msg = "设置成功";
            return s.get(key);
        };
    }

    private void services() {
        on(obj("serviceSetting"), "/personal/findUserMedicalListNew");
        on(setting("image"), "/user/userMedicalText/setOrModify");
        on(setting("medicalVideo"), "/user/userMedicalVideo/setOrModify");
        on(setting("medicalPhone"), "/user/userMedicalPhone/setOrModify");
        on(list("servicePackages"), "/personal/findUserServicePackageList");
        on(list("purchases", "status"), "/personal/getServicePurchaseListNew");
        on(r -> {
            // a purchase under refund is listed (and opened) from the refunds
            JsonObject p = store.find("purchases", "id", r.need("id"));
            return p != null ? p : store.need("refunds", "id", r.need("id"));
        }, "/personal/getServicePurchaseInfoNew", "/lb/purchaseDetail");
        on(r -> {
            JsonObject p = store.need("purchases", "id", r.need("id"));
            if ("finish".equals(get(p, "status"))) throw fail("服务已完成");
            p.addProperty("status", "finish");
            p.addProperty("updateTime", Store.now());
            r.msg = "服务已完成";
            return p;
        }, "/personal/finishServicePurchaseInfo");
        on(list("refunds", "status"), "/personal/getServiceRefundList");
        on(r -> {
            String id = r.need("id");
            JsonObject x = store.find("refunds", "refundAuditId", id);
            if (x == null) x = store.need("refunds", "id", id);
            if (!"0".equals(get(x, "status"))) throw fail("该退款已审核");
            x.addProperty("status", r.need("status"));
            x.addProperty("remark", r.s("auditResult"));
            x.addProperty("refundTime", Store.now());
            r.msg = "审核成功";
            return x;
        }, "/personal/auditServiceRefund");
        on(r -> {
            if (!"1".equals(r.s("type"))) return store.need("products", "id", r.need("id"));
            // type "1": a service package, asked for by its basic id
            JsonObject p = store.need("servicePackages", "basicId", r.need("id"));
            return of("id", get(p, "basicId"), "drugName", get(p, "serviceName"), "drugImage", get(p, "serviceImage"),
                    "price", p.get("servicePrice"), "remark", get(p, "serviceDesc"));
        }, "/appHome/getServiceDetail");
        on(r -> {
            JsonObject d = store.need("products", "drugId", r.need("drugId"));
            return of("id", get(d, "drugId"), "drugName", get(d, "drugName"), "remark", get(d, "remark"));
        }, "/appHome/getGaugeIllustrate");
        on(list("shareRecords", "serviceId"), "/appHome/getMedicalServiceShareRecord");
    }

    /* ================================================================== teams, roles, members, signing */

    private List<JsonObject> teamMembers(String groupId) {
        return store.rows("members").stream().filter(m -> groupId == null || has(m, "groupId", groupId)).collect(Collectors.toList());
    }

    private JsonObject team() {
        JsonObject t = store.obj("team");
        t.addProperty("memberNum", store.rows("members").size());
        t.addProperty("patientNum", store.rows("patients").size());
        return t;
    }

    private List<JsonObject> teamGroups(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : filter(r, store.rows("teamGroups"))) {
            g.addProperty("userNum", String.valueOf(teamMembers(get(g, "id")).size()));
            out.add(g);
        }
        return out;
    }

    private void checkRoleName(String name, String exceptId) {
        for (JsonObject o : store.rows("roles")) {
            if (name.equals(get(o, "roleName")) && !get(o, "id").equals(exceptId)) throw fail("角色名称已存在");
        }
    }

    private JsonObject memberById(String id) {
        JsonObject m = store.find("members", "id", id);
        if (m == null) m = store.find("members", "medicalId", id);
        if (m == null) throw fail("成员不存在");
        return m;
    }

    private void teams() {
        on(r -> {
            String uid = r.need("userId");
            return uid.equals(get(team(), "userId")) ? team() : store.need("joinTeams", "userId", uid);
        }, "/personal/findMyMedicalTeam", "/personal/findMyMedicalTeamNew");
        on(r -> {
            JsonArray a = new JsonArray();
            a.add(of("id", get(team(), "id")));
            return a;
        }, "/user/medicalTeam/listByUserId");
        on(r -> {
            // the doctor's own team first, then the teams joined
            JsonArray a = new JsonArray();
            a.add(team());
            a.addAll(store.arr("joinTeams"));
            return a;
        }, "/personal/getMyJoinTeamListNew");
        on(r -> {
            String id = r.need("teamId");
            if (id.equals(get(team(), "id"))) return team();
            return store.need("joinTeams", "id", id);
        }, "/personal/getDetailInfoByTeamIdAndUserId");
        on(r -> {
            JsonObject v = r.obj();
            if (v.has("teamName") && Store.text(v.get("teamName")) != null && Store.text(v.get("teamName")).trim().isEmpty()) {
                throw fail("团队名称不能为空");
            }
            v.remove("id");
            // The tags sent are the chosen ones (without isSelected): the stored tags stay, marked by name.
            JsonElement chosen = v.remove("teamTagList");
            if (chosen != null && chosen.isJsonArray()) {
                List<String> names = new ArrayList<>();
                for (JsonElement t : chosen.getAsJsonArray()) names.add(get(t.getAsJsonObject(), "tagName"));
                for (JsonElement t : store.obj("team").getAsJsonArray("teamTagList")) {
                    t.getAsJsonObject().addProperty("isSelected", names.contains(get(t.getAsJsonObject(), "tagName")) ? 1 : 0);
                }
            }
            merge(store.obj("team"), v);
            r.msg = "保存成功";
            return team();
        }, "/personal/updateMedicalTeamAndTeamTag");

        on(r -> array(teamGroups(r)), "/personal/selectTeamGroupList", "/personal/selectTeamGroupListNew");
        on(r -> {
            String name = r.need("groupName");
            for (JsonObject g : store.rows("teamGroups")) if (name.equals(get(g, "groupName"))) throw fail("分组名称已存在");
            r.msg = "创建成功";
            return store.add("teamGroups", of("groupName", name, "isSys", "0", "medicalId", r.s("medicalId")), "id");
        }, "/personal/createTeamGroup");
        on(r -> {
            JsonObject g = store.need("teamGroups", "id", r.need("id"));
            String name = r.need("groupName");
            for (JsonObject o : store.rows("teamGroups")) if (name.equals(get(o, "groupName")) && o != g) throw fail("分组名称已存在");
            g.addProperty("groupName", name);
            r.msg = "修改成功";
            return g;
        }, "/personal/updateTeamGroup");
        on(r -> {
            JsonObject g = store.need("teamGroups", "id", r.need("id"));
            if ("1".equals(get(g, "isSys"))) throw fail("系统分组不能删除");
            JsonObject sys = store.find("teamGroups", "isSys", "1");
            for (JsonObject m : teamMembers(get(g, "id"))) if (sys != null) m.add("groupId", sys.get("id"));
            store.remove("teamGroups", o -> o == g);
            r.msg = "删除成功";
            return JsonNull.INSTANCE;
        }, "/personal/deleteTeamGroup");
        on(r -> array(teamMembers(r.need("groupId"))), "/personal/selectTeamGroupUser", "/personal/selectTeamGroupUserNew");
        on(r -> array(filter(r, teamMembers(null))), "/personal/medicalTeamUserSearchNew");
        on(r -> {
            JsonObject m = memberById(r.need("medicalId"));
            store.need("teamGroups", "id", r.need("groupId"));
            m.addProperty("groupId", r.s("groupId"));
            r.msg = "移动成功";
            return m;
        }, "/personal/moveTeamMedical");
        on(r -> {
            // The app sends the chosen role's id as groupId here (setting a member's role).
            JsonObject m = memberById(r.need("medicalId"));
            JsonObject role = store.need("roles", "id", r.need("groupId"));
            for (String k : new String[] {"roleId", "teamRole"}) m.add(k, role.get("id"));
            for (String k : new String[] {"roleName", "teamRoleName"}) m.add(k, role.get("roleName"));
            r.msg = "修改成功";
            return m;
        }, "/personal/moveMedicalGroup");
        on(r -> {
            JsonObject m = memberById(r.need("medicalId"));
            store.add("records", of("path", r.path, "medicalId", get(m, "medicalId"), "createTime", Store.now()), "id");
            r.msg = "已提醒" + (r.s("realName") == null ? "" : r.s("realName")) + "认证";
            return JsonNull.INSTANCE;
        }, "/personal/remindAuth");

        on(r -> store.arr("roles"), "/personal/findMyMedicalTeamRoleList");
        on(r -> array(teamMembers(null)), "/personal/roleListByUserId");
        on(r -> {
            String name = r.need("roleName");
            checkRoleName(name, null);
            r.msg = "创建成功";
            return store.add("roles", of("roleName", name, "isSys", "0"), "id");
        }, "/personal/createMedicalTeamRole");
        on(r -> {
            JsonObject role = store.need("roles", "id", r.need("id"));
            checkRoleName(r.need("roleName"), get(role, "id"));
            role.addProperty("roleName", r.s("roleName"));
            for (JsonObject m : store.rows("members")) if (has(m, "roleId", get(role, "id"))) m.addProperty("roleName", r.s("roleName"));
            r.msg = "修改成功";
            return role;
        }, "/personal/updateMedicalTeamRole");
        on(r -> {
            List<String> ids = split(r.need("ids"));
            for (String id : ids) {
                JsonObject role = store.need("roles", "id", id);
                if ("1".equals(get(role, "isSys"))) throw fail("系统角色不能删除");
                if (store.rows("members").stream().anyMatch(m -> has(m, "roleId", id))) throw fail("该角色下还有成员，不能删除");
            }
            store.remove("roles", o -> ids.contains(get(o, "id")));
            r.msg = "删除成功";
            return JsonNull.INSTANCE;
        }, "/personal/deleteMedicalTeamRole");
        on(r -> {
            List<String> ids = split(r.need("ids"));
            for (String id : ids) if ("1".equals(get(store.need("roles", "id", id), "isSys"))) throw fail("系统角色不能删除");
            store.remove("roles", o -> ids.contains(get(o, "id")));
            store.remove("members", m -> ids.contains(get(m, "roleId")));
            r.msg = "删除成功";
            return JsonNull.INSTANCE;
        }, "/user/medicalTeamRole/deleteRoleAndMember");
        on(r -> {
            JsonObject m = memberById(r.need("id"));
            if ("1".equals(get(m, "isLeader"))) throw fail("不能删除团队负责人");
            store.remove("members", o -> o == m);
            r.msg = "删除成功";
            return JsonNull.INSTANCE;
        }, "/user/medicalTeamMembers/delete");
        on(r -> {
            String userId = r.need("userId");
            JsonObject role = store.need("roles", "id", r.need("teamRole"));
            JsonObject m = store.find("members", "medicalId", userId);
            if (m == null) {
                JsonObject d = store.find("doctors", "id", userId);
                if (d == null) throw fail("医生不存在");
                JsonObject sys = store.find("teamGroups", "isSys", "1");
                m = of("medicalId", userId, "userId", userId, "realName", get(d, "realName"), "medicalName", get(d, "realName"),
                        "headIcon", get(d, "headIcon"), "jobTitle", get(d, "jobTitle"), "deptName", get(d, "deptName"),
                        "hospName", get(d, "hospName"), "teamId", r.any("teamId") == null ? get(team(), "id") : r.s("teamId"),
                        "groupId", sys == null ? null : get(sys, "id"), "isLeader", "0",
                        "userMedical", of("id", userId, "realName", get(d, "realName"), "headIcon", get(d, "headIcon"), "role", r.s("role")));
                store.add("members", m, "id");
            }
            m.addProperty("roleId", get(role, "id"));
            m.addProperty("teamRole", get(role, "id"));
            m.addProperty("roleName", get(role, "roleName"));
            m.addProperty("teamRoleName", get(role, "roleName"));
            m.addProperty("role", r.s("role"));
            r.msg = "设置成功";
            return m;
        }, "/user/medicalTeamMembers/add");

        // sign teams: the doctors serving a signed patient
        on(list("signMembers", "signTeamId"), "/appHome/findMySignTeamId");
        on(r -> {
            // The doctor's own team, the doctors to add to a patient's sign team from.
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : store.rows("members")) {
                JsonObject o = copy(m);
                if (o.has("userMedical")) o.getAsJsonObject("userMedical").add("userName", m.get("realName"));
                rows.add(o);
            }
            return page(r, rows);
        }, "/appHome/queryTeamMemberList");
        on(r -> {
            String userId = r.need("userId");
            String team = r.need("signTeamId");
            if ("2".equals(r.need("type"))) {
                JsonObject m = signMember(team, userId);
                if (m == null) throw fail("成员不在团队中");
                JsonObject gone = m;
                store.remove("signMembers", o -> o == gone);
                r.msg = "已移除";
                return JsonNull.INSTANCE;
            }
            // Adding: the chosen doctors' ids joined by commas ("d2,d3,").
            JsonArray added = new JsonArray();
            for (String id : split(userId)) {
                if (signMember(team, id) != null) throw fail("成员已在团队中");
                JsonObject d = store.find("doctors", "id", id);
                if (d == null) throw fail("医生不存在");
                added.add(store.add("signMembers", of("signTeamId", team, "userId", id, "name", get(d, "realName"),
                        "headIcon", get(d, "headIcon"), "hosp", get(d, "hospName"), "dept", get(d, "deptName"), "jobTitle", get(d, "jobTitle"),
                        "isInitiator", "2", "teamId", team,
                        "userMedical", of("userName", get(d, "realName"), "headIcon", get(d, "headIcon"))), "id"));
            }
            r.msg = "添加成功";
            return added;
        }, "/appHome/updateSignMember");
        on(r -> {
            String patientId = r.need("signPatientId");
            // A renewal (re-sign from the chat) keeps the signed package and sends none.
            if (!"1".equals(r.s("renewal"))) store.need("servicePackages", "id", r.need("servicePackageId"));
            for (JsonObject s : store.rows("signRequests")) {
                if (has(s, "signPatientId", patientId) && has(s, "status", "0")) throw fail("已向该患者发送过签约邀请");
            }
            JsonObject row = r.obj();
            row.addProperty("status", "0");
            row.addProperty("createTime", Store.now());
            r.msg = "发送成功";
            return store.add("signRequests", row, "id");
        }, "/user/medicalGroupSign/listByUserGroup");
    }

    /** A doctor's row in a patient's sign team, or null. */
    private JsonObject signMember(String team, String userId) {
        for (JsonObject o : store.rows("signMembers")) if (has(o, "signTeamId", team) && has(o, "userId", userId)) return o;
        return null;
    }

    /* ================================================================== wallet */

    private JsonObject wallet() {
        return store.obj("wallet");
    }

    private void walletRoutes() {
        on(r -> of("toBeSettled", wallet().get("toBeSettled"), "noWithdrawFee", wallet().get("noWithdrawFee")), "/personal/findMyWallet");
        on(r -> {
            // the latest orders first (payTime "yyyyMMddHHmmss"; the later stored first on a tie)
            List<JsonObject> orders = store.rows("orders");
            java.util.Collections.reverse(orders);
            orders.sort((a, b) -> get(b, "payTime").compareTo(get(a, "payTime")));
            return of("newOrder", array(orders.subList(0, Math.min(5, orders.size()))));
        }, "/appWallet/walletIndex");
        on(r -> {
            List<JsonObject> rows = inPeriod(r, filter(r, store.rows("orders"), "orderType"), "payTime", "yyyyMMdd");
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject o : rows) sum = sum.add(new BigDecimal(get(o, "totalFee")));
            JsonArray pageRows = page(r, rows);
            return of("count", sum.toPlainString(), "orderList", pageRows);
        }, "/personal/findWalletRecordList");
        on(one("orders", "subOrderNo"), "/personal/findWalletDetail");
        on(r -> page(r, inPeriod(r, store.rows("withdrawals"), "createTime", "yyyy-MM-dd")), "/yunzhanghu/getMchWithdrawList");
        on(r -> {
            List<JsonObject> cards = filter(r, store.rows("bankCards"), "sourceType");
            return of("noWithdrawFee", wallet().get("noWithdrawFee"), "userBankAccount", cards.isEmpty() ? null : cards.get(0));
        }, "/appWallet/withdrawInfo");
        on(r -> {
            String cardNo = r.need("card_no");
            if (store.find("bankCards", "bankAccount", cardNo) == null) throw fail("银行卡未绑定");
            BigDecimal pay;
            try {
                pay = new BigDecimal(r.need("pay")).movePointRight(2); // sent in yuan, kept in fen
            } catch (NumberFormatException e) {
                throw fail("提现金额不正确");
            }
            BigDecimal balance = wallet().get("noWithdrawFee").getAsBigDecimal();
            if (pay.signum() <= 0) throw fail("提现金额必须大于0");
            if (pay.compareTo(balance) > 0) throw fail("提现金额超过可提现余额");
            wallet().addProperty("noWithdrawFee", balance.subtract(pay));
            String id = store.newId();
            store.arr("withdrawals").add(of("id", id, "amount", pay.movePointLeft(2).toPlainString(), "cardNo", cardNo, "bankName", r.s("bankName"),
                    "createTime", Store.now(), "status", "1"));
            store.arr("orders").add(of("subOrderNo", "W" + id, "payTime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()), "totalFee", pay.negate().toPlainString(),
                    "orderType", "withdraw", "sysOrder", of("orderTypeVal", "提现", "userName", get(me(), "realName"))));
            r.msg = "提现成功";
            return new JsonPrimitive("W" + id);
        }, "/yunzhanghu/orderRealtime");
        on(r -> {
            wallet().addProperty("agreed", true);
            return JsonNull.INSTANCE;
        }, "/personal/walletAgree");
        on(r -> new JsonPrimitive(get(info(), "idcardFront") == null ? "0" : "1"), "/appWallet/checkIdcardImg");
        on(r -> new JsonPrimitive(filter(r, store.rows("bankCards"), "sourceType").stream().noneMatch(c -> has(c, "expired", "true"))),
                "/personal/checkBankAccountInfo");
        on(r -> wallet().has("locked") ? wallet().get("locked") : new JsonPrimitive(false), "/personal/queryMoneyBagLockStatus");
        on(r -> {
            String card = r.need("cardNo");
            if (!card.matches("\\d{12,19}")) throw fail("银行卡号不正确");
            for (JsonObject b : store.rows("bankBins")) if (card.startsWith(get(b, "prefix"))) return b;
            return of("bank_name", r.s("bankName"), "card_type", "未知", "is_support", "false");
        }, "/yunzhanghu/bankCardInfoQuery");
        on(list("bankCards"), "/personal/findBankCardByUserId");
        on(list("bankCards", "sourceType"), "/personal/findBankCardByUserIdNew");
        on(r -> {
            String account = r.need("bankAccount");
            r.need("openingBank");
            if (!r.need("name").equals(get(me(), "realName"))) throw fail("持卡人姓名须与实名认证一致");
            if (store.find("bankCards", "bankAccount", account) != null) throw fail("该银行卡已绑定");
            JsonObject row = r.obj();
            row.remove("userId");
            if (!row.has("sourceType")) row.addProperty("sourceType", "1"); // the wallet's cards unless another kind is sent
            r.msg = "添加成功";
            return new JsonPrimitive(get(store.add("bankCards", row, "id"), "id"));
        }, "/personal/addUserBankCard");
        on(r -> wallet().has("safePassword") ? new JsonPrimitive("1") : JsonNull.INSTANCE, "/personal/getSafePassword");
        on(r -> {
            if (wallet().has("safePassword")) throw fail("安全密码已设置");
            wallet().addProperty("safePassword", r.need("password"));
            r.msg = "设置成功";
            return JsonNull.INSTANCE;
        }, "/personal/createSafePassword");
        on(r -> {
            if (!wallet().has("safePassword")) throw fail("请先设置安全密码");
            if (!r.need("password").equals(get(wallet(), "safePassword"))) throw fail("安全密码错误");
            r.msg = "验证成功";
            return JsonNull.INSTANCE;
        }, "/personal/checkSafePassword");
        on(r -> {
            String pass = r.need("password");
            checkCode(r.need("phone"), r.need("code"));
            wallet().addProperty("safePassword", pass);
            r.msg = "安全密码已重置";
            return JsonNull.INSTANCE;
        }, "/personal/updateSafePassword");
    }
}
