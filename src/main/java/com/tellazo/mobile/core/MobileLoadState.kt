package com.tellazo.mobile.core

/**
 * Where a load stands: not started, running, done with its value, or failed with its message.
 */
sealed interface MobileLoadState<out T> {
    data object Idle : MobileLoadState<Nothing>
    data object Loading : MobileLoadState<Nothing>
    data class Loaded<T>(val value: T) : MobileLoadState<T>
    data class Failed(val message: String) : MobileLoadState<Nothing>
}
