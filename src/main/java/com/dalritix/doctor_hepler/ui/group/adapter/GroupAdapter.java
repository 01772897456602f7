/*
 * Binds each SignGroup to a row of the item_adapter_group layout, showing the group name and
 * marking the checkbox view selected when the group is checked.
 */
package com.dalritix.doctor_hepler.ui.group.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.model.SignGroup;

import java.util.List;

public class GroupAdapter extends BaseQuickAdapter<SignGroup, BaseViewHolder> {


    public GroupAdapter(List<SignGroup> data) {
        super(R.layout.item_adapter_group, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignGroup item) {
        // The checkbox view uses its selected flag, not a checked state, so a changed isCheck
        // shows only after the adapter is notified.
        helper.getView(R.id.checkbox).setSelected(item.isCheck());
        helper.setText(com.yikangzs.ykyunyi.R.id.name, item.getGroupName());
    }
}
