/*
 * A team member: leader flag, role code, role info and doctor profile. All four have getters only,
 * so they come from reflection-based deserialisation. MyJoinTeamItem holds a list of these.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class MedicalTeamMember implements Serializable {
    private String isLeader;
    private String role;
    private RoleInfo medicalTeamRole;
    private UserMedical userMedical;

    public String getIsLeader() {
        return isLeader;
    }

    public String getRole() {
        return role;
    }

    public RoleInfo getMedicalTeamRole() {
        return medicalTeamRole;
    }

    public UserMedical getUserMedical() {
        return userMedical;
    }
}
