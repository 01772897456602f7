/*
 * Read-only count entry. num is a boxed Integer and can be null, so unboxing it into an int
 * without a check throws NullPointerException.
 */
package com.dalritix.doctor_hepler.model;

/**
 * 待办任务的数量；sort 为排序值（字符串数字）
 */
public class TaskTypeNum {
    private String taskType;
    private String countType;
    private Integer num;
    private String sort;

    public String getTaskType() {
        return taskType;
    }

    public String getCountType() {
        return countType;
    }

    public Integer getNum() {
        return num;
    }

    public String getSort() {
        return sort;
    }
}
