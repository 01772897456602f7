package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

/**
 * A family-doctor service shared in a chat message or a share dialog.
 */
public class FamilyDoctorModel implements Serializable {
    /** 服务ID */
    public String id;
    /** 名称 */
    public String drugName;
    /** 图片 */
    public String drugImage;
    /** 说明 */
    public String remark;
}
