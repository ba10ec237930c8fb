/*
 * Returns canned catalog, partner and purchase-order data without any network call, and applies
 * each query's search or filter in memory over fixed lists. Every call rebuilds its list, so
 * results never change between calls. The suppliers on purchase orders repeat the entries that
 * partners returns.
 */
package com.tellazo.mobile.core

class DemoMobileApiClient : MobileApiClient {
    override suspend fun currentProfile(): MobileProfile = MobileProfile(
        userId = "demo-user",
        displayName = "Hana Sato",
        locale = "ja-JP",
        capabilities = setOf("PURCHASE_VIEW", "PURCHASE_RECEIVE")
    )

    override suspend fun articles(search: String?): List<Article> = listOf(
        Article("article-1", "BIKE-001", "City bicycle", mapOf("ja" to "シティバイク"), "EA", "MAT-001"),
        Article("article-2", "TOOL-010", "Torque wrench", mapOf("ja" to "トルクレンチ"), "EA", "MAT-010"),
        Article("article-3", "PART-014", "Brake pad set", mapOf("ja" to "ブレーキパッドセット"), "SET", "MAT-014")
    ).filter {
        // The search runs over the code and name joined by a space, so "bike" and "001 city" both
        // hit article-1. Translated names are never searched, and a null or blank search returns
        // all three articles.
        search.isNullOrBlank() || "${it.code} ${it.name}".contains(search, ignoreCase = true)
    }

    override suspend fun partners(search: String?): List<Partner> = listOf(
        Partner("partner-1", "Tokyo Cycle Supply", "supplier", "JP", "BP-001"),
        Partner("partner-2", "Osaka Frame Works", "supplier", "JP", "BP-002"),
        Partner("partner-3", "Kyoto Components Ltd", "supplier", "JP", "BP-003")
    ).filter {
        // Only the partner name is matched, not its code, so "BP-001" finds nothing.
        search.isNullOrBlank() || it.name.contains(search, ignoreCase = true)
    }

    override suspend fun purchaseOrders(filter: PurchaseOrderFilter?): List<PurchaseOrder> {
        val tokyo = Partner("partner-1", "Tokyo Cycle Supply", "supplier", "JP", "BP-001")
        val osaka = Partner("partner-2", "Osaka Frame Works", "supplier", "JP", "BP-002")
        val kyoto = Partner("partner-3", "Kyoto Components Ltd", "supplier", "JP", "BP-003")
        // An order is kept only if every non-null filter field matches. The reference is a
        // case-insensitive substring of the order number, so status OPEN with reference "0002"
        // keeps just po-2, while a null filter keeps all three orders.
        return listOf(
            PurchaseOrder("po-1", "PO-2026-0001", tokyo, "2026-09-10", "2026-09-20", "JP01", "JPY",
                PurchaseOrderStatus.PARTIALLY_RECEIVED, listOf(PurchaseOrderLine("pol-1", "BIKE-001", "シティバイク", 10.0, 4.0, "EA"))),
            PurchaseOrder("po-2", "PO-2026-0002", osaka, "2026-09-12", "2026-09-22", "JP01", "JPY",
                PurchaseOrderStatus.OPEN, listOf(PurchaseOrderLine("pol-2", "TOOL-010", "トルクレンチ", 5.0, 0.0, "EA"))),
            PurchaseOrder("po-3", "PO-2026-0003", kyoto, "2026-09-01", "2026-09-08", "JP01", "JPY",
                PurchaseOrderStatus.COMPLETED, listOf(PurchaseOrderLine("pol-3", "PART-014", "ブレーキパッドセット", 20.0, 20.0, "SET")))
        ).filter { order ->
            filter == null || !((filter.supplierId != null && filter.supplierId != order.supplier.id) ||
                (filter.siteCode != null && filter.siteCode != order.siteCode) ||
                (filter.status != null && filter.status != order.status) ||
                (filter.reference != null && !order.orderNumber.contains(filter.reference, ignoreCase = true)))
        }
    }
}
