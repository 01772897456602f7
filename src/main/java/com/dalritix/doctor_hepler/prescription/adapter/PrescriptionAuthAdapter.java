/*
 * Shows one prescription per row, filling in patient, department, hospital and update time from a
 * Prescription and switching optional views on its status string.
 */
package com.dalritix.doctor_hepler.prescription.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.model.Prescription;

import java.util.List;

public class PrescriptionAuthAdapter extends BaseQuickAdapter<Prescription, BaseViewHolder> {


    public PrescriptionAuthAdapter(List<Prescription> datas) {
        super(R.layout.item_apdater_prescription_auth, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, Prescription item) {
        // Status "4" makes the reason flag true and the view flag false, and any other status does
        // the reverse, so exactly one of the two is shown. Both views forward taps to the
        // adapter's child-click listener. A null status counts as neither "4" nor "3".
        helper.setText(com.yikangzs.ykyunyi.R.id.name, "患者姓名 " + item.getPatientName())
                .setText(com.yikangzs.ykyunyi.R.id.deptName, item.getDeptName())
                .setText(com.yikangzs.ykyunyi.R.id.hospName, item.getHospName())
                .setGone(com.yikangzs.ykyunyi.R.id.reason, "4".equals(item.getStatus()))
                .setGone(R.id.view, !"4".equals(item.getStatus()))
                .setGone(R.id.status, "3".equals(item.getStatus()))
                .addOnClickListener(R.id.view, com.yikangzs.ykyunyi.R.id.reason)
                .setText(ando.file.R.id.time,item.getUpdateTime())
        ;

    }

    public void clear() {
        getData().clear();
        notifyDataSetChanged();
    }
}
