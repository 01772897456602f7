/*
 * Shows a prescription image looked up by prescription number and overlays a status badge on it.
 * initData reads the extras and calls getPrescriptionImage. That method requests the status, then
 * loads the image with Glide, and once the image is ready loadTag picks the badge. The status
 * callback sets mPrescription, which the Glide listener reads later. mDialog is shared by the
 * request and the Glide callbacks. When the screen is opened with type 1, a button fetches the
 * full prescription and opens PrescriptionInWorkActivity1.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.ImageLoader;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.dalritix.doctor_hepler.model.Prescription;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.List;

public class PrescriptionPreActivity extends BaseToolbarActivity {
    private static final String EXTRA_PRESCRIPTION = "EXTRA_Prescription";
    private static final String EXTRA_TYPE = "extra_type";
    private ImageView mImageView;
    private Prescription mPrescription;
    private Dialog mDialog;
    /**
     * Only the value 1 makes the button visible and wires it; the default is 0.
     */
    private int mType;
    private TextView mButton;
    private ImageView mTag;

    /**
     * The string passed as url is read back in initData as the prescription number, and type 0
     * means no button.
     */
    public static void start(Context context,String url) {
        start(context,url,0);
    }

    public static void start(Context context,String url,int type) {
        Intent starter = new Intent(context, PrescriptionPreActivity.class);
        starter.putExtra(EXTRA_PRESCRIPTION, url);
        starter.putExtra(EXTRA_TYPE, type);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prescription_pre;
    }

    @Override
    protected void initView() {
        setTitle("处方单");
        mImageView = (ImageView) findViewById(R.id.prescriptionImg);
        mTag = (ImageView) findViewById(R.id.tag);
        mButton = (TextView) findViewById(R.id.btn_ok);
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        String prescriptionNo = intent.getStringExtra(EXTRA_PRESCRIPTION);
        mType = intent.getIntExtra(EXTRA_TYPE,0);
        getPrescriptionImage(prescriptionNo);
        // For any type other than 1, the button keeps whatever visibility the layout gives it.
        if (mType==1){
            mButton.setVisibility(View.VISIBLE);
            mButton.setOnClickListener(v->{
                getPrescriptionInfo(prescriptionNo);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * An expired prescription gets the overdue badge and nothing else. Otherwise isOrder "0" and
     * "1" share one badge and "2" gets the paid badge. Any other value, including null (the
     * constant-first equals avoids a null pointer), leaves the badge view untouched.
     */
    private void loadTag(Prescription i) {
        if (i.isExpried()){
            Glide.with(PrescriptionPreActivity.this)
                    .load(R.mipmap.icon_overdue_wz)
                    .into(mTag);
            return;
        }
        
        if ("0".equals(i.getIsOrder())||"1".equals(i.getIsOrder())){
            Glide.with(PrescriptionPreActivity.this)
                    .load(R.mipmap.icon_order_status_2)
                    .into(mTag);
        }else if ("2".equals(i.getIsOrder())){
            Glide.with(PrescriptionPreActivity.this)
                    .load(R.mipmap.icon_order_status_payed)
                    .into(mTag);
        }
    }

    /**
     * Sends {"prescriptionNo": ...} as a JSON body and uses only the first prescription returned;
     * a null or empty list does nothing. The PatientInfo is made by serializing the prescription
     * and parsing it back, so only fields whose JSON names match are carried over.
     */
    private void getPrescriptionInfo(String prescriptionNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("prescriptionNo",prescriptionNo);
        Gson gson = new Gson();
        ApiService.fetchPrescription(gson.toJson(params),new ProgressDialogCallBack<List<Prescription>>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(List<Prescription> list) {
                if (list!=null &&list.size()>0){
                    Prescription prescription = list.get(0);
                    String json = gson.toJson(prescription);
                    PatientInfo info = gson.fromJson(json, PatientInfo.class);
                    PrescriptionInWorkActivity1.start(PrescriptionPreActivity.this,100,info,prescription);
                }
            }
        });
    }

    private void getPrescriptionImage(String prescriptionNo) {
        // The dialog is shown here and not through the callback, which gets null. It closes
        // once Glide has finished loading, whether the load succeeds or fails, or when the
        // status request fails.
        mDialog = Utils.createProgress(this).getDialog();
        mDialog.show();
        ApiService.getPrescriptionStatus(prescriptionNo,
                new ProgressDialogCallBack<Prescription>(null) {
                    @Override
                    public void onSuccess(Prescription o) {
                        PrescriptionPreActivity.this.mPrescription = o;
                        String url = o.getPrescriptionImg();
                        // Both loads target the same view, and only the Glide request below
                        // carries the listener that closes the dialog and draws the badge.
                        ImageLoader.load(mImageView, url);
                        Glide.with(PrescriptionPreActivity.this).load(url)
                                .addListener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        showEmptyView();
                                        mDialog.dismiss();
                                        // Returning false lets Glide go on with its normal error
                                        // handling for the target.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        mDialog.dismiss();
                                        hideEmptyView();
                                        // The badge is drawn only once the image is ready, using
                                        // the prescription stored by the status callback.
                                        loadTag(mPrescription);
                                        return false;
                                    }
                                })
                                .into(mImageView);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed status request closes the dialog and toasts the error, and no
                        // image or badge is loaded.
                        super.onError(e);
                        mDialog.dismiss();
                        Utils.toast(e.getMessage());
                    }
                });
    }

}
