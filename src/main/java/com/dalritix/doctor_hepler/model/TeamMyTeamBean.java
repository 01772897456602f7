/*
 * Serializable team profile. Team name, description, vision and head icon can be edited through
 * setters, while every other field, including the counts, the H5 base URLs and the three lists, is
 * read-only here. The three nested classes are also Serializable, which Java serialization of the
 * whole bean needs because the lists hold them.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;
import java.util.List;

public class TeamMyTeamBean implements Serializable {
    private String id;
    private String userId;
    private String userName;
    private String teamName;
    private String description;
    private String teamVision;
    private String headIcon;
    /**
     * isShowMember and isShowAssistant are strings, not booleans, so callers must compare their
     * text.
     */
    private String isShowMember;
    private String isShowAssistant;
    /**
     * The counts are boxed Integers and may be null, so unboxing one into an int without a check
     * throws NullPointerException.
     */
    private Integer memberNum;
    private Integer patientNum;
    private Integer contentNum;
    private Integer integralNum;
    /**
     * Base URLs only; this class appends no path or parameters to them.
     */
    private String memberH5BaseUrl;
    private String patientH5BaseUrl;
    private String integralH5BaseUrl;
    private String contentH5BaseUrl;
    /**
     * teamTagList and tags are separate lists of different classes: TeamTag carries a count and a
     * selection flag, while Tag carries only a name.
     */
    private List<TeamMyTeamBean.TeamTag> teamTagList;
    private List<TeamMyTeamBean.Tag> tags;
    private List<TeamMyTeamBean.Role> roles;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTeamVision() {
        return teamVision;
    }

    public void setTeamVision(String teamVision) {
        this.teamVision = teamVision;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getIsShowMember() {
        return isShowMember;
    }

    public String getIsShowAssistant() {
        return isShowAssistant;
    }

    public Integer getMemberNum() {
        return memberNum;
    }

    public Integer getPatientNum() {
        return patientNum;
    }

    public Integer getContentNum() {
        return contentNum;
    }

    public Integer getIntegralNum() {
        return integralNum;
    }

    public String getMemberH5BaseUrl() {
        return memberH5BaseUrl;
    }

    public String getPatientH5BaseUrl() {
        return patientH5BaseUrl;
    }

    public String getIntegralH5BaseUrl() {
        return integralH5BaseUrl;
    }

    public String getContentH5BaseUrl() {
        return contentH5BaseUrl;
    }

    public List<TeamMyTeamBean.TeamTag> getTeamTagList() {
        return teamTagList;
    }

    public List<TeamMyTeamBean.Tag> getTags() {
        return tags;
    }

    public List<TeamMyTeamBean.Role> getRoles() {
        return roles;
    }

    /** 团队设置页的标签，isSelected 为 1 表示已选 */
    public static class TeamTag implements Serializable {
        public String tagName;
        public String tagNum;
        /**
         * Plain int, so it is 0 when no value was given.
         */
        public int isSelected;
    }

    public static class Tag implements Serializable {
        public String name;
    }

    /**
     * Holds only a role code string.
     */
    public static class Role implements Serializable {
        public String code;
    }
}
