package com.dalritix.doctor_hepler.model;

/**
 * 服务退款申请；调用方只看列表是否为空
 */
public class RefundModel {
}
