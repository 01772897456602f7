/*
 * Two public fields, read and written directly, with no accessors or checks.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

/**
 * noWithdrawFee 以分为单位
 */
public class WithdrawInfoModel implements Serializable {
    public double noWithdrawFee;
    public BankCard userBankAccount;
}
