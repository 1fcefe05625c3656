/*
 * Runs one of two optional callbacks based on the cached login status.
 */
package com.cytavel.ytaxi.business.common

import com.cytavel.corebundle.cache.UserDataCache

object LoginGate {

    @JvmStatic
    fun runByLoginStatus(onLoggedIn: (() -> Unit)? = null, onNotLoggedIn: (() -> Unit)? = null) {
        when (UserDataCache.getUserData().status) {
            // Only status 2 selects onLoggedIn.
            2 -> onLoggedIn?.invoke()
            else -> onNotLoggedIn?.invoke()
        }
    }
}
