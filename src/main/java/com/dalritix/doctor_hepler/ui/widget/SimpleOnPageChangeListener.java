package com.dalritix.doctor_hepler.ui.widget;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager listener that does nothing, so callers override only the method they need. */
public class SimpleOnPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
