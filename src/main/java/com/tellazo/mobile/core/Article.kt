/*
 * Holds an article record and resolves its display name for a locale.
 */
package com.tellazo.mobile.core

data class Article(
    val id: String,
    val code: String,
    val name: String,
    val localizedNames: Map<String, String>,
    val unit: String,
    val sapReference: String?,
) {
    /**
     * Lookup falls back step by step: for "fr-CH" it tries "fr-CH", then "fr", then name.
     */
    fun displayName(locale: String): String =
        localizedNames[locale] ?: localizedNames[locale.substringBefore('-')] ?: name
}
