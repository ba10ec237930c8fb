/*
 * Company record with its country code and default language identifier.
 */
package com.tellazo.mobile.core

data class Company(
    val id: String,
    val name: String,
    val countryCode: String,
    val defaultLanguage: String,
)
