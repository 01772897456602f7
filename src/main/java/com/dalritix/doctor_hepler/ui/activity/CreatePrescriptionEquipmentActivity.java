/*
 * Edits one equipment row of a prescription, opened empty or prefilled from an existing row.
 * Tapping the name opens the equipment selector for the patient's hospital. The chosen item comes
 * back over EventBus on tag "EVENT_MEDICINE" and becomes the row being edited. save checks that
 * equipment is chosen and a count is entered, writes the spec and count into the row, posts it
 * with EVENT_EQUIPMENT to the prescription screen and closes. The clear button empties the form.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseActivity;
import com.dalritix.doctor_hepler.common.MedicineSelector;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.model.Medicine;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.dalritix.doctor_hepler.model.User;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Screen for filling in one equipment line of a prescription: pick the equipment, give the count.
 * On save, the Medicine is posted on EventBus with tag EVENT_EQUIPMENT.
 */
public class CreatePrescriptionEquipmentActivity extends BaseActivity {
    /**
     * The tag on which CreatePrescriptionActivity receives the saved row.
     */
    public static final String EVENT_EQUIPMENT = "equipment";
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_PATIENT_INFO = "patientInfo";
    private static final String EXTRA_EQUIPMENT = "equipment";

    @BindView(com.yikangzs.ykyunyi.R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.textEquipmentName)
    TextView textEquipmentName;
    @BindView(R.id.textStandards)
    TextView textStandards;
    @BindView(R.id.editNum)
    EditText editNum;

    private PatientInfo patientInfo;
    /**
     * The row being edited. It stays null until a row is passed in or picked, and save refuses
     * while it is null.
     */
    private Medicine equipment;

    /** Pass null as equipment to open an empty form. */
    public static void start(Context context, String account, PatientInfo patientInfo, Medicine equipment) {
        Intent intent = new Intent(context, CreatePrescriptionEquipmentActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_PATIENT_INFO, patientInfo);
        intent.putExtra(EXTRA_EQUIPMENT, equipment);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_prescription_equipment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        patientInfo = (PatientInfo) getIntent().getSerializableExtra(EXTRA_PATIENT_INFO);
        equipment = (Medicine) getIntent().getSerializableExtra(EXTRA_EQUIPMENT);
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        mTopBar.setTitle(getString(R.string.screens2_equipment_prescription));
        mTopBar.addRightTextButton(getString(R.string.save), QMUIViewHelper.generateViewId()).setOnClickListener(v -> save());
        // Prefills the name from the generic name, or from the product name when that is null,
        // along with the spec and count of the passed row.
        if (equipment != null) {
            textEquipmentName.setText(equipment.getGenericName() == null ? equipment.getProductName() : equipment.getGenericName());
            textStandards.setText(equipment.getSpec());
            editNum.setText(equipment.getAmount());
        }
    }

    private void save() {
        if (equipment == null) {
            Utils.showToast(getString(R.string.screens2_select_equipment));
            return;
        }
        // The count is only trimmed and checked for emptiness, and it is stored as text.
        String count = editNum.getText().toString().trim();
        if (count.isEmpty()) {
            Utils.showToast(getString(R.string.screens2_input_count));
            return;
        }
        // The spec is read back from its label, which holds the value set when the equipment was
        // picked or passed in.
        equipment.setSpec(textStandards.getText().toString().trim());
        equipment.setAmount(count);
        // Posting before finish hands the row to the prescription screen, which then replaces or
        // appends it.
        EventBus.getDefault().post(equipment, EVENT_EQUIPMENT);
        finish();
    }

    /** The equipment picked in the selector; its id is kept as productId. */
    @Subscriber(tag = "EVENT_MEDICINE")
    public void onEquipment(Medicine medicine) {
        // The selected item's id is copied into productId. The pick replaces any earlier selection
        // and leaves the count field as it was.
        equipment = medicine;
        medicine.setProductId(medicine.getId());
        textEquipmentName.setText(medicine.getGenericName() == null ? medicine.getProductName() : medicine.getGenericName());
        textStandards.setText(medicine.getSpec());
    }

    @OnClick(R.id.textEquipmentName)
    public void equipmentNameClick(View view) {
        // The hospital code comes from the patient's hospId when present, and otherwise from the
        // signed-in user's organisation.
        String hospCode = patientInfo != null && patientInfo.getHospId() != null ? patientInfo.getHospId()
                : User.getSelf().getUserMedicalOrg().getYznHosp().getHospCode();
        MedicineSelector.of(this).forEquipment().start(hospCode, getString(R.string.screens2_search_equipment));
    }

    @OnClick(com.yikangzs.ykyunyi.R.id.clearInput)
    public void clearInputClick(View view) {
        // Clearing drops the selection, so save refuses until another item is picked.
        equipment = null;
        textEquipmentName.setText(null);
        textStandards.setText(null);
        editNum.setText(null);
    }
}
