// Stand-in for RxEasyHttp (com.zhouyou.http): the dialog a ProgressDialogCallBack shows while its request runs.
package com.zhouyou.http.subsciber;

import android.app.Dialog;

public interface IProgressDialog {
    Dialog getDialog();
}
