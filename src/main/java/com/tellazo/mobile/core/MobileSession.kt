/*
 * Holds an access token with its expiry instant and the tenant and company it belongs to.
 */
package com.tellazo.mobile.core

import java.time.Instant

data class MobileSession(
    val accessToken: String,
    val expiresAtUtc: Instant,
    val tenantId: String,
    val companyId: String,
) {
    /**
     * Needs a non-empty token expiring strictly after the given instant, so an expiry equal to it
     * counts as invalid.
     */
    fun isValid(at: Instant = Instant.now()): Boolean = accessToken.isNotEmpty() && expiresAtUtc.isAfter(at)
}
