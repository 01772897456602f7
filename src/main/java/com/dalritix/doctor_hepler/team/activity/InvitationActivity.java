/*
 * Shows an invitation card with an avatar, the hospital name, a greeting and a QR code, in one of
 * two modes chosen by the int extra "data": 0 invites doctors, and any other value invites
 * patients. initData wires the save and share buttons, reads the mode, sets the title and then
 * fetches the invitation data. setValue fills the views once that data arrives. Save asks for
 * storage permissions before passing the page layout to IntentHelper.savePic, and share renders
 * the same layout to a bitmap through convertViewToBitmap.
 */
package com.dalritix.doctor_hepler.team.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.ImageLoader;
import com.dalritix.doctor_hepler.common.IntentHelper;
import com.dalritix.doctor_hepler.common.PermissionUtils;
import com.dalritix.doctor_hepler.common.QRCodeUtil;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.model.InvitationModel;
import com.zhouyou.http.callback.ProgressDialogCallBack;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class InvitationActivity extends BaseToolbarActivity {


    private TextView mD1;
    private TextView mDescription;
    private TextView mName;
    private ImageView mQrCode;
    private TextView mSave;
    private TextView mShare;
    private ImageView mAvatar;
    private TextView mHospName;
    /**
     * 0代表分享给医生，
     * 1代表分享给患者
     */
    private int mType;
    private LinearLayout mLlPage;

    /**
     * A type of 0 invites doctors; any other value invites patients.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, InvitationActivity.class);
        intent.putExtra("data", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.activity_invitation;
    }

    @Override
    protected void initView() {
        mName = (TextView) findViewById(R.id.name);
        mHospName = (TextView) findViewById(R.id.hosp_name);
        mDescription = (TextView) findViewById(R.id.description);
        mQrCode = (ImageView) findViewById(com.dalritix.doctor_hepler.R.id.qrCode);
        mD1 = (TextView) findViewById(com.dalritix.doctor_hepler.R.id.d1);
        mSave = (TextView) findViewById(R.id.save);
        mShare = (TextView) findViewById(com.dalritix.doctor_hepler.R.id.share);
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mLlPage = findViewById(com.dalritix.doctor_hepler.R.id.ll_page);
    }

    @Override
    protected void initData() {
        mSave.setOnClickListener(v -> {
            // Saving proceeds only through the granted callback; refusal shows a prompt toast
            // instead.
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, () -> {
                IntentHelper.savePic(this, mLlPage);
            }, () -> {
                Utils.toast("请同意访问存储权限");
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mShare.setOnClickListener(v -> {
            // Renders mLlPage as it looks at click time, so the image holds whatever setValue has
            // filled in by then.
            IntentHelper.sharePicToWxDialog(this, convertViewToBitmap(mLlPage));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The default of 0 means a missing extra opens doctor mode.
        mType = getIntent().getIntExtra("data",0);
        if (mType==0){
            setBlueTitle("邀请医生");
        }else {
            setBlueTitle("邀请患者");
        }
        getShareInvitation();
    }

    /**
     * View转Bitmap
     */
    public static Bitmap convertViewToBitmap(View view) {
        // The bitmap matches the view's laid-out size. Bitmap.createBitmap throws on a zero width
        // or height, so the view must already be measured and laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing into a Canvas backed by the bitmap copies the view's current rendering, children
        // included.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void getShareInvitation() {
        ApiService.getShareInvitation(Entity.getMedicalId(), new ProgressDialogCallBack<InvitationModel>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(InvitationModel model) {
                // A null model leaves the views unfilled, and the empty view is not hidden.
                if (model != null) {
                    hideEmptyView();
                    setValue(model);
                }
            }
        });
    }

    private void setValue(InvitationModel model) {
        ImageLoader.loadTeamDoctorAvatar(mAvatar, null, model.medicalIcon);
        mHospName.setText(model.medicalHosp);
        SpannableStringBuilder showColorD1;
        if (mType==0){
            // The &&& placeholder in the greeting is replaced by model.medicalName.
            mDescription.setText("您好，我是&&&，邀请你加入我的患者管理团队，共同管理患者。请尽快扫码加入".replace("&&&",model.medicalName));
            mName.setText(model.medicalName);
            showColorD1 = new SpannableStringBuilder("请用微信或伊康云医扫码识别加入团队");
            // Span ends are exclusive, so (2,4) colours the characters at indices 2 and 3, and
            // (5,9) colours indices 5 to 8, in the main colour.
            showColorD1.setSpan(new ForegroundColorSpan(getResources().getColor(com.dalritix.doctor_hepler.R.color.main_color)),
                    2,4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            showColorD1.setSpan(new ForegroundColorSpan(getResources().getColor(com.dalritix.doctor_hepler.R.color.main_color)),
                    5,9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Doctor mode encodes model.qrCode, while patient mode encodes
            // invitationPatientQrCode. Both are drawn 152 dp square, converted to pixels for the
            // screen density.
            Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(model.qrCode, AutoSizeUtils.dp2px(this,152), AutoSizeUtils.dp2px(this,152));
            mQrCode.setImageBitmap(bitmap);
        }else {
            mDescription.setText("您好，我是&&&医生，邀请您关注我的团队，即可随时在线与我沟通，在家找我复诊、调方，体验足不出户解决身体健康问题。".replace("&&&",model.medicalName));
            // Patient mode heads the card with the team name instead of the medical name.
            mName.setText(model.teamName);
            showColorD1 = new SpannableStringBuilder("请用微信扫码识别关注我的团队");
            showColorD1.setSpan(new ForegroundColorSpan(getResources().getColor(com.dalritix.doctor_hepler.R.color.main_color)),
                    2,4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mD1.setText(showColorD1);
            Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(model.invitationPatientQrCode, AutoSizeUtils.dp2px(this,152), AutoSizeUtils.dp2px(this,152));
            mQrCode.setImageBitmap(bitmap);
        }

        // Applies the coloured hint built by whichever branch ran.
        mD1.setText(showColorD1);

    }
}
