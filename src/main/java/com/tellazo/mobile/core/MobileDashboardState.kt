/*
 * Dashboard snapshot: the profile is absent until loaded, and reference data starts as Idle.
 */
package com.tellazo.mobile.core

data class MobileDashboardState(
    val profile: MobileProfile? = null,
    val references: MobileLoadState<MobileReferenceData> = MobileLoadState.Idle
)
