/*
 * Renders a 复诊复方 consulting bubble on the patient consulting layout inherited from
 * PatientBaseMsgViewHolder. bindContentView replaces the base version entirely: it labels the
 * message type, fills the description, the name with sex and age, and the creation time, then
 * chooses one of two layouts by literature type. Type "0" shows the uploaded prescription images,
 * or an alert when there are none; any other type shows a recipe row that opens
 * PrescriptionPreActivity. The overridden setImageContainer works like the base one.
 */
package com.dalritix.doctor_hepler.nim.extention.message;

import android.text.TextUtils;
import android.view.View;

import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.common.GridImageAdapter;
import com.dalritix.doctor_hepler.common.ImagePreviewEngine;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.model.Consultation;
import com.dalritix.doctor_hepler.ui.activity.PrescriptionPreActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 复诊复方消息
 */
public class PatientAgainDagViewHolder extends PatientBaseMsgViewHolder {
    public PatientAgainDagViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        // The label is set before the null checks, so it appears even when the attachment or
        // consultation is missing.
        patientMsgType.setText( "复诊复方" );
        MsgAttachment attachment1 = message.getAttachment();
        if (attachment1 == null) {
            return;
        }
        attachment = (PatientBaseAttachment) attachment1;

        Consultation consulting1 = attachment.getConsulting();
        if (consulting1 == null) {
            return;
        }
        // This local variable is separate from the inherited consulting field, and this override
        // never assigns that field.
        Consultation consulting = attachment.getConsulting();

        illnessText.setText(consulting.getIllDescribe());

        // Unlike the base, this uses getSex and getAge through Entity.getSexAndAge, and the full
        // patient name without getName's shortening.
        String patientSex = Entity.getSexAndAge( consulting.getSex(), consulting.getAge() );

        String s = consulting.getPatientName() + "  " + patientSex;

        patientInfoText.setText(s);

        String createTime = consulting.getCreateTime();
        if (!TextUtils.isEmpty(createTime)) {
            // createTime is parsed as epoch milliseconds, and a non-numeric value throws
            // NumberFormatException. The formatter has no Locale argument, so it uses the device
            // default.
            long emrWriteTime = Long.parseLong(createTime);
            Date date = new Date(emrWriteTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String format = sdf.format(date);
            time.setText( format );
        } else {
            time.setText( "" );
        }

        // Putting "0" first makes a null literature type fall through to the prescription-sheet
        // branch and avoids a null dereference.
        if ("0".equals( consulting.getLiteratureType() )){
            setTitle( "处方资料:" );
            if (TextUtils.isEmpty(consulting.getIllInfo())) {
                gridView.setVisibility( View.GONE );
                alertMsg.setVisibility( View.VISIBLE );
                imageContainer.setVisibility( View.VISIBLE );
            } else {
                setImageContainer();
            }
            llRecipeView.setVisibility( View.GONE );
            lineView.setVisibility( View.GONE );
        }else{
            setTitle( "处方单:" );
            imageContainer.setVisibility(View.VISIBLE);
            alertMsg.setVisibility(View.GONE);
            gridView.setVisibility( View.GONE );
            llRecipeView.setVisibility( View.VISIBLE );
            lineView.setVisibility( View.VISIBLE );
            // The listener is replaced on each bind and captures this bind's local consulting. It
            // passes the prescription number and 1 as they stand.
            llRecipeView.setOnClickListener(view -> {
                PrescriptionPreActivity.start( view.getContext(), consulting.getPrescriptionNo(),1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }


    }

    @Override
    protected void setImageContainer() {
        alertMsg.setVisibility( View.GONE );
        gridView.setVisibility(View.VISIBLE);
        imageContainer.setVisibility(View.VISIBLE);
        // split takes a regex, so the pipe is escaped. For example, "a.jpg|b.jpg" gives two
        // images; trailing empty pieces are dropped by String.split.
        String[] split = attachment.getConsulting().getIllInfo().split("\\|");
        List<String> images = new ArrayList<>(Arrays.asList(split));
        GridImageAdapter adapter = new GridImageAdapter(images);
        adapter.bindView(gridView);

        adapter.setOnItemClickListener((adapterView, view, i, l) -> {
            // The browser gets the full image list and opens at index i, the position that was
            // tapped.
            MNImageBrowser.with(context)
                    .setImageEngine(new ImagePreviewEngine())
                    .setImageList(images)
                    .setFullScreenMode(true)
                    .setOpenPullDownGestureEffect(true)
                    .setActivityOpenAnime(R.anim.mn_browser_enter_anim)
                    .setActivityExitAnime(R.anim.mn_browser_exit_anim)
                    .setCurrentPosition(i)
                    .show(this.view);

            SensorsDataAutoTrackHelper.trackListView(adapterView,view,i);
        });
    }
}
