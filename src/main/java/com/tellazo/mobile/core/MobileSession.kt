package com.tellazo.mobile.core

import java.time.Instant

data class MobileSession(
    val accessToken: String,
    val expiresAt: Instant,
    val tenantId: String,
    val entityId: String,
) {
    /**
     * An empty token is never valid, and expiry exactly at the given instant counts as expired.
     */
    fun isValid(at: Instant = Instant.now()): Boolean = accessToken.isNotEmpty() && expiresAt.isAfter(at)
}
