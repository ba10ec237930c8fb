/*
 * Describes one ordered item with ordered and received amounts, plus a derived amount still
 * outstanding.
 */
package com.tellazo.mobile.core

data class PurchaseOrderLine(
    val id: String,
    val itemCode: String,
    val description: String,
    val orderedQuantity: Double,
    val receivedQuantity: Double,
    val unitCode: String,
) {
    /**
     * Clamped at zero, so over-receipt yields nothing left: ordered 10.0 and received 12.0 give
     * 0.0, not -2.0.
     */
    val remainingQuantity: Double
        get() = (orderedQuantity - receivedQuantity).coerceAtLeast(0.0)
}
