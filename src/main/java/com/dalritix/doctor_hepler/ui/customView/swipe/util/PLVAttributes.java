package com.dalritix.doctor_hepler.ui.customView.swipe.util;

/**
 * Holds the constants used by this library
 */
public class PLVAttributes {    
    
    /**
     * Various Modes of attributes.
     * Single - only one item can be in open state
     * Multiple - any number of items can be in open state
     */
    public enum Mode {
        /**
         * Declaration order fixes the ordinals: Single is 0, Multiple is 1.
         */
        Single,
        Multiple
    };

}
