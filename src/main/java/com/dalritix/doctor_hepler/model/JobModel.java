package com.dalritix.doctor_hepler.model;

import java.io.Serializable;
import java.util.List;

/**
 * A node of a two-level pick list: department, job title or area. children are the second level;
 * parentName is filled in by the area picker; isSelect is the pick state of the first level.
 */
public class JobModel implements Serializable {
    /** ID */
    private String id;
    /** 上级ID */
    private String pid;
    /** 名称 */
    private String name;
    /** 地区编码 */
    private String areaCode;
    /** 下级 */
    private List<JobModel> children;
    /** 上级名称 */
    private String parentName;
    /** 是否选中 */
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public List<JobModel> getChildren() {
        return children;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
