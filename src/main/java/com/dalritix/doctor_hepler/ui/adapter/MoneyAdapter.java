/*
 * RecyclerView adapter for money-type entries: each row shows the model's message and a button
 * that runs the model's jump action. ViewHolder looks up its three text views once, so each bind
 * only sets text and a listener.
 */
package com.dalritix.doctor_hepler.ui.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseRVAdapter;
import com.dalritix.doctor_hepler.model.MoneyTypeModel;

public class MoneyAdapter extends BaseRVAdapter<MoneyTypeModel , MoneyAdapter.ViewHolder> {

    @Override
    public MoneyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base call runs first; the inflater below uses mContext, which comes from
        // BaseRVAdapter.
        super.onCreateViewHolder(parent,viewType);
        // Inflated against the parent without being attached, so the row gets RecyclerView layout
        // params and RecyclerView adds it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_money_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MoneyAdapter.ViewHolder holder, int position, MoneyTypeModel item) {

        holder.mMoneyMsg.setText(item.moneyMsg);
        // The listener is replaced on every bind, so a recycled holder runs the jump action of the
        // item it now shows.
        holder.mMoneyBtn.setOnClickListener(v-> {
            item.jump.call();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        GradientDrawable drawable = (GradientDrawable) holder.mMoneyBtn.getBackground();

    }

    /**
     * Holds the row's text views so they are not looked up again on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mMoney;
        private TextView mMoneyMsg;
        private TextView mMoneyBtn;
        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Runs once per holder, from the constructor, before any bind.
         */
        private void initView (View itemView){
            mMoney = itemView.findViewById(R.id.money);
            mMoneyMsg = itemView.findViewById(R.id.money_msg);
            mMoneyBtn = itemView.findViewById(R.id.money_btn);
        }
    }
}
