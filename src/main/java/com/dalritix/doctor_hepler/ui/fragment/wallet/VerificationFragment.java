/*
 * Collects a six-digit wallet password from a number keyboard, shows one dot per entered digit in
 * a row of text views, and lets the user into the wallet only after server checks. onNumberKey
 * grows or shrinks passBuilder and keeps the confirm view's selected state in step with it, while
 * viewClick routes taps to the password check, the clause checkbox, the forgotten-password page or
 * the agreement page. A confirm tap with six digits runs three requests in order: walletAgree,
 * then the password check with the MD5 of the digits, then checkAuth. checkAuth opens either the
 * identity-verification activity or the wallet page.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xnumberkeyboard.android.OnNumberKeyboardListener;
import com.xnumberkeyboard.android.XNumberKeyboardView;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.Callback;
import com.dalritix.doctor_hepler.common.Preferences;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.model.UserMedicalInfo;
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity;
import com.dalritix.doctor_hepler.ui.authentication.AuthActivity2;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * @desc   : 认证页面
 */
public class VerificationFragment extends BaseFragment implements OnNumberKeyboardListener {


	@BindView(R.id.check_iv)
	View check;
	@BindView(R.id.keyboard)
	XNumberKeyboardView mKeyboard;
	@BindView(R.id.passView)
	LinearLayout passView;
	@BindView(com.yikangzs.ykyunyi.R.id.topbar)
	QMUITopBarLayout mTopBar;
	@BindView(com.yikangzs.ykyunyi.R.id.confirm)
	TextView confirm;
	/**
	 * Digits typed so far; its length is also the index of the next dot slot, so it must stay in
	 * step with passText.
	 */
	private StringBuilder passBuilder = new StringBuilder();
	/**
	 * Holds the TextView children of passView in layout order, so passView must contain no more
	 * than six of them.
	 */
	private TextView[] passText = new TextView[6];

	/**
	 * Preferences key under which the clause checkbox state is saved on every toggle.
	 */
	final private String READ_CLAUSE = "READ_CLAUSE";

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_wallet_verification;
	}

	@Override
	protected boolean canDragBack() {
		return true;
	}

	@Override
	protected void initial(View view) {
		initTopBar();
		initPassText();
	}

	private void initTopBar() {
		mTopBar.addLeftBackImageButton()
				.setOnClickListener(v -> popBackStack());
		mTopBar.setTitle("密码验证");
	}

	/**
	 * 初始化输入框
	 */
	private void initPassText() {
		mKeyboard.setOnNumberKeyboardListener(this);
		// i walks every child of passView while j counts only TextViews, so other child views are
		// skipped without leaving gaps in passText.
		for (int i = 0, j = 0; i < passView.getChildCount(); i++) {
			View view = passView.getChildAt(i);
			if (view instanceof TextView) {
				passText[j++] = (TextView) view;
			}
		}
	}
	@OnClick({R.id.findPass,com.yikangzs.ykyunyi.R.id.confirm,R.id.check_tv,R.id.check_iv,R.id.clause})
	public void viewClick(View view) {
		switch (view.getId()) {
			case R.id.findPass:
				startFragment(new FindPassFragment());
				break;
			case com.yikangzs.ykyunyi.R.id.confirm:
				walletPassCheck();
				break;
			case R.id.check_tv:
			case R.id.check_iv:
				// After a toggle, confirm is selected only when six digits are entered and the box
				// is checked; for example, six digits with the box unchecked leaves confirm
				// unselected.
				check.setSelected(!check.isSelected());
				Preferences.getInstance().putBoolean(READ_CLAUSE,check.isSelected());
				if (passBuilder.length()>=6&&check.isSelected()){
					confirm.setSelected(true);
				}else {
					confirm.setSelected(false);
				}
				break;
			case R.id.clause:
				AgentWebActivity.start(mActivity,
						"https://mall.partner.example/base/share_agreement.html","共享经济合作伙伴协议");
				break;
			default:
				break;
		}
	}
	/**
	 * 验证密码
	 */
	public void walletPassCheck() {
		String pass = passBuilder.toString();
		// Empty input and short input get different toasts; four digits, for example, gets the
		// six-digit message.
		if (pass.length() == 0) {
			Utils.showToast("请输入密码");
			return;
		}
		if (pass.length() < 6) {
			Utils.showToast("密码位数为6");
			return;
		}
		// Without a logged-in user or medical info the method returns silently, with no toast.
		User self = User.getSelf();
		if (self == null) {
			return;
		}
		UserMedicalInfo info = self.getUserMedicalInfo();
		if (info == null) {
			return;
		}
		// The agreement request must succeed before the password is checked; if it fails, the
		// callback never runs.
		walletAgree(() -> walletPassCheck(pass, info));
	}

	private void walletPassCheck(String pass, UserMedicalInfo info) {
		// Only the MD5 of the digits is sent, keyed by the medical-info id rather than the user
		// id. Response code 0 moves on to checkAuth, and any other code shows the server's
		// message.
		ApiService.walletPassCheck(info.getUserMedicalId(), Utils.md5(pass), new ProgressDialogCallBack<String>(Utils.createProgress(mActivity)) {
			@Override
			public void onSuccess(String json) {
				ResponseResult result = JSON.parseObject(json, ResponseResult.class);
				if (result.getResponseCode() == 0) {
					checkAuth();
				} else {
					Utils.showToast(result.getResponseMsg());
				}

			}
		});
	}

	/**
	 * Runs callback only from onSuccess; onError just logs after the base handling, and no
	 * progress dialog is shown.
	 */
	void walletAgree(Callback callback){
		ApiService.walletAgree(User.getSelf().getId(), new ProgressDialogCallBack<String>(null) {
			@Override
			public void onSuccess(String s) {
				Log.d("TAG", "onSuccess: "+s);
				callback.call();
			}

			@Override
			public void onError(ApiException e) {
				super.onError(e);
				Log.d("TAG", "onError: ");
			}
		});
	}

	/**
	 * With response code 0, body "0" opens AuthActivity2 and any other body replaces this fragment
	 * with MyWalletFragment; non-zero codes do nothing.
	 */
	void checkAuth(){
		ApiService.checkIdCardImg(User.getSelf().getId(), new ProgressDialogCallBack<String>(null) {
			@Override
			public void onSuccess(String s) {
				ResponseResult result = Utils.parseResponseResult(s);
				if (result.getResponseCode()==0){
					if ("0".equals(result.getResponseBody())){
						AuthActivity2.start(mActivity);
					}else {
						startFragmentAndDestroyCurrent(new MyWalletFragment());
					}
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1001 returning RESULT_OK leads to the same wallet page that checkAuth
		// reaches.
		if (1001 == requestCode&&resultCode==Activity.RESULT_OK){
			startFragmentAndDestroyCurrent(new MyWalletFragment());
		}
	}

	/**
	 * 输入框输入
	 *
	 * @param number   删除键为-12，-11不处理
	 * @param leftText 按键输入的文本
	 */
	@Override
	public void onNumberKey(int number, String leftText) {
		// pass is taken before editing, so pass.length() is the old length: the last filled slot
		// on delete and the next free slot on append.
		String pass = passBuilder.toString();
		// Key -12 removes the last digit and deselects confirm, and does nothing on an empty
		// password. Key -11 is ignored.
		if (number == -12) {
			if (pass.length() > 0) {
				confirm.setSelected(false);
				passText[pass.length() - 1].setText(null);
				passBuilder.deleteCharAt(pass.length() - 1);
			}
		} else if (number == -11) {

		} else {
			confirm.setSelected(false);
			// Confirm is selected before the overflow check, so a seventh press leaves it selected
			// but appends nothing. With five digits typed, a press gives textLength 6, selects
			// confirm, appends the digit and fills passText[5].
			int textLength = pass.length() + leftText.length();
			if (textLength >= 6){
				confirm.setSelected(true);
			}
			if (pass.length() >= 6)
				return;
			passBuilder.append(leftText);
			passText[pass.length()].setText("●");
		}
	}

}
