/*
 * Read-only value pairing a language code with a label; equality compares both.
 */
package com.tellazo.mobile.core

data class SupportedLanguage(
    val code: String,
    val label: String,
)
