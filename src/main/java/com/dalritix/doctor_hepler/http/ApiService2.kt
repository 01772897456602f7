/*
 * Each function forwards one backend call to ApiService's helpers (get or post with name/value
 * pairs, postJson with a raw body, or send with a prepared EasyHttp request) and returns that
 * helper's Disposable, so callers can cancel it. The companion object holds no state. Lookups
 * without a doctor argument fill "userId" (or "doctorId") from selfId() at call time, so they
 * follow whoever is signed in when the call is made. The reply is delivered to the caller's
 * CallBack<T>; no call here parses or checks it.
 */
package com.dalritix.doctor_hepler.http

import com.dalritix.doctor_hepler.model.User
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBack
import io.reactivex.disposables.Disposable

/**
 * More requests, sent the same way as ApiService's (Java callers reach them through Companion). Lookups that
 * name no doctor are made for the signed-in one (User.getSelf()).
 */
class ApiService2 {
    companion object {

        /**
         * Null when nobody is signed in. That null is passed on as the userId value, and what
         * happens to it is up to ApiService.
         */
        private fun selfId(): String? = User.getSelf()?.id

        /* -------------------------------------------------------------- prescriptions and templates */

        fun <T> addEquTemplate(json: String?, callBack: CallBack<T>): Disposable =
            ApiService.postJson(Api.CREATE_EQU_TEMPLATE, json, callBack)

        /**
         * The json string goes to postJson unchanged, as with addEquTemplate; nothing here
         * validates it.
         */
        fun <T> modifyPrescription(json: String?, callBack: CallBack<T>): Disposable =
            ApiService.postJson(Api.MODIFY_PRESCRIPTION, json, callBack)

        /** isPrint "1" printed, "0" not printed, "-1" all; null values are left out. */
        fun <T> getMedicalUsedList(
            userId: String?, pageIndex: String?, callBack: CallBack<T>, isPrint: String?,
            startTime: String? = null, endTime: String? = null, patientId: String? = null, keyword: String? = null
        ): Disposable = ApiService.get(
            Api.GET_MEDICINE_USED_LIST_NEW, callBack, "userId", userId, "pageIndex", pageIndex, "isPrint", isPrint,
            "startTime", startTime, "endTime", endTime, "patientId", patientId, "keyword", keyword
        )

        /**
         * Uses the same endpoint as getMedicalUsedList but sends only userId and keyword, with no
         * pageIndex, isPrint or time range.
         */
        fun <T> getMedicalUsedListByName(keyword: String?, callBack: CallBack<T>): Disposable =
            ApiService.get(Api.GET_MEDICINE_USED_LIST_NEW, callBack, "userId", selfId(), "keyword", keyword)

        /**
         * The callBack parameter comes before name here, unlike most functions in this class, so
         * positional callers must keep this order.
         */
        fun <T> getTemplateList(
            type: String?, pageIndex: String?, patientId: String?, callBack: CallBack<T>, name: String?
        ): Disposable = ApiService.get(
            Api.GET_TEMPLATE, callBack, "userId", selfId(), "type", type, "pageIndex", pageIndex,
            "patientId", patientId, "name", name
        )

        /**
         * type is an Int here, while getTemplateList takes a String; either is handed to
         * ApiService.get as given.
         */
        fun <T> getTemplateListByName(name: String?, type: Int?, callBack: CallBack<T>): Disposable =
            ApiService.get(Api.GET_TEMPLATE, callBack, "userId", selfId(), "name", name, "type", type)

        /** params: id of the template. */
        fun <T> deleteTemplate(params: Map<String, String>, callBack: CallBack<T>): Disposable =
            ApiService.send(EasyHttp.post(Api.DEL_TEMPLATE).params(params), callBack)

        /* -------------------------------------------------------------- patients */

        fun <T> getAllPatientForPrescription(name: String?, callBack: CallBack<T>): Disposable =
            ApiService.get(Api.GET_ALL_PATIENT_FOR_SCRIPTION_BY_NAME, callBack, "userId", selfId(), "name", name)

        /**
         * Unlike the out-of-hospital lookups, the in-hospital list has no paged variant in this
         * class; this call filters by name only.
         */
        fun <T> getInHospPatienListByName(name: String?, callBack: CallBack<T>): Disposable =
            ApiService.get(Api.GET_IN_HOSP_LIST, callBack, "userId", selfId(), "name", name)

        /**
         * Shares GET_OUT_HOSP_LIST with getOutHospPatienListByName; this one pages, and that one
         * filters by name.
         */
        fun <T> getOutHospPatienList(pageIndex: String?, callBack: CallBack<T>): Disposable =
            ApiService.get(Api.GET_OUT_HOSP_LIST, callBack, "userId", selfId(), "pageIndex", pageIndex)

        fun <T> getOutHospPatienListByName(name: String?, callBack: CallBack<T>): Disposable =
            ApiService.get(Api.GET_OUT_HOSP_LIST, callBack, "userId", selfId(), "name", name)

        /**
         * Keyed only by the patient's id; no doctor id is sent.
         */
        fun <T> getOutHospPatientBaseInfo(id: String?, callBack: CallBack<T>): Disposable =
            ApiService.get(Api.GET_PATIENT_BASE_INFO, callBack, "id", id)

        /**
         * Looked up by inHospitalNum rather than by patient id.
         */
        fun <T> getOutHospPatientElectricCaseInfo(inHospitalNum: String?, callBack: CallBack<T>): Disposable =
            ApiService.get(Api.GET_PATIENT_ELECTRIC_INFO, callBack, "inHospitalNum", inHospitalNum)

        /**
         * The name goes under the key "patientName", not "name" as in the other name searches.
         */
        fun <T> getSignPatientByName(patientName: String?, callBack: CallBack<T>): Disposable =
            ApiService.get(Api.SEARCH_SIGN_PATIENT_BY_NAME, callBack, "userId", selfId(), "patientName", patientName)

        /**
         * Sends only the given id; the signed-in doctor is not added.
         */
        fun <T> getP2PPatientInfo(id: String?, callBack: CallBack<T>): Disposable =
            ApiService.get(Api.GET_P2P_PATIENT_INFO, callBack, "id", id)

        /* -------------------------------------------------------------- phone consultations */

        /** status "1" in progress, "2" done. */
        fun <T> getMobileAdvisoryList(status: String?, callBack: CallBack<T>): Disposable =
            ApiService.get(Api.GET_MOBILE_ADVISORY_LIST, callBack, "doctorId", selfId(), "status", status)

        /**
         * time is a non-null Int, so a value is always sent with the consultation id.
         */
        fun <T> sendCastTimeOfMobileAdvisory(id: String?, time: Int, callBack: CallBack<T>): Disposable =
            ApiService.post(Api.UPLOAD_MOBILE_ADVISORY_TIME, callBack, "id", id, "time", time)

        /**
         * Sends only the consultation id; the duration is reported separately through
         * sendCastTimeOfMobileAdvisory.
         */
        fun <T> endMobileAdvisory(id: String?, callBack: CallBack<T>): Disposable =
            ApiService.post(Api.END_MOBILE_ADVISORY, callBack, "id", id)

        /* -------------------------------------------------------------- associations */

        fun <T> getMyAssocList(userId: String?, callBack: CallBack<T>): Disposable =
            ApiService.get(Api.GET_MY_ASSOC_LIST, callBack, "userId", userId)

        /* -------------------------------------------------------------- my team: roles and members */

        fun <T> getMyTeamInfo(userId: String?, callBack: CallBack<T>): Disposable =
            ApiService.get(Api.GET_MY_TEAM_INFO, callBack, "userId", userId)

        /**
         * The team is found from the signed-in doctor's id alone.
         */
        fun <T> getTeamId(callBack: CallBack<T>): Disposable =
            ApiService.get(Api.GET_TEAM_ID, callBack, "userId", selfId())

        /**
         * Uses the same signed-in userId as getTeamId, but calls the MY_TEAM_LIST endpoint.
         */
        fun <T> getMyTeamRoleList(callBack: CallBack<T>): Disposable =
            ApiService.get(Api.MY_TEAM_LIST, callBack, "userId", selfId())

        /** params: userId, role, teamRole (the role's id), teamId. */
        fun <T> setRoleForSelectedDoctor(params: Map<String, String>, callBack: CallBack<T>): Disposable =
            ApiService.send(EasyHttp.post(Api.SET_ROLE).params(params), callBack)

        /**
         * ids is sent as a single string under "ids"; this class does not split or join it.
         */
        fun <T> deleteMyTeamRole(ids: String?, callBack: CallBack<T>): Disposable =
            ApiService.post(Api.DELETE_MY_TEAM_ROLE, callBack, "ids", ids)

        /**
         * Takes the same "ids" parameter as deleteMyTeamRole and differs only in the endpoint it
         * posts to.
         */
        fun <T> deleteMyTeamRoleAndMember(ids: String?, callBack: CallBack<T>): Disposable =
            ApiService.post(Api.DELETE_MY_TEAM_ROLE_AND_MEMBER, callBack, "ids", ids)

        /**
         * Sends a single "id", unlike the plural "ids" of the role deletions above.
         */
        fun <T> deleteMyTeamMember(id: String?, callBack: CallBack<T>): Disposable =
            ApiService.post(Api.DELETE_MY_TEAM_MEMBER, callBack, "id", id)
    }
}
