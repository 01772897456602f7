/*
 * Binds each ServicePackage to one list row: its name is dark when the package is signed and grey
 * otherwise. The mode given to the constructor then shows either a checkbox that mirrors the
 * package's check flag, or the package price formatted as money.
 */
package com.dalritix.doctor_hepler.ui.sign.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.model.ServicePackage;

import java.util.List;

/**
 * 服务包列表 adapter；对外显示的时候是服务包名+价格
 */
public class ServerPackageAdapter extends BaseQuickAdapter<ServicePackage, BaseViewHolder> {
    /**
     * One of TYPE_FOR_SHOW or TYPE_FOR_SIGN, fixed at construction; convert reads it for every row
     * to choose between the checkbox and the price.
     */
    private int type;
    /**对外展示。没有checkbox，显示服务费用*/
    public static final int TYPE_FOR_SHOW = 0;
    /**供签约，有checkbox，无服务费用*/
    public static final int TYPE_FOR_SIGN = 1;

    public ServerPackageAdapter(int type,List<ServicePackage> data) {
        super(R.layout.item_adapter_server_package_selector, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServicePackage item) {
        // In this adapter library, setGone(id, true) makes the view visible and false hides it, so
        // sign mode shows only the checkbox and show mode shows only the price.
        helper.setText(R.id.serviceName, item.getServiceName())
                .setGone(R.id.checkbox, type == TYPE_FOR_SIGN)
                .setGone(com.yikangzs.ykyunyi.R.id.price, type == TYPE_FOR_SHOW)
                .setTextColor(R.id.serviceName, ContextCompat.getColor(mContext,
                        item.isSign() ? R.color.color353535 : R.color.color8b8b8b));

        // The selected state and the price text are set on every bind, even when hidden, so a
        // recycled row never keeps the values of a previous package.
        helper.getView(R.id.checkbox).setSelected(item.isCheck());
        helper.setText(com.yikangzs.ykyunyi.R.id.price, Utils.formatMoneyCNY(item.getServicePrice()));
    }
}
