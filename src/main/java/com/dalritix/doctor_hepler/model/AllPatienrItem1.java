package com.dalritix.doctor_hepler.model;

import java.util.List;

/**
 * Patients found by the prescription patient search, in three groups: outpatients seen before,
 * in-hospital patients and signed patients. A group is null when the reply leaves it out.
 */
public class AllPatienrItem1 {
    /** 历史就诊患者 */
    private List<HistoryPatient> historyPatient;
    /** 住院患者 */
    private List<InHospPatientInfoItem> inHospPatient;
    /** 签约患者 */
    private List<SignTeam> signTeam;

    public List<HistoryPatient> getHistoryPatient() {
        return historyPatient;
    }

    public List<InHospPatientInfoItem> getInHospPatient() {
        return inHospPatient;
    }

    public List<SignTeam> getSignTeam() {
        return signTeam;
    }

    /**
     * A patient seen before, with the ID card data it was registered with.
     */
    public static class HistoryPatient {
        /** 患者ID */
        private String userPatientId;
        /** 身份证记录ID */
        private String tbIdcardId;
        /** 姓名 */
        private String name;
        /** 性别 */
        private String sex;
        /** 身份证信息 */
        private PatientIdcard userPatientIdcard;

        public String getUserPatientId() {
            return userPatientId;
        }

        public String getTbIdcardId() {
            return tbIdcardId;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public PatientIdcard getUserPatientIdcard() {
            return userPatientIdcard;
        }
    }

    /**
     * ID card data of a history patient.
     */
    public static class PatientIdcard {
        /** 年龄 */
        private String age;

        public String getAge() {
            return age;
        }
    }
}
