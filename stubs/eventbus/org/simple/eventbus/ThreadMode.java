// Stand-in for AndroidEventBus (org.simple.eventbus.ThreadMode): the thread a subscriber runs on.
package org.simple.eventbus;

public enum ThreadMode {
    /** On the main looper: at once when posted there, else posted to it. */
    MAIN
}
