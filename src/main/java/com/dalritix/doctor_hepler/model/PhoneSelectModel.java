/*
 * Read-only holder for one phone number string, with no setter.
 */
package com.dalritix.doctor_hepler.model;

/**
 * 同一身份证下已有的账号，供认证时选择
 */
public class PhoneSelectModel {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
