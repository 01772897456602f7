/*
 * A read-only dictionary entry for a usage or a frequency. There are no setters, so instances come
 * only from deserialisation. Every field, including code and type, stays a String and is null when
 * absent.
 */
package com.dalritix.doctor_hepler.model;

/**
 * 药品用法或用药频次的字典项
 */
public class MedicineUsage {
    private String name;
    private String breviary;
    private String code;
    private String type;
    private String usages;
    private String useRate;

    public String getName() {
        return name;
    }

    public String getBreviary() {
        return breviary;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getUsages() {
        return usages;
    }

    public String getUseRate() {
        return useRate;
    }
}
