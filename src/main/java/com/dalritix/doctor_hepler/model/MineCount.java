/*
 * Two counts held as Integer, so a missing value reads null rather than zero, and unboxing it
 * throws.
 */
package com.dalritix.doctor_hepler.model;

public class MineCount {
    private Integer signAmout;
    private Integer serverAmount;

    public Integer getSignAmout() {
        return signAmout;
    }

    public Integer getServerAmount() {
        return serverAmount;
    }
}
