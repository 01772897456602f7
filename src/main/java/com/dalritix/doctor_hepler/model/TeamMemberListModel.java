/*
 * Public-field member entry: team ID, user ID, role name and a nested UserMedicalModel that holds
 * a user name, a head icon, and org and info objects.
 */
package com.dalritix.doctor_hepler.model;

public class TeamMemberListModel {
    public String teamId;
    public String userId;
    public String roleName;
    public TeamMemberListModel.UserMedicalModel userMedical;

    public static class UserMedicalModel {
        public String userName;
        public String headIcon;
        public UserMedicalOrg userMedicalOrg;
        public UserMedicalInfo userMedicalInfo;
    }
}
