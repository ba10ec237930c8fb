/*
 * Serves a fixed demo sign-in. Two accounts, each tied to one company, session and profile, are
 * built once when the service is created. authenticate finds the matching account and wraps its
 * stored session, profile and company in a MobileEnvironment, together with the full company and
 * language lists. Nothing is written back, so repeated sign-ins return the same session objects.
 */
package com.tellazo.mobile.core

import java.time.Instant

class DemoAuthService : MobileAuthService {
    /**
     * Links the credentials to the session, profile and company that a successful sign-in returns.
     */
    private data class Account(
        val identifier: String,
        val password: String,
        val session: MobileSession,
        val profile: MobileProfile,
        val company: Company
    )

    private val languages = listOf(
        SupportedLanguage("ja-JP", "日本語"),
        SupportedLanguage("en-US", "English"),
        SupportedLanguage("fr-FR", "Français")
    )

    private val companies = listOf(
        Company("company-jp", "Example Japan KK", "JP", "ja-JP"),
        Company("company-fr", "Example France SAS", "FR", "fr-FR")
    )

    /**
     * Session expiry is computed once, at construction, so every later login gets the same expiry:
     * one hour after the service was created.
     */
    private val accounts = listOf(
        Account(
            identifier = "h.sato@demo.example",
            password = "demo-password",
            session = MobileSession(
                accessToken = "demo-token-jp",
                expiresAtUtc = Instant.now().plusSeconds(3_600),
                tenantId = "tenant-1",
                companyId = "company-jp"
            ),
            profile = MobileProfile(
                userId = "demo-user-jp",
                displayName = "Hana Sato",
                locale = "ja-JP",
                capabilities = setOf("PURCHASE_VIEW", "PURCHASE_RECEIVE", "ARTICLE_VIEW", "PARTNER_SUPPLIER_VIEW")
            ),
            company = companies[0]
        ),
        Account(
            identifier = "c.martin@demo.example",
            password = "demo-password",
            session = MobileSession(
                accessToken = "demo-token-fr",
                expiresAtUtc = Instant.now().plusSeconds(3_600),
                tenantId = "tenant-1",
                companyId = "company-fr"
            ),
            profile = MobileProfile(
                userId = "demo-user-fr",
                displayName = "Claire Martin",
                locale = "fr-FR",
                capabilities = setOf("PURCHASE_VIEW", "FINANCE_READ", "ARTICLE_VIEW", "PARTNER_CUSTOMER_VIEW")
            ),
            company = companies[1]
        )
    )

    override fun authenticate(identifier: String, password: String): AuthenticationResult {
        val account = accounts.firstOrNull {
            it.identifier.equals(identifier, ignoreCase = true) && it.password == password
        } ?: return AuthenticationResult.InvalidCredentials

        // The language follows the account's profile locale, and every company and language is
        // offered no matter which account signed in.
        return AuthenticationResult.Success(
            environment = MobileEnvironment(
                session = account.session,
                profile = account.profile,
                company = account.company,
                language = account.profile.locale
            ),
            availableCompanies = companies,
            availableLanguages = languages
        )
    }
}
