/*
 * Defines loading, saving and clearing a single mobile session; load may return null.
 */
package com.tellazo.mobile.core

interface SecureSessionStore {
    fun load(): MobileSession?
    fun save(session: MobileSession)
    fun clear()
}
