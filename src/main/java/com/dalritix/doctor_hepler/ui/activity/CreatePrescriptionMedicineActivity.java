/*
 * Screen for filling in one medicine line of a prescription: name, spec, count, amount per use,
 * usage and frequency. It can open with an existing Medicine passed through start, and init copies
 * that Medicine into the form. Picking a drug, usage or frequency launches MedicineSelector, and
 * the choice comes back through EventBus subscribers. The flag field records which picker was
 * opened last, so a usage event goes into the right field. Saving checks that every required field
 * is non-blank, writes the form back into the Medicine, posts it on the default EventBus with tag
 * "medicine" and closes.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseActivity;
import com.dalritix.doctor_hepler.common.MedicineSelector;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.Medicine;
import com.dalritix.doctor_hepler.model.MedicineUsage;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CreatePrescriptionMedicineActivity extends BaseActivity {

    public final static String EXTRA_ACCOUNT = "account";
    public final static String EXTRA_MEDICINE ="medicine";
    public final static  String  EXTRA_PATIENTINFO ="patientInfo";

    @BindView(com.yikangzs.ykyunyi.R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.textMedicineName)
    TextView textMedicineName;

    @BindView(R.id.textStandards)
    TextView textStandards;

    @BindView(R.id.editNum)
    EditText editNum;

    @BindView(R.id.editAmount)
    EditText editAmount;

    @BindView(R.id.textUsage)
    TextView textUsage;

    @BindView(R.id.textRate)
    TextView textRate;


    private String account;
    /**
     * Read in init; medicineNameClick reads its hospital id to scope the medicine picker.
     */
    private PatientInfo patientInfo;

   /**
    * Null until a medicine is passed in or picked, and set back to null by clearInputClick; the
    * save handler refuses to save while it is null.
    */
   private Medicine medicine;
    //0表示是取变化是药品
   // 1表示是用法变化
   //2表示是频率变化
    private int flag =0 ;
    @Override
    protected void init(Bundle savedInstanceState) {
        account =   getIntent().getStringExtra(EXTRA_ACCOUNT);
        patientInfo = (PatientInfo) getIntent().getSerializableExtra(EXTRA_PATIENTINFO);
        medicine = (Medicine) getIntent().getSerializableExtra(EXTRA_MEDICINE);
        initTopBar();
        // With no medicine extra the form starts empty and a medicine must be picked before
        // saving.
        if (medicine!=null){
            initMedicine();
        }
    }

    private void initMedicine() {
        // The generic name is preferred; the product name is shown only when the generic name is
        // null, so an empty generic name still wins.
        textMedicineName.setText(medicine.getGenericName()==null?medicine.getProductName():medicine.getGenericName());
        textStandards.setText(medicine.getSpec());
        editNum.setText(medicine.getAmount());
        editAmount.setText(medicine.getUseAmout());
        textUsage.setText(medicine.getUsages());
        textRate.setText(medicine.getUseRate());

    }


    private void initTopBar() {
        // Back closes without posting any event, so the caller keeps its previous data.
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mTopBar.setTitle(getString(R.string.create_prescription));

        mTopBar.addRightTextButton(getString(R.string.save), QMUIViewHelper.generateViewId()).setOnClickListener(v -> {
            // Checks run in this order and stop at the first failure, each with its own toast;
            // trim makes a value of only spaces count as empty. Example: a medicine is picked but
            // the count is "  ", so only the count prompt appears. Each early return still records
            // the tracking click.
            if (medicine==null || textMedicineName.getText().toString().trim().length()==0){
                Utils.showToast(getString(R.string.please_select_medicine));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (editNum.getText().toString().trim().length()==0){
                Utils.showToast(getString(R.string.please_input_medicine_count));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }if (editAmount.getText().toString().trim().length()==0){
                Utils.showToast(getString(R.string.please_select_medicine_use_amount));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }if (textUsage.getText().toString().trim().length()==0){
                Utils.showToast(getString(R.string.please_select_medicine_usage));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }if (textRate.getText().toString().trim().length()==0){
                Utils.showToast(getString(R.string.please_select_medicine_use_rate));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Trimmed form values overwrite the fields of the Medicine held in the medicine field,
            // so the posted object carries the edits.
            medicine.setSpec(textStandards.getText().toString().trim());
            medicine.setUseAmout(editAmount.getText().toString().trim());
            medicine.setUsages(textUsage.getText().toString().trim());
            medicine.setUseRate(textRate.getText().toString().trim());
            medicine.setAmount(editNum.getText().toString().trim());
            // The tag "medicine" differs from the "EVENT_MEDICINE" tag this class subscribes to,
            // so this screen does not receive its own result.
            EventBus.getDefault().post(medicine,"medicine");
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * PatientInfo and Medicine travel as Serializable extras, which match the getSerializableExtra
     * casts in init; medicine may be null to open an empty form.
     */
    public static void start(Context context, String account, PatientInfo patientInfo, Medicine medicine) {
        Intent intent = new Intent();
        intent.setClass(context, CreatePrescriptionMedicineActivity.class);
        intent.putExtra(EXTRA_ACCOUNT,account);
        intent.putExtra(EXTRA_PATIENTINFO,patientInfo);
        intent.putExtra(EXTRA_MEDICINE,medicine);
        context.startActivity(intent);
    }



    /**
     * Asks the server for a drug's default usage and frequency and fills those two fields on
     * success. Errors are ignored and a null reply changes nothing, so the fields keep whatever
     * they held.
     */
    private void fetchMedicineUse(String productId) {
        Map<String, String> map = new HashMap<>();
        map.put("drugId", productId);
        ApiService.fetchMedicineUse(map, new SimpleCallBack<MedicineUsage>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(MedicineUsage medicineUsage) {
               if (medicineUsage!=null){
                   textUsage.setText(medicineUsage.getUsages());
                   textRate.setText(medicineUsage.getUseRate());
               }
            }
        });
    }


    /**
     * Receives the picked medicine. It is always stored, but the name and spec are shown and the
     * defaults fetched only when flag is 0, meaning the drug picker was the last one opened.
     */
    @Subscriber(tag = "EVENT_MEDICINE")
    public void onMedicine(Medicine medicine) {
        this.medicine = medicine;
        if (flag==0){
            textMedicineName.setText(medicine.getGenericName()==null?medicine.getProductName():medicine.getGenericName());
            textStandards.setText(medicine.getSpec());
            fetchMedicineUse(medicine.getProductId());
        }
        // This runs after the lookup above, so fetchMedicineUse receives the productId the item
        // arrived with; only then is productId replaced by the item's id.
        medicine.setProductId(medicine.getId());
    }

    @OnClick(R.id.textMedicineName)
    public void medicineNameClick(View view) {
        // flag is set before the picker starts, so the reply event is handled as a drug choice;
        // usageClick and rateClick set 1 and 2 the same way.
        flag=0;
        MedicineSelector.of(this).forMedicine().start(patientInfo.getHospId());
    }

    @OnClick(R.id.textUsage)
    public void usageClick(View view) {
        flag=1;
        MedicineSelector.of(this).forMedicineUsage().start();

    }

    @OnClick(R.id.textRate)
    public void rateClick(View view) {
        flag=2;
        MedicineSelector.of(this).forMedicineUsageRate().start();
    }





    /**
     * The usage and frequency pickers share this event. flag 1 writes the name into usage, flag 2
     * writes it into frequency, and flag 0 drops the event.
     */
    @Subscriber(tag = "EVENT_MEDICINE_USAGE")
    public void onUsage(MedicineUsage usage) {
        if (flag==1) {
            textUsage.setText(usage.getName());

        } else if (flag==2) {
         textRate.setText(usage.getName());
        }
    }

    @OnClick(com.yikangzs.ykyunyi.R.id.clearInput)
    public void clearInputClick(View view) {
        // Dropping medicine as well as the text means save is refused until a new medicine is
        // picked.
        medicine = null;
        textRate.setText(null);
        textUsage.setText(null);
        textStandards.setText(null);
        textMedicineName.setText(null);
        editNum.setText(null);
        editAmount.setText(null);

    }

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        // Every id bound in the binding class must exist in this layout, or binding throws.
        return R.layout.activity_create_prescription_medicine;
    }
}
