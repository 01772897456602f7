/*
 * Confirms a phone number by SMS code before a bank card is added to the wallet. newInstance packs
 * the card details and phone into arguments. initial shows the phone, spaced 3-4-4 when it has 11
 * characters, and selects confirm once six characters are typed. getCode requests a code and
 * starts a 60-second countdown that locks its button. confirmClick verifies the code and, if it is
 * accepted, walletBankCardAdd sends the card details taken from the arguments. On success it posts
 * a "pop_bank_card_add" event, sets RESULT_OK as the fragment result and pops back.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.ResultBase;
import com.dalritix.doctor_hepler.model.User;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import org.simple.eventbus.EventBus;

public class VerificationPhoneFragment extends BaseFragment {
    @BindView(com.yikangzs.ykyunyi.R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.phone)
    TextView textPhone;
    @BindView(com.yikangzs.ykyunyi.R.id.editCode)
    EditText editCode;
    @BindView(com.yikangzs.ykyunyi.R.id.getCode)
    QMUIRoundButton mGetCode;
    @BindView(com.yikangzs.ykyunyi.R.id.clear)
    ImageView clear;
    @BindView(com.yikangzs.ykyunyi.R.id.confirm)
    TextView confirm;
    /**
     * Read from the arguments in initial. It is used for display, for sending and verifying the
     * code, and for adding the card.
     */
    String phone;

    private static final String EXTRA_PHONE = "phone";
    private static final String EXTRA_BANK_NAME = "name";
    private static final String EXTRA_BANK_ACCOUNT = "bankAccount";
    private static final String EXTRA_BANK_OPENING_BANK = "openingBank";
    private static final String EXTRA_BANK_ID_NUMBER  = "idNumber";
    private static final String EXTRA_ACCOUNT_TYPE  = "accountType";

    /**
     * All six values go into the arguments under the EXTRA_ keys. walletBankCardAdd reads back
     * five of them, and initial reads the phone.
     */
    public static VerificationPhoneFragment newInstance(String name,String bankAccount,String openingBank,String idNumber,String accountType,String phone) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_BANK_NAME,name);
        bundle.putString(EXTRA_BANK_ACCOUNT,bankAccount);
        bundle.putString(EXTRA_BANK_OPENING_BANK,openingBank);
        bundle.putString(EXTRA_BANK_ID_NUMBER,idNumber);
        bundle.putString(EXTRA_ACCOUNT_TYPE,accountType);
        bundle.putString(EXTRA_PHONE,phone);
        VerificationPhoneFragment fragment = new VerificationPhoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallet_verification_phone;
    }

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected void initial(View view) {
        initTopBar();
        User user = User.getSelf();
        // Expects arguments to be set, so the fragment should be created through newInstance.
        phone = getArguments().getString(EXTRA_PHONE);
        // The phone text is set only when a logged-in user exists; otherwise the view keeps its
        // layout text.
        if (user != null) {
            // Only a value whose trimmed length is 11 is spaced. Inserting at 3 and then at 8,
            // where 8 already counts the first space, turns "12345678901" into "123 4567 8901".
            if (phone != null && phone.trim().length() == 11) {
                StringBuilder builder = new StringBuilder(phone);
                builder.insert(3, " ");
                builder.insert(8, " ");
                textPhone.setText(builder.toString());
            } else {
                textPhone.setText(phone);
            }
        }
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The highlight needs a trimmed length of exactly 6, while confirmClick itself
                // rejects only empty input.
                if (s.toString().trim().length()==6){
                    confirm.setSelected(true);
                }else {
                    confirm.setSelected(false);
                }
            }
        });
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton()
                .setOnClickListener(v -> popBackStack());
        mTopBar.setTitle("验证手机号");
    }

    @OnClick(com.yikangzs.ykyunyi.R.id.getCode)
    public void getCode(View view) {
        // The fixed text is sent as the purpose label for the bank-card code. The server message
        // is shown either way, but only response code 0 disables the button, dims it and starts
        // the countdown.
        ApiService.walletSendCode(phone, "添加银行卡验证码", new ProgressDialogCallBack<String>(Utils.createProgress(mActivity)) {
            @Override
            public void onSuccess(String json) {
                ResponseResult result = JSON.parseObject(json, ResponseResult.class);
                Utils.showToast(result.getResponseMsg());
                if (result.getResponseCode() == 0) {
                    mGetCode.setEnabled(false);
                    mGetCode.setAlpha(0.4f);
                    timer.start();
                }
            }
        });
    }

    @OnClick(com.yikangzs.ykyunyi.R.id.confirm)
    public void confirmClick(View view) {
        String code = editCode.getText().toString().trim();
        if (code.length() == 0) {
            // Empty input shows the field's hint as the prompt.
            Utils.showToast(editCode.getHint().toString());
            return;
        }
        // Response code 0 continues to walletBankCardAdd; other codes show the server message.
        ApiService.walletVerifyCode(phone, code, new ProgressDialogCallBack<String>(Utils.createProgress(mActivity)) {
            @Override
            public void onSuccess(String json) {
                ResponseResult result = JSON.parseObject(json, ResponseResult.class);
                if (result.getResponseCode() == 0) {
                    walletBankCardAdd();
                } else {
                    Utils.showToast(result.getResponseMsg());
                }
            }
        });
    }

    /**
     * Returns silently if there are no arguments. The card request reuses the verified phone
     * field, and its response is parsed with Gson into ResultBase.
     */
    private void walletBankCardAdd() {
        Bundle bundle = getArguments();
        if (bundle==null){
            return;
        }
        String name = bundle.getString(EXTRA_BANK_NAME);
        String bankAccount = bundle.getString(EXTRA_BANK_ACCOUNT);
        String openingBank = bundle.getString(EXTRA_BANK_OPENING_BANK);
        String idNumber =  bundle.getString(EXTRA_BANK_ID_NUMBER);
        String accountType = bundle.getString(EXTRA_ACCOUNT_TYPE);
        ApiService.walletBankCardAdd(User.getSelf().getId(),name,bankAccount,openingBank,idNumber,accountType,phone, new ProgressDialogCallBack<String>(Utils.createProgress(getActivity())) {
            @Override
            public void onSuccess(String s) {
                ResultBase<String> result = new Gson().fromJson(s, new TypeToken<ResultBase<String>>(){}.getType());
                if (result.getResponseCode()!=0){
                    Toast.makeText(mActivity, result.getResponseMsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(mActivity, "银行卡添加成功", Toast.LENGTH_SHORT).show();
                    // The event goes out under the tag "pop_bank_card_add" for subscribers on that
                    // tag. The result is set before popping so the starting fragment receives
                    // RESULT_OK.
                    EventBus.getDefault().post("pop_bank_card_add","pop_bank_card_add");
                    setFragmentResult(Activity.RESULT_OK,null);
                    popBackStack();
                }
            }

            @Override
            public void onError(ApiException e) {
                // The exception message is shown in a toast after the base class handles the
                // error.
                super.onError(e);
                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Runs 60 seconds and ticks each second. onTick shows whole seconds left through
     * remindSeconds; for example, 45,300 ms left shows 45. onFinish restores the text, opacity and
     * clickability.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mGetCode.setText(String.format(getString(R.string.remindSeconds), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mGetCode.setText(getString(R.string.reSend));
            mGetCode.setAlpha(1f);
            mGetCode.setEnabled(true);
            mGetCode.setClickable(true);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops any tick from touching the button after the fragment is destroyed.
        timer.cancel();
    }

    @OnClick(com.yikangzs.ykyunyi.R.id.clear)
    public void clearClick(View view) {
        // Emptying the field fires afterTextChanged, which deselects confirm.
        editCode.setText(null);
    }


}
