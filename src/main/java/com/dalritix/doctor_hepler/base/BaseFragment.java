package com.dalritix.doctor_hepler.base;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.arch.QMUIFragment;

import org.simple.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * A page hosted in a QMUI fragment activity: its layout, its ButterKnife bindings and its event-bus
 * subscriptions, then initial(view).
 */
public abstract class BaseFragment extends QMUIFragment {
    protected FragmentActivity mActivity;

    protected abstract int getLayoutId();

    protected void initial(View view) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    @Override
    protected View onCreateView() {
        View view = getLayoutInflater().inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initial(view);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
