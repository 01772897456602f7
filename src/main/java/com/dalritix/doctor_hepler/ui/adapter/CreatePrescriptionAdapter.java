/*
 * Lists the medicines chosen for a prescription, one row each with amount, generic name, spec and
 * a running number; clear empties the backing list and redraws.
 */
package com.dalritix.doctor_hepler.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.model.Medicine;

import java.util.List;

public class CreatePrescriptionAdapter extends BaseQuickAdapter<Medicine, BaseViewHolder> {
    public CreatePrescriptionAdapter(List<Medicine> data) {
        super(R.layout.item_adapter_create_prescription, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Medicine item) {
        // The row number is the adapter position plus one, followed by a comma, so the third row
        // shows "3,".
        helper.setText(R.id.textNum, item.getAmount())
                .setText(R.id.textName, item.getGenericName())
                .setText(R.id.textStandards, item.getSpec())
                .setText(R.id.countSym, (helper.getAdapterPosition() + 1) + ",");
    }

    public void clear() {
        // When there is no list, nothing is cleared and no redraw is requested.
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }
}
