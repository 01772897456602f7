/*
 * Serializable, read-only order summary holding sub-order number, pay time, total fee and icon,
 * plus a nested SysOrder.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class NewOrder implements Serializable {
    private String subOrderNo;
    private String payTime;
    /**
     * totalFee is a String, so any sum or comparison needs parsing first.
     */
    private String totalFee;
    private String icon;
    private SysOrder sysOrder;

    public String getSubOrderNo() {
        return subOrderNo;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getIcon() {
        return icon;
    }

    public SysOrder getSysOrder() {
        return sysOrder;
    }
}
