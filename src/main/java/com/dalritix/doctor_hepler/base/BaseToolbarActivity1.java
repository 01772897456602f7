package com.dalritix.doctor_hepler.base;

/**
 * The top-bar screen of BaseToolbarActivity without the empty view over its layout: the screens on it
 * show their layout at once and manage their own empty states.
 */
public abstract class BaseToolbarActivity1 extends BaseToolbarActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        hideEmptyView();
    }
}
