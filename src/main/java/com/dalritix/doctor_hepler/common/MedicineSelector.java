package com.dalritix.doctor_hepler.common;

import android.app.Activity;

import com.dalritix.doctor_hepler.ui.activity.MedicineSelectorActivity;
import com.dalritix.doctor_hepler.ui.activity.MedicineSelectorActivity.SelectType;

/**
 * Opens the search-and-pick screen for one kind of item:
 * MedicineSelector.of(activity).forMedicine().start(hospCode, "搜索药品"). The pick comes back over
 * the event bus (see MedicineSelectorActivity).
 */
public class MedicineSelector {
    private final Activity activity;
    private int type = SelectType.TYPE_SELECT_MEDICINE;

    private MedicineSelector(Activity activity) {
        this.activity = activity;
    }

    public static MedicineSelector of(Activity activity) {
        return new MedicineSelector(activity);
    }

    public MedicineSelector forMedicine() {
        type = SelectType.TYPE_SELECT_MEDICINE;
        return this;
    }

    public MedicineSelector forEquipment() {
        type = SelectType.TYPE_SELECT_EQUIPMENT;
        return this;
    }

    public MedicineSelector forMedicineUsage() {
        type = SelectType.TYPE_SELECT_MEDICINE_USAGE;
        return this;
    }

    public MedicineSelector forMedicineUsageRate() {
        type = SelectType.TYPE_SELECT_MEDICINE_USE_RATE;
        return this;
    }

    public MedicineSelector forDiagnosis() {
        type = SelectType.TYPE_SELECT_DIAGNOSIS;
        return this;
    }

    public void start() {
        start(null, null);
    }

    /** hospCode: the hospital whose medicines or equipment are searched. */
    public void start(String hospCode) {
        start(hospCode, null);
    }

    /** hint: the search box's hint text (null keeps the screen's own). */
    public void start(String hospCode, String hint) {
        MedicineSelectorActivity.start(activity, type, hospCode, hint, null);
    }
}
