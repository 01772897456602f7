package com.dalritix.doctor_hepler.model;

/**
 * A doctor service record sent in a chat message.
 */
public class DoctorServiceRecordModel {
    /** 编号 */
    public String id;
    /** 名称 */
    public String name;
    /** 备注 */
    public String remark;
}
