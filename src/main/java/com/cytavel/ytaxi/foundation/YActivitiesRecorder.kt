/*
 * Keeps a list of the class names of activities that are created and not yet destroyed, fed by the
 * lifecycle callbacks once register has run. The two queries check that list against fixed sets of
 * names. Every access to the list holds the list's own lock, so the queries can be called from any
 * thread.
 */
package com.cytavel.ytaxi.foundation

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Records the live order screens, so that a pushed order does not interrupt one being offered
 * (isOrderQuerying) or carried (isOrderDriving). Registered once by the application.
 */
object YActivitiesRecorder : Application.ActivityLifecycleCallbacks {

    private const val ORDER_PACKAGE = "com.cytavel.ytaxi.business.order.activity."
    private val querying = setOf(ORDER_PACKAGE + "ListenOrderActivity")
    /**
     * Names are compared exactly, so a subclass or a screen under another name is not counted.
     */
    private val driving = setOf(ORDER_PACKAGE + "ReachPassengerActivity", ORDER_PACKAGE + "WaitingPassengerActivity",
            ORDER_PACKAGE + "DrivingPassengerActivity", "com.cytavel.ytaxi.map.activity.YTaxiNaviActivity")

    /**
     * This is a list, not a set: two live instances of one class give two entries, and destroying
     * one of them removes only one entry.
     */
    private val live = mutableListOf<String>()
    private var app: Application? = null

    fun register(app: Application) {
        // Registering the same Application again is ignored, so its callbacks are not added twice.
        if (this.app === app) return
        this.app = app
        synchronized(live) { live.clear() }
        app.registerActivityLifecycleCallbacks(this)
    }

    fun isOrderQuerying(): Boolean = synchronized(live) { live.any { it in querying } }

    fun isOrderDriving(): Boolean = synchronized(live) { live.any { it in driving } }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(live) { live.add(activity.javaClass.name) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        synchronized(live) { live.remove(activity.javaClass.name) }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
