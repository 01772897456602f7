/*
 * Holds one doctor-service order. Every field is a private String with a getter and no setter, so
 * other code can only read an instance. Values are filled by reflection-based parsing such as
 * Gson's, and any field the reply leaves out stays null.
 */
package com.dalritix.doctor_hepler.medical.model;

/**
 * 患者购买的一项医生服务；type "5" 为量表服务
 */
public class DoctorServiceModel {
    private String id;
    private String type;
    private String doctorId;
    private String doctorName;
    private String patientName;
    private String sex;
    private String age;
    private String drugName;
    private String drugImage;
    /**
     * The price is a String here, unlike MedicalModel's Double, so a caller must parse it before
     * doing arithmetic and must handle null.
     */
    private String price;
    private String remark;
    /**
     * status, payStatus and confirm are codes kept as strings. Compare them with equals, and
     * expect null when they are absent.
     */
    private String status;
    private String payStatus;
    /**
     * All time fields are kept as the raw strings from the reply, and none is parsed here.
     */
    private String payTime;
    private String orderSource;
    private String confirm;
    private String updateTime;
    private String applyReason;
    private String applyRefundTime;
    private String refundTime;
    private String refundAuditId;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getDrugName() {
        return drugName;
    }

    public String getDrugImage() {
        return drugImage;
    }

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public String getApplyRefundTime() {
        return applyRefundTime;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getRefundAuditId() {
        return refundAuditId;
    }
}
