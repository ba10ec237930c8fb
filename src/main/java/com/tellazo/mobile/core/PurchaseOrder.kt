/*
 * Models a purchase order with its supplier partner, site, currency, status and line items; its
 * dates are kept as plain strings.
 */
package com.tellazo.mobile.core

data class PurchaseOrder(
    val id: String,
    val orderNumber: String,
    val supplier: Partner,
    val orderDate: String,
    val deliveryDate: String,
    val siteCode: String,
    val currency: String,
    val status: PurchaseOrderStatus,
    val lines: List<PurchaseOrderLine>,
)
