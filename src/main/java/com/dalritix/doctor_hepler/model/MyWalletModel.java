/*
 * Two public amount fields, read and written directly without accessors; a new instance holds 0.0
 * in both.
 */
package com.dalritix.doctor_hepler.model;

/**
 * 金额以分为单位
 */
public class MyWalletModel {
    public double toBeSettled;
    public double noWithdrawFee;
}
