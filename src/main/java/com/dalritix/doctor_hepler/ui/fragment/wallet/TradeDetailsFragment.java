/*
 * Shows the details of one trade, looked up by a sub-order number. newInstance stores that number
 * in the fragment's arguments. initial sets up the top bar and calls getOrderInfo, which reads the
 * argument and requests the order from ApiService. On success the content view is made visible and
 * each text view is filled from the returned NewOrder and its nested SysOrder.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import ando.file.R;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.TimeUtils;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.NewOrder;
import com.dalritix.doctor_hepler.model.SysOrder;
import com.zhouyou.http.callback.ProgressDialogCallBack;

public class TradeDetailsFragment extends BaseFragment {


    /**
     * This argument key is shared by newInstance, which writes it, and getOrderInfo, which reads
     * it.
     */
    private static final String EXTRA_SUB_ORDER_NO = "subOrderNo";
    @BindView(com.yikangzs.ykyunyi.R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(com.yikangzs.ykyunyi.R.id.type)
    TextView textType;
    @BindView(com.dalritix.doctor_hepler.R.id.serialNum)
    TextView textSerial;
    @BindView(com.dalritix.doctor_hepler.R.id.date)
    TextView textDate;
    @BindView(R.id.time)
    TextView textTime;
    @BindView(com.yikangzs.ykyunyi.R.id.name)
    TextView textName;
    @BindView(com.dalritix.doctor_hepler.R.id.status)
    TextView textStatus;
    @BindView(com.yikangzs.ykyunyi.R.id.textTotal)
    TextView textTotal;
    /**
     * This container is made visible only in the success callback.
     */
    @BindView(R.id.content)
    View content;

    public static TradeDetailsFragment newInstance(String subOrderNo) {
        Bundle args = new Bundle();
        args.putString(EXTRA_SUB_ORDER_NO, subOrderNo);
        TradeDetailsFragment fragment = new TradeDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initial(View view) {
        initTopBar();
        getOrderInfo();
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mTopBar.setTitle("交易详情");
    }

    private void getOrderInfo() {
        Bundle bundle = getArguments();
        // Without arguments, for example when the fragment is built with the no-argument
        // constructor instead of newInstance, no request is made and the views stay as the layout
        // left them.
        if (bundle == null) {
            return;
        }
        String subOrderNo = bundle.getString(EXTRA_SUB_ORDER_NO);
        ApiService.getOrderInfo(subOrderNo, new ProgressDialogCallBack<NewOrder>(Utils.createProgress(mActivity)) {
            @Override
            public void onSuccess(NewOrder order) {
                content.setVisibility(View.VISIBLE);
                // The amount always gets a leading plus sign. If Utils.formatMoney returns 12.50,
                // the view shows +12.50.
                textTotal.setText("+" + Utils.formatMoney(order.getTotalFee()));
                // SysOrder may be null, in which case the name and type show empty text instead of
                // throwing. Date and time both come from the same pay time and are split across
                // two views.
                SysOrder sysOrder = order.getSysOrder();
                textName.setText(sysOrder != null ? sysOrder.getUserName() : "");
                textSerial.setText(order.getSubOrderNo());
                textDate.setText(TimeUtils.formatDate(order.getPayTime()));
                textTime.setText(TimeUtils.formatOnlyTime(order.getPayTime()));
                // The status is fixed text and is not read from the order.
                textStatus.setText("交易成功");
                String typeString = sysOrder != null ? getTypeString(sysOrder) : "";
                textType.setText(typeString);
            }
        });

    }

    /**
     * The type label is the order's own value, passed through without any mapping.
     */
    private String getTypeString(SysOrder order) {
        return order.getOrderTypeVal();
    }


    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.fragment_wallet_trade_details;
    }


}
