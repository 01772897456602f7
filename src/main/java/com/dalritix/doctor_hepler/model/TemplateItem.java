/*
 * Serializable, read-only template with an id, a name, a type and a list of Medicine.
 */
package com.dalritix.doctor_hepler.model;

import com.google.gson.Gson;
import java.io.Serializable;
import java.util.List;

/**
 * 处方模板；toJson() 用来放进 intent
 */
public class TemplateItem implements Serializable {
    private String id;
    private String name;
    private String type;
    private List<Medicine> prescriptionInfoTemplateList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<Medicine> getPrescriptionInfoTemplateList() {
        return prescriptionInfoTemplateList;
    }

    /**
     * Creates a new Gson on each call and serializes every field, including the whole Medicine
     * list. Gson's default settings leave null fields out of the result.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
