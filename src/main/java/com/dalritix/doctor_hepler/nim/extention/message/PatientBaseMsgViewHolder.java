/*
 * Base view holder for patient consultation bubbles on message_item_patient_consulting; subclasses
 * reuse its public view fields. inflateContentView looks up all views once. bindContentView casts
 * the attachment to PatientBaseAttachment, keeps its Consultation in consulting, and fills the
 * description, the name with sex and age, the creation time, and then either an image grid or an
 * alert. setImageContainer builds the grid from a pipe-separated illInfo, and a tap opens a
 * full-screen image browser at the picture tapped. Subclasses extend or override these steps and
 * can swap the layout through getContentResId.
 */
package com.dalritix.doctor_hepler.nim.extention.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.common.GridImageAdapter;
import com.dalritix.doctor_hepler.common.ImagePreviewEngine;
import com.dalritix.doctor_hepler.model.Consultation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PatientBaseMsgViewHolder extends MsgViewHolderBase {
    public TextView patientInfoText;//患者性别年龄等信息
    public TextView illnessText;//患者主诉等信息
    public View imageContainer;
    public GridView gridView;
    public View action;
    public TextView patientMsgType;
    public TextView title;
    public TextView alertMsg;
    public TextView time;
    public View llRecipeView;
    public View lineView;
    public Consultation consulting;

    /**
     * attachment and consulting hold the data of the latest successful bind, and subclasses and
     * click handlers read them after binding.
     */
    public PatientBaseAttachment attachment;


    public PatientBaseMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        patientInfoText = view.findViewById(R.id.patientInfoText);
        illnessText = view.findViewById(R.id.illnessText);
        imageContainer = view.findViewById(R.id.imageContainer);
        gridView = view.findViewById(R.id.gridView);
        action = view.findViewById(R.id.actionView);
        patientMsgType = view.findViewById(R.id.patient_msg_type);
        alertMsg = view.findViewById(R.id.alertMsg);
        title = view.findViewById(R.id.title);
        time = view.findViewById(R.id.time);
        llRecipeView = view.findViewById(R.id.ll_recipe);
        lineView = view.findViewById(R.id.line);
    }

    /**
     * Writes only when the title view was found; a null title is skipped instead of throwing.
     */
    public void setTitle(String s){
        if (title!=null){
            title.setText( s );
        }
    }

    @Override
    public void bindContentView() {
        MsgAttachment attachment1 = message.getAttachment();
        if (attachment1 == null) {
            return;
        }
        attachment = (PatientBaseAttachment) attachment1;

        Consultation consulting1 = attachment.getConsulting();
        if (consulting1 == null) {
            return;
        }
        // On either early return above, consulting and the views keep their values from the
        // previous bind.
        consulting = attachment.getConsulting();

        illnessText.setText(consulting.getIllDescribe());

        String s = "";
        // Sex code "1" shows 男, and any other value, including null, shows 女. For example, name
        // 张三, sex "1" and age 30 give "张三  男  30岁".
        String sex = "1".equals(consulting.getPatientSex()) ? "男" : "女";
        s = getName(consulting) + "  " + sex + "  " + consulting.getPatientAge() + "岁";
        patientInfoText.setText(s);

        // createTime is epoch milliseconds as a string. A non-numeric value throws
        // NumberFormatException. When it is empty, the time view is cleared.
        String createTime = consulting.getCreateTime();
        if (!TextUtils.isEmpty(createTime)) {
            long emrWriteTime = Long.parseLong(createTime);
            Date date = new Date(emrWriteTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String format = sdf.format(date);
            time.setText( format );
        } else {
            time.setText( "" );
        }

        // With no illInfo, the container stays visible but shows the alert in place of the grid.
        if (TextUtils.isEmpty(consulting.getIllInfo())) {
            gridView.setVisibility( View.GONE );
            alertMsg.setVisibility( View.VISIBLE );
            imageContainer.setVisibility( View.VISIBLE );
        } else {
            setImageContainer();
        }


    }

    /**
     * Null or empty names are returned unchanged, and names of up to four characters are kept
     * whole. A longer name is cut to its first three characters, so a five-character name becomes
     * three and a four-character name stays four.
     */
    public String getName(Consultation consulting) {
        String patientName = consulting.getPatientName();
        if (TextUtils.isEmpty(patientName)){
            return patientName;
        }
        int length = patientName.length();
        if (length <= 4){
            return patientName;
        }
        return patientName.substring( 0, 3 );
    }

    protected void setImageContainer() {
        alertMsg.setVisibility( View.GONE );
        gridView.setVisibility(View.VISIBLE);
        imageContainer.setVisibility(View.VISIBLE);
        // The pipe is escaped because split takes a regex. For example, "a|b|c" gives three image
        // entries; trailing empty pieces are dropped, but empty pieces at the start or in the
        // middle remain.
        String[] split = attachment.getConsulting().getIllInfo().split("\\|");
        List<String> images = new ArrayList<>(Arrays.asList(split));
        // A new adapter is created on each bind and attached to the recycled grid view, replacing
        // the previous one.
        GridImageAdapter adapter = new GridImageAdapter(images);
        adapter.bindView(gridView);

        adapter.setOnItemClickListener((adapterView, view, i, l) -> {
            // this.view is the holder's root view; the lambda's own view parameter is the tapped
            // grid cell.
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

    @Override
    public int getContentResId() {
        return R.layout.message_item_patient_consulting;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.message_item_prescription_left_bg;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.message_item_prescription_right_bg;
    }
}
