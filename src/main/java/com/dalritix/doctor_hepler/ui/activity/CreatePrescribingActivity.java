/*
 * Prescribing screen for one patient: it shows the name, hospital, hospital number, diagnosis,
 * allergy history and contraindications, and holds a list of chosen medicines. The diagnosis,
 * allergy and contraindication rows each open an editing screen. That screen's result comes back
 * through onActivityResult, is written into the in-memory PatientInfo, and is redrawn by
 * refreshUI. Medicines arrive by a different path: the selector is launched from the add button,
 * and each picked Medicine is delivered as an EventBus event tagged EVENT_MEDICINE that appends it
 * to the adapter.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseActivity;
import com.dalritix.doctor_hepler.common.MedicineSelector;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.model.Medicine;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.adapter.MedicineListAdapter1;

import org.simple.eventbus.Subscriber;

public class CreatePrescribingActivity extends BaseActivity {
    /**
     * Intent key shared by start() and init() for the serialized PatientInfo.
     */
    private static final String EXTRA_DATA = "EXTRA_DATA";
    //过敏史
    private static final int ALLERGY_REQUEST_CODE = 10;
    //诊断禁忌
    private static final int TABOO_REQUEST_CODE = 12;

    @BindView(R.id.name)
    TextView textName;
    @BindView(R.id.hospName)
    TextView textHospName;
    @BindView(R.id.idNumber)
    TextView textIdNumber;
    @BindView(R.id.diagnose)
    TextView textDiagnose;
    @BindView(R.id.allergy)
    TextView textAllergy;
    @BindView(R.id.taboo)
    TextView textTaboo;
    @BindView(R.id.topBar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Working copy of the patient; edits returned by the child screens are stored only here and
     * are not sent anywhere by this class.
     */
    private PatientInfo patientInfo;
    /**
     * Holds the selected medicines; its size is what addMedicineClick checks against the five-item
     * limit.
     */
    private MedicineListAdapter1 adapter;

    public static void start(Context context, PatientInfo patientInfo) {
        Intent starter = new Intent(context, CreatePrescribingActivity.class);
        starter.putExtra(EXTRA_DATA, patientInfo);
        context.startActivity(starter);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing extra is replaced by an empty PatientInfo, so refreshUI and the click handlers
        // can call its getters without a null check.
        patientInfo = (PatientInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        if (patientInfo == null) {
            patientInfo = new PatientInfo();
        }
        // The adapter must exist before onMedicine can append to it, and refreshUI fills the rows
        // from the patient loaded above.
        initTopBar();
        initAdapter();
        refreshUI();
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTopBar.setTitle("开具处方");
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MedicineListAdapter1();
        // The empty view is shown while no medicine has been added.
        adapter.setEmptyView(Utils.createEmptyView(this));
        adapter.bindToRecyclerView(recyclerView);
    }

    private void refreshUI() {
        textName.setText(patientInfo.getName());
        textHospName.setText(patientInfo.getHospName());
        textIdNumber.setText(patientInfo.getHospNum());
        textDiagnose.setText(patientInfo.getDiagnosis());
        textAllergy.setText(patientInfo.getAllergies());
        textTaboo.setText(patientInfo.getTaboo());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_prescribing;
    }

    @OnClick(R.id.addMedicine)
    public void addMedicineClick(View view) {
        // The limit is checked only when opening the selector: with 4 medicines the selector opens
        // and a fifth can be picked; with 5, a toast is shown instead.
        if (adapter.getData().size() >= 5) {
            Utils.showToast("最多只能选5个药品");
            return;
        }
        // The hospital code of the current user's organisation scopes the medicine search. The
        // chosen medicine comes back through onMedicine, not onActivityResult.
        MedicineSelector.of(this).forMedicine().start(User.getSelf().getUserMedicalOrg().getYznHosp().getHospCode(), "搜索药品");
    }

    @OnClick(R.id.addMedicineTemplate)
    public void addMedicineTemplateClick(View view) {
        SelectEquOrMedicineTemplateActivity.Companion.start(this, SelectEquOrMedicineTemplateActivity.SELECT_MEDICINE);
    }


    @OnClick(R.id.diagnose)
    public void diagnoseClick(View view) {
        SearchChiefComplaintAndDiagnoseActivity.Companion.start(this, SearchChiefComplaintAndDiagnoseActivity.TYPE_DIAGNOSE,
                patientInfo.getDiagnosis(), getString(R.string.clinical_diagnosis));
    }


    @OnClick(R.id.allergy)
    public void allergyClick(View view) {
        // A null allergy text is passed as an empty string. The request code tells
        // onActivityResult which field the returned text belongs to.
        InputTextActivity.Companion.start(this, "过敏史", patientInfo.getAllergies() == null ? "" : patientInfo.getAllergies(), ALLERGY_REQUEST_CODE);
    }


    @OnClick(R.id.taboo)
    public void tabooClick(View view) {
        // Same input screen as allergies; only the title, the initial text and the request code
        // differ.
        InputTextActivity.Companion.start(this, "诊断禁忌", patientInfo.getTaboo() == null ? "" : patientInfo.getTaboo(), TABOO_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by resultCode. The diagnosis search returns TYPE_DIAGNOSE as its
        // result code, while both text inputs return InputTextActivity.RESULT_CODE and are told
        // apart by requestCode (10 for allergy, 12 for contraindication).
        if (resultCode == SearchChiefComplaintAndDiagnoseActivity.TYPE_DIAGNOSE) {
            String result = data.getStringExtra("search_result_key");
            patientInfo.setDiagnosis(result);
        } else if (resultCode == InputTextActivity.RESULT_CODE) {
            String result = data.getStringExtra("result_key");
            if (requestCode == ALLERGY_REQUEST_CODE) {
                patientInfo.setAllergies(result);
            } else if (requestCode == TABOO_REQUEST_CODE) {
                patientInfo.setTaboo(result);
            }
        }
        // Runs for every result, including one that matched no branch, so the rows always reflect
        // patientInfo.
        refreshUI();
    }

    @Subscriber(tag = "EVENT_MEDICINE")
    public void onMedicine(Medicine medicine) {
        // Each event adds one row at the end of the list.
        adapter.addData(medicine);
    }
}
