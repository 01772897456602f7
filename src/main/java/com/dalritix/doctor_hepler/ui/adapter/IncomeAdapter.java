/*
 * Shows at most three income records. Each row has the payer name from the order's SysOrder, a
 * yen-prefixed amount, the pay time, a circular icon and an order-type label. Rows and time
 * formatting follow DetailsIncomeAdapter, except that the label here is a plain TextView instead
 * of a round button.
 */
package com.dalritix.doctor_hepler.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.common.ImageLoader;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.model.NewOrder;
import com.dalritix.doctor_hepler.model.SysOrder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class IncomeAdapter extends BaseQuickAdapter<NewOrder, BaseViewHolder> {
    public IncomeAdapter(List<NewOrder> data) {
        super(R.layout.item_adapter_income, data);
    }

    @Override
    public int getItemCount() {
        // Caps the rows at three: seven orders show three rows, while two orders use the base
        // count unchanged.
        return getData().size() <=3 ? super.getItemCount() : 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewOrder item) {

        // A missing SysOrder gives an empty name, and setOrderType hides the label.
        helper.setText(R.id.name, item.getSysOrder() == null ? "" : item.getSysOrder().getUserName())
                .setText(R.id.money, "￥" + Utils.formatMoney(item.getTotalFee())+"");
        ImageView   mChatItemAvatar = helper.getView(R.id.avatar);
        helper.setText(R.id.time,formatTime(item.getPayTime()));
        ImageLoader.loadImageCircle(mChatItemAvatar, item.getIcon());
        setOrderType(helper, item.getSysOrder());
    }

    private void setOrderType(BaseViewHolder helper, SysOrder sysOrder){
        TextView type = helper.getView(R.id.type);
        // Visibility is reset on every bind, so a recycled holder never keeps an earlier row's
        // label.
        if (sysOrder != null) {
            type.setVisibility(View.VISIBLE);
            type.setText(getTypeString(sysOrder));
        } else {
            type.setVisibility(View.GONE);
        }
    }

    private String getTypeString(SysOrder order) {
        return order.getOrderTypeVal();
    }

    /**
     * 格式化时间
     */
    private String formatTime(String tim){

        if (tim==null){
            return null;
        }

        // Turns yyyyMMddHHmmss text into yyyy-MM-dd HH:mm:ss; unparseable text returns null and
        // leaves the time empty.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = inputFormat.parse(tim);
            SimpleDateFormat outputFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
