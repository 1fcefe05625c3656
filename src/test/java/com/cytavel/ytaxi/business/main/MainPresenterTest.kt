/*
 * Runs MainPresenterImpl against the StubServer with a recording view. The View keeps state
 * changes as strings in call order and the latest models and switch pair in fields, so tests poll
 * it with waitFor after each presenter call. Each test first logs a seeded driver in through
 * HomeTestLogin, acts, then checks both the view and the driver's server record read back by
 * driverCode. Tests that change shared server state undo it at the end, because one StubServer
 * serves the whole class.
 */
package com.cytavel.ytaxi.business.main

import android.app.Application
import com.cytavel.ytaxi.business.main.HomeTestLogin.logIn
import com.cytavel.ytaxi.business.main.HomeTestLogin.waitFor
import com.cytavel.ytaxi.business.main.model.CheckLatestVersionModel
import com.cytavel.ytaxi.business.main.model.FindOrderByDriverModel
import com.cytavel.ytaxi.business.main.model.GetDriverInfoModel
import com.cytavel.ytaxi.business.main.model.GetTodayMyStatisticModel
import com.cytavel.ytaxi.business.main.presenter.MainContract
import com.cytavel.ytaxi.business.main.presenter.MainPresenterImpl
import com.cytavel.ytaxi.business.order.service.UpdateTaxiPositionsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.HomeService
import stubserver.LoginService
import stubserver.PersonalService
import stubserver.StubServer
import testsupport.TestServer

/** The home screen's presenter against the server stand-in; then its rules. */
@RunWith(RobolectricTestRunner::class)
class MainPresenterTest {

    /** Records what the presenter shows. */
    class View : MainContract.MainView {
        /**
         * Kept in the order the presenter calls the view, so a test can check that the status
         * comes before opened.
         */
        val shown = mutableListOf<String>()
        var info: GetDriverInfoModel? = null
        var statistic: GetTodayMyStatisticModel? = null
        var version: CheckLatestVersionModel? = null
        /**
         * Last updateVehicleSwitch arguments as (status, canSwitchVehicle); tests set it to null
         * before a call so that waitFor sees a fresh answer.
         */
        var switch: Pair<Int, Boolean>? = null
        override fun showOpenedState() { shown += "opened" }
        override fun showClosedState() { shown += "closed" }
        override fun showDriverInfo(model: GetDriverInfoModel) { info = model }
        override fun showTodayStatistic(model: GetTodayMyStatisticModel) { statistic = model }
        override fun showOrder(model: FindOrderByDriverModel) {}
        override fun showLatestVersion(model: CheckLatestVersionModel) { version = model }
        override fun updateVehicleStatus(status: Int) { shown += "status $status" }
        override fun updateVehicleSwitch(status: Int, canSwitchVehicle: Boolean) { switch = status to canSwitchVehicle }
        override fun showNotificationDot(show: Boolean) {}
        override fun showMessage(msg: String?) { shown += "message $msg" }
        override fun showError(msg: String?) { shown += "error $msg" }
        override fun onShow() {}
        override fun onUpdate() {}
    }

    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = TestServer.start()
        }
    }

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val view = View()
    /**
     * Created on first use, which in every test comes after logIn has stored the session the
     * presenter sends.
     */
    private val presenter by lazy { MainPresenterImpl(app, view) }

    /**
     * Throws if the code is not in the DRIVERS table; the returned map is the server's live
     * record, so writing to it changes later answers.
     */
    private fun driver(code: String) = server.state().table(LoginService.DRIVERS)[code]!!

    @Test
    fun driverInfoAndTodaysStatistics() {
        logIn(server)
        // Seeds one order for D000001 with today's time and amount 30.50, so today's statistic
        // should be one order and exactly that money.
        PersonalService.seedOrder(server.state(), "D000001", "T-today-1", 1, 7, System.currentTimeMillis(), "30.50")
        presenter.loadDriverInfo()
        presenter.loadTodayStatistic()
        waitFor { view.info != null && view.statistic != null }

        assertEquals("张师傅", view.info!!.driverName)
        assertEquals("30.50", view.statistic!!.money)
        assertEquals(1, view.statistic!!.orderNum)
        // Removes the seeded order so the other tests in this class see the original order count.
        server.state().table(PersonalService.ORDERS).remove("T-today-1")
    }

    @Test
    fun goingOnAndOffDutyStartsAndStopsThePositionService() {
        logIn(server)
        presenter.toggleVehicle(1, null)
        waitFor { "opened" in view.shown }
        assertEquals(1, driver("D000001")["drivingStatus"])
        // nextStartedService pops the intent, so the later check sees only the intent sent on
        // going off duty.
        val started = shadowOf(app).nextStartedService
        assertEquals(UpdateTaxiPositionsService::class.java.name, started.component!!.className)

        presenter.toggleVehicle(0, null)
        waitFor { "closed" in view.shown }
        assertEquals(0, driver("D000001")["drivingStatus"])
        // Each toggle reports the status before the state: status 1 then opened, status 0 then
        // closed.
        assertEquals(listOf("status 1", "opened", "status 0", "closed"), view.shown)
        // Going off duty also sends an intent to the same position service.
        assertEquals(UpdateTaxiPositionsService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun uncertifiedDriverCannotGoOnDuty() {
        logIn(server, LoginService.SEED_PHONE_2)
        presenter.toggleVehicle(1, null)
        waitFor { view.shown.isNotEmpty() }
        // For the second seeded driver, the server's refusal is the only thing shown, and no
        // service is started.
        assertEquals(listOf("message 司机认证通过后才能出车"), view.shown)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun authStateReportsCertificationOnce() {
        logIn(server, LoginService.SEED_PHONE_2)
        presenter.loadDriverAuthStatus()
        waitFor { view.switch != null }
        assertEquals(0 to false, view.switch)

        // Writing 2 into the live record changes the server's next answer.
        driver("D000002")["authStatus"] = 2
        view.switch = null
        presenter.loadDriverAuthStatus()
        waitFor { view.switch != null }
        // The first answer after the change allows switching; the next answer with the same status
        // does not, so the certification is reported only once.
        assertEquals(2 to true, view.switch)

        view.switch = null
        presenter.loadDriverAuthStatus()
        waitFor { view.switch != null }
        assertEquals(2 to false, view.switch)
        // Restores the seeded status for the other tests.
        driver("D000002")["authStatus"] = 0
    }

    @Test
    fun updateDialogOnlyWhenTheServerSaysSo() {
        logIn(server)
        presenter.checkLatestVersion2()
        // Waits only 1.5 s because no update is expected; waitFor returns on timeout and leaves
        // version null.
        waitFor(1_500) { view.version != null }
        assertNull(view.version)

        // A latest version of 99.0 with force set makes the server report a forced update.
        HomeService.setLatestVersion(server.state(), "99.0", true)
        presenter.checkLatestVersion2()
        waitFor { view.version != null }
        assertEquals(true, view.version!!.forceUpdate)
        // Resets the latest version so the other tests see no update.
        HomeService.setLatestVersion(server.state(), "0", false)
    }
}
