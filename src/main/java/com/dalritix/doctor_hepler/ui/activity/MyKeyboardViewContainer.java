package com.dalritix.doctor_hepler.ui.activity;

import android.view.ViewGroup;

/**
 * A screen that holds a number keyboard (KeyBoardUtil): the view group the keyboard goes into. The
 * adapters that type doses with the keyboard are built from such a screen.
 */
public interface MyKeyboardViewContainer {
    ViewGroup getKeyboardContainer();
}
