/*
 * A phone consultation order. Its fields are Strings filled by deserialisation, and only
 * doctorPhone has a setter. Numeric values such as price and consultLength stay as text, so any
 * sum or display formatting must parse them first. A null or non-numeric value fails at that step.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

/**
 * 电话咨询订单；price 以分为单位，consultLength 为分钟数
 */
public class MobileAdvisoryItem implements Serializable {
    private String id;
    private String patientId;
    private String patientName;
    private String patientSex;
    private String patientAge;
    private String price;
    private String orderTime;
    private String endTime;
    /**
     * A count of minutes as text. For example, "30" parses to 30, but an absent value stays null.
     */
    private String consultLength;
    private String doctorName;
    private String doctorPhone;
    private String illInfo;
    private String illDescribe;

    public String getId() {
        return id;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getPrice() {
        return price;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getConsultLength() {
        return consultLength;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorPhone() {
        return doctorPhone;
    }

    /**
     * doctorPhone is the only value a screen can replace after the order is loaded.
     */
    public void setDoctorPhone(String doctorPhone) {
        this.doctorPhone = doctorPhone;
    }

    public String getIllInfo() {
        return illInfo;
    }

    public String getIllDescribe() {
        return illDescribe;
    }
}
