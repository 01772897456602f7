package com.dalritix.doctor_hepler.model

/**
 * A bank card bound to the doctor's wallet.
 */
data class BankCard(
    /** 开户行 */
    var openingBank: String? = null,
    /** 银行账号 */
    var bankAccount: String? = null,
    /** 账户类型 */
    var accountType: String? = null,
    /** 持卡人姓名 */
    var name: String? = null,
    /** 身份证号 */
    var idNumber: String? = null
)
