/*
 * Wraps a list of NewOrder; nothing here sets it, so it may be null.
 */
package com.dalritix.doctor_hepler.model;

import java.util.List;

public class WalletOrder {
    private List<NewOrder> newOrder;

    public List<NewOrder> getNewOrder() {
        return newOrder;
    }
}
