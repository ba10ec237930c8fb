/*
 * Android activity whose onCreate hands the whole screen content to the KunyMobileApp composable
 * through Compose setContent.
 */
package com.tellazo.mobile

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            KunyMobileApp()
        }
    }
}
