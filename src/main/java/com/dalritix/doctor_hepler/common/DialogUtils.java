/*
 * Builds and shows the app's modal dialogs and bottom sheets through static methods. Each method
 * inflates a layout, wires its buttons, sizes the window and then shows it. Results reach callers
 * in one of three ways: through the clicked view's tag before a View.OnClickListener runs, through
 * CallbackZ calls with positional arguments, or through the functions stored in a DialogShowModel.
 * Many notice and auth prompts go through showNoticeNewDialog, which renders a DialogShowModel.
 * Several methods read the signed-in User from User.getSelf() to fill profile cards and QR
 * payloads, and some call ApiService and act on the parsed response code.
 */
package com.dalritix.doctor_hepler.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.netease.nim.uikit.common.ToastHelper;
import com.qmuiteam.qmui.util.QMUIDrawableHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.http.Api;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.AppVersion;
import com.dalritix.doctor_hepler.model.DialogShowModel;
import com.dalritix.doctor_hepler.model.DrugShareData;
import com.dalritix.doctor_hepler.model.FamilyDoctorModel;
import com.dalritix.doctor_hepler.model.PushNotification;
import com.dalritix.doctor_hepler.model.SurveyModel;
import com.dalritix.doctor_hepler.model.TenantModel;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.model.UserMedicalInfo;
import com.dalritix.doctor_hepler.model.UserMedicalOrg;
import com.dalritix.doctor_hepler.ui.MainActivity;
import com.dalritix.doctor_hepler.ui.activity.DrugShareActivity;
import com.dalritix.doctor_hepler.ui.adapter.TenantListAdapter;
import com.dalritix.doctor_hepler.ui.authentication.AuthActivity4;
import com.dalritix.doctor_hepler.ui.authentication.AuthStatusActivity;
import com.dalritix.doctor_hepler.ui.widget.NMDialogActivity;
import com.dalritix.doctor_hepler.ui.widget.NMLiveDialogActivity;
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher;
import com.dalritix.doctor_hepler.ui.widget.SpacingDecoration;
import com.zhouyou.http.callback.ProgressDialogCallBack;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields or state. Each call creates its own Dialog, which is referenced only by that
 * call's listeners and by any returned value.
 */
public class DialogUtils {
    /**
     * Shows a full-width dialog with one text field. On confirm, the trimmed text is stored in the
     * clicked button's tag before the listener runs, so the listener reads it with v.getTag() as a
     * String.
     */
    public static void showCreateGroupDialog(Activity mActivity, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(true);
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_create_new_group, null);

        final EditText editText = dialogView.findViewById(R.id.editText);

        dialogView.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        // With a null listener the confirm button does nothing, not even dismiss. Only cancel or a
        // touch outside the dialog closes it then.
        dialogView.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            if (listener != null) {
                String temp = editText.getText().toString().trim();
                // Empty or whitespace-only input toasts the field's hint and keeps the dialog
                // open. For example, "  " trims to "" and returns here. The layout must give the
                // field a hint, because getHint().toString() is called directly.
                if (temp.length() == 0) {
                    Utils.showToast(editText.getHint().toString());
                    return;
                }
                // The dialog is dismissed before the tag is set and the listener runs, so the
                // listener always finds it already closed.
                dialog.dismiss();
                v.setTag(temp);
                listener.onClick(v);
            }
        });
        dialog.setContentView(dialogView);
        // These window attributes are set after setContentView and before show(). The width fills
        // the window and the height wraps the inflated content.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Has the same confirm contract as showCreateGroupDialog, plus a live character counter.
     * Outside-touch cancelling is left at the Dialog default.
     */
    public static void showUnPassDialog(Activity mActivity, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_un_pass, null);
        final EditText editText = dialogView.findViewById(R.id.editText);
        final TextView limit = dialogView.findViewById(R.id.limit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter shows "<length>/100" using the untrimmed text. For example, "ab "
                // shows "3/100". This watcher only displays the 100 and never enforces it.
                int length = editText.getText().toString().length();
                limit.setText(length + "/100");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dialogView.findViewById(R.id.close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialogView.findViewById(R.id.confirm).setOnClickListener(v -> {
            if (listener != null) {
                String temp = editText.getText().toString().trim();
                if (temp.length() == 0) {
                    Utils.showToast(editText.getHint().toString());
                    return;
                }
                dialog.dismiss();
                v.setTag(temp);
                listener.onClick(v);
            }
        });
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Read-only dialog that sets message into the reason view and offers only a close button.
     */
    public static void showUnPassReasonDialog(Activity mActivity, String message) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_un_pass_reason, null);
        dialogView.findViewById(R.id.close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        TextView reason = dialogView.findViewById(R.id.reason);
        reason.setText(message);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Prefills the field with name. name must be non-null because trim() is called on it. The
     * confirm contract is the same as showCreateGroupDialog.
     */
    public static void showEditGroupDialog(Activity mActivity, String name, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(true);
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_edit_group, null);

        final EditText editText = dialogView.findViewById(R.id.editText);
        editText.setText(name);
        // The cursor goes to the trimmed length, which is the end of the text only when name has
        // no surrounding spaces. For example, "ab" puts it at 2, the end, while " ab " (length 4)
        // puts it at 2, inside the text.
        editText.setSelection(name.trim().length());

        dialogView.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialogView.findViewById(R.id.clear).setOnClickListener(v -> {
            // After clearing, a confirm hits the empty check and toasts the hint instead of
            // calling the listener.
            editText.setText(null);
        });
        dialogView.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            if (listener != null) {
                String temp = editText.getText().toString().trim();
                if (temp.length() == 0) {
                    Utils.showToast(editText.getHint().toString());
                    return;
                }
                dialog.dismiss();
                v.setTag(temp);
                listener.onClick(v);
            }
        });
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Displays a hospital name. The view button dismisses first and then forwards its click to
     * listener when one is given.
     */
    public static void showHospitalDialog(Activity mActivity, String name, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(true);
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_hospital_view, null);

        final TextView hospName = dialogView.findViewById(R.id.hospName);
        hospName.setText(name);

        dialogView.findViewById(R.id.viewBtn).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });

        dialog.setContentView(dialogView);
        // The width is 0.7 of the default display width, for example 756 px on a 1080 px screen.
        // The height keeps the style's default.
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置宽度为屏幕的0.7
        lp.width = (int) (display.getWidth() * 0.7);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Static rules dialog. Its content is set by layout id, so its views are looked up on the
     * dialog itself.
     */
    public static void showRuleDialog(Activity mActivity) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_settl_rule);
        dialog.findViewById(R.id.close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置宽度为屏幕的0.8
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Shows the signed-in user's card with a QR code built from url, and returns without showing
     * anything when no user is signed in. The content view is the card that share and save turn
     * into an image.
     */
    public static void showQRDialog1(Activity mActivity, String url, boolean isHaiYuan) {
        User user = User.getSelf();
        if (user == null) return;
        Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_qr1);
        View contentView = dialog.findViewById(R.id.content);
        ((TextView) dialog.findViewById(R.id.name)).setText(user.getRealName());
        TextView role = dialog.findViewById(R.id.role);
        View rl_hy_overlay = dialog.findViewById(R.id.rl_hy_overlay);
        CircleImageView avatar = dialog.findViewById(R.id.avatar);
        // When isHaiYuan is true, the overlay is shown, the avatar border is removed and the
        // background is swapped. contentView is captured later, so the saved or shared image
        // includes these changes.
        if (isHaiYuan) {
            rl_hy_overlay.setVisibility(View.VISIBLE);
            avatar.setBorderWidth(0);
            contentView.setBackgroundResource(R.mipmap.icon_hy_bg);
        }
        // Job title, hospital and department are each filled only when their source objects exist.
        // A missing piece leaves the layout's default text in place.
        if (user.getUserMedicalInfo() != null) {
            role.setText(user.getUserMedicalInfo().getJobTitle());
        }
        if (user.getUserMedicalOrg() != null && user.getUserMedicalOrg().getYznHosp() != null) {
            ((TextView) dialog.findViewById(R.id.hospName)).setText(user.getUserMedicalOrg().getYznHosp().getHospName());
        }
        // The department comes from the first entry of getUserMedicalOrgs(), while the hospital
        // comes from getUserMedicalOrg(). The two lines can therefore come from different records.
        if (user.getUserMedicalOrgs() != null && user.getUserMedicalOrgs().size() > 0) {
            UserMedicalOrg model = user.getUserMedicalOrgs().get(0);
            if (model.getYznHospDept() != null) {
                ((TextView) dialog.findViewById(R.id.deptName)).setText(model.getYznHospDept().getDeptName());
            }
        }
        ImageLoader.loadSelfAvatar(avatar);
        ImageView qrCode = dialog.findViewById(R.id.qrCode);
        // 110 dp is converted to pixels for a square bitmap. For example, at density 3 this gives
        // 330 × 330 px.
        int dp = AutoSizeUtils.dp2px(mActivity, 110);
        qrCode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(url, dp, dp));

        // Closes this card and opens the SMS invite dialog, which reads the signed-in user again.
        dialog.findViewById(R.id.share_sms).setOnClickListener(v -> {
            dialog.dismiss();
            showSmsDialog(mActivity);
        });
        dialog.findViewById(R.id.share).setOnClickListener(v -> {
            dialog.dismiss();
            // The card is rendered to a bitmap at click time. The view keeps its content after
            // dismiss, so the image matches what was on screen.
            Bitmap map = QMUIDrawableHelper.createBitmapFromView(contentView);
            IntentHelper.sharePicToWxDialog(mActivity, map);
        });
        dialog.findViewById(R.id.save).setOnClickListener(v -> {
            dialog.dismiss();
            // mActivity must be a FragmentActivity because of this cast. Both storage permissions
            // are requested: on grant the card view is saved, and on denial a toast asks for the
            // permission.
            PermissionUtils.requestPermissions((FragmentActivity) mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    () -> IntentHelper.savePic(mActivity, contentView),
                    () -> Utils.toast("请同意访问内存卡权限权限"));
        });
        dialog.findViewById(R.id.close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Collects a phone number and a name and asks ApiService to send an invitation SMS on behalf
     * of the signed-in user's id. It returns early when no user is signed in.
     */
    public static void showSmsDialog(Activity mActivity) {
        User user = User.getSelf();
        if (user == null) return;
        Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_share_sms);
        EditText phone = dialog.findViewById(R.id.phone);
        EditText name = dialog.findViewById(R.id.name);
        dialog.findViewById(R.id.send).setOnClickListener(v -> {
            String phoneText = phone.getText().toString().trim();
            String nameText = name.getText().toString().trim();
            // The phone is checked before the name. The first empty field toasts its own hint and
            // no request is sent.
            if (TextUtils.isEmpty(phoneText)) {
                Toast.makeText(mActivity, phone.getHint().toString(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(nameText)) {
                Toast.makeText(mActivity, name.getHint().toString(), Toast.LENGTH_SHORT).show();
                return;
            }
            // A null dialog argument is passed to ProgressDialogCallBack, so no progress view
            // comes from this callback while the request runs.
            ApiService.invitationPatientSMS(user.getId(), phoneText, nameText, new ProgressDialogCallBack<String>(null) {
                @Override
                public void onSuccess(String response) {
                    try {
                        // responseCode defaults to 1, so a missing code counts as failure. For
                        // example, {"responseCode":0} toasts the fixed success text and dismisses,
                        // while {"responseCode":2,"responseMsg":"X"} toasts X and leaves the form
                        // open for another try.
                        int code = new JSONObject(response).optInt("responseCode", 1);
                        String msg = new JSONObject(response).optString("responseMsg", "短信发送失败");
                        if (code == 0) {
                            msg = "短信发送成功";
                            dialog.dismiss();
                        }
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        });
        dialog.findViewById(R.id.close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Renders a DialogShowModel at 0.85 of the display width. It returns null without building
     * anything when the activity is null or finishing, so callers must check the result before
     * using it.
     */
    public static Dialog showNoticeNewDialog(Activity mActivity, DialogShowModel model) {
        if (mActivity == null || mActivity.isFinishing()) return null;
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        // isCanCancel drives both outside-touch and back-key cancelling. When it is false, only
        // the buttons close the dialog.
        dialog.setCanceledOnTouchOutside(model.isCanCancel);
        dialog.setCancelable(model.isCanCancel);
        dialog.setContentView(R.layout.dialog_notice_new);
        if (model.title != null) {
            ((TextView) dialog.findViewById(R.id.dialogTittle)).setText(model.title);
        }
        if (model.content != null) {
            TextView dialogContent = dialog.findViewById(R.id.dialogContent);
            // String content is parsed as HTML, which is how the font tags added by
            // showNoticeDialog1 become colored text. Any other content is cast to CharSequence and
            // shown as is, so existing spans survive.
            if (model.content instanceof String) {
                dialogContent.setText(Html.fromHtml((String) model.content));
            } else {
                dialogContent.setText((CharSequence) model.content);
            }
        }
        TextView cancel = dialog.findViewById(R.id.cancel);
        // Colors are resource ids resolved through getColor. A value of 0 keeps the layout's own
        // color.
        if (model.cancelTextColor != 0) {
            cancel.setTextColor(mActivity.getResources().getColor(model.cancelTextColor));
        }
        // A null or empty label hides its button. For example, a model with only confirm set gives
        // a single-button dialog.
        if (!TextUtils.isEmpty(model.cancel)) {
            cancel.setText(model.cancel);
        } else {
            cancel.setVisibility(View.GONE);
        }
        // Each button dismisses first and then runs its model function if one is set. Cancelling
        // by back or outside touch runs neither function.
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (model.cancelFunction != null) {
                model.cancelFunction.call();
            }
        });
        TextView confirm = dialog.findViewById(R.id.confirm);
        if (model.confirmTextColor != 0) {
            confirm.setTextColor(mActivity.getResources().getColor(model.confirmTextColor));
        }
        if (!TextUtils.isEmpty(model.confirm)) {
            confirm.setText(model.confirm);
        } else {
            confirm.setVisibility(View.GONE);
        }
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (model.confirmFunction != null) {
                model.confirmFunction.call();
            }
        });
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Auth prompt whose text comes from Utils.authText(). Confirm routes by status: "2" opens
     * AuthStatusActivity, "3" opens AuthActivity4, and any other value does nothing. Cancel has no
     * action.
     */
    public static Dialog showAuthNoticeDialog(Activity mActivity) {
        return showAuthDialog(mActivity, Utils.authText(), action -> {
            // action[0] is the User that showAuthDialog passes when confirm is tapped.
            User u = (User) action[0];
            if ("2".equals(u.getStatus())) {
                AuthStatusActivity.start(mActivity);
            } else if ("3".equals(u.getStatus())) {
                AuthActivity4.start(mActivity);
            }
        }, null);
    }

    /**
     * Uses the same status routing as showAuthNoticeDialog, but both buttons finish mActivity.
     * Confirm finishes it after routing, and cancel finishes it after starting MainActivity.
     */
    public static Dialog showLoginNoticeDialog(Activity mActivity) {
        return showAuthDialog(mActivity, "您还未上传资料只能使用部分功能", action -> {
            User u = (User) action[0];
            if ("2".equals(u.getStatus())) {
                AuthStatusActivity.start(mActivity);
            } else if ("3".equals(u.getStatus())) {
                AuthActivity4.start(mActivity);
            }
            mActivity.finish();
        }, action -> {
            MainActivity.start(mActivity);
            mActivity.finish();
        });
    }

    /**
     * Returns null and shows nothing when no user is signed in; for status "4" it only shows a
     * toast. Otherwise it builds a model with fixed labels in main_color. Confirm calls
     * callback.call(user) and cancel calls finish.call(), each skipped when null.
     */
    private static Dialog showAuthDialog(Activity mActivity, String message, CallbackZ callback, CallbackZ finish) {
        User user = User.getSelf();
        if (user == null) return null;
        if ("4".equals(user.getStatus())) {
            ToastHelper.showToast(mActivity, "资料审核中,请耐心等候...");
            return null;
        }
        DialogShowModel model = new DialogShowModel();
        model.content = message;
        model.confirm = "上传资料";
        model.confirmTextColor = R.color.main_color;
        model.confirmFunction = () -> {
            if (callback != null) {
                // user was read when the dialog was built, so a status change while the dialog is
                // open is not seen by the callback.
                callback.call(user);
            }
        };
        model.cancel = "继续体验";
        model.cancelTextColor = R.color.main_color;
        model.cancelFunction = () -> {
            if (finish != null) {
                finish.call();
            }
        };
        return showNoticeNewDialog(mActivity, model);
    }

    /**
     * Applies the same user and status "4" gating as showAuthDialog, with msg as the content.
     * Confirm routes on status "2" or "3". cancelFunction stays null, so cancel only dismisses.
     */
    public static Dialog showAuthNoticeDialog(Activity mActivity, String msg) {
        User user = User.getSelf();
        if (user == null) return null;
        if ("4".equals(user.getStatus())) {
            ToastHelper.showToast(mActivity, "资料审核中,请耐心等候...");
            return null;
        }
        DialogShowModel model = new DialogShowModel();
        model.content = msg;
        model.confirm = "重新上传";
        model.confirmTextColor = R.color.main_color;
        model.confirmFunction = () -> {
            if ("2".equals(user.getStatus())) {
                AuthStatusActivity.start(mActivity);
            } else if ("3".equals(user.getStatus())) {
                AuthActivity4.start(mActivity);
            }
        };
        model.cancel = "继续体验";
        model.cancelTextColor = R.color.main_color;
        return showNoticeNewDialog(mActivity, model);
    }

    /**
     * These three overloads pass a null title to showNoticeDialog1. The one taking a boolean
     * forwards isCanCancel, and the others end up with true.
     */
    public static Dialog showNoticeDialog(Activity mActivity, String context, String hightText, View.OnClickListener listener) {
        return showNoticeDialog1(mActivity, null, context, hightText, listener);
    }

    public static Dialog showNoticeDialog(Activity mActivity, String context, View.OnClickListener listener) {
        return showNoticeDialog1(mActivity, null, context, null, listener);
    }

    public static Dialog showNoticeDialog(Activity mActivity, String context, boolean isCanCancel, View.OnClickListener listener) {
        return showNoticeDialog1(mActivity, null, context, null, isCanCancel, listener);
    }

    /**
     * Unlike the overloads, this builds directly on the dialog_notice layout rather than through
     * DialogShowModel. Cancel only dismisses, and confirm dismisses and then calls listener with
     * the clicked view. There is no check for null context before the text is set.
     */
    public static Dialog showNoticeDialog(Activity mActivity, String title, String context, String hightText, View.OnClickListener listener) {
        if (mActivity == null || mActivity.isFinishing()) return null;
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_notice);
        if (title != null) {
            ((TextView) dialog.findViewById(R.id.dialogTittle)).setText(title);
        }
        if (context != null) {
            QMUISpanTouchFixTextView dialogContent = dialog.findViewById(R.id.dialogContent);
            // Every occurrence of hightText is wrapped in an orange font tag, for example "Pay 5
            // now" with "5" becomes "Pay <font color='#F8B751'>5</font> now". HTML parsing is used
            // only when a highlight is given, so without one any markup in context shows
            // literally.
            String replace = hightText == null ? context : context.replace(hightText, "<font color=\'#F8B751\'>" + hightText + "</font>");
            if (hightText == null) {
                dialogContent.setText(replace);
            } else {
                dialogContent.setText(Html.fromHtml(replace));
            }
        }
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Defaults isCanCancel to true.
     */
    public static Dialog showNoticeDialog1(Activity mActivity, String title, String content, String hightText, View.OnClickListener listener) {
        return showNoticeDialog1(mActivity, title, content, hightText, true, listener);
    }

    /**
     * Builds a DialogShowModel with fixed OK and cancel labels. The listener is called with null
     * instead of a View, so listeners used here must not read their view argument or its tag.
     */
    public static Dialog showNoticeDialog1(Activity mActivity, String title, String content, String hightText, boolean isCanCancel, View.OnClickListener listener) {
        if (mActivity == null || mActivity.isFinishing()) return null;
        // The highlight applies only for a non-empty hightText. The resulting String is always
        // parsed as HTML by showNoticeNewDialog, even with no highlight.
        String replace = TextUtils.isEmpty(hightText) ? content : content.replace(hightText, "<font color=\'#F8B751\'>" + hightText + "</font>");
        DialogShowModel model = new DialogShowModel();
        model.title = title;
        model.confirm = "确定";
        model.cancel = "取消";
        model.content = replace;
        model.isCanCancel = isCanCancel;
        model.confirmFunction = () -> {
            if (listener != null) {
                listener.onClick(null);
            }
        };
        return showNoticeNewDialog(mActivity, model);
    }

    /**
     * Shows an update prompt. mContext must be an Activity because of the cast when sizing.
     * Confirm does not dismiss: the callback receives the Button and decides what happens, so a
     * forced prompt stays on screen.
     */
    public static void showNewVersionDialog(Context mContext, CallbackZ callback, AppVersion version) {
        // 如果isForce 为true表示强制更新
        boolean isForce = Boolean.TRUE.equals(version.isForce());
        final Dialog dialog = new Dialog(mContext, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_new_version);
        View viewById = dialog.findViewById(R.id.close);
        TextView desc = dialog.findViewById(R.id.content);
        TextView versionText = dialog.findViewById(R.id.version);
        versionText.setText(version.getVersion() + "版本全新上线");
        desc.setText(version.getVersionDesc());
        viewById.setOnClickListener(v -> {
            dialog.dismiss();
        });
        // When forced, the close view is disabled and hidden, and touches outside are ignored,
        // leaving confirm as the only control.
        viewById.setEnabled(!isForce);
        viewById.setVisibility(isForce ? View.GONE : View.VISIBLE);
        dialog.setCanceledOnTouchOutside(!isForce);
        Button confirm = dialog.findViewById(R.id.confirm);
        confirm.setOnClickListener(v -> {
            if (callback != null) {
                callback.call(confirm);
            }
        });
        // 强制更新时按返回键不关闭弹窗
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            // Returning true on the back key's ACTION_UP consumes it, so a forced dialog is not
            // cancelled. Key-down events and all other keys return false and keep default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                return isForce;
            }
            return false;
        });
        final Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置宽度为屏幕的0.8
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Builds a loading dialog that back and outside touch cannot cancel. It is returned without
     * being shown, so the caller owns both show() and dismiss().
     */
    public static Dialog showCheckDialog(Activity mActivity) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_loading);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * The QR image is loaded from url with a placeholder resource. With an empty url, the layout's
     * own image stays. No buttons are wired, so closing depends on the Dialog's cancel defaults.
     */
    public static Dialog showShareQRDialog(Activity mActivity, String url) {
        Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_app_share);
        ImageView qr = dialog.findViewById(R.id.image);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.load(qr, url, R.mipmap.icon_dialog_share_qr);
        }
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Not cancelable by back or outside touch; only closeButton or add leave it. The add button
     * opens AuthActivity4 and finishes mActivity.
     */
    public static Dialog showAddDialog(Activity mActivity) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_show_add);
        dialog.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AuthActivity4.start(mActivity);
                mActivity.finish();
            }
        });
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * This is the first of five radio-choice dialogs that share one contract. Confirm dismisses
     * and, when a listener exists, stores the checked RadioButton's text in the clicked view's tag
     * before calling the listener. Cancel only dismisses. This one is full width.
     */
    public static Dialog showRefuseDialog(Activity mActivity, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_refuse_consultation);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RadioGroup group = dialog.findViewById(R.id.radioGroup);
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // A radio button must be checked. getCheckedRadioButtonId() returns -1 when
                    // none is, and the cast text read needs a real RadioButton found under that
                    // id.
                    v.setTag(((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText().toString());
                    listener.onClick(v);
                }
            }
        });
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Same radio contract as showRefuseDialog, with a different layout, at full width.
     */
    public static Dialog showEndDialog(Activity mActivity, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_end_consultation);
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        RadioGroup group = dialog.findViewById(R.id.radioGroup);
        dialog.findViewById(R.id.confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                v.setTag(((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText().toString());
                listener.onClick(v);
            }
        });
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Same radio contract as showRefuseDialog, sized to 0.8 of the display width.
     */
    public static Dialog showEndRestorationDialog(Activity mActivity, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_end_restoration);
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        RadioGroup group = dialog.findViewById(R.id.radioGroup);
        dialog.findViewById(R.id.confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                v.setTag(((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText().toString());
                listener.onClick(v);
            }
        });
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Same radio contract as showRefuseDialog, sized to 0.8 of the display width.
     */
    public static Dialog consultationNegativeDialog(Activity mActivity, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_consultation_negative);
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        RadioGroup group = dialog.findViewById(R.id.radioGroup);
        dialog.findViewById(R.id.confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                v.setTag(((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText().toString());
                listener.onClick(v);
            }
        });
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Same radio contract as showRefuseDialog, at full width.
     */
    public static Dialog showFinishDialog(Activity mActivity, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_finish_consultation);
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        RadioGroup group = dialog.findViewById(R.id.radioGroup);
        dialog.findViewById(R.id.confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                v.setTag(((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText().toString());
                listener.onClick(v);
            }
        });
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Phone entry checks only for emptiness, not format. Unlike showCreateGroupDialog, confirm
     * dismisses even when listener is null, and then just skips the call.
     */
    public static Dialog showInputPhoneDialog(Activity mActivity, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_input_phone);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final EditText editText = dialog.findViewById(R.id.editText);
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = editText.getText().toString().trim();
                if (temp.length() <= 0) {
                    Utils.showToast("请输入电话号码");
                    return;
                }
                dialog.dismiss();
                if (listener != null) {
                    v.setTag(temp);
                    listener.onClick(v);
                }
            }
        });
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Bottom sheet built from resId with message in its title view. That view must exist, while ok
     * and close are optional and only dismiss when present.
     */
    public static void authShowBottomSheet(Context context, String message, int resId) {
        final View view = View.inflate(context, resId, null);
        View close = view.findViewById(R.id.close);
        View ok = view.findViewById(R.id.ok);
        ((TextView) view.findViewById(R.id.title)).setText(message);
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.MyBottomSheetDialog1);
        if (ok != null) {
            ok.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }
        if (close != null) {
            close.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }
        dialog.setContentView(view);
        dialog.show();
        // The state is set after show() so the sheet opens at full height rather than its peek
        // height.
        BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Error bottom sheet with a fixed layout. phoneText, when present, calls
     * IntentHelper.callService without dismissing the sheet.
     */
    public static void errorDialogBottomSheet(Activity context, String message) {
        final View view = View.inflate(context, R.layout.layout_dialog_bottom_auth_error_info, null);
        View close = view.findViewById(R.id.close);
        View ok = view.findViewById(R.id.ok);
        TextView title = view.findViewById(R.id.title);
        TextView phoneText = view.findViewById(R.id.phoneText);
        title.setText(message);
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.MyBottomSheetDialog1);
        if (ok != null) {
            ok.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }
        if (close != null) {
            close.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }
        if (phoneText != null) {
            phoneText.setOnClickListener(v -> {
                IntentHelper.callService(context);
            });
        }
        dialog.setContentView(view);
        dialog.show();
        BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // With skipCollapsed set, dragging the sheet down hides it instead of stopping at the
        // collapsed height.
        behavior.setSkipCollapsed(true);
    }

    /**
     * Generic bottom sheet with the default theme, opened expanded. The caller keeps the returned
     * dialog for dismissing it.
     */
    public static BottomSheetDialog showBottomSheetComm(Context context, View view) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);
        dialog.show();
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        return dialog;
    }

    public static BottomSheetDialog showBottomSheetNOScroll(Context context, View view) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.MyBottomSheetDialog1);
        dialog.setContentView(view);
        dialog.show();
        BottomSheetBehavior behavior = dialog.getBehavior();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Any drag snaps back to expanded, so the sheet cannot be dragged shut.
        // setBottomSheetCallback replaces any callback set earlier on this behavior.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        return dialog;
    }

    /**
     * Same as showBottomSheetComm but with the MyBottomSheetDialog style.
     */
    public static BottomSheetDialog showBottomSheetCommTransparent(Context context, View view) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.MyBottomSheetDialog);
        dialog.setContentView(view);
        dialog.show();
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        return dialog;
    }

    /**
     * Takes a Context rather than an Activity because the notice is shown by starting
     * NMDialogActivity with the model and channel, not by attaching a window here.
     */
    public static void showIMNoticeDialog(Context context, DialogShowModel model, String channel) {
        NMDialogActivity.start(context, model, channel);
    }

    /**
     * Same hand-off as showIMNoticeDialog, using NMLiveDialogActivity.startLive.
     */
    public static void showIMNoticeLiveDialog(Context context, DialogShowModel model, String channel) {
        NMLiveDialogActivity.startLive(context, model, channel);
    }

    /**
     * Email entry. With a null callbackZ, confirm does nothing. Empty input toasts and stays open.
     * Input accepted by Utils.isEmail dismisses and passes the trimmed address, and anything else
     * toasts a format message and stays open.
     */
    public static void showEmailDialog(Activity mActivity, CallbackZ callbackZ) {
        if (mActivity == null || mActivity.isFinishing()) return;
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_notice_email);
        TextView cancel = dialog.findViewById(R.id.cancel);
        EditText emailAddress = dialog.findViewById(R.id.emailAddress);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        TextView confirm = dialog.findViewById(R.id.confirm);
        confirm.setOnClickListener(v -> {
            if (callbackZ != null) {
                String email = emailAddress.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(mActivity, "您还未输入电子邮箱", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Utils.isEmail(email)) {
                    dialog.dismiss();
                    callbackZ.call(email);
                } else {
                    Toast.makeText(mActivity, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Sends the trimmed number through updateDoctorCall for User.getSelf()'s id. There is no
     * emptiness check, so an empty string is sent as is.
     */
    public static void showEditVirtualPhoneDialog(Activity mActivity, CallbackZ callbackZ) {
        if (mActivity == null || mActivity.isFinishing()) return;
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_edit_virtual_phone);
        TextView cancel = dialog.findViewById(R.id.cancel);
        EditText editVirtualPhone = dialog.findViewById(R.id.editVirtualPhone);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        TextView confirm = dialog.findViewById(R.id.confirm);
        confirm.setOnClickListener(v -> {
            String phone = editVirtualPhone.getText().toString().trim();
            // The progress view from Utils.createProgress covers the request. callbackZ is called
            // with the phone only when the parsed response code is 0, and it is invoked without a
            // null check.
            ApiService.updateDoctorCall(User.getSelf().getId(), phone, new ProgressDialogCallBack<String>(Utils.createProgress(mActivity)) {
                @Override
                public void onSuccess(String response) {
                    if (Utils.parseResponseResult(response).getResponseCode() == 0) {
                        callbackZ.call(phone);
                    }
                }
            });
            // Dismissed right after the request starts, not after the response, so a failed update
            // leaves the dialog closed and the callback uncalled.
            dialog.dismiss();
        });
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Notification dialog with the title from getReportMsg() and the body from getContent().
     * Confirm dismisses and then passes the Button to callbackZ, while close only dismisses.
     */
    public static void showConclusionNoticeDialog(Activity mActivity, PushNotification notification, CallbackZ callbackZ) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_conclusion);
        View clos = dialog.findViewById(R.id.close);
        TextView title = dialog.findViewById(R.id.title);
        TextView content = dialog.findViewById(R.id.content);
        clos.setOnClickListener(v -> {
            dialog.dismiss();
        });
        Button confirm = dialog.findViewById(R.id.confirm);
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (callbackZ != null) {
                callbackZ.call(confirm);
            }
        });
        title.setText(notification.getReportMsg());
        content.setText(notification.getContent());
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置宽度为屏幕的0.8
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Static info dialog with only a cancel button. It returns null and shows nothing when the
     * activity is null or finishing.
     */
    public static Dialog showEndConsultInfo(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing()) return null;
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_end_consultinfo);
        TextView cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Same pattern as showEndConsultInfo for a different layout, with nothing returned.
     */
    public static void showOtherInfoDialog(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing()) return;
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_show_other_info);
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Team notice with only a confirm button, which dismisses and then passes the Button to
     * callbackZ. Back and outside touch follow the Dialog defaults.
     */
    public static void showTeamNoticeDialog(Activity mActivity, PushNotification notification, CallbackZ callbackZ) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_team_notice);
        TextView content = dialog.findViewById(R.id.content);
        Button confirm = dialog.findViewById(R.id.confirm);
        confirm.setOnClickListener(view -> {
            dialog.dismiss();
            if (callbackZ != null) {
                callbackZ.call(confirm);
            }
        });

        content.setText(notification.getPushcontent());
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置宽度为屏幕的0.8
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Share card for a SurveyModel. It needs a signed-in user, because u is used without a null
     * check. Save writes clSurveyView to storage, and share turns the same view into a bitmap.
     */
    public static void showShareSurvey(Activity mActivity, SurveyModel model) {
        if (mActivity == null || mActivity.isFinishing()) return;
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_show_survey);
        ConstraintLayout clSurveyView = dialog.findViewById(R.id.clSurveyView);
        QMUIRoundLinearLayout llTabSaveLocal = dialog.findViewById(R.id.llTabSaveLocal);
        QMUIRoundLinearLayout llTabShare = dialog.findViewById(R.id.llTabShare);
        ImageView avatar = dialog.findViewById(R.id.avatar);
        TextView name = dialog.findViewById(R.id.name);
        TextView role = dialog.findViewById(R.id.role);
        TextView hospName = dialog.findViewById(R.id.hospName);
        TextView title = dialog.findViewById(R.id.title);
        TextView content = dialog.findViewById(R.id.content);
        ImageView closeView = dialog.findViewById(R.id.closeView);

        User u = User.getSelf();
        UserMedicalInfo userMedicalInfo = u.getUserMedicalInfo();
        name.setText(u.getRealName());
        // The role starts as getRole() and is replaced by the job title whenever medical info
        // exists.
        role.setText(u.getRole());
        if (userMedicalInfo != null) {
            role.setText(u.getUserMedicalInfo().getJobTitle());
        }
        if (u.getUserMedicalOrg() != null && u.getUserMedicalOrg().getYznHosp() != null) {
            // Shown as "hospital·department". Whenever a hospital is present, a department object
            // is read too and must exist.
            hospName.setText(u.getUserMedicalOrg().getYznHosp().getHospName() + "·" + u.getUserMedicalOrg().getYznHospDept().getDeptName());
        }
        title.setText(model.getDrugName());
        content.setText(model.getRemark());
        llTabSaveLocal.setOnClickListener(view -> {
            dialog.dismiss();
            // The file name is a fixed prefix plus TimeUtils.formatToday(), so saves made on the
            // same day share one name.
            String fileName = "量表分享_" + TimeUtils.formatToday();
            IntentHelper.savePic(clSurveyView, fileName);
        });
        llTabShare.setOnClickListener(view -> {
            dialog.dismiss();
            Bitmap map = QMUIDrawableHelper.createBitmapFromView(clSurveyView);
            IntentHelper.sharePicToWxDialog(mActivity, map);
        });
        closeView.setOnClickListener(view -> {
            dialog.dismiss();
        });
        ImageLoader.loadSelfAvatar(avatar);
        ImageView qrCode = dialog.findViewById(R.id.qrCode);
        int qrWidth = AutoSizeUtils.dp2px(mActivity, 80);
        // The QR payload joins the base URL, service id and doctor id. For example, id 12 and user
        // 34 give QR_CODE_URL + "/serviceId_12&doctorId=34&type=androidShare", drawn at 80 dp
        // converted to pixels.
        qrCode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(Api.QR_CODE_URL + "/serviceId_" + model.getId() + "&doctorId=" + u.getId() + "&type=androidShare", qrWidth, qrWidth));
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置宽度为屏幕的0.9
        lp.width = (int) (display.getWidth() * 0.9);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Full-screen share card for a FamilyDoctorModel. It fills the doctor profile, title, remark
     * and QR code. Its actions save the card image, share it to one of two targets, or open
     * DrugShareActivity. A signed-in user with a non-null real name is required.
     */
    public static void showShareFamilyDoctor(Activity mActivity, FamilyDoctorModel familyDoctorModel) {
        if (mActivity == null || mActivity.isFinishing()) return;
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_show_family_doctor);
        ImageView avatar = dialog.findViewById(R.id.avatar);
        TextView name = dialog.findViewById(R.id.name);
        TextView role = dialog.findViewById(R.id.role);
        TextView hospName = dialog.findViewById(R.id.hospName);
        TextView deptName = dialog.findViewById(R.id.deptName);
        TextView titleView = dialog.findViewById(R.id.titleView);

        TextView contentView = dialog.findViewById(R.id.contentView);
        View topView = dialog.findViewById(R.id.topView);
        TextView cancel = dialog.findViewById(R.id.cancel);
        View llSession = dialog.findViewById(R.id.ll_session);
        View llTimeLine = dialog.findViewById(R.id.ll_time_line);
        View llImageDown = dialog.findViewById(R.id.ll_image_download);
        View llImageDoctor = dialog.findViewById(R.id.ll_image_doctor);

        User u = User.getSelf();
        UserMedicalInfo userMedicalInfo = u.getUserMedicalInfo();
        String name1 = u.getRealName();
        // Names longer than four characters are cut to four plus "...". For example, "ABCDE"
        // becomes "ABCD..." while "ABCD" is unchanged.
        name.setText(name1.length() > 4 ? name1.substring(0, 4) + "..." : name1);
        role.setText(u.getRole());
        if (userMedicalInfo != null) {
            role.setText(u.getUserMedicalInfo().getJobTitle());
        }
        if (u.getUserMedicalOrg() != null && u.getUserMedicalOrg().getYznHosp() != null) {
            String hospName1 = u.getUserMedicalOrg().getYznHosp().getHospName();
            String deptName1 = u.getUserMedicalOrg().getYznHospDept().getDeptName();
            hospName.setText(hospName1);
            deptName.setText(deptName1);
        }
        titleView.setText(familyDoctorModel.drugName);
        contentView.setText(familyDoctorModel.remark);
        //动态调整名称的gravity，一行居中，两行默认
        titleView.post(() -> {
            if (titleView.getLineCount() < 2) {
                titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                titleView.setGravity(Gravity.START);
            }
        });
        llImageDown.setOnClickListener(v -> {
            dialog.dismiss();
            String fileName = "量表分享_" + TimeUtils.formatToday() + ".jpg";
            // Only topView, the card area, is captured, so the action buttons never appear in the
            // saved or shared image.
            Bitmap bitmap = BitmapHelper.getBitmapFromView(topView);
            IntentHelper.savePic(mActivity, bitmap, fileName);
        });
        llSession.setOnClickListener(v -> {
            dialog.dismiss();
            Bitmap bitmap = BitmapHelper.getBitmapFromView(topView);
            // The boolean marks which button was tapped: true comes from ll_session and false from
            // ll_time_line below.
            IntentHelper.sharePicToWxPath(mActivity, true, bitmap);
        });
        llTimeLine.setOnClickListener(v -> {
            dialog.dismiss();
            Bitmap bitmap = BitmapHelper.getBitmapFromView(topView);
            IntentHelper.sharePicToWxPath(mActivity, false, bitmap);
        });
        // Dismisses and opens DrugShareActivity with the same model.
        llImageDoctor.setOnClickListener(v -> {
            dialog.dismiss();
            DrugShareActivity.start(mActivity, familyDoctorModel);
        });
        cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        ImageLoader.loadSelfAvatar(avatar);
        ImageView qrCode = dialog.findViewById(R.id.qrCode);
        // The QR code is a fixed 256 × 256 px, not converted from dp. Its payload is
        // "/familyServerId_<id>&doctorId=<user id>&type=androidShare" appended to QR_CODE_URL.
        qrCode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(Api.QR_CODE_URL + "/familyServerId_" + familyDoctorModel.id + "&doctorId=" + u.getId() + "&type=androidShare", 256, 256));
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window is sized to the full display width and height.
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Same card and actions as showShareFamilyDoctor, minus the DrugShareActivity button. It adds
     * assistant lines taken from shareData and draws the QR code from shareData.getShareUrl().
     */
    public static void showShareFamilyDoctorNew(Activity mActivity, FamilyDoctorModel familyDoctorModel, DrugShareData shareData) {
        if (mActivity == null || mActivity.isFinishing()) return;
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_show_family_doctor_new);
        ImageView avatar = dialog.findViewById(R.id.avatar);
        TextView name = dialog.findViewById(R.id.name);
        TextView role = dialog.findViewById(R.id.role);
        TextView hospName = dialog.findViewById(R.id.hospName);
        TextView deptName = dialog.findViewById(R.id.deptName);
        TextView titleView = dialog.findViewById(R.id.titleView);

        TextView contentView = dialog.findViewById(R.id.contentView);
        View topView = dialog.findViewById(R.id.topView);
        TextView cancel = dialog.findViewById(R.id.cancel);
        View llSession = dialog.findViewById(R.id.ll_session);
        View llTimeLine = dialog.findViewById(R.id.ll_time_line);
        View llImageDown = dialog.findViewById(R.id.ll_image_download);
        TextView tvAssistName = dialog.findViewById(R.id.assistMedicalName);
        TextView tvAssistInfo = dialog.findViewById(R.id.assistMedicalInfo);
        String strAssistName = "[ 协助人：" + shareData.getAssistMedicalName() + " ]";
        // The assistant's job title and department are joined with two spaces. For example,
        // "Chief" and "ENT" give "Chief  ENT".
        String strAssistInfo = shareData.getAssistMedicalJobTitle() + "  " + shareData.getAssistMedicalDeptName();
        tvAssistName.setText(strAssistName);
        tvAssistInfo.setText(strAssistInfo);

        User u = User.getSelf();
        UserMedicalInfo userMedicalInfo = u.getUserMedicalInfo();
        String name1 = u.getRealName();
        name.setText(name1.length() > 4 ? name1.substring(0, 4) + "..." : name1);
        role.setText(u.getRole());
        if (userMedicalInfo != null) {
            role.setText(u.getUserMedicalInfo().getJobTitle());
        }
        if (u.getUserMedicalOrg() != null && u.getUserMedicalOrg().getYznHosp() != null) {
            String hospName1 = u.getUserMedicalOrg().getYznHosp().getHospName();
            String deptName1 = u.getUserMedicalOrg().getYznHospDept().getDeptName();
            hospName.setText(hospName1);
            deptName.setText(deptName1);
        }
        titleView.setText(familyDoctorModel.drugName);
        contentView.setText(familyDoctorModel.remark);
        //动态调整名称的gravity，一行居中，两行默认
        titleView.post(() -> {
            if (titleView.getLineCount() < 2) {
                titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                titleView.setGravity(Gravity.START);
            }
        });
        llImageDown.setOnClickListener(v -> {
            dialog.dismiss();
            String fileName = "量表分享_" + TimeUtils.formatToday() + ".jpg";
            Bitmap bitmap = BitmapHelper.getBitmapFromView(topView);
            IntentHelper.savePic(mActivity, bitmap, fileName);
        });
        llSession.setOnClickListener(v -> {
            dialog.dismiss();
            Bitmap bitmap = BitmapHelper.getBitmapFromView(topView);
            IntentHelper.sharePicToWxPath(mActivity, true, bitmap);
        });
        llTimeLine.setOnClickListener(v -> {
            dialog.dismiss();
            Bitmap bitmap = BitmapHelper.getBitmapFromView(topView);
            IntentHelper.sharePicToWxPath(mActivity, false, bitmap);
        });
        cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        ImageLoader.loadSelfAvatar(avatar);
        ImageView qrCode = dialog.findViewById(R.id.qrCode);
        // Drawn at a fixed 270 × 270 px.
        qrCode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(shareData.getShareUrl(), 270, 270));
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Template-name dialog. Ok passes the trimmed text, possibly empty, together with the dialog
     * itself to callbackZ, so the callback validates the name and dismisses when it is done. With
     * a null callback, ok does nothing.
     */
    public static void showSaveTemplate(Activity mActivity, CallbackZ callbackZ) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_save_template);
        EditText editText = dialog.findViewById(R.id.tName);
        View ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(view -> {
            if (callbackZ != null) {
                String text = editText.getText().toString().trim();
                callbackZ.call(text, dialog);
            }
        });
        View cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        setWindowWidth(mActivity, dialog, 0.8f);
        dialog.show();
    }

    /**
     * SMS share form. The phone is required and must pass Utils.isMobilePhone, while name and
     * content may be empty. After dismiss, callbackZ gets (name, phone, content) in that order.
     * With a null callback, ok does nothing.
     */
    public static void smsShare(Activity mActivity, CallbackZ callbackZ) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_sms_share);
        EditText tName = dialog.findViewById(R.id.tName);
        EditText tPhone = dialog.findViewById(R.id.tPhone);
        EditText tContent = dialog.findViewById(R.id.tContent);
        View ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(view -> {
            if (callbackZ != null) {
                String name = tName.getText().toString().trim();
                String phone = tPhone.getText().toString().trim();
                String content = tContent.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Utils.toast("请输入手机号码");
                    return;
                }
                if (!Utils.isMobilePhone(phone)) {
                    Utils.toast("请输入合法手机号码");
                    return;
                }
                dialog.dismiss();
                callbackZ.call(name, phone, content);
            }
        });
        View cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        setWindowWidth(mActivity, dialog, 0.8f);
        dialog.show();
    }

    /**
     * Sets the window width to fraction v of the display width and leaves the height alone. For
     * example, v = 0.8 on a 1080 px display gives 864 px. Callers here apply it before show().
     */
    public static void setWindowWidth(Activity mActivity, Dialog dialog, float v) {
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 宽度为屏幕宽度乘以 v
        lp.width = (int) (display.getWidth() * v);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Shows the meeting link and topic. The copy button dismisses and puts link on the clipboard,
     * and any exception there is only printed.
     */
    public static void meetingInvite(Activity mActivity, String link, String topic) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_meeting_invite);
        TextView title = dialog.findViewById(R.id.title);
        TextView link1 = dialog.findViewById(R.id.link);
        if (link != null) {
            link1.setText(link);
        }
        if (topic != null) {
            title.setText("会议主题：" + topic);
        }
        TextView copyLinkBtn = dialog.findViewById(R.id.copyLinkBtn);
        copyLinkBtn.setOnClickListener(view -> {
            try {
                dialog.dismiss();
                IntentHelper.putTextIntoClip(mActivity, link);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        final Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置宽度为屏幕的0.8
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Status picker. The callback receives 1 for offline, 2 for online, or 3 with the tenant id
     * for a tapped tenant. list and isOnline must be non-null, because of size() and Boolean
     * unboxing.
     */
    public static Dialog selectDoctorStatus(Activity context, Boolean isOnline, List<TenantModel> list, CallbackZ callback) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);// 创建Dialog并设置样式主题
        dialog.setContentView(R.layout.dialog_select_doctor_status);
        LinearLayout offlineLayout = dialog.findViewById(R.id.ll_offline);
        LinearLayout onlineLayout = dialog.findViewById(R.id.ll_online);
        View closeView = dialog.findViewById(R.id.closeView);
        View tenantView = dialog.findViewById(R.id.tenantView);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        // Adds 15 dp converted to pixels as spacing between tenant items.
        recyclerView.addItemDecoration(new SpacingDecoration(0, AutoSizeUtils.dp2px(context, 15), false));
        TenantListAdapter adapter = new TenantListAdapter();
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            dismiss(dialog);
            TenantModel item = adapter.getItem(position);
            callback.call(3, item.getTenantId());
        });
        recyclerView.setAdapter(adapter);
        adapter.setNewData(list);
        // The tenant section is hidden when there are zero or one tenants, for example a list of
        // one. The adapter still gets the data.
        tenantView.setVisibility(list.size() <= 1 ? View.GONE : View.VISIBLE);
        // The initial selection mirrors isOnline. A tap flips both views' selected state just
        // before the dialog closes.
        offlineLayout.setSelected(!isOnline);
        onlineLayout.setSelected(isOnline);
        offlineLayout.setOnClickListener(view -> {
            view.setSelected(true);
            onlineLayout.setSelected(false);
            dismiss(dialog);
            callback.call(1);
        });
        onlineLayout.setOnClickListener(view -> {
            view.setSelected(true);
            offlineLayout.setSelected(false);
            dismiss(dialog);
            callback.call(2);
        });
        closeView.setOnClickListener(v -> {
            dismiss(dialog);
        });
        final Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置宽度为屏幕的0.8
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Dismisses while swallowing any exception dismiss throws, such as when the window is no
     * longer attached, and prints its stack trace.
     */
    private static void dismiss(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a refund rejection reason, capped at 20 characters by the watcher. Ok requires
     * non-empty trimmed text, then dismisses and calls callbackZ(text). callbackZ must be
     * non-null.
     */
    public static void rejectRefundDialog(Activity mActivity, CallbackZ callbackZ) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_reject_refund);
        EditText edit = dialog.findViewById(R.id.edit);
        edit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                // Over 20 characters, the final character is removed. Changing the Editable inside
                // afterTextChanged fires this watcher again, so a paste reaching 23 characters is
                // cut one character per call until 20 remain, with a toast each time. setText then
                // puts the cursor at the end.
                if (len > 20) {
                    s.delete(len - 1, len);
                    edit.setText(s);
                    edit.setSelection(s.length());
                    Utils.toast("最多输入20个字");
                }
            }
        });
        View okBtn = dialog.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(view -> {
            String text = edit.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                Utils.toast("请输入拒绝理由");
            } else {
                dialog.dismiss();
                callbackZ.call(text);
            }
        });
        View cancelBtn = dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(view -> {
            dialog.dismiss();
        });
        setWindowWidth(mActivity, dialog, 0.8f);
        dialog.show();
    }

    /**
     * Name and ID-number form. Both fields must be non-empty, with no format checks. Ok calls
     * callbackZ(name, id) without dismissing, so the caller closes the returned dialog after
     * handling them.
     */
    public static Dialog showOtherAuthDialog(Activity mActivity, CallbackZ callbackZ) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_other_auth);
        EditText edit = dialog.findViewById(R.id.edit);
        EditText editIdNumber = dialog.findViewById(R.id.editIdNumber);
        View okBtn = dialog.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(view -> {
            String text = edit.getText().toString().trim();
            String idNumber = editIdNumber.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                Utils.toast("请输入姓名");
            } else if (TextUtils.isEmpty(idNumber)) {
                Utils.toast("请输入身份证号码");
            } else {
                callbackZ.call(text, idNumber);
            }
        });
        View cancelBtn = dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(view -> {
            dialog.dismiss();
        });
        setWindowWidth(mActivity, dialog, 0.8f);
        dialog.show();
        return dialog;
    }
}
