/*
 * Holds one Setting for each consultation kind, named image, medicalPhone and medicalVideo; each
 * Setting keeps its price and length as strings.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

/**
 * 图文、电话、视频三种咨询的价格与时长设置
 */
public class ServiceSetting {
    private ServiceSetting.Setting image;
    private ServiceSetting.Setting medicalPhone;
    private ServiceSetting.Setting medicalVideo;

    public ServiceSetting.Setting getImage() {
        return image;
    }

    public ServiceSetting.Setting getMedicalPhone() {
        return medicalPhone;
    }

    public ServiceSetting.Setting getMedicalVideo() {
        return medicalVideo;
    }

    /**
     * Only this nested class is Serializable, so a single Setting can be passed alone but the
     * outer object cannot be Java-serialized.
     */
    public static class Setting implements Serializable {
        private String price;
        private String consultLength;

        public String getPrice() {
            return price;
        }

        public String getConsultLength() {
            return consultLength;
        }
    }
}
