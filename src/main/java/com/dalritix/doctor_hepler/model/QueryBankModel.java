/*
 * Three public string fields with no behaviour; callers read and write them directly.
 */
package com.dalritix.doctor_hepler.model;

/**
 * 银行卡信息查询结果，字段名即接口返回的键
 */
public class QueryBankModel {
    public String bank_name;
    public String card_type;
    public String is_support;
}
