/*
 * Two public String fields, both null until set; it is Serializable, so it can be passed whole.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

/**
 * 病史/习惯条目：诊断页列表的一项，content 为显示文字
 */
public class MedicalHabitModel implements Serializable {
    public String id;
    public String content;
}
