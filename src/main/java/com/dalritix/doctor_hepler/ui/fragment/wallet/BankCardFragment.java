/*
 * Lists the current user's bank cards and reloads them every time the fragment resumes. onResume
 * calls checkBankAccount; only when the returned JSON has responseBody true does
 * walletBankCardList load the cards, and otherwise a bottom dialog offers to open the add-card web
 * page. The sourceType argument goes into both requests and the web URL. The canBack argument
 * makes tapping a card post it on the EventBus tag SELECT_BANK and then close the screen. The top
 * bar's right button and the add header swap depending on whether any card came back.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.DialogUtilsKt;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.Api;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.BankCard;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity;
import com.dalritix.doctor_hepler.ui.adapter.BankCardAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class BankCardFragment extends BaseFragment{
    @BindView(com.yikangzs.ykyunyi.R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.common_container)
    FrameLayout mFrameLayout;
    @BindView(com.yikangzs.ykyunyi.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.headAddLayout)
    ConstraintLayout headAddLayout;

    private BankCardAdapter mAdapter;

    /**
     * Defaults used when no arguments are given: sourceType "1", an empty URL suffix, and card
     * taps that do nothing.
     */
    private String sourceType = "1";
    private String parameter = "";
    private boolean canBack = false;

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bank_card_m;
    }

    @Override
    protected void initial(View view) {
        getArgument();
        initTopBar();
        initAdapter();
    }

    private void getArgument() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            // Missing keys fall back to the same defaults, and getBoolean returns false when
            // canBack is absent.
            sourceType = bundle.getString("sourceType","1");
            canBack = bundle.getBoolean("canBack");
            parameter = bundle.getString("parameter","");
        }
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTopBar.setTitle("银行卡管理");
    }

    private void addRightTitle() {
        // Right views are removed first because this runs on every non-empty load, and onResume
        // reloads each time, so buttons would otherwise pile up.
        mTopBar.removeAllRightViews();
        int generateViewId = QMUIViewHelper.generateViewId();
        Button button = mTopBar.addRightTextButton("更换", generateViewId);
        button.setOnClickListener(v -> {
            jumpAddBank();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        button.setTextSize(16);
        button.setTextColor(getResources().getColor(R.color.main_color));
    }

    private void jumpAddBank() {
        // parameter is appended exactly as given right after sourceType, so it must bring its own
        // separator. For example, sourceType "1" with parameter "&x=2" ends the URL in
        // &sourceType=1&x=2.
        String url = ApiService.formatExecutorUrl(Api.BANK_CARD)+"&sourceType="+sourceType+parameter;
        AgentWebActivity.start(mActivity,url,"添加银行卡");
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new BankCardAdapter(null);
        mAdapter.bindToRecyclerView(recyclerView);
        // When canBack is false the tap is ignored. Otherwise the tapped BankCard reaches
        // SELECT_BANK subscribers before the screen is popped.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (canBack){
                BankCard bankCard = mAdapter.getData().get(position);
                EventBus.getDefault().post(bankCard,"SELECT_BANK");
                popBackStack();
            }
        });
        headAddLayout.setOnClickListener(v -> {
            jumpAddBank();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void walletBankCardList() {
        ApiService.walletBankCardListNew(User.getSelf().getId(),sourceType,new ProgressDialogCallBack<List<BankCard>>(Utils.createProgress(mActivity)) {

            @Override
            public void onSuccess(List<BankCard> response) {
                // response.size() assumes a non-null list. Zero cards removes every right button,
                // while one or more adds the change button, which opens the same add page as the
                // header.
                boolean isEmpty = response.size()==0;
                if (!isEmpty){
                    addRightTitle();
                }else {
                    mTopBar.removeAllRightViews();
                }
                // The add header is only shown while no card is bound
                headAddLayout.setVisibility(isEmpty?View.VISIBLE:View.GONE);
                mAdapter.setNewData(response);

            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Utils.toast(e.getMessage());
            }
        });
    }

    private void checkBankAccount(){
         ApiService.checkBankAccount(User.getSelf().getId(), sourceType, new ProgressDialogCallBack<String>(null) {
             @Override
             public void onSuccess(String response) {
                 try {
                     JSONObject object = new JSONObject(response);
                     // optBoolean yields false when responseBody is missing, so such a reply leads
                     // to the overdue dialog rather than the list.
                     boolean responseBody = object.optBoolean("responseBody");
                     if (responseBody){
                         walletBankCardList();
                     }else {
                         DialogUtilsKt.alertBottomBankAccountOverdue(mActivity,()-> jumpAddBank());
                     }
                 } catch (Exception e) {
                     // A reply that is not valid JSON only prints the stack trace, so neither the
                     // list nor the dialog appears.
                     e.printStackTrace();
                 }
             }

             @Override
             public void onError(ApiException e) {
                 super.onError(e);
                 Utils.toast(e.getMessage());
             }
         });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecking on every resume also reloads the list after the user returns from the
        // add-card web activity.
        checkBankAccount();
    }
}
