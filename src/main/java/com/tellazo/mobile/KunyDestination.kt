/*
 * Lists the app's navigation destinations with a label and an icon, and filters and relabels them
 * against a MobileProfile's permissions. Accueil is always visible; every other destination needs
 * a permission.
 */
package com.tellazo.mobile

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.ui.graphics.vector.ImageVector
import com.tellazo.mobile.core.MobileProfile

enum class KunyDestination(val defaultLabel: String, val icon: ImageVector) {
    ACCUEIL("Accueil", Icons.Filled.Home),
    ACHATS("Achats", Icons.Filled.ShoppingCart),
    ARTICLES("Articles", Icons.Filled.Inventory2),
    PARTENAIRES("Partenaires", Icons.Filled.People),
    RECEPTION("Réception", Icons.Filled.LocalShipping),
    FINANCE("Finance", Icons.Filled.BarChart);

    fun isVisible(profile: MobileProfile) = when (this) {
        ACCUEIL -> true
        ACHATS -> profile.can("PURCHASE_VIEW")
        ARTICLES -> profile.can("ARTICLE_VIEW")
        // Partenaires is visible if either the supplier or the customer view permission is held.
        PARTENAIRES -> profile.can("PARTNER_SUPPLIER_VIEW") || profile.can("PARTNER_CUSTOMER_VIEW")
        RECEPTION -> profile.can("PURCHASE_RECEIVE")
        FINANCE -> profile.can("FINANCE_READ")
    }

    fun label(profile: MobileProfile) = when (this) {
        // The customer permission takes precedence: a profile with both partner permissions sees
        // Clients, and one with only supplier view sees Fournisseurs.
        PARTENAIRES -> if (profile.can("PARTNER_CUSTOMER_VIEW")) "Clients" else "Fournisseurs"
        else -> defaultLabel
    }
}
