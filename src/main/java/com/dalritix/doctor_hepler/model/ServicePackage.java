/*
 * Read-only package entry with a name, a price string and two booleans; sign and check default to
 * false and have no setters here.
 */
package com.dalritix.doctor_hepler.model;

/**
 * check 为签约时的勾选状态
 */
public class ServicePackage {
    private String serviceName;
    private String servicePrice;
    private boolean sign;
    private boolean check;

    public String getServiceName() {
        return serviceName;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public boolean isSign() {
        return sign;
    }

    public boolean isCheck() {
        return check;
    }
}
