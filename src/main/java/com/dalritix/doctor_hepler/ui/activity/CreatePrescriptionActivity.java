/*
 * Collects prescription rows for one patient and sends them as one prescription. Adding or tapping
 * a row opens the medicine or equipment form and notes in editPosition which row is meant. The
 * form reports back over EventBus, and onItem then replaces that row or appends a new one. submit
 * copies the patient's and signed-in doctor's details into a Prescription, attaches the adapter's
 * rows and posts it to the equipment or medicine endpoint. A zero response code closes the screen
 * with RESULT_OK. The type fixed at start picks the title, the add button's text, the form that
 * opens and the endpoint.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.Medicine;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.dalritix.doctor_hepler.model.Prescription;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.adapter.CreatePrescriptionAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import org.simple.eventbus.Subscriber;

import java.util.ArrayList;

/**
 * Writes a prescription for one patient: medicines (type 0) or equipment (type 1), each filled in on
 * CreatePrescriptionMedicineActivity / CreatePrescriptionEquipmentActivity, then sent. On success the
 * screen closes with RESULT_OK.
 */
public class CreatePrescriptionActivity extends BaseToolbarActivity {
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_PATIENT_INFO = "patientInfo";
    private static final String EXTRA_TYPE = "type";
    /**
     * Any int other than TYPE_EQUIPMENT is handled as medicine, because every branch below tests
     * only for TYPE_EQUIPMENT.
     */
    public static final int TYPE_MEDICINE = 0;
    public static final int TYPE_EQUIPMENT = 1;

    /**
     * The caller's account is only handed on to the item forms; it is null when the screen is
     * started without a result.
     */
    private String account;
    private PatientInfo patientInfo;
    private int type;
    /**
     * Its data list is the row list that submit sends as the prescription's items.
     */
    private CreatePrescriptionAdapter adapter;
    /** The row being edited, or -1 while a new row is being added. */
    private int editPosition = -1;

    /** For a result (RESULT_OK once sent); account is the patient's IM account, if any. */
    public static void start(Activity activity, String account, PatientInfo patientInfo, int requestCode, int type) {
        activity.startActivityForResult(intent(activity, account, patientInfo, type), requestCode);
    }

    public static void start(Context context, PatientInfo patientInfo, int type) {
        context.startActivity(intent(context, null, patientInfo, type));
    }

    /**
     * Builds the launch intent for both start overloads; patientInfo travels as a Serializable
     * extra, and account may be null.
     */
    private static Intent intent(Context context, String account, PatientInfo patientInfo, int type) {
        Intent intent = new Intent(context, CreatePrescriptionActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_PATIENT_INFO, patientInfo);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_prescription;
    }

    @Override
    protected void initView() {
        hideEmptyView();
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        patientInfo = (PatientInfo) getIntent().getSerializableExtra(EXTRA_PATIENT_INFO);
        // A missing patient becomes an empty PatientInfo, so initData and submit can call its
        // getters without null checks; its fields then go out as null.
        if (patientInfo == null) patientInfo = new PatientInfo();
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_MEDICINE);
        setTitle(getString(type == TYPE_EQUIPMENT ? R.string.screens2_equipment_prescription : R.string.create_prescription));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CreatePrescriptionAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // Tapping a row stores its index before opening the form prefilled with it, so the
        // returned item replaces that row instead of being appended.
        adapter.setOnItemClickListener((a, view, position) -> {
            editPosition = position;
            openItem(adapter.getItem(position));
        });
        adapter.setOnItemLongClickListener((a, view, position) -> {
            adapter.remove(position);
            return true;
        });
        TextView add = findViewById(R.id.addButton);
        add.setText(type == TYPE_EQUIPMENT ? R.string.screens2_add_equipment : R.string.screens2_add_medicine);
        // Resetting editPosition to -1 makes the returned item a new row, even if an earlier edit
        // was left unfinished.
        add.setOnClickListener(v -> {
            editPosition = -1;
            openItem(null);
        });
        findViewById(R.id.submitButton).setOnClickListener(v -> submit());
    }

    /**
     * The shown name is patientName, or name when patientName is null; submit uses the same rule.
     */
    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.patientName)).setText(
                patientInfo.getPatientName() != null ? patientInfo.getPatientName() : patientInfo.getName());
        ((TextView) findViewById(R.id.hospName)).setText(patientInfo.getHospName());
        ((TextView) findViewById(R.id.diagnose)).setText(patientInfo.getDiagnosis());
    }

    /**
     * A null medicine opens an empty form for a new row; otherwise the form starts from that row's
     * values.
     */
    private void openItem(Medicine medicine) {
        if (type == TYPE_EQUIPMENT) {
            CreatePrescriptionEquipmentActivity.start(this, account, patientInfo, medicine);
        } else {
            CreatePrescriptionMedicineActivity.start(this, account, patientInfo, medicine);
        }
    }

    /**
     * Medicine rows arrive on the "medicine" tag and equipment rows on EVENT_EQUIPMENT, and both
     * go through onItem.
     */
    @Subscriber(tag = "medicine")
    public void onMedicine(Medicine medicine) {
        onItem(medicine);
    }

    @Subscriber(tag = CreatePrescriptionEquipmentActivity.EVENT_EQUIPMENT)
    public void onEquipment(Medicine equipment) {
        onItem(equipment);
    }

    /**
     * The bounds check covers a row deleted by long press while its form was open. With 3 rows,
     * editPosition 1 replaces the second row, while editPosition 3 or -1 appends a fourth.
     * Clearing editPosition afterwards makes the next event append unless a row is tapped first.
     */
    private void onItem(Medicine medicine) {
        if (editPosition >= 0 && editPosition < adapter.getData().size()) {
            adapter.getData().set(editPosition, medicine);
            adapter.notifyDataSetChanged();
        } else {
            adapter.addData(medicine);
        }
        editPosition = -1;
    }

    private void submit() {
        // An empty list is refused with a toast that names the missing medicine or equipment, and
        // nothing is sent.
        if (adapter.getData().isEmpty()) {
            Utils.showToast(getString(type == TYPE_EQUIPMENT ? R.string.screens2_select_equipment : R.string.please_select_medicine));
            return;
        }
        Prescription prescription = new Prescription();
        // The type code is "1" for equipment and "2" for medicine; status is always sent as "2".
        prescription.setType(type == TYPE_EQUIPMENT ? "1" : "2");
        prescription.setStatus("2");
        prescription.setPrescriptionInfoList(adapter.getData());
        prescription.setHospId(patientInfo.getHospId());
        prescription.setHospName(patientInfo.getHospName());
        prescription.setEmrId(patientInfo.getEmrId());
        prescription.setDeptId(patientInfo.getDeptId());
        prescription.setDeptName(patientInfo.getDeptName());
        prescription.setPatientId(patientInfo.getPatientId());
        prescription.setProcessedId(patientInfo.getProcessedId());
        prescription.setIdcardId(patientInfo.getIdcardId());
        prescription.setHospitalQueueId(patientInfo.getHospNum());
        prescription.setPatientName(patientInfo.getPatientName() != null ? patientInfo.getPatientName() : patientInfo.getName());
        // A missing age stays null instead of becoming the text "null".
        prescription.setAge(patientInfo.getAge() == null ? null : String.valueOf(patientInfo.getAge()));
        prescription.setSex(patientInfo.getSex());
        prescription.setDiagnose(patientInfo.getDiagnosis());
        prescription.setAllergies(patientInfo.getAllergies());
        prescription.setTaboo(patientInfo.getTaboo());
        prescription.setReason(patientInfo.getReason());
        // The doctor id and name are set only when the signed-in user and its medical info both
        // exist.
        User user = User.getSelf();
        if (user != null && user.getUserMedicalInfo() != null) {
            prescription.setDoctorId(user.getUserMedicalInfo().getUserMedicalId());
            prescription.setDoctorName(user.getUserMedicalInfo().getName());
        }
        ProgressDialogCallBack<String> callBack = new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(String result) {
                // The reply is a raw string parsed here, and only response code 0 counts as
                // success. Any other code shows the server's message, and a reply that cannot be
                // parsed shows the generic service error.
                ResponseResult response = Utils.parseResponseResult(result);
                if (response != null && response.getResponseCode() == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Utils.showToast(response != null ? response.getResponseMsg() : getString(R.string.service_error));
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Utils.showToast(getString(R.string.service_error));
            }
        };
        if (type == TYPE_EQUIPMENT) {
            ApiService.createInstrument(prescription.toJson(), callBack);
        } else {
            ApiService.createPrescription(prescription.toJson(), callBack);
        }
    }
}
