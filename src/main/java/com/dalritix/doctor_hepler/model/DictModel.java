package com.dalritix.doctor_hepler.model;

/**
 * A dictionary entry: a label and its code.
 */
public class DictModel {
    public String name;
    public String code;
}
