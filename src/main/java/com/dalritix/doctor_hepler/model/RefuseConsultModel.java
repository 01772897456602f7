/*
 * Read-only holder of a single name string; it has no setter.
 */
package com.dalritix.doctor_hepler.model;

/**
 * 结束咨询的一个原因（字典数据），name 既是显示文字也是提交的原因
 */
public class RefuseConsultModel {
    private String name;

    public String getName() {
        return name;
    }
}
