/*
 * Serializable and mostly write-only: userId, userType and isInitiator have setters but no
 * getters, so name is the only value code here can read back.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

/**
 * 签约团队里的一名成员（医生或患者）
 */
public class SignUser implements Serializable {
    private String userId;
    private String name;
    private String userType;
    private String isInitiator;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setIsInitiator(String isInitiator) {
        this.isInitiator = isInitiator;
    }
}
