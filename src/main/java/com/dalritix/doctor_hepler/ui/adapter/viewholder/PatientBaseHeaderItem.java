/*
 * Binds the patient header for the electronic record screen: name, a sex and age line, group tag
 * and avatar. Its four action areas do no work themselves. Each one forwards a CLICK_TAB_* code to
 * the ViewClick callback given at construction, and the caller decides what that code means. The
 * sign and doctor-service setters only store flags, and the views reflect them on the next bind,
 * so the caller must refresh the row after changing them. With ShowType.HIDE_ACTION the action bar
 * is hidden.
 */
package com.dalritix.doctor_hepler.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.common.ImageLoader;
import com.dalritix.doctor_hepler.common.TimeUtils;
import com.dalritix.doctor_hepler.model.PatientBaseInfoModel;
import com.dalritix.doctor_hepler.ui.activity.ElectricRecordActivity;

import me.drakeet.multitype.ItemViewBinder;

public class PatientBaseHeaderItem extends ItemViewBinder<PatientBaseInfoModel, PatientBaseHeaderItem.ViewHolder> {

    /**
     * Codes passed to ViewClick.onClick. From 111 to 114 they belong, in order, to the
     * patientInfo, health, signing and llDoctorService views wired in onBindViewHolder.
     */
    public final static int CLICK_TAB_1 = 111;
    public final static int CLICK_TAB_2 = 112;
    public final static int CLICK_TAB_3 = 113;
    public final static int CLICK_TAB_4 = 114;

    private boolean mDoctorServiceEnable;
    /**
     * Must not be null, because every click listener calls it without checking.
     */
    private final ViewClick onButtonClick;
    /**
     * Set only in the constructor, so all headers bound by this binder share the same action
     * visibility.
     */
    private ElectricRecordActivity.ShowType mShowType;
    private boolean mSignEnable;

    public PatientBaseHeaderItem(ViewClick onButtonClick, ElectricRecordActivity.ShowType showType) {
        this.onButtonClick = onButtonClick;
        mShowType = showType;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.patient_base_head, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, PatientBaseInfoModel item) {
        holder.name.setText(item.name);
        // A sex of "1" gives 男 and any other value, including null, gives 女. The age comes from
        // TimeUtils.getAge on brithday, giving text such as "男 | 35岁".
        holder.male.setText(("1".equals(item.sex) ? "男" : "女")
                + " | " + TimeUtils.getAge(item.brithday) + "岁");
        holder.tag.setText(item.groupName);
        // Sex is passed along with the icon so ImageLoader can pick an avatar by sex.
        ImageLoader.loadPatientAvatar(holder.avatar, item.sex, item.headIcon);

        Context context = holder.context;
        holder.patientInfo.setOnClickListener(v -> {
            onButtonClick.onClick(CLICK_TAB_1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.health.setOnClickListener(v -> {
            onButtonClick.onClick(CLICK_TAB_2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.signing.setOnClickListener(v -> {
            onButtonClick.onClick(CLICK_TAB_3);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The selected state drives state-dependent visuals from the flag stored by setSignEnable.
        holder.signing.setSelected(mSignEnable);
        holder.llDoctorService.setOnClickListener(v -> {
            onButtonClick.onClick(CLICK_TAB_4);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.llDoctorService.setSelected(mDoctorServiceEnable);
        // This branch only hides the action bar; no code in this binder makes it visible again.
        if (mShowType == ElectricRecordActivity.ShowType.HIDE_ACTION) {
            holder.llAction.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the flag; llDoctorService shows it on the next bind.
     */
    public void setDoctorServiceEnable(boolean doctorServiceEnable) {
        mDoctorServiceEnable = doctorServiceEnable;
    }

    /**
     * Only stores the flag; the signing view shows it on the next bind.
     */
    public void setSignEnable(boolean signEnable) {
        mSignEnable = signEnable;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        private final Context context;
        private final ImageView avatar;
        private final TextView name;
        private final TextView male;
        private final TextView tag;
        private final View patientInfo;
        private final View health;
        private final View signing;
        private final View llDoctorService;
        private final View llAction;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            male = itemView.findViewById(R.id.male);
            tag = itemView.findViewById(R.id.tag);
            patientInfo = itemView.findViewById(R.id.ll_patient_info);
            llDoctorService = itemView.findViewById(R.id.ll_doctor_service);
            health = itemView.findViewById(R.id.ll_h_m);
            signing = itemView.findViewById(R.id.ll_qy);
            llAction = itemView.findViewById(R.id.ll_action);
        }

    }

    /**
     * Implemented by the host to act on the CLICK_TAB_* code of the tapped area.
     */
    public interface ViewClick {

        void onClick(int tabIndex);
    }
}
