/*
 * Amount and creation time are strings with no setters, while the id can also be replaced through
 * setId.
 */
package com.dalritix.doctor_hepler.model;

/**
 * 提现（转账）记录；列表项的字段由 TransferAdapter 读取
 */
public class TransferModel {
    private String id;
    private String amount;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
