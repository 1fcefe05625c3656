/*
 * Logs a seeded driver in without the login screens. It opens a StubServer session for the driver
 * found by mobile, copies mobile and driverCode into that session, and saves token, key,
 * driverCode, guid and mobile in UserDataCache, so later app requests carry a session the server
 * accepts. waitFor polls a condition while pumping the main looper.
 */
package com.cytavel.ytaxi.business.main

import android.os.Looper
import com.cytavel.corebundle.cache.UserDataCache
import org.robolectric.Shadows.shadowOf
import stubserver.LoginService
import stubserver.StubServer

/** Test helpers: log a seeded driver in (a server session, stored in the app as after login) and wait. */
object HomeTestLogin {

    fun logIn(server: StubServer, mobile: String = LoginService.SEED_PHONE) {
        val driver = LoginService.findByMobile(server.state(), mobile)
        val session = server.state().newSession(driver["guid"] as String)
        session.values["mobile"] = mobile
        session.values["driverCode"] = driver["driverCode"]
        UserDataCache.getUserData().apply {
            token = session.token
            key = session.key
            driverCode = driver["driverCode"] as String
            guid = driver["guid"] as String
            this.mobile = mobile
            save()
        }
    }

    /**
     * Never fails: on timeout it just returns and leaves the caller's assertions to report the
     * miss. The final idle delivers callbacks queued after the condition first held.
     */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
