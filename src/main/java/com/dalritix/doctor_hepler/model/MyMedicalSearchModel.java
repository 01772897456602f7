/*
 * Read-only result of a medicine search: two lists of MedicalModel and a page size, with getters
 * but no setters.
 */
package com.dalritix.doctor_hepler.model;

import com.dalritix.doctor_hepler.medical.model.MedicalModel;
import java.util.List;

/**
 * 我的药箱搜索结果：chest 为药箱里的，platform 为平台上的（分页）
 */
public class MyMedicalSearchModel {
    private List<MedicalModel> chest;
    private List<MedicalModel> platform;
    /**
     * pageSize is an Integer, so it can be null; unboxing it without a check throws.
     */
    private Integer pageSize;

    public List<MedicalModel> getChest() {
        return chest;
    }

    public List<MedicalModel> getPlatform() {
        return platform;
    }

    public Integer getPageSize() {
        return pageSize;
    }
}
