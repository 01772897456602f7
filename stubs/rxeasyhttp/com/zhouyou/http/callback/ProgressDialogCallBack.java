// Stand-in for RxEasyHttp (com.zhouyou.http): a callback that shows the given progress dialog while the request runs.
package com.zhouyou.http.callback;

import android.app.Dialog;

import com.zhouyou.http.subsciber.IProgressDialog;

public abstract class ProgressDialogCallBack<T> extends CallBack<T> {
    private final IProgressDialog progressDialog;
    private Dialog dialog;

    /** A null progressDialog runs the request without a dialog. */
    public ProgressDialogCallBack(IProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void onStart() {
        if (progressDialog == null) return;
        dialog = progressDialog.getDialog();
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }

    @Override
    void onFinish() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
