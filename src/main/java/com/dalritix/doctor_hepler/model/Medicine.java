/*
 * One line item of a prescription. Every field is a private String with both a getter and a
 * setter, so screens can build or edit an item field by field. The whole object is Serializable
 * and can be handed on as one piece. No field is checked or derived from another: keeping amount,
 * price and unitPrice consistent with each other is left to the caller.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

/**
 * 处方里的一种药品/器械/食品；amount、unitPrice（总价，分）、price（单价，分）都是数字字符串
 */
public class Medicine implements Serializable {
    private String id;
    private String productId;
    private String productName;
    private String genericName;
    private String spec;
    /**
     * Held as text, so it must be parsed before any arithmetic. A null or non-numeric value fails
     * to parse.
     */
    private String amount;
    /**
     * price and unitPrice are independent strings. Setting one does not update the other, and
     * neither is recomputed when amount changes.
     */
    private String price;
    private String unitPrice;
    private String sellUnit;
    private String company;
    /**
     * company and companyName are separate fields. Setting one leaves the other unchanged.
     */
    private String companyName;
    private String agentName;
    private String drugImage;
    /**
     * usages and useRate have the same names as the MedicineUsage fields, but nothing here copies
     * values between the two classes.
     */
    private String usages;
    private String useRate;
    private String useAmout;
    /**
     * Carried through unchanged, since no code in this class reads it.
     */
    private String sort5;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getGenericName() {
        return genericName;
    }

    public void setGenericName(String genericName) {
        this.genericName = genericName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getSellUnit() {
        return sellUnit;
    }

    public void setSellUnit(String sellUnit) {
        this.sellUnit = sellUnit;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getDrugImage() {
        return drugImage;
    }

    public void setDrugImage(String drugImage) {
        this.drugImage = drugImage;
    }

    public String getUsages() {
        return usages;
    }

    public void setUsages(String usages) {
        this.usages = usages;
    }

    public String getUseRate() {
        return useRate;
    }

    public void setUseRate(String useRate) {
        this.useRate = useRate;
    }

    public String getUseAmout() {
        return useAmout;
    }

    public void setUseAmout(String useAmout) {
        this.useAmout = useAmout;
    }

    public String getSort5() {
        return sort5;
    }

    public void setSort5(String sort5) {
        this.sort5 = sort5;
    }
}
