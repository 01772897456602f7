/*
 * Serializable team entry: id, owning user id and member count have only getters, while name and
 * description have setters so an edited team can be updated in place.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class MyTeamItem implements Serializable {
    private String id;
    private String userId;
    private String teamName;
    private String description;
    /**
     * memberNum is a String, so any arithmetic on it needs parsing first.
     */
    private String memberNum;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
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

    public String getMemberNum() {
        return memberNum;
    }
}
