/*
 * Lists the medicines of a prescription, one row per Medicine, showing its name, its spec with the
 * amount, and its usage rate.
 */
package com.dalritix.doctor_hepler.prescription.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.model.Medicine;

import java.util.List;

public class PrescriptionPRAdapter extends BaseQuickAdapter<Medicine, BaseViewHolder> {


    public PrescriptionPRAdapter(List<Medicine> datas) {
        super(R.layout.item_apdater_prescription_pr, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, Medicine item) {
        // Spec and amount are joined as spec + " x" + amount, so spec "10mg" with amount 2 shows
        // "10mg x2". Null parts print as "null".
        helper.setText(com.yikangzs.ykyunyi.R.id.name, item.getGenericName())
                .setText(R.id.spec, item.getSpec()+" x"+item.getAmount())
                .setText(R.id.useRate,"sig："+item.getUseRate())
        ;

    }

    public void clear() {
        getData().clear();
        notifyDataSetChanged();
    }
}
