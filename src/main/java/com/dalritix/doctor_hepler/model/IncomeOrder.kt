package com.dalritix.doctor_hepler.model

/**
 * One page of wallet income: the total amount and the orders.
 */
data class IncomeOrder(
    /** 总金额 */
    var count: String? = null,
    /** 订单列表 */
    var orderList: List<NewOrder>? = null
)
