/*
 * Wires DLoginActivity's login layout to the activity using Butter Knife. The constructor finds
 * each view by id and stores it in a field on the activity, failing at once if any required view
 * is missing or has the wrong type. Six views also get debounced click listeners, and each
 * forwards to the single onViewClick method, which must tell them apart by view. The views that
 * carry listeners are kept here so that unbind can detach them later. unbind may run only once per
 * binding.
 */
package com.dalritix.doctor_hepler.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yikangzs.ykyunyi.R;

public class DLoginActivity_ViewBinding implements Unbinder {
    private DLoginActivity target;

    private View getCodeClickView;
    private View loginClickView;
    private View clearPhoneClickView;
    private View clearCodeClickView;
    private View ivAgreeClickView;
    private View eyeClickView;

    public DLoginActivity_ViewBinding(DLoginActivity target) {
        // Lookups start at the window's decor view, so the activity must already have its content
        // view set; otherwise each required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    public DLoginActivity_ViewBinding(final DLoginActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException, quoting the description text, when
        // the id is absent from the layout or the view is not of the given class.
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editPhone'", EditText.class);
        target.editPass = Utils.findRequiredViewAsType(source, R.id.editPass, "field 'editPass'", EditText.class);
        target.editCode = Utils.findRequiredViewAsType(source, R.id.editCode, "field 'editCode'", EditText.class);
        // This id comes from the com.dalritix.doctor_hepler R class, not the imported one, and it must
        // still exist in the inflated layout.
        target.loginType = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.loginType, "field 'loginType'", RadioGroup.class);

        // A single lookup serves both the getCode field and its click listener, which is why the
        // description names both the field and the method.
        View view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onViewClick'");
        target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", QMUIRoundButton.class);
        getCodeClickView = view;
        // Butter Knife's debouncing shares one enabled flag across all such listeners and
        // re-enables it on the next main-thread pass, so a fast double tap on any of these views
        // reaches onViewClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        // The layout id is login but the field is loginBtn; renaming either side means changing
        // this lookup.
        View login_btnView = Utils.findRequiredView(source, R.id.login, "field 'loginBtn' and method 'onViewClick'");
        target.loginBtn = Utils.castView(login_btnView, R.id.login, "field 'loginBtn'", TextView.class);
        loginClickView = login_btnView;
        login_btnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        // These three are plain View lookups with no cast, so any widget type in the layout
        // satisfies them.
        target.viewPass = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.viewPass, "field 'viewPass'");
        target.viewCode = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.viewCode, "field 'viewCode'");
        target.viewCodeOperation = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.viewCodeOperation, "field 'viewCodeOperation'");
        target.eyeCheck = Utils.findRequiredViewAsType(source, R.id.eyeCheck, "field 'eyeCheck'", ImageView.class);
        // clearPhone is stored as a plain View, unlike getCode, so no type check is applied.
        View view2 = Utils.findRequiredView(source, R.id.clearPhone, "field 'clearPhone' and method 'onViewClick'");
        target.clearPhone = view2;
        clearPhoneClickView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        View clearCodeView = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.clearCode, "field 'clearCode' and method 'onViewClick'");
        target.clearCode = clearCodeView;
        clearCodeClickView = clearCodeView;
        clearCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        target.loginWithPass = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.loginWithPass, "field 'loginWithPass'", TextView.class);
        target.loginWithCode = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.loginWithCode, "field 'loginWithCode'", TextView.class);

        View logoText = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.logoText, "field 'logoText'");
        target.logoText = logoText;
        View cutLine = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.cutLine, "field 'cutLine'");
        target.cutLine = cutLine;

        // The same view is both the ivAgree image field and a click target, so onViewClick
        // receives the ImageView itself.
        View ivAgreeCheck = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.iv_agree_check, "field 'ivAgree' and method 'onViewClick'");
        target.ivAgree = Utils.castView(ivAgreeCheck, com.dalritix.doctor_hepler.R.id.iv_agree_check, "field 'ivAgree'", ImageView.class);
        ivAgreeClickView = ivAgreeCheck;
        ivAgreeCheck.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        target.protocolText = Utils.findRequiredViewAsType(source, R.id.protocol, "field 'protocolText'", TextView.class);

        // The eye view has no field on the activity; eyeClickView is the only reference to it, and
        // unbind needs that reference to remove the listener.
        View eyeView = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.eye, "method 'onViewClick'");
        eyeClickView = eyeView;
        eyeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local first lets the null check and the clearing work on the same
        // reference.
        DLoginActivity dLoginActivity = this.target;
        if (dLoginActivity != null) {
            // Clearing target before anything else means any later call to unbind falls through to
            // the exception.
            this.target = null;
            dLoginActivity.editPhone = null;
            dLoginActivity.editPass = null;
            dLoginActivity.editCode = null;
            dLoginActivity.loginType = null;
            dLoginActivity.getCode = null;
            dLoginActivity.loginBtn = null;
            dLoginActivity.viewPass = null;
            dLoginActivity.viewCode = null;
            dLoginActivity.viewCodeOperation = null;
            dLoginActivity.eyeCheck = null;
            dLoginActivity.clearPhone = null;
            dLoginActivity.clearCode = null;
            dLoginActivity.loginWithPass = null;
            dLoginActivity.loginWithCode = null;
            dLoginActivity.logoText = null;
            dLoginActivity.cutLine = null;
            dLoginActivity.ivAgree = null;
            dLoginActivity.protocolText = null;
            // Each listener captures the activity, so it is removed from its view before the
            // reference is dropped; otherwise a view that outlives the activity would keep it in
            // memory.
            this.getCodeClickView.setOnClickListener(null);
            this.getCodeClickView = null;
            this.loginClickView.setOnClickListener(null);
            this.loginClickView = null;
            this.clearPhoneClickView.setOnClickListener(null);
            this.clearPhoneClickView = null;
            this.clearCodeClickView.setOnClickListener(null);
            this.clearCodeClickView = null;
            this.ivAgreeClickView.setOnClickListener(null);
            this.ivAgreeClickView = null;
            this.eyeClickView.setOnClickListener(null);
            this.eyeClickView = null;
            return;
        }
        // Reached only when target is already null, that is, when unbind is called a second time
        // on the same binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
