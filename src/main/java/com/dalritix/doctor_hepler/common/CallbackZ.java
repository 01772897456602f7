package com.dalritix.doctor_hepler.common;

/**
 * A callback that receives results: the caller and the callee agree on what args holds (a File, a
 * User, the text typed into a dialog, ...).
 */
public interface CallbackZ {
    void call(Object... args);
}
