/*
 * Binds each Medicine to a row showing its generic name, its spec with amount, and its usage rate.
 */
package com.dalritix.doctor_hepler.patient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.model.Medicine;

import java.util.List;

public class PatientInfoPrescriptionAdapter extends BaseQuickAdapter<Medicine, BaseViewHolder> {
    public PatientInfoPrescriptionAdapter(List<Medicine> data) {
        super(R.layout.item_adapter_patient_info_prescription, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Medicine item) {
        // Spec "10mg" with amount 2 shows "10mg  x2" with two spaces between them, and the rate
        // follows "sig:". A null spec, amount or rate shows as "null" through concatenation.
        helper.setText(com.yikangzs.ykyunyi.R.id.name, item.getGenericName())
                .setText(R.id.text, item.getSpec() + "  x" + item.getAmount())
                .setText(R.id.rate, "sig:" + item.getUseRate());
    }
}
