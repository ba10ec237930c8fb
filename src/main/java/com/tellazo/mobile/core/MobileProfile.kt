/*
 * User identity with a locale and a capability set that gates features through can.
 */
package com.tellazo.mobile.core

data class MobileProfile(
    val userId: String,
    val displayName: String,
    val locale: String,
    val capabilities: Set<String>
) {
    /**
     * Exact, case-sensitive string match; unknown capability names return false.
     */
    fun can(capability: String): Boolean = capabilities.contains(capability)
}
