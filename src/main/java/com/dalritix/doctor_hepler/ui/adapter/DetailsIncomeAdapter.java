/*
 * Renders income records as rows. Each NewOrder shows the payer name from its SysOrder, a
 * yen-prefixed amount, the reformatted pay time, a circular icon and an order-type badge. An order
 * without a SysOrder gets an empty name and a hidden badge.
 */
package com.dalritix.doctor_hepler.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.common.ImageLoader;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.model.NewOrder;
import com.dalritix.doctor_hepler.model.SysOrder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DetailsIncomeAdapter extends BaseQuickAdapter<NewOrder, BaseViewHolder> {
    public DetailsIncomeAdapter(List<NewOrder> data) {
        super(R.layout.item_adapter_details_income, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewOrder item) {

        // A missing SysOrder gives an empty name instead of dereferencing null.
        helper.setText(R.id.name, item.getSysOrder() != null ? item.getSysOrder().getUserName() : "")
                .setText(R.id.money, "￥"+Utils.formatMoney(item.getTotalFee()));
        ImageView   mChatItemAvatar = helper.getView(R.id.avatar);
        helper.setText(R.id.time,formatTime(item.getPayTime()));
        ImageLoader.loadImageCircle(mChatItemAvatar, item.getIcon());

        setOrderType(helper, item.getSysOrder());
    }

    private void setOrderType(BaseViewHolder helper, SysOrder sysOrder){
        QMUIRoundButton type = helper.getView(R.id.type);
        // Visibility is set in both branches because holders are recycled, so a row without a
        // SysOrder must not keep a badge from an earlier row.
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

        // A null time returns null at once, without parsing.
        if (tim==null) {
            return null;
        }

        // Expects compact yyyyMMddHHmmss text and prints it again with dashes, a space and colons;
        // unparseable input returns null, so the time cell shows no text.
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
