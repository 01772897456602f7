/*
 * Serializable, read-only pair of an order type value and a user name, both strings with no
 * setters.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class SysOrder implements Serializable {
    private String orderTypeVal;
    private String userName;

    public String getOrderTypeVal() {
        return orderTypeVal;
    }

    public String getUserName() {
        return userName;
    }
}
