package com.dalritix.doctor_hepler.model;

import java.util.List;

/**
 * Members that can be invited to a consultation (from the doctor's own team and from joined
 * teams) and the patient of the consultation.
 */
public class ConsultationModel {
    /** 我的团队成员 */
    public List<TeamGroupModel> myTeamMember;
    /** 我加入的团队成员 */
    public List<TeamGroupModel> myJoinTeamMember;
    /** 患者信息 */
    public List<PatientInfo> patientInfo;
}
