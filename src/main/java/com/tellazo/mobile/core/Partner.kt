/*
 * Describes a partner by id, name, kind and country code, with a nullable external reference.
 */
package com.tellazo.mobile.core

data class Partner(
    val id: String,
    val name: String,
    val kind: String,
    val countryCode: String,
    val sapReference: String?,
)
