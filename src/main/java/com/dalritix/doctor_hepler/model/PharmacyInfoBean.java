package com.dalritix.doctor_hepler.model;

/**
 * 中药处方权限查询的结果；调用方只关心请求是否成功
 */
public class PharmacyInfoBean {
}
