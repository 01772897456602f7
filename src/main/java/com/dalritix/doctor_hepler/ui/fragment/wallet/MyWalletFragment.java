/*
 * Shows the signed-in user's wallet: two balances, a list of recent income orders, and buttons
 * that lead to withdrawal, the settlement rules page, income details and transfer records.
 * requestData starts three separate requests for the wallet index, the balances and the withdrawal
 * info, and each callback fills its own part of the screen. Withdrawing first checks the user's
 * bank cards and opens ReflectFragment only when there is at least one. After a successful
 * withdrawal, ReflectFragment posts the REFRESH_REFLECT event, and the refresh subscriber here
 * reloads all three requests.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.DialogUtils;
import com.dalritix.doctor_hepler.common.IntentHelper;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.BankCard;
import com.dalritix.doctor_hepler.model.DialogShowModel;
import com.dalritix.doctor_hepler.model.MyWalletModel;
import com.dalritix.doctor_hepler.model.NewOrder;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.model.WalletOrder;
import com.dalritix.doctor_hepler.model.WithdrawInfoModel;
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity;
import com.dalritix.doctor_hepler.ui.adapter.IncomeAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.text.DecimalFormat;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class MyWalletFragment extends BaseFragment {
    @BindView(R.id.incomeMoney)
    TextView incomeMoney;
    @BindView(R.id.settMoney)
    TextView settMoney;
    @BindView(com.yikangzs.ykyunyi.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(com.yikangzs.ykyunyi.R.id.topbar)
    QMUITopBarLayout mTopBar;

    /**
     * Holds the most recently created settlement sheet so that its cancel button can dismiss it;
     * each call to showSelectBottomSheet replaces it.
     */
    private BottomSheetDialog mSheetDialog;
    /**
     * Stays null until the withdrawInfo request succeeds; showSelectBottomSheet does nothing while
     * it is null.
     */
    private WithdrawInfoModel mWithdrawInfoModel;
    private IncomeAdapter mAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallet_my;
    }

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected void initial(View root) {
        initTopBar();
        requestData();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }


    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTopBar.setTitle(getString(R.string.myWallet));
        mTopBar.addRightTextButton("银行卡管理", QMUIViewHelper.generateViewId()).setOnClickListener(v -> {
            // 钱包银行卡管理跳转下面的路由地址
            IntentHelper.startFlutterActivity(mActivity, "/setting/bankCardManage?sourceType=1");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Runs on the REFRESH_REFLECT event that ReflectFragment posts after a successful withdrawal,
     * so the balances and order list show the new amounts.
     */
    @Subscriber(tag = "REFRESH_REFLECT")
    public void refresh(String msg) {
        requestData();
    }

    @OnClick(R.id.reflect)
    public void reflectClick(View view) {
        checkBindBank();
    }

    @OnClick(R.id.rule)
    public void ruleClick(View view) {
        AgentWebActivity.start(mActivity, "https://wallet-rules.example/base/wallet.html", "结算规则");
    }

    @OnClick(R.id.incomeBtn)
    public void incomeClick(View view) {
        startFragment(new IncomeDetailsFragment());
    }

    @OnClick(R.id.settBtn)
    public void settClick(View view) {
        startFragment(new TransferListFragment());
    }

    /**
     * Without a signed-in user nothing is requested and the views keep their layout defaults. Only
     * the first request shows a progress dialog; the other two pass null and update their views
     * silently.
     */
    private void requestData() {
        User self = User.getSelf();
        if (self == null) {
            return;
        }
        ApiService.myWalletIndex(self.getId(), new ProgressDialogCallBack<WalletOrder>(Utils.createProgress(mActivity)) {
            @Override
            public void onSuccess(WalletOrder walletOrder) {
                List<NewOrder> newOrder = walletOrder.getNewOrder();
                // A null or empty order list shows the empty view and returns before the adapter
                // is replaced, so any previously bound adapter stays on the RecyclerView.
                if (newOrder == null || newOrder.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                mAdapter = new IncomeAdapter(newOrder);
                mAdapter.bindToRecyclerView(recyclerView);
                mAdapter.setOnItemClickListener((adapter1, view, position) -> {
                    // The position indexes the adapter's own data, which is the newOrder list it
                    // was built from; the order's sub-order number selects the trade details page.
                    NewOrder order = mAdapter.getData().get(position);
                    startFragment(TradeDetailsFragment.newInstance(order.getSubOrderNo()));
                });
                emptyView.setVisibility(View.GONE);
            }
        });

        ApiService.myWallet(self.getId(), new ProgressDialogCallBack<MyWalletModel>(null) {
            @Override
            public void onSuccess(MyWalletModel myWalletModel) {
                if (myWalletModel == null) {
                    return;
                }
                // Balances arrive in hundredths of the shown unit, so format divides by 100. For
                // example, toBeSettled 12345 becomes "123.45".
                String income = format(myWalletModel.toBeSettled);
                String sett = format(myWalletModel.noWithdrawFee);
                incomeMoney.setText(income);
                settMoney.setText(sett);

            }
        });
        ApiService.withdrawInfo(self.getId(), new ProgressDialogCallBack<WithdrawInfoModel>(null) {
            @Override
            public void onSuccess(WithdrawInfoModel withdrawInfoModel) {
                if (withdrawInfoModel == null) {
                    return;
                }
                mWithdrawInfoModel = withdrawInfoModel;
            }
        });
    }

    /**
     * Assumes User.getSelf() is non-null. It fetches the wallet's bank cards with a progress
     * dialog and branches on whether any card exists.
     */
    private void checkBindBank() {
        ApiService.walletBankCardList(User.getSelf().getId(), new ProgressDialogCallBack<List<BankCard>>(Utils.createProgress(mActivity)) {
            @Override
            public void onSuccess(List<BankCard> bankCards) {
                // One bound card is enough to open the withdrawal screen; ReflectFragment picks
                // the card to use from its own withdraw-info request.
                if (bankCards != null && bankCards.size() > 0) {
                    startFragment(new ReflectFragment());
                } else {
                    DialogShowModel model = new DialogShowModel();
                    model.content = "暂无可用的银行卡，建议您绑定银行卡后重试";
                    model.confirm = "去绑定";
                    model.cancel = "取消";
                    // With no card, the confirm button of the notice dialog opens the add-card
                    // screen instead of the withdrawal screen.
                    model.confirmFunction = () -> startFragment(new BankCardAddFragment());
                    DialogUtils.showNoticeNewDialog(getActivity(), model);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Keeps the base error handling and also shows the server or network message as a
                // toast.
                super.onError(e);
                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the settlement-rule bottom sheet. It needs the withdrawal info to be loaded and
     * returns without showing anything before that.
     */
    private void showSelectBottomSheet() {
        if (mWithdrawInfoModel == null) {
            return;
        }
        View contentView = View.inflate(getContext(), R.layout.dialog_settl_rule_new, null);


        TextView cancel = contentView.findViewById(com.yikangzs.ykyunyi.R.id.cancel);
        TextView textInfo = contentView.findViewById(R.id.textInfo);

        // Reads mSheetDialog when the button is clicked, which by then is the dialog created just
        // below.
        cancel.setOnClickListener(v -> {
            if (mSheetDialog != null) {
                mSheetDialog.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mSheetDialog = new BottomSheetDialog(mActivity);
        mSheetDialog.setContentView(contentView);
        mSheetDialog.show();
        // Forces the sheet fully open so the whole content shows without dragging.
        mSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

    }


    /**
     * Converts an amount in hundredths to a two-decimal string. For example, 5 becomes "0.05" and
     * 100000 becomes "1000.00".
     */
    private String format(double one) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(one / 100);

    }

    /**
     * Formats an amount that is already in display units, with two decimals and no division.
     */
    private String formatNum(double one) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(one);
    }
}
