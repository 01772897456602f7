/*
 * A read-only pair of Strings, name and value. Neither has a setter, and either may be null.
 */
package com.dalritix.doctor_hepler.medical.model;

/**
 * 项目成果的分类：name 为标签文字，value 为查询时传的类型
 */
public class MedicalProjectType {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
