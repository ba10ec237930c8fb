/*
 * Bundles article and partner lists, each empty by default, into one value.
 */
package com.tellazo.mobile.core

data class MobileReferenceData(
    val articles: List<Article> = emptyList(),
    val partners: List<Partner> = emptyList(),
)
