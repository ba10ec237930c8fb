/*
 * Turns an identifier and password into an AuthenticationResult for the caller.
 */
package com.tellazo.mobile.core

interface MobileAuthService {
    fun authenticate(identifier: String, password: String): AuthenticationResult
}
