/*
 * Composes the whole app: sign-in until a session is stored, then a tabbed dashboard for the
 * signed-in profile. KunyMobileApp keeps the authentication result and the current environment in
 * remembered state, and checks the session store on each recomposition to decide which screen to
 * show. The dashboard keeps the selected tab and an optional detail; while a detail is set it
 * replaces the tab's content. The lists load through produceState, and EntityList shows null as
 * still loading. AccueilScreen loads the reference data once into a MobileDashboardState. The
 * company and language chips push a new environment back up to KunyMobileApp.
 */
package com.tellazo.mobile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.tellazo.mobile.core.AuthenticationResult
import com.tellazo.mobile.core.DemoAuthService
import com.tellazo.mobile.core.DemoMobileApiClient
import com.tellazo.mobile.core.InMemorySessionStore
import com.tellazo.mobile.core.MobileApiClient
import com.tellazo.mobile.core.MobileAuthService
import com.tellazo.mobile.core.MobileDashboardState
import com.tellazo.mobile.core.MobileEnvironment
import com.tellazo.mobile.core.MobileLoadState
import com.tellazo.mobile.core.MobileReferenceData
import com.tellazo.mobile.core.PurchaseOrder
import com.tellazo.mobile.core.PurchaseOrderFilter
import com.tellazo.mobile.core.PurchaseOrderStatus
import com.tellazo.mobile.core.SecureSessionStore

/**
 * The whole app: sign-in until a valid session is stored, then the dashboard of the signed-in user.
 */
@Composable
fun KunyMobileApp(
    authService: MobileAuthService = remember { DemoAuthService() },
    apiClient: MobileApiClient = remember { DemoMobileApiClient() },
    sessionStore: SecureSessionStore = remember { InMemorySessionStore() },
) {
    // The authentication result keeps the companies and languages offered at sign-in, while
    // environment is kept apart so a chip can change the company or language without signing in
    // again.
    var signIn by remember { mutableStateOf<AuthenticationResult.Success?>(null) }
    var environment by remember { mutableStateOf<MobileEnvironment?>(null) }
    MaterialTheme {
        val result = signIn
        val current = environment
        // All three conditions must hold to show the dashboard; a null load counts as invalid
        // through the `!= true` check. The store is read again each time this block recomposes.
        if (result == null || current == null || sessionStore.load()?.isValid() != true) {
            SignInScreen(authService) {
                // The session is saved before either state is written, so the recomposition those
                // writes trigger finds a valid stored session and passes the gate.
                sessionStore.save(it.environment.session)
                environment = it.environment
                signIn = it
            }
        } else {
            Dashboard(result, current, apiClient, onEnvironment = { environment = it }) {
                // Clearing the store alone would already fail the gate on the next recomposition;
                // resetting both states also drops the old result and environment.
                sessionStore.clear()
                signIn = null
                environment = null
            }
        }
    }
}

@Composable
private fun SignInScreen(authService: MobileAuthService, onSuccess: (AuthenticationResult.Success) -> Unit) {
    var identifier by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Only ever set to true, so the error line stays visible while the user retypes, until a
    // success leaves this screen.
    var failed by remember { mutableStateOf(false) }
    KunySplashArt {
        Surface(Modifier.align(Alignment.Center).padding(24.dp), shape = MaterialTheme.shapes.large) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    KunySunMark()
                    Text("Kuny", Modifier.padding(start = 8.dp), style = MaterialTheme.typography.titleLarge)
                }
                OutlinedTextField(identifier, { identifier = it }, label = { Text("Identifiant") }, singleLine = true)
                OutlinedTextField(
                    password, { password = it }, label = { Text("Mot de passe") }, singleLine = true,
                    visualTransformation = PasswordVisualTransformation()
                )
                if (failed) Text("Identifiant ou mot de passe incorrect", color = MaterialTheme.colorScheme.error)
                // authenticate is called directly in the click handler, not in a coroutine, so it
                // runs on the UI thread.
                Button(onClick = {
                    when (val result = authService.authenticate(identifier, password)) {
                        AuthenticationResult.InvalidCredentials -> failed = true
                        is AuthenticationResult.Success -> onSuccess(result)
                    }
                }) { Text("Se connecter") }
            }
        }
    }
}

@Composable
private fun Dashboard(
    signIn: AuthenticationResult.Success,
    environment: MobileEnvironment,
    apiClient: MobileApiClient,
    onEnvironment: (MobileEnvironment) -> Unit,
    onSignOut: () -> Unit,
) {
    val profile = environment.profile
    var tab by remember { mutableStateOf(KunyDestination.ACCUEIL) }
    // While non-null, this replaces the tab's content; the selected tab is left as it was
    // underneath.
    var detail by remember { mutableStateOf<AchatsDetail?>(null) }
    val open: (AchatsDetail) -> Unit = { detail = it }
    Scaffold(
        topBar = {
            Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                KunySunMark()
                Column(Modifier.weight(1f).padding(start = 8.dp)) {
                    Text(profile.displayName, style = MaterialTheme.typography.titleMedium)
                    Text(environment.company.name)
                }
                TextButton(onClick = onSignOut) { Text("Se déconnecter") }
            }
        },
        bottomBar = {
            NavigationBar {
                // Tabs the profile may not see are never built, so they cannot be selected by a
                // click; any click on a tab also closes an open detail.
                KunyDestination.entries.filter { it.isVisible(profile) }.forEach {
                    NavigationBarItem(
                        selected = it == tab,
                        onClick = { tab = it; detail = null },
                        icon = { Icon(it.icon, contentDescription = null) },
                        label = { Text(it.label(profile)) }
                    )
                }
            }
        }
    ) { padding ->
        Box(Modifier.padding(padding).padding(horizontal = 16.dp)) {
            when (val shown = detail) {
                null -> when (tab) {
                    KunyDestination.ACCUEIL -> AccueilScreen(signIn, environment, apiClient, onEnvironment)
                    // The typed text goes to the order filter as its reference, with no other
                    // criteria; each row reads "supplier · status".
                    KunyDestination.ACHATS -> SearchList(
                        "Référence", { apiClient.purchaseOrders(PurchaseOrderFilter(reference = it)) },
                        { it.orderNumber }, { "${it.supplier.name} · ${it.status}" }
                    ) { open(AchatsDetail.OrderDetail(it)) }
                    // Article subtitles use the environment language, so a language chip change
                    // redraws this list with the other names.
                    KunyDestination.ARTICLES -> SearchList(
                        "Rechercher un article", { apiClient.articles(it) },
                        { it.code }, { it.displayName(environment.language) }
                    ) { open(AchatsDetail.ArticleDetail(it)) }
                    KunyDestination.PARTENAIRES -> SearchList(
                        "Rechercher un partenaire", { apiClient.partners(it) },
                        { it.name }, { "${it.kind} · ${it.countryCode}" }
                    ) { open(AchatsDetail.PartnerDetail(it)) }
                    KunyDestination.RECEPTION -> {
                        // produceState has no key here, so the orders load once each time this
                        // tab's branch enters composition, not on every recomposition.
                        val toReceive by produceState<List<PurchaseOrder>?>(null) {
                            // Only open and partially received orders are kept; e.g. a line with
                            // 10 ordered and 4 received shows "reste 6 EA".
                            value = apiClient.purchaseOrders(null).filter {
                                it.status == PurchaseOrderStatus.OPEN || it.status == PurchaseOrderStatus.PARTIALLY_RECEIVED
                            }
                        }
                        EntityList(toReceive, { it.orderNumber }, { order ->
                            order.lines.joinToString("\n") { "${it.itemCode} : reste ${it.remainingQuantity.quantity()} ${it.unitCode}" }
                        }) { open(AchatsDetail.OrderDetail(it)) }
                    }
                    // Finance has no content yet beyond its label as a heading.
                    KunyDestination.FINANCE -> Text(tab.label(profile), style = MaterialTheme.typography.headlineSmall)
                }
                else -> Column {
                    // Going back only clears the detail, so the tab that was selected shows again,
                    // reloaded.
                    TextButton(onClick = { detail = null }) { Text("Retour") }
                    // open lets a partner detail switch to one of its orders; Retour then returns
                    // to the tab, not to the partner.
                    DetailScreen(shown, environment, apiClient, open)
                }
            }
        }
    }
}

/**
 * Starts Idle, then loads the reference data; the company and language chips change the environment.
 */
@Composable
private fun AccueilScreen(
    signIn: AuthenticationResult.Success,
    environment: MobileEnvironment,
    apiClient: MobileApiClient,
    onEnvironment: (MobileEnvironment) -> Unit,
) {
    // Remembered without a key, so the profile comes from the first composition and later
    // environment changes do not rebuild this state.
    var state by remember { mutableStateOf(MobileDashboardState(profile = environment.profile)) }
    // Keyed on the client, so a company or language change does not reload; only a new client
    // instance does.
    LaunchedEffect(apiClient) {
        state = state.copy(references = MobileLoadState.Loading)
        // Both lists load inside one try, so if either call throws, the whole state becomes Failed
        // and neither count shows.
        state = state.copy(
            references = try {
                MobileLoadState.Loaded(MobileReferenceData(apiClient.articles(null), apiClient.partners(null)))
            } catch (e: Exception) {
                // A message of null falls back to the exception's text form, so Failed always
                // carries some string.
                MobileLoadState.Failed(e.message ?: e.toString())
            }
        )
    }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            when (val references = state.references) {
                MobileLoadState.Idle, MobileLoadState.Loading -> "Chargement…"
                is MobileLoadState.Loaded ->
                    "${references.value.articles.size} articles, ${references.value.partners.size} partenaires"
                is MobileLoadState.Failed -> "Échec du chargement : ${references.message}"
            }
        )
        Text("Société", style = MaterialTheme.typography.titleSmall)
        // Choosing a company also resets the language to that company's default, overriding any
        // language picked before.
        signIn.availableCompanies.forEach { company ->
            FilterChip(
                selected = company == environment.company,
                onClick = { onEnvironment(environment.copy(company = company, language = company.defaultLanguage)) },
                label = { Text(company.name) }
            )
        }
        Text("Langue", style = MaterialTheme.typography.titleSmall)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A chip is selected by comparing its code with the environment's language string.
            signIn.availableLanguages.forEach { language ->
                FilterChip(
                    selected = language.code == environment.language,
                    onClick = { onEnvironment(environment.copy(language = language.code)) },
                    label = { Text(language.label) }
                )
            }
        }
    }
}

/**
 * A search field over a list; each change of the text runs the search again.
 */
@Composable
private fun <T> SearchList(
    label: String,
    search: suspend (String) -> List<T>,
    title: (T) -> String,
    subtitle: (T) -> String,
    onOpen: (T) -> Unit,
) {
    var query by remember { mutableStateOf("") }
    // Keyed on the query, so every change restarts the search and cancels the one still running.
    // The last list stays shown until the new result arrives. An empty query is passed as is.
    val items by produceState<List<T>?>(null, query) { value = search(query) }
    Column {
        OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true)
        EntityList(items, title, subtitle, onOpen)
    }
}

@Composable
private fun <T> EntityList(items: List<T>?, title: (T) -> String, subtitle: (T) -> String, onOpen: (T) -> Unit) {
    // Null stands for a load still running and is kept apart from an empty result.
    when {
        items == null -> Text("Chargement…")
        items.isEmpty() -> Text("Aucun résultat")
        else -> LazyColumn {
            items(items) {
                ListItem(
                    headlineContent = { Text(title(it)) },
                    supportingContent = { Text(subtitle(it)) },
                    modifier = Modifier.clickable { onOpen(it) }
                )
            }
        }
    }
}

@Composable
private fun DetailScreen(
    detail: AchatsDetail,
    environment: MobileEnvironment,
    apiClient: MobileApiClient,
    open: (AchatsDetail) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // The when is exhaustive over the three detail kinds, so a new kind of AchatsDetail must
        // get a branch here.
        when (detail) {
            is AchatsDetail.OrderDetail -> with(detail.order) {
                Text(orderNumber, style = MaterialTheme.typography.titleLarge)
                Text("Fournisseur : ${supplier.name}")
                Text("Commande : $orderDate · Livraison : $deliveryDate")
                Text("Site : $siteCode · Devise : $currency · $status")
                // Quantities go through quantity(), so 10.0 ordered, 4.0 received, 6.0 remaining
                // show as 10, 4 and 6.
                lines.forEach {
                    Text("${it.itemCode} ${it.description}", style = MaterialTheme.typography.titleSmall)
                    Text(
                        "Commandé ${it.orderedQuantity.quantity()} · Reçu ${it.receivedQuantity.quantity()} · " +
                            "Reste ${it.remainingQuantity.quantity()} ${it.unitCode}"
                    )
                }
            }
            is AchatsDetail.ArticleDetail -> with(detail.article) {
                Text(code, style = MaterialTheme.typography.titleLarge)
                Text(displayName(environment.language))
                Text("Unité : $unit")
                // A missing reference shows as "absente" rather than "null".
                Text("Référence SAP : ${sapReference ?: "absente"}")
            }
            is AchatsDetail.PartnerDetail -> with(detail.partner) {
                Text(name, style = MaterialTheme.typography.titleLarge)
                Text("Type : $kind · Pays : $countryCode")
                Text("Référence SAP : ${sapReference ?: "absente"}")
                Text("Commandes", style = MaterialTheme.typography.titleSmall)
                // Keyed on the partner id, so opening another partner reloads its orders, filtered
                // by supplier only.
                val orders by produceState<List<PurchaseOrder>?>(null, id) {
                    value = apiClient.purchaseOrders(PurchaseOrderFilter(supplierId = id))
                }
                // Tapping an order replaces this detail with the order's detail.
                EntityList(orders, { it.orderNumber }, { "${it.orderDate} · ${it.status}" }) {
                    open(AchatsDetail.OrderDetail(it))
                }
            }
        }
    }
}

/** 6.0 shows as "6", 2.5 as "2.5". */
private fun Double.quantity(): String = toBigDecimal().stripTrailingZeros().toPlainString()
