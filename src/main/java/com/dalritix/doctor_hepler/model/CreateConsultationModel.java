package com.dalritix.doctor_hepler.model;

import java.io.Serializable;
import java.util.List;

/**
 * Request for creating a consultation (businessId, patient, record, members) or for adding
 * members to one (id, members). Passed between screens as a Serializable extra.
 */
public class CreateConsultationModel implements Serializable {
    /** 会诊ID(添加成员时) */
    public String id;
    /** 业务ID */
    public String businessId;
    /** 业务类型 */
    public String businessType;
    /** 患者身份证ID */
    public String patientIdcardId;
    /** 病历ID */
    public String emrId;
    /** 是否住院 "1"是 "0"否 */
    public String inPatient;
    /** 会诊成员 */
    public List<MemberModel> memberList;

    /**
     * A consultation member. type: "1" leader of own team, "2" other member of own team,
     * "3" member of a joined team.
     */
    public static class MemberModel implements Serializable {
        public String medicalId;
        public String roleId;
        public String type;
    }
}
