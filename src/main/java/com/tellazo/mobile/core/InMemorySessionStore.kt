/*
 * Keeps one session in a field: save overwrites it, clear nulls it, and nothing outlives the
 * instance.
 */
package com.tellazo.mobile.core

class InMemorySessionStore(initial: MobileSession? = null) : SecureSessionStore {
    private var value: MobileSession? = initial
    override fun save(session: MobileSession) { value = session }
    override fun load(): MobileSession? = value
    override fun clear() { value = null }
}
