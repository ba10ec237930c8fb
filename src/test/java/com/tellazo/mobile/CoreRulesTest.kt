/*
 * Checks the core rules without any UI: case handling in the demo sign-in, the demo client's
 * search and filter results, the article name fallback by locale, clamping of the remaining
 * quantity, session expiry, and which destinations a capability set shows. Each test builds its
 * own objects. The suspending client calls run under runBlocking.
 */
package com.tellazo.mobile

import com.tellazo.mobile.core.Article
import com.tellazo.mobile.core.AuthenticationResult
import com.tellazo.mobile.core.DemoAuthService
import com.tellazo.mobile.core.DemoMobileApiClient
import com.tellazo.mobile.core.MobileProfile
import com.tellazo.mobile.core.MobileSession
import com.tellazo.mobile.core.PurchaseOrderFilter
import com.tellazo.mobile.core.PurchaseOrderLine
import com.tellazo.mobile.core.PurchaseOrderStatus
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CoreRulesTest {
    @Test
    fun authenticateMatchesIdentifierInAnyCaseAndPasswordExactly() {
        val auth = DemoAuthService()
        // The identifier differs from the demo's in case only; the cast fails the test if the
        // result is not a Success.
        val success = auth.authenticate("C.Martin@Demo.Example", "demo-password") as AuthenticationResult.Success
        assertEquals("Example France SAS", success.environment.company.name)
        assertEquals("fr-FR", success.environment.language)
        // Pairs are (password, identifier): a password differing only in case, an unknown
        // identifier, and an empty identifier all fail.
        listOf("DEMO-PASSWORD" to "h.sato@demo.example", "demo-password" to "x@demo.example", "demo-password" to "")
            .forEach { (password, identifier) ->
                assertEquals(AuthenticationResult.InvalidCredentials, auth.authenticate(identifier, password))
            }
    }

    @Test
    fun demoClientFilters() = runBlocking {
        val client = DemoMobileApiClient()
        // A mixed-case search with two words returns only one code.
        assertEquals(listOf("BIKE-001"), client.articles("bike-001 city").map { it.code })
        assertEquals(emptyList<Article>(), client.articles("シティ"))
        // A blank search returns all three demo articles.
        assertEquals(3, client.articles(" ").size)
        assertEquals(listOf("Osaka Frame Works"), client.partners("osaka").map { it.name })
        // This reference-like string finds no partner.
        assertEquals(emptyList<Any>(), client.partners("BP-001"))
        suspend fun orders(filter: PurchaseOrderFilter?) = client.purchaseOrders(filter).map { it.orderNumber }
        assertEquals(3, orders(null).size)
        assertEquals(listOf("PO-2026-0003"), orders(PurchaseOrderFilter(supplierId = "partner-3")))
        assertEquals(emptyList<String>(), orders(PurchaseOrderFilter(siteCode = "FR01")))
        assertEquals(listOf("PO-2026-0002"), orders(PurchaseOrderFilter(status = PurchaseOrderStatus.OPEN)))
        assertEquals(listOf("PO-2026-0001"), orders(PurchaseOrderFilter(reference = "po-2026-0001")))
        // No order meets both criteria together, so the result is empty even though a reference
        // alone can match.
        assertEquals(emptyList<String>(), orders(PurchaseOrderFilter(supplierId = "partner-1", reference = "0002")))
    }

    @Test
    fun displayNameFallsBackFromFullLocaleToLanguageToName() {
        // Lookup goes from the full locale tag, to the bare language code, to the plain name:
        // fr-CA hits its own entry, fr-FR falls back to fr, and ja-JP to Name.
        val article = Article("a", "C", "Name", mapOf("fr-CA" to "Nom CA", "fr" to "Nom"), "EA", null)
        assertEquals("Nom CA", article.displayName("fr-CA"))
        assertEquals("Nom", article.displayName("fr-FR"))
        assertEquals("Name", article.displayName("ja-JP"))
    }

    @Test
    fun remainingQuantityNeverGoesBelowZero() {
        // 10 ordered with 4 received leaves 6; 12 received against 10 gives 0, not -2.
        assertEquals(6.0, PurchaseOrderLine("l", "I", "d", 10.0, 4.0, "EA").remainingQuantity, 0.0)
        assertEquals(0.0, PurchaseOrderLine("l", "I", "d", 10.0, 12.0, "EA").remainingQuantity, 0.0)
    }

    @Test
    fun sessionIsValidOnlyWithTokenAndBeforeExpiry() {
        val expiry = Instant.parse("2026-12-18T10:00:00Z")
        val session = MobileSession("token", expiry, "tenant-1", "company-jp")
        // Valid strictly before the expiry: one second earlier passes, the instant itself fails,
        // and an empty token fails even in time.
        assertTrue(session.isValid(expiry.minusSeconds(1)))
        assertFalse(session.isValid(expiry))
        assertFalse(session.copy(accessToken = "").isValid(expiry.minusSeconds(1)))
    }

    @Test
    fun destinationsFollowPermissions() {
        val none = MobileProfile("u", "U", "fr-FR", emptySet())
        // With no capabilities, Accueil is the only destination visible.
        assertEquals(listOf(KunyDestination.ACCUEIL), KunyDestination.entries.filter { it.isVisible(none) })
        val both = none.copy(capabilities = setOf("PARTNER_SUPPLIER_VIEW", "PARTNER_CUSTOMER_VIEW"))
        // With both partner capabilities, the tab takes the customer label.
        assertEquals("Clients", KunyDestination.PARTENAIRES.label(both))
        val supplier = none.copy(capabilities = setOf("PARTNER_SUPPLIER_VIEW"))
        assertTrue(KunyDestination.PARTENAIRES.isVisible(supplier))
        assertEquals("Fournisseurs", KunyDestination.PARTENAIRES.label(supplier))
    }
}
