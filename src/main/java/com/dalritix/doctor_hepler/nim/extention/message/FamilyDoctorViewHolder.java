/*
 * Renders a family doctor card bubble with a title, a remark and a rounded image from the
 * attachment's model, where a tap on the container opens DoctorServiceActivity for that model's
 * id. inflateContentView finds the views once, and bindContentView runs for each message, casting
 * the attachment and then filling or clearing the views. mItem holds the bound model, and the
 * click lambda reads it when tapped.
 */
package com.dalritix.doctor_hepler.nim.extention.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.common.ImageLoader;
import com.dalritix.doctor_hepler.model.FamilyDoctorModel;
import com.dalritix.doctor_hepler.ui.activity.DoctorServiceActivity;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class FamilyDoctorViewHolder extends MsgViewHolderBase {
    private TextView mTitle;
    private TextView mRemark;
    private ImageView mImage;
    private View cLContainer;

    private FamilyDoctorAttachment attachment;
    private FamilyDoctorModel mItem;

    public FamilyDoctorViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mRemark = findViewById(R.id.remark);
        mImage = findViewById(R.id.image);
        cLContainer = findViewById(R.id.cLContainer);
    }

    @Override
    public void bindContentView() {
        MsgAttachment attachment1 = message.getAttachment();
        if (attachment1 == null) {
            return;
        }
        // The cast assumes only FamilyDoctorAttachment messages reach this holder; any other
        // attachment class throws ClassCastException.
        attachment = (FamilyDoctorAttachment) attachment1;

        FamilyDoctorModel model = attachment.getFamilyDoctorModel();
        // On this early return the bubble is cleared and the click listener removed, so nothing
        // from the last item that was bound remains.
        if (model == null) {
            mItem = null;
            mTitle.setText(null);
            mRemark.setText(null);
            Glide.with(mImage).clear(mImage);
            cLContainer.setOnClickListener(null);
            return;
        }
        mItem = attachment.getFamilyDoctorModel();

        mTitle.setText(mItem.drugName);
        mRemark.setText(mItem.remark);

        // The corner radius is 4 dp, converted to pixels for the current screen density by
        // AutoSizeUtils so the rounding scales with the display.
        ImageLoader.loadImageRound(mImage, mItem.drugImage, AutoSizeUtils.dp2px(context, 4));

        // A new listener replaces the old one on every bind, so a recycled bubble never opens the
        // previous item.
        cLContainer.setOnClickListener((View view) -> {
            // The id comes from mItem as read at tap time, which is the model from the latest
            // bind; the two trailing arguments are passed as they stand.
            DoctorServiceActivity.Companion.start(context, mItem.id, null, "0");
            // Reports the click to the Sensors Data analytics SDK after the activity is started.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public int getContentResId() {
        return R.layout.message_item_family_doctor;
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
