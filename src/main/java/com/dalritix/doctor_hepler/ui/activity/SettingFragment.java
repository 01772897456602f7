/*
 * A settings screen as a fragment: it binds the rows of its layout, then wires each row to
 * navigation or to a confirmation dialog. Password change, phone change and bank cards are gated;
 * the first two use Utils.isAuth and bank cards uses the user's status, and a failed check shows
 * the auth notice dialog instead. Logout and cache clearing run only from a dialog's
 * confirmFunction, and cache clearing also asks for storage permission before the clear runs. Each
 * click handler calls trackViewOnClick, including on early-return paths.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.CacheManager;
import com.dalritix.doctor_hepler.common.DialogUtils;
import com.dalritix.doctor_hepler.common.PermissionUtils;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.model.DialogShowModel;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.fragment.mine.ModifyPassFragment;
import com.dalritix.doctor_hepler.ui.fragment.wallet.BankCardFragment;

public class SettingFragment extends BaseFragment {




    private LinearLayout mLlSetPwd;
    private ImageView mMsgOff;
    private LinearLayout mLlFeedback;
    private LinearLayout mLlCancellation;
    private LinearLayout mLlClearCache;
    private QMUIRoundButton mLoginOut;
    private TextView mCacheSize;

    private LinearLayout llChangePhoneN;
    private LinearLayout llBankManager;

    private QMUITopBarLayout mTopBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }


    /**
     * The views must be bound before initData, because initData dereferences them all.
     */
    @Override
    protected void initial(View view) {
        initView(view);
        initData();
    }

    protected void initView(View view) {

        mLlSetPwd = view.findViewById(R.id.ll_set_pwd);
        mMsgOff = view.findViewById(R.id.msg_off);
        mLlFeedback = view.findViewById(R.id.ll_feedback);
        mLlCancellation = view.findViewById(R.id.ll_cancellation);
        mLlClearCache = view.findViewById(R.id.ll_clear_cache);
        mLoginOut = view.findViewById(R.id.loginOut);
        mCacheSize = view.findViewById(R.id.cache_size);
        llChangePhoneN = view.findViewById(R.id.llChangePhoneN);
        llBankManager = view.findViewById(R.id.llBankManager);
        mTopBar = view.findViewById(R.id.topBar);
    }

    protected void initData() {
        mTopBar.setTitle("设置");
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mLlSetPwd.setOnClickListener(v -> {
            // Unauthenticated users get the notice dialog; the click is still tracked before
            // returning.
            if (!Utils.isAuth()) {
                DialogUtils.showAuthNoticeDialog(mActivity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            startFragment(new ModifyPassFragment());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        // One instance is shared by the clear-cache callback and the initial size display, so both
        // read the same cache.
        CacheManager instance = CacheManager.getInstance();

        mLlFeedback.setOnClickListener(v->{
            FeedBackActivity.start(mActivity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        mLlCancellation.setOnClickListener(v->{
            CancellationActivity.start(mActivity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Read once when the screen is built; the click lambdas below use this snapshot, so a
        // later change to the user is not seen here.
        final User self = User.getSelf();


        llBankManager.setOnClickListener(v -> {
            // With no user, the click does nothing beyond tracking.
            if(self == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Status "0" or "3" blocks access; any other status, including null, opens the bank
            // card screen, because "0".equals(null) is false.
            if("0".equals(self.getStatus()) || "3".equals(self.getStatus())) {
                DialogUtils.showAuthNoticeDialog(mActivity);
            } else {
                BankCardFragment bankCardFragment = new BankCardFragment();
                Bundle bundle = new Bundle();
                // Argument read by BankCardFragment to tell which entry point opened it.
                bundle.putString("sourceType", "2");
                bankCardFragment.setArguments(bundle);
                startFragment(bankCardFragment);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mLoginOut.setOnClickListener(v -> {
            DialogShowModel dialogShowModel = new DialogShowModel();
            dialogShowModel.content = "是否退出应用并清除账号信息？";
            dialogShowModel.confirm = "确定";
            dialogShowModel.cancel = "取消";
            // exit, and with it the logout, runs only if the user confirms.
            dialogShowModel.confirmFunction = this::exit;
            DialogUtils.showNoticeNewDialog(mActivity, dialogShowModel);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mLlClearCache.setOnClickListener(v -> {
            DialogShowModel model = new DialogShowModel();
            model.content = "确定要清除缓存？";
            model.confirm = "确定";
            model.cancel = "取消";
            // Permission is requested only after confirmation. When it is granted, the size label
            // updates inside the clear callback so that it shows the size after the clear; when it
            // is denied, a toast explains why.
            model.confirmFunction = () -> {
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionUtils.requestPermissions((FragmentActivity) mActivity,permissions, () ->
                        instance.clearCacheDisk(() -> {
                            mCacheSize.setText(instance.getCacheFileSize());
                        }), () -> Utils.toast("程序需要存储权限才能清除缓存"));
            };
            DialogUtils.showNoticeNewDialog(mActivity, model);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mMsgOff.setOnClickListener(v -> {
            // Flips only the view's selected state; nothing else is stored or sent here.
            boolean selected = v.isSelected();
            mMsgOff.setSelected(!selected);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Shows the cache size once when the screen is built; afterward it changes only after a
        // clear.
        mCacheSize.setText(instance.getCacheFileSize());

        llChangePhoneN.setOnClickListener(v -> {
            // After the auth check passes, the user's phone and id from the snapshot above are
            // passed to the change-phone screen.
            if (!Utils.isAuth()) {
                DialogUtils.showAuthNoticeDialog(mActivity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ChangePhoneNActivity.start(mActivity, self.getPhone(), self.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }


    private void exit() {
        Entity.loginOut(mActivity);
    }

}
