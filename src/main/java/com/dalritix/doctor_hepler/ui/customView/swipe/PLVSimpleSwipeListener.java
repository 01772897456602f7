/*
 * Implements every PLVSwipeLayout.SwipeListener callback as an empty method, so a subclass
 * overrides only the swipe events it needs.
 */
package com.dalritix.doctor_hepler.ui.customView.swipe;

public class PLVSimpleSwipeListener implements PLVSwipeLayout.SwipeListener {

    @Override
    public void onStartOpen(PLVSwipeLayout layout) {

    }

    @Override
    public void onOpen(PLVSwipeLayout layout) {

    }

    @Override
    public void onStartClose(PLVSwipeLayout layout) {

    }

    @Override
    public void onClose(PLVSwipeLayout layout) {

    }

    /**
     * Offsets for each position update are received and ignored.
     */
    @Override
    public void onUpdate(PLVSwipeLayout layout, int leftOffset, int topOffset) {

    }

    @Override
    public void onHandRelease(PLVSwipeLayout layout, float xvel, float yvel) {

    }
}
