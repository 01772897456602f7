/*
 * Serializable record node that nests: data holds child records of this same class, so records can
 * form a tree of any depth, and physicalList carries PhysicalModel entries beside the plain
 * vital-sign strings.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;
import java.util.List;

/**
 * 病历记录；type 区分记录种类（4 图片、6 生命体征、7/8 处方、9 体检），data 为子记录
 */
public class RecordHistoryModel implements Serializable {
    public int type;
    public String time;
    public String doctorId;
    public String doctorName;
    public String jobTitle;
    public String content;
    public String temperature;
    public String breathing;
    public String pulse;
    public String bloodPressure;
    public List<PhysicalModel> physicalList;
    public List<RecordHistoryModel> data;
    public int expried;
    public String isOrder;
    public String prescriptionNo;
}
