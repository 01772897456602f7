package com.dalritix.doctor_hepler.model;

/**
 * One allergy from the allergy dictionary. selected is the pick state on the allergy screen.
 */
public class AllergicHistoryModel {
    /** 过敏编码 */
    public String code;
    /** 过敏名称 */
    public String name;
    /** 是否选中 */
    public boolean selected;
}
