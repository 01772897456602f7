/*
 * Read-only search hit with a product ID, name, sell unit and price. The price is a string, so it
 * must be parsed before any arithmetic.
 */
package com.dalritix.doctor_hepler.model;

/**
 * 中药检索结果
 */
public class TCMModel {
    private String productId;
    private String productName;
    private String sellUnit;
    private String price;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getSellUnit() {
        return sellUnit;
    }

    public String getPrice() {
        return price;
    }
}
