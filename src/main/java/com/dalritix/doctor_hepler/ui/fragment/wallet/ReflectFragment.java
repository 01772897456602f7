/*
 * Withdrawal screen. initData loads the withdrawal info, which gives the available amount in
 * hundredths and the default bank account. A text watcher normalizes the typed amount and caps it
 * at the available amount. The OK button first requires an email on the user profile, then calls
 * order, which checks the amount and card and submits a real-time withdrawal. On success it posts
 * REFRESH_REFLECT so the wallet screen reloads, then leaves. The bank card can be replaced by a
 * card delivered under the SELECT_BANK event.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.DialogUtils;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.BankCard;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.ResultBase;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.model.WithdrawInfoModel;
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher;
import com.zhouyou.http.callback.ProgressDialogCallBack;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ReflectFragment extends BaseFragment {
    private static final String TAG = "ReflectFragment";
    private ImageView mBankImage;
    private TextView mBank;
    private TextView mBankNum;
    private EditText mMoney;
    private TextView mWithdrawals;
    private TextView mAllWithdrawals;
    private TextView mIntoAccount;
    private TextView mOk;
    private QMUITopBarLayout mTopbar;
    /**
     * Starts as the account from the withdrawal info and is replaced by any card received through
     * selectBank; order refuses to submit while it is null.
     */
    private BankCard mCard;
    private TextView mTextInfo;
    /**
     * Amount in display units from the last submitted order, written just before the request is
     * built.
     */
    private double money;
    /**
     * Null until initData succeeds. Until then the watcher does not cap the amount, the
     * withdraw-all button does nothing, and order returns without a message.
     */
    private WithdrawInfoModel mWithdrawInfoModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reflect;
    }

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected void initial(View root) {
        initView(root);
        initData();
    }

    private void initView(View root) {
        mBankImage = root.findViewById(R.id.bank_image);
        mBank = root.findViewById(R.id.bank);
        mBankNum = root.findViewById(R.id.bank_num);
        mMoney = root.findViewById(R.id.money);
        mWithdrawals = root.findViewById(R.id.withdrawals);
        mAllWithdrawals = root.findViewById(R.id.all_withdrawals);
        mIntoAccount = root.findViewById(R.id.into_account);
        mOk = root.findViewById(R.id.ok);
        mTextInfo = root.findViewById(R.id.textInfo);
        View headerTitle = root.findViewById(R.id.header_title);
        mTopbar = root.findViewById(com.yikangzs.ykyunyi.R.id.topbar);
        mTopbar.setTitle("提现");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> {
            ReflectFragment.this.popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Opens the card list with canBack set to true.
        headerTitle.setOnClickListener(v -> {
            BankCardFragment fragment = new BankCardFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("canBack", true);
            fragment.setArguments(bundle);
            startFragment(fragment);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Calling setText inside afterTextChanged runs this watcher again with the new text. Each
        // branch that rewrites the text returns at once, so the rewritten value is checked on that
        // next run.
        mMoney.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String trim = mMoney.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    mIntoAccount.setText("");
                    mOk.setSelected(false);
                    return;
                }
                // A leading dot gets a zero in front; for example, ".5" becomes "0.5" and the
                // cursor moves to the end.
                if (trim.startsWith(".")) {
                    String s1 = "0" + trim;
                    mMoney.setText(s1);
                    mMoney.setSelection(s1.length());
                    return;
                }

                // A leading zero followed by one non-dot character becomes a decimal; for example,
                // "05" becomes "0.5" and "00" becomes "0.0". "0." is left alone so the user can
                // keep typing.
                if (trim.startsWith("0") && !trim.endsWith(".") && trim.length() == 2) {
                    char[] chars = trim.toCharArray();
                    String s1 = "0." + chars[1];
                    mMoney.setText(s1);
                    mMoney.setSelection(s1.length());
                    return;
                }

                double money = Double.parseDouble(trim);
                // The cap compares against the available amount rounded to two decimals. With
                // noWithdrawFee 50000 the cap is 500.00, so typing 600 resets the field to
                // "500.00" and shows a toast.
                if (mWithdrawInfoModel != null) {
                    String format = format(mWithdrawInfoModel.noWithdrawFee);
                    if (money > Double.parseDouble(format)) {
                        mMoney.setText(format);
                        mMoney.setSelection(format.length());
                        Toast.makeText(mActivity, "输入的金额必须小于可提现金额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                mIntoAccount.setText(trim);
                // The selected state of OK reflects only whether the amount is positive; order
                // applies the minimum and the card checks.
                mOk.setSelected(money > 0);
            }
        });
        mOk.setOnClickListener(v -> {
            // When the profile has no email, it asks for one and stops; the user must tap OK again
            // after setEmail succeeds.
            if (TextUtils.isEmpty(User.getSelf().getEmail())) {
                //no email
                DialogUtils.showEmailDialog(mActivity, this::setEmail);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String trim = mMoney.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                Toast.makeText(mActivity, "请输入提现金额", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            order();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Fills in the full available amount, and the watcher then processes it like typed input.
        mAllWithdrawals.setOnClickListener(v -> {
            if (mWithdrawInfoModel == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String money = format(mWithdrawInfoModel.noWithdrawFee);
            mMoney.setText(money);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initData() {
        // Assumes a signed-in user. On success it stores the info, shows the default account, and
        // labels the available amount in display units.
        ApiService.withdrawInfo(User.getSelf().getId(), new ProgressDialogCallBack<WithdrawInfoModel>(Utils.createProgress(getActivity())) {
            @Override
            public void onSuccess(WithdrawInfoModel withdrawInfoModel) {
                if (withdrawInfoModel == null) {
                    return;
                }
                mWithdrawInfoModel = withdrawInfoModel;
                mCard = withdrawInfoModel.userBankAccount;
                setBankInfo();
                String format = format(withdrawInfoModel.noWithdrawFee);
                String s = "可提现金额" + format + "元";
                mWithdrawals.setText(s);
            }
        });
    }

    /**
     * objects[0] is the email that the dialog passes back. Response code 0 means success: the
     * email is set on the cached user and saved, otherwise the server message is shown.
     */
    private void setEmail(Object[] objects) {
        String email = (String) objects[0];
        ApiService.updateUserEmail(User.getSelf().getId(), email, new ProgressDialogCallBack<String>(null) {

            @Override
            public void onSuccess(String str) {
                ResponseResult response = Utils.parseResponseResult(str);
                String message;
                if (response.getResponseCode() == 0) {
                    User.getSelf().setEmail(email);
                    User.getSelf().saveSelf();
                    message = "邮箱设置成功";
                } else {
                    message = response.getResponseMsg();
                }
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * With no card set, the previous bank text stays on screen.
     */
    private void setBankInfo() {
        if (mCard != null) {
            mBank.setText(mCard.getOpeningBank());
            String bankAccount = mCard.getBankAccount();
            // Keeps the last four characters of the account number; for example, "12345678" gives
            // "5678". An account shorter than four characters makes substring throw.
            String s = bankAccount.substring(bankAccount.length() - 4);
            String number = "尾号" + s + mCard.getAccountType();
            mBankNum.setText(number);
        }
    }

    /**
     * A null card is ignored, so the current selection stays.
     */
    @Subscriber(tag = "SELECT_BANK")
    public void selectBank(BankCard card) {
        if (card != null) {
            //选择银行卡回来，这里是选择后的情况
            mCard = card;
            setBankInfo();
        }
    }

    /**
     * Checks run in this order: signed-in user, loaded withdrawal info, a non-empty amount, the
     * minimum, the available cap, and then a chosen card. Each failed check stops before any
     * request is sent.
     */
    private void order() {
        User self = User.getSelf();
        if (self == null) {
            return;
        }
        if (mWithdrawInfoModel == null) {
            return;
        }
        String price = mMoney.getText().toString().trim();
        // A lone "." is rejected here because Double.parseDouble would throw on it below.
        if (TextUtils.isEmpty(price) || ".".equals(price)) {
            Toast.makeText(mActivity, "请输入提现金额", Toast.LENGTH_SHORT).show();
            return;
        }
        String format = format(mWithdrawInfoModel.noWithdrawFee);
        double priceD = Double.parseDouble(price);
        // Amounts below 100 are refused; exactly 100 passes.
        if (priceD < 100) {
            Toast.makeText(mActivity, "最小提现金额大于100元", Toast.LENGTH_SHORT).show();
            return;
        }
        // Over the available amount, the field is reset to the cap, as in the watcher, and nothing
        // is sent.
        if (priceD > Double.parseDouble(format)) {
            mMoney.setText(format);
            mMoney.setSelection(format.length());
            Toast.makeText(mActivity, "输入的金额必须小于可提现金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mCard == null) {
            Toast.makeText(mActivity, "请选择银行卡", Toast.LENGTH_SHORT).show();
            return;
        }
        money = priceD;
        Map<String, String> map = new HashMap<>();
        map.put("real_name", mCard.getName());
        map.put("card_no", mCard.getBankAccount());
        map.put("phone_no", self.getPhone());
        map.put("id_card", mCard.getIdNumber());
        // Money fields go out in display units with two decimals and are not divided by 100; for
        // example, 150.5 is sent as "150.50". pay and totalFee carry the same value, and the fees
        // are "0.00".
        map.put("pay", formatNum(money));
        map.put("userId", self.getId());
        map.put("userType", "2");
        map.put("totalFee", formatNum(priceD));
        map.put("serviceFee", formatNum(0.0));
        map.put("taxFee", formatNum(0.0));
        map.put("bankName", mCard.getOpeningBank());
        ApiService.orderRealtime(map, new ProgressDialogCallBack<String>(Utils.createProgress(getActivity())) {
            @Override
            public void onSuccess(String json) {
                ResultBase base = new Gson().fromJson(json, new TypeToken<ResultBase<String>>() {
                }.getType());
                // Response code 0 counts as success; any other code shows the server's message and
                // the screen stays open.
                if (base.getResponseCode() == 0) {
                    // Posts the string under the REFRESH_REFLECT tag that MyWalletFragment.refresh
                    // subscribes to.
                    EventBus.getDefault().post("REFRESH_REFLECT", "REFRESH_REFLECT");
                    Toast.makeText(mActivity, "提现成功", Toast.LENGTH_SHORT).show();
                    popBackStack();
                } else {
                    Toast.makeText(mActivity, base.getResponseMsg(), Toast.LENGTH_SHORT).show();
                }
                Log.d(TAG, "onSuccess: json " + json);
            }
        });
    }

    /**
     * Converts hundredths to a two-decimal string; for example, 50000 becomes "500.00".
     */
    private String format(double one) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(one / 100);

    }

    /**
     * Formats an amount already in display units to two decimals; for example, 0.0 becomes "0.00".
     */
    private String formatNum(double one) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(one);
    }
}
