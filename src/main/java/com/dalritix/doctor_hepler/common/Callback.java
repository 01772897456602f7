package com.dalritix.doctor_hepler.common;

/**
 * A piece of work handed to a helper or dialog and run later with no arguments (a confirm button, a
 * granted permission, a finished save).
 */
public interface Callback {
    void call();
}
