/*
 * Says which detail screen of the purchasing area to show: an order, an article or a partner, each
 * carrying its record.
 */
package com.tellazo.mobile

import com.tellazo.mobile.core.Article
import com.tellazo.mobile.core.Partner
import com.tellazo.mobile.core.PurchaseOrder

sealed interface AchatsDetail {
    data class OrderDetail(val order: PurchaseOrder) : AchatsDetail
    data class ArticleDetail(val article: Article) : AchatsDetail
    data class PartnerDetail(val partner: Partner) : AchatsDetail
}
