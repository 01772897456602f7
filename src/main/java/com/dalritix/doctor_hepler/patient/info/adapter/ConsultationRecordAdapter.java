/*
 * Binds each consultation record into a list row that shows its creation time and a label for its
 * consultation type, chosen from the type string.
 */
package com.dalritix.doctor_hepler.patient.info.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.model.Consultation;

import java.util.List;

public class ConsultationRecordAdapter extends BaseQuickAdapter<Consultation, BaseViewHolder> {

    public ConsultationRecordAdapter(List<Consultation> list){
        super(R.layout.item_adapter_consultation_record, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Consultation item) {
        helper.setText(ando.file.R.id.time, item.getCreateTime())
                .setText(com.yikangzs.ykyunyi.R.id.type, getTypeText(item));

    }

    /**
     * Only "imageTextConsult" and "phoneConsult" get their own labels. Any other type, including
     * null, gets the third label, because equals on the literal never throws.
     */
    private String getTypeText(Consultation consultation){
        if ("imageTextConsult".equals(consultation.getType())){
            return "图文咨询";
        }else if ("phoneConsult".equals(consultation.getType())){
            return "电话咨询";
        }else {
            return "视频咨询";
        }
    }
}
