/*
 * Optional criteria for selecting purchase orders; every field defaults to null.
 */
package com.tellazo.mobile.core

data class PurchaseOrderFilter(
    val supplierId: String? = null,
    val siteCode: String? = null,
    val status: PurchaseOrderStatus? = null,
    val reference: String? = null,
)
