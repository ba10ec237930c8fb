/*
 * Suspending read calls for profile, articles, partners and purchase orders; purchaseOrders may be
 * called with no filter.
 */
package com.tellazo.mobile.core

interface MobileApiClient {
    suspend fun currentProfile(): MobileProfile
    suspend fun articles(search: String?): List<Article>
    suspend fun partners(search: String?): List<Partner>
    suspend fun purchaseOrders(filter: PurchaseOrderFilter? = null): List<PurchaseOrder>
}
