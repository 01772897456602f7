/*
 * Shows the saved user's review status and sends the user to the next screen. init reads
 * User.getSelf() once and sets the status text, message and button label from the status code.
 * confirmClick switches on the same code to choose where to go next.
 */
package com.dalritix.doctor_hepler.ui.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseActivity;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.MainActivity;

public class AuthStatusActivity extends BaseActivity {


    @BindView(com.dalritix.doctor_hepler.R.id.textStatus)
    TextView textStatus;
    @BindView(com.dalritix.doctor_hepler.R.id.message)
    TextView message;
    @BindView(R.id.confirm)
    QMUIRoundButton button;


    /**
     * Read once in init and reused by confirmClick, so the button acts on the same user object
     * whose status set the labels.
     */
    private User user;

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.activity_auth_status;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        user = User.getSelf();
        if (user != null) {
            String status = user.getStatus();
            // AutographActivity sets status "4" after a successful submission, so arriving from
            // there shows the submitted message and a button to MainActivity. Any other code
            // leaves the layout's default texts.
            switch (status) {
                case "2":
                    textStatus.setText(user.getExamineResult());
                    message.setText(getString(com.dalritix.doctor_hepler.R.string.review_fail));
                    button.setText("重新提交");
                    break;
                case "3":
                    message.setText("您的资料未审核");
                    button.setText("去审核");
                    break;
                case "4":
                    textStatus.setText("您的资料已成功提交");
                    message.setText(getString(com.dalritix.doctor_hepler.R.string.review_ing));
                    button.setText("继续体验");
                    break;
            }
        }

    }


    public static void start(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, AuthStatusActivity.class);
        mContext.startActivity(intent);
    }

    @OnClick(R.id.confirm)
    public void confirmClick(View view) {
        if (user != null) {
            String status = user.getStatus();

            // Codes "2" and "3" both reopen AuthActivity4 to submit again. Each handled case
            // finishes this screen so it is not left on the back stack. Any other code, or no
            // saved user, makes the button do nothing.
            switch (status) {
                case "2":
                case "3":
                    AuthActivity4.start(this);
                    finish();
                    break;
                case "4":
                    MainActivity.start(this);
                    finish();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the confirm button is the only way to leave
        // this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
