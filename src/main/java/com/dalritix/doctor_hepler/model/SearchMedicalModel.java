/*
 * Search result grouped into three lists of MedicalModel: drug, equipment and service. No code
 * here sets them, so any list may be null and callers should check before iterating.
 */
package com.dalritix.doctor_hepler.model;

import com.dalritix.doctor_hepler.medical.model.MedicalModel;
import java.util.List;

public class SearchMedicalModel {
    private List<MedicalModel> drug;
    private List<MedicalModel> equipment;
    private List<MedicalModel> service;

    public List<MedicalModel> getDrug() {
        return drug;
    }

    public List<MedicalModel> getEquipment() {
        return equipment;
    }

    public List<MedicalModel> getService() {
        return service;
    }
}
