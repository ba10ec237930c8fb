/*
 * Enumerates the four states a purchase order can hold.
 */
package com.tellazo.mobile.core

enum class PurchaseOrderStatus {
    OPEN,
    PARTIALLY_RECEIVED,
    COMPLETED,
    EXCEPTION,
}
