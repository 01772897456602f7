package com.dalritix.doctor_hepler.medical.model

/**
 * A Chinese-medicine drug in a prescription or template. useAmout is the dose, unitPrice the price
 * per unit and cTotal the line total (both as decimal strings). Equality covers the constructor
 * fields only, so a search result equals the already chosen copy; selected and selectAll are
 * screen state outside it.
 */
data class TCMInfoModel(
    var id: String? = null,
    var sellUnit: String? = null,
    var spec: String? = null,
    var genericName: String? = null,
    var productId: String? = null,
    var usages: String? = null,
    var useAmout: String? = null,
    var useRate: String? = null,
    var remark: String? = null,
    var amount: String? = null,
    var unitPrice: String? = null,
    var company: String? = null,
    var outOfStock: Boolean = false,
    var cTotal: String? = null,
    var sort: Int = -1,
    var deleted: Boolean = false
) {
    /** 是否已选中 */
    var selected: Boolean = false

    /** 是否整段选中（用于整体修改剂量） */
    var selectAll: Boolean = false

    /** The same flag as selectAll, under the name the drug list adapter uses. */
    var isSelectAll: Boolean
        get() = selectAll
        @JvmName("setIsSelectAll")
        set(value) {
            selectAll = value
        }
}
