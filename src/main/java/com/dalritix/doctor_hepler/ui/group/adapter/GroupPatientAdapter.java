/*
 * Binds each SignGroup to a row of the item_adapter_server_package_selector layout, showing the
 * group name and marking the checkbox view selected when the group is checked.
 */
package com.dalritix.doctor_hepler.ui.group.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.model.SignGroup;

import java.util.List;

public class GroupPatientAdapter extends BaseQuickAdapter<SignGroup, BaseViewHolder> {


    public GroupPatientAdapter(List<SignGroup> data) {
        super(R.layout.item_adapter_server_package_selector, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignGroup item) {
        // The selected flag mirrors isCheck, so toggling the model alone does not redraw the row;
        // the adapter has to be notified.
        helper.getView(R.id.checkbox).setSelected(item.isCheck());
        helper.setText(com.yikangzs.ykyunyi.R.id.name, item.getGroupName());
    }
}
