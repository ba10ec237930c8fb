/*
 * Drives the real activity under Robolectric, finding fields and buttons by their visible French
 * text. Each test signs in through the form, then navigates with clicks and checks which text
 * appears or disappears. One test replaces the activity content with a client whose partner call
 * fails. The assertions depend on the demo data and on the exact UI strings.
 */
package com.tellazo.mobile

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.tellazo.mobile.core.DemoMobileApiClient
import com.tellazo.mobile.core.MobileApiClient
import com.tellazo.mobile.core.Partner
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Both fields are cleared before typing, because they keep their earlier text after a failed
     * attempt on the same screen.
     */
    private fun signIn(identifier: String, password: String = "demo-password") {
        composeRule.onNodeWithText("Identifiant").performTextClearance()
        composeRule.onNodeWithText("Identifiant").performTextInput(identifier)
        composeRule.onNodeWithText("Mot de passe").performTextClearance()
        composeRule.onNodeWithText("Mot de passe").performTextInput(password)
        composeRule.onNodeWithText("Se connecter").performClick()
    }

    private fun click(text: String) = composeRule.onNodeWithText(text).performClick()

    private fun shown(text: String) = composeRule.onNodeWithText(text).assertExists()

    private fun absent(text: String) = composeRule.onNodeWithText(text).assertDoesNotExist()

    @Test
    fun startShowsSignInUnderTheKunyTheme() {
        // Compares the application theme resource id with a fixed value, then checks that the
        // sign-in screen is the one shown.
        assertEquals(0x7f090009, composeRule.activity.applicationInfo.theme)
        shown("Se connecter")
        absent("Se déconnecter")
    }

    @Test
    fun wrongPasswordStaysOnSignInAndUpperCaseIdentifierSignsIn() {
        // The password differs in case only, so sign-in must fail; the upper-case identifier then
        // succeeds.
        signIn("h.sato@demo.example", "Demo-password")
        shown("Identifiant ou mot de passe incorrect")
        signIn("H.SATO@DEMO.EXAMPLE")
        absent("Se connecter")
        shown("Hana Sato")
        // The company name appears twice: in the top bar and on the selected Accueil chip.
        composeRule.onAllNodesWithText("Example Japan KK").assertCountEquals(2)
    }

    @Test
    fun tabsFollowEachAccountsPermissions() {
        signIn("h.sato@demo.example")
        listOf("Accueil", "Achats", "Articles", "Fournisseurs", "Réception").forEach(::shown)
        listOf("Clients", "Finance").forEach(::absent)
        // Signing out between accounts shows that the visible tabs are rebuilt from the new
        // profile.
        click("Se déconnecter")
        signIn("c.martin@demo.example")
        listOf("Accueil", "Achats", "Articles", "Clients", "Finance").forEach(::shown)
        listOf("Fournisseurs", "Réception").forEach(::absent)
    }

    @Test
    fun accueilShowsLoadedCountsOrTheFailure() {
        signIn("h.sato@demo.example")
        shown("3 articles, 3 partenaires")
        // Every call is delegated to the demo client except partners, which throws; because
        // Accueil loads both lists in one try, the whole load fails.
        val offline = object : MobileApiClient by DemoMobileApiClient() {
            override suspend fun partners(search: String?): List<Partner> = error("hors ligne")
        }
        // The new content starts with fresh remembered state, so the user has to sign in again.
        composeRule.runOnUiThread { composeRule.activity.setContent { KunyMobileApp(apiClient = offline) } }
        signIn("h.sato@demo.example")
        shown("Échec du chargement : hors ligne")
    }

    @Test
    fun achatsSearchesByReferenceAndOpensTheOrder() {
        signIn("h.sato@demo.example")
        click("Achats")
        // Typing "0002" hides the other orders, since the text is used as the reference filter.
        composeRule.onNodeWithText("Référence").performTextInput("0002")
        absent("PO-2026-0001")
        click("PO-2026-0002")
        // Quantities of 5.0 and 0.0 show without decimals.
        shown("Commandé 5 · Reçu 0 · Reste 5 EA")
        click("Retour")
        shown("PO-2026-0002")
    }

    @Test
    fun articlesShowInTheLanguageAndSayWhenNothingMatches() {
        signIn("h.sato@demo.example")
        click("Articles")
        shown("シティバイク")
        composeRule.onNodeWithText("Rechercher un article").performTextInput("zzz")
        shown("Aucun résultat")
        // Clearing the text runs the search again with an empty query, bringing the full list
        // back.
        composeRule.onNodeWithText("Rechercher un article").performTextClearance()
        click("BIKE-001")
        shown("Référence SAP : MAT-001")
    }

    @Test
    fun supplierDetailListsItsOrders() {
        signIn("h.sato@demo.example")
        click("Fournisseurs")
        click("Osaka Frame Works")
        shown("Référence SAP : BP-002")
        // The supplier detail lists only that partner's orders.
        absent("PO-2026-0001")
        click("PO-2026-0002")
        shown("Fournisseur : Osaka Frame Works")
    }

    @Test
    fun receptionListsWhatIsLeftToReceive() {
        signIn("h.sato@demo.example")
        click("Réception")
        // Fully received orders are left out; open ones show what remains on each line.
        absent("PO-2026-0003")
        shown("BIKE-001 : reste 6 EA")
        click("PO-2026-0001")
        shown("Commandé 10 · Reçu 4 · Reste 6 EA")
    }

    @Test
    fun financeShowsOnlyItsTitle() {
        signIn("c.martin@demo.example")
        click("Finance")
        // The text appears twice: as the tab label and as the heading.
        composeRule.onAllNodesWithText("Finance").assertCountEquals(2)
    }

    @Test
    fun companyAndLanguageChangeWhatTheDashboardShows() {
        signIn("h.sato@demo.example")
        // Switching company also switches to that company's default language, which changes the
        // article names shown.
        click("Example France SAS")
        composeRule.onAllNodesWithText("Example France SAS").assertCountEquals(2)
        click("Articles")
        shown("City bicycle")
        click("Accueil")
        // Picking the language chip brings the Japanese names back without changing the company.
        click("日本語")
        click("Articles")
        shown("シティバイク")
    }

    @Test
    fun signOutReturnsToSignIn() {
        signIn("c.martin@demo.example")
        click("Se déconnecter")
        shown("Se connecter")
        // The profile's name disappears along with the dashboard.
        absent("Claire Martin")
    }
}
