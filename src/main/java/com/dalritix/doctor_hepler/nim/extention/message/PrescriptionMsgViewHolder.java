/*
 * Shows a prescription chat message as a card with the prescription number, at most two medicine
 * rows, and two tap targets that open the prescription preview by its number. inflateContentView
 * caches the views once per holder. bindContentView rebuilds the rows on every binding, since the
 * same holder can be bound to another message. Left and right bubbles get their own background
 * drawables.
 */
package com.dalritix.doctor_hepler.nim.extention.message;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.model.Medicine;
import com.dalritix.doctor_hepler.model.Prescription;
import com.dalritix.doctor_hepler.ui.activity.PrescriptionPreActivity;

/**
 * 自定义的消息显示 ViewHolder 需要派生自 MsgViewHolderBase
 * 并返回消息布局资源
 * 消息内容数据可调用 getAttachment 方法，解析即可。
 * 接收到的新消息，会回调这个ViewHolder去刷新显示
 */
public class PrescriptionMsgViewHolder extends MsgViewHolderBase {

    private TextView prescriptionNo;
    private LinearLayout container;
    private View action;
    private PrescriptionAttachment attachment;

    public PrescriptionMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        prescriptionNo = (TextView) view.findViewById(R.id.prescriptionNo);
        container = (LinearLayout) view.findViewById(R.id.container);
        action = view.findViewById(R.id.lookAction);
    }

    @Override
    public void bindContentView() {
        // With no attachment the method returns before touching any view or listener. With no
        // prescription, the number, rows and listeners of an earlier binding are cleared.
        if (message.getAttachment() == null) {
            return;
        }
        // The cast expects every message routed to this holder to carry a PrescriptionAttachment;
        // the attachment is kept in a field.
        attachment = (PrescriptionAttachment) message.getAttachment();
        if (attachment.getPrescription()== null) {
            prescriptionNo.setText(null);
            container.removeAllViews();
            container.setOnClickListener(null);
            action.setOnClickListener(null);
            return;
        }
        Prescription prescription = attachment.getPrescription();
        prescriptionNo.setText(prescription.getPrescriptionNo());

        // Clearing first keeps medicine rows of a previously bound message out of this card.
        container.removeAllViews();
        // Type "2" shows the usage line under each medicine; any other type, including null, hides
        // it.
        boolean isWM="2".equals(prescription.getType());
        if (prescription.getPrescriptionInfoList() != null) {
            // Caps the rows at two: a list of 5 shows items 0 and 1, a list of 1 shows item 0
            // only, and an empty list shows no rows.
            int showNum = prescription.getPrescriptionInfoList().size() > 2 ? 2 : prescription.getPrescriptionInfoList().size();

            for (int i = 0; i < showNum; i++) {
                Medicine m = prescription.getPrescriptionInfoList().get(i);
                LayoutInflater inflater = LayoutInflater.from(container.getContext());
                // Inflating with a null parent drops the row root's layout attributes, so addView
                // gives the row the container's default layout params.
                View v = inflater.inflate(R.layout.message_item_prescription_medicine, null);
                TextView text = v.findViewById(R.id.textIndex);
                // The index shown is 1-based, so the first medicine reads "1".
                text.setText(String.valueOf(i + 1));
                text = v.findViewById(com.yikangzs.ykyunyi.R.id.textName);
                text.setText(m.getGenericName());
                text = v.findViewById(R.id.textSpec);
                text.setText(m.getSpec());
                text = v.findViewById(R.id.textUsage);
                StringBuilder sb=new StringBuilder();
                if(isWM){
                    text.setVisibility(View.VISIBLE);
                    // Usage, amount and rate are joined with six-space gaps. String concatenation
                    // turns a null value into the text "null".
                    text.setText(sb.append("用法："+m.getUsages()).append("      "+m.getUseAmout()).append("      "+m.getUseRate()).toString());
                }else{
                    text.setVisibility(View.GONE);
                }
                text = v.findViewById(com.yikangzs.ykyunyi.R.id.textNum);
                // An amount of 3 shows as "x3".
                text.setText("x" + m.getAmount());
                container.addView(v);
            }
        }
        // The container and the look action both open the same preview. The lambdas capture this
        // binding's prescription, and a later binding replaces them.
        container.setOnClickListener(v -> {
            goToPrescription(prescription);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        action.setOnClickListener(v -> {
            goToPrescription(prescription);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Only the holder's context and the prescription number are passed on.
     */
    private void goToPrescription(Prescription prescription) {
        PrescriptionPreActivity.start(context, prescription.getPrescriptionNo());
    }

    @Override
    public int getContentResId() {
        return R.layout.message_item_prescription_latest;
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
