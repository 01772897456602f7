/*
 * Carries only an id and a type, as read-only Strings.
 */
package com.dalritix.doctor_hepler.medical.model;

/**
 * 选中的中药模板（或处方）：按 id 和 type 取其中的药品
 */
public class DrugTemplateModel {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
