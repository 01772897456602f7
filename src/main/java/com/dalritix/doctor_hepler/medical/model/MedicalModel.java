/*
 * Holds one item of the medicine kit or the platform. MedicalServiceAdapter reads its name, image,
 * specifications, remark and price to draw a row. Most fields can only be read. Only source and
 * isSelect have setters, and chestFlag is a public field, so these three are the state that other
 * code changes.
 */
package com.dalritix.doctor_hepler.medical.model;

/**
 * 药箱/平台里的一项药品、器械、食品或服务；source 标记来源（"chest"/"platform"），chestFlag 表示已在药箱中，isSelect 为批量选择状态
 */
public class MedicalModel {
    private String id;
    private String drugId;
    private String drugName;
    private String drugImage;
    private String type;
    private String status;
    /**
     * A nullable Double. MedicalServiceAdapter divides it by 100 for display, and a null price
     * shows a blank price.
     */
    private Double price;
    private String specifications;
    private String packagingUnit;
    private String companyName;
    private String pharmacyId;
    private String pharmacyName;
    private String relation;
    private String remark;
    private String source;
    /**
     * Public and without accessors, so it is read and written directly.
     */
    public boolean chestFlag;
    /**
     * Starts false. Only setSelect changes it after the object is created.
     */
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public String getDrugId() {
        return drugId;
    }

    public String getDrugName() {
        return drugName;
    }

    public String getDrugImage() {
        return drugImage;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public Double getPrice() {
        return price;
    }

    public String getSpecifications() {
        return specifications;
    }

    public String getPackagingUnit() {
        return packagingUnit;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPharmacyId() {
        return pharmacyId;
    }

    public String getPharmacyName() {
        return pharmacyName;
    }

    public String getRelation() {
        return relation;
    }

    public String getRemark() {
        return remark;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
