/*
 * Binds Patient items to rows of a quick-adapter list, showing each patient's name, a group label
 * and an avatar loaded from the head icon.
 */
package com.dalritix.doctor_hepler.search.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.common.ImageLoader;
import com.dalritix.doctor_hepler.model.Patient;

import java.util.List;

public class SearchPatientAdapter extends BaseQuickAdapter<Patient, BaseViewHolder> {
    /**
     * Each row inflates item_adapter_patient_search, and the given list becomes the adapter's
     * initial data.
     */
    public SearchPatientAdapter(List<Patient> data) {
        super(R.layout.item_adapter_patient_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Patient item) {
        // Ids come from two R classes; a null group name shows as empty after the prefix.
        helper.setText(com.yikangzs.ykyunyi.R.id.name, item.getName())
                .setText(R.id.text, "来自分组：" + (item.getGroupName() == null ? "" : item.getGroupName()));
        ImageLoader.load2((ImageView) helper.getView(com.yikangzs.ykyunyi.R.id.avatar), item.getHeadIcon());
    }
}
