/*
 * Result of a sign-in: either invalid credentials, or success carrying the environment and the
 * companies and languages on offer.
 */
package com.tellazo.mobile.core

sealed interface AuthenticationResult {
    data object InvalidCredentials : AuthenticationResult
    data class Success(
        val environment: MobileEnvironment,
        val availableCompanies: List<Company>,
        val availableLanguages: List<SupportedLanguage>,
    ) : AuthenticationResult
}
