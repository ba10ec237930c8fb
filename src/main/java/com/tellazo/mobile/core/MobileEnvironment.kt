/*
 * Bundles what sign-in yields: the session, profile, chosen company and active language code.
 */
package com.tellazo.mobile.core

data class MobileEnvironment(
    val session: MobileSession,
    val profile: MobileProfile,
    val company: Company,
    val language: String
)
