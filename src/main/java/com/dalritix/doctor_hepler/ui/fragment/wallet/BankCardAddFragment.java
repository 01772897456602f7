/*
 * Collects an ID number, a bank card number and a phone number for the current user, then passes
 * them to VerificationPhoneFragment. After every edit in any of the three inputs, the next
 * button's selected state is re-evaluated. Leaving the card field starts a bank lookup, and its
 * result is kept in mQueryBankModel. nextClick checks the inputs in order and needs that lookup
 * result before it opens the verification screen with request code 1000; a RESULT_OK answer for
 * that code closes this screen as well. popBackStack is overridden so the soft keyboard is hidden
 * before any exit.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.KeyboardUtils;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.QueryBankModel;
import com.dalritix.doctor_hepler.model.User;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.simple.eventbus.Subscriber;

public class BankCardAddFragment extends BaseFragment{
    @BindView(com.yikangzs.ykyunyi.R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(com.yikangzs.ykyunyi.R.id.name)
    TextView name;
    @BindView(com.yikangzs.ykyunyi.R.id.editIdNumber)
    EditText editIdNumber;
    @BindView(com.yikangzs.ykyunyi.R.id.clear)
    View clear;
    @BindView(R.id.editCard)
    EditText editCard;
    @BindView(R.id.phone)
    EditText editPhone;
    @BindView(R.id.bank_name)
    TextView bankName;
    @BindView(com.yikangzs.ykyunyi.R.id.next)
    TextView next;

    /**
     * Last bank lookup result: set on any successful query, reset to null on a failed one, and
     * null until the card field first loses focus with non-blank text. nextClick reads bank_name
     * and card_type from it.
     */
    QueryBankModel mQueryBankModel;

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bank_card_add;
    }

    @Override
    protected void initial(View view) {
        initTopBar();

        User user = User.getSelf();
        // The name shown here is read back by nextClick; getUserMedicalInfo() is used without a
        // null check.
        if (user!=null) name.setText(user.getUserMedicalInfo().getName());

        // All three inputs get the same watcher, so an edit in any of them recomputes the next
        // button state.
        addTextChangedListener(editCard);
        addTextChangedListener(editIdNumber);
        addTextChangedListener(editPhone);

        // Look up the bank behind the card number once the card field loses focus
        editCard.setOnFocusChangeListener((v, hasFocus) -> {
            // Runs only when focus leaves the field; whitespace-only input trims to empty and
            // skips the request.
            if (!hasFocus){
                String cardNo = editCard.getText().toString().trim();
                if (TextUtils.isEmpty(cardNo)) return;
                ApiService.bankCardInfoQuery(cardNo, null, new SimpleCallBack<QueryBankModel>() {
                    @Override
                    public void onSuccess(QueryBankModel response) {
                        mQueryBankModel = response;
                         // The bank name is shown only when is_support is the string "true" and
                         // card_type equals the single type compared here. Other supported types
                         // get a toast naming the type, and other results change nothing on
                         // screen, though every success is stored above.
                         if ("true".equals(response.is_support)){
                             if ("储蓄卡".equals(response.card_type)){
                                 bankName.setText(response.bank_name);
                             }else {
                                 Toast.makeText(mActivity,"不支持"+response.card_type,Toast.LENGTH_SHORT).show();
                             }
                         }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed lookup clears the stored result, so nextClick then rejects the
                        // card number.
                        mQueryBankModel = null;

                    }
                });
            }
        });
    }

    private void initTopBar() {
        mTopBar.setTitle("添加银行卡");
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void addTextChangedListener(EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectBtnStatus();
            }
        });
    }

    /**
     * The selected state is only a visual cue and does not block clicks. For example, card "6222",
     * ID "" and phone "138" leave next unselected until the ID field holds non-blank text.
     * nextClick repeats these checks itself.
     */
    private void selectBtnStatus(){
        String cardNo = editCard.getText().toString().trim();
        String idNumber = editIdNumber.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(idNumber) || TextUtils.isEmpty(phone)){
            next.setSelected(false);
        }else {
            next.setSelected(true);
        }
    }

    @OnClick(com.yikangzs.ykyunyi.R.id.clear)
    public void clearClick(View view){
        // Empties only the ID number field; its watcher then unselects next.
        editIdNumber.setText(null);
    }

    @OnClick(com.yikangzs.ykyunyi.R.id.next)
    public void nextClick(View view){
        String nameStr = name.getText().toString().trim();
        String identityCode = editIdNumber.getText().toString().trim();
        String cardNo = editCard.getText().toString().trim();
        String phoneNumber = editPhone.getText().toString().trim();
        // Checks run in the order ID, then card, then phone, and each failure toasts that field's
        // hint. Every field therefore needs a hint in the layout, or getHint().toString() throws a
        // NullPointerException.
        if (identityCode.length() == 0) {
            Utils.showToast(editIdNumber.getHint().toString());
            return;
        }
        if (cardNo.length() == 0) {
            Utils.showToast(editCard.getHint().toString());
            return;
        }
        if (phoneNumber.length() == 0) {
            Utils.showToast(editPhone.getHint().toString());
            return;
        }
        // A filled card field is still rejected here if no lookup has succeeded for it.
        if (mQueryBankModel==null){
            Utils.showToast("请输入正确的卡号");
            return;
        }
        // Request code 1000 must match the check in onFragmentResult.
        startFragmentForResult(VerificationPhoneFragment.newInstance(nameStr,cardNo,mQueryBankModel.bank_name,identityCode,mQueryBankModel.card_type,phoneNumber),1000);
    }

    @Subscriber(tag = "pop_bank_card_add")
    public void popEvent(String message){
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the verification screen closes this one, and it does so through
        // the overridden popBackStack.
        if (requestCode==1000&&Activity.RESULT_OK==resultCode){
            popBackStack();
        }
    }

    @Override
    protected void popBackStack() {
        // Each field is passed to hideInputMethod before leaving, so the keyboard does not stay
        // open over the previous screen.
        KeyboardUtils.hideInputMethod(editCard);
        KeyboardUtils.hideInputMethod(editIdNumber);
        KeyboardUtils.hideInputMethod(editPhone);
        super.popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i("onDestroyView");
    }
}
