/*
 * Displays a chat message that carries a list of recommended doctors as a grid. inflateContentView
 * creates one DoctorAdapter per holder and attaches it to the GridView. bindContentView hands the
 * attachment's list to that adapter, which then redraws the cells. Click and long-click only defer
 * to the base class, and both background methods return 0.
 */
package com.dalritix.doctor_hepler.nim.extention.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.common.ImageLoader;
import com.dalritix.doctor_hepler.model.RecommendDoctorModel;

import java.util.List;

/**
 * 自定义的消息显示 ViewHolder 需要派生自 MsgViewHolderBase
 * 并返回消息布局资源
 * 消息内容数据可调用 getAttachment 方法，解析即可。
 * 接收到的新消息，会回调这个ViewHolder去刷新显示
 */
public class RecommendDoctorViewHolder extends MsgViewHolderBase {

    private GridView listView;
    private DoctorAdapter doctorAdapter;
    private RecommendDoctorAttachment attachment;

    public RecommendDoctorViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        listView = (GridView) view.findViewById(R.id.list);
        doctorAdapter = new DoctorAdapter();
        listView.setAdapter(doctorAdapter);
    }

    @Override
    public void bindContentView() {
        // With no attachment, or with a null list further down, the adapter keeps whatever list it
        // already held.
        if (message.getAttachment() == null) {
            return;
        }
        attachment = (RecommendDoctorAttachment) message.getAttachment();
        List<RecommendDoctorModel> bean;
        if (attachment != null) {
            bean = attachment.getData();
            if (bean != null) {
                doctorAdapter.setDataModels(bean);
            }
        }
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
    }

    @Override
    protected boolean onItemLongClick() {
        return super.onItemLongClick();
    }

    @Override
    public int getContentResId() {
        return R.layout.message_item_patient_info;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    /**
     * Keeps a reference to the list it is given, not a copy, and reports no items until a list is
     * set.
     */
    public static class DoctorAdapter extends BaseAdapter {
        private List<RecommendDoctorModel> dataModels;

        public void setDataModels(List<RecommendDoctorModel> dataModels) {
            // Notifying makes the GridView query the count and the cell views again.
            this.dataModels = dataModels;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid can ask for the count before any message is
            // bound.
            return dataModels == null ? 0 : dataModels.size();
        }

        @Override
        public Object getItem(int position) {
            return dataModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DoctorAdapter.ViewHolder holder;
            // A new cell is inflated against the grid without being attached, so the grid's layout
            // params apply. Its child views are cached in the tag so that recycled cells skip the
            // lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doctor, parent, false);
                holder = new DoctorAdapter.ViewHolder();
                holder.name = convertView.findViewById(com.yikangzs.ykyunyi.R.id.name);
                holder.icon = convertView.findViewById(R.id.icon);
                holder.type = convertView.findViewById(com.yikangzs.ykyunyi.R.id.type);
                holder.from = convertView.findViewById(R.id.from);
                holder.dept = convertView.findViewById(R.id.dept);
                convertView.setTag(holder);
            } else {
                holder = (DoctorAdapter.ViewHolder) convertView.getTag();
            }
            final RecommendDoctorModel doctorModel = dataModels.get(position);
            holder.from.setText(doctorModel.getHosp());
            holder.name.setText(doctorModel.getDoctorName());
            holder.type.setText(doctorModel.getJobTitle());
            holder.dept.setText(doctorModel.getDept());
            // Every bind loads the avatar again, so a recycled cell's icon is replaced by the
            // current doctor's.
            ImageLoader.loadTeamDoctorAvatar(holder.icon, "", doctorModel.getHeadIcon());
            return convertView;
        }

        /**
         * Caches the child views of one grid cell.
         */
        private static class ViewHolder {
            private TextView name;
            private ImageView icon;
            private TextView type;
            private TextView from;
            private TextView dept;
        }
    }
}
