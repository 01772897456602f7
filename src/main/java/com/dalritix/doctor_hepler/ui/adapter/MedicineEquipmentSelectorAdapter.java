/*
 * Binds Medicine rows in a selection list, showing the generic name, unit price, agent, spec and
 * company of each item.
 */
package com.dalritix.doctor_hepler.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.model.Medicine;

import java.util.List;

public class MedicineEquipmentSelectorAdapter extends BaseQuickAdapter<Medicine, BaseViewHolder> {
    public MedicineEquipmentSelectorAdapter(List<Medicine> data) {
        super(R.layout.item_adapter_selector_medicine_equipment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Medicine item) {
        TextView medicineName = (TextView) helper.getView(R.id.medicineName);
        medicineName.setText(item.getGenericName());

        TextView unitPrice = (TextView) helper.getView(R.id.unitPrice);
        // The price string is read as hundredths and divided by 100, so "1999" becomes 19.99; a
        // non-numeric or null price throws while the row binds.
        float price = Float.parseFloat(item.getPrice()) / 100f;
        // String.format uses the device's default locale, so the decimal separator follows that
        // locale.
        unitPrice.setText(String.format("%.2f", price));

        TextView agentName = (TextView) helper.getView(R.id.agentName);
        agentName.setText(item.getAgentName());

        TextView spec = (TextView) helper.getView(R.id.spec);
        spec.setText(item.getSpec());

        TextView companyName = (TextView) helper.getView(R.id.companyName);
        companyName.setText(item.getCompanyName());
    }
}
