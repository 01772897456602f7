package com.dalritix.doctor_hepler.model;

import com.google.gson.Gson;

/**
 * A consultation in a patient's record list. toJson() gives the JSON form, whose keys match
 * Consultation's, so it can be read back as one.
 */
public class ConsultModel {
    /** 创建时间 */
    public String createTime;
    /** 咨询类型 */
    public String type;
    /** 病情描述 */
    public String illDescribe;
    /** 病情图片,以"|"分隔 */
    public String illInfo;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
