/*
 * Sends a typed API request end to end against an in-process stub HTTP server that is started
 * fresh for each test and stopped after it. The nested request subclass fixes the action name,
 * forces plain HTTP, sets system code and token, and names the class its response data is parsed
 * into. The send helper wires success, failure and token-invalid callbacks that each store one
 * value in a shared reference. It then executes the request and pumps the main looper until a
 * value arrives or ten seconds pass. Each test scripts the server's handler for the action and
 * checks what the callbacks received.
 */
package com.cytavel.corebundle.net

import android.app.Application
import android.os.Looper
import com.cytavel.corebundle.datasource.AbstractYTaxiDataSource
import com.cytavel.corebundle.net.model.api.ApiRequest
import org.codehaus.jackson.annotate.JsonIgnoreProperties
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.ApiException
import stubserver.StubServer
import java.util.concurrent.atomic.AtomicReference

/** An ApiRequest goes over HTTP to the server and back to its callbacks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiRequestTest {

    /**
     * Unknown response fields are ignored, so the extra key returned by the first test's server
     * does not break parsing into this class.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Fare {
        var orderNum: String? = null
        var amount: Double = 0.0
    }

    class FareRequest(url: String) : ApiRequest<Fare>("test.getFare", url) {
        var deviceId = "device-1"
        var orderNum = "N1"

        init {
            forceHttp = true
            systemCode = "92"
            token = "token-1"
        }

        /**
         * This is the class the response data is mapped into; the first test also asserts that no
         * dataClazz key leaks into the request body.
         */
        override fun getDataClazz(): Class<Fare> = Fare::class.java
    }

    private lateinit var server: StubServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val result = AtomicReference<Any>()

    @Before
    fun setUp() {
        server = StubServer.start(0, 0)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun send(request: FareRequest): Any? {
        // A success with null data is stored as a marker string, because storing null would leave
        // the reference empty and the loop below would run to its deadline.
        request.onSuccess { result.set(it ?: "null data") }
            .onFailed { code, msg -> result.set("$code $msg") }
            .onTokenInvalid { result.set("token invalid") }
            .attach(object : AbstractYTaxiDataSource() {})
        request.execute(app)
        val end = System.currentTimeMillis() + 10_000
        while (result.get() == null && System.currentTimeMillis() < end) {
            // Idling the main looper runs any callbacks queued on it, and the short sleep gives
            // the network thread time between passes.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.get()
    }

    @Test
    fun requestReachesServerAndTypedDataComesBack() {
        val seen = AtomicReference<Map<String, Any?>>()
        server.action("test.getFare") { call ->
            seen.set(call.body())
            mapOf("orderNum" to call.require("orderNum"), "amount" to 12.5, "extra" to 1)
        }

        val answer = send(FareRequest(server.baseUrl() + "/api"))
        // A non-Fare answer, such as a failure string, becomes the assertion message, so the cause
        // is visible when this fails.
        val fare = answer as? Fare ?: throw AssertionError(answer.toString())

        assertEquals("N1", fare.orderNum)
        assertEquals(12.5, fare.amount, 0.0)
        val body = seen.get()
        assertEquals("92", body["systemCode"])
        assertEquals("token-1", body["token"])
        assertEquals("device-1", body["deviceId"])
        assertTrue(body.containsKey("version"))
        // version is never set by FareRequest yet reaches the body, while the data-class accessor
        // does not, so not every getter ends up serialized.
        assertNull(body["dataClazz"])
    }

    @Test
    fun errorCodeReachesFailureWithServerMessage() {
        server.action("test.getFare") { throw ApiException(3001, "order closed") }
        // The failure callback stores code, a space, then the message, so 3001 and order closed
        // read back as one string.
        assertEquals("3001 order closed", send(FareRequest(server.baseUrl() + "/api")))
    }

    @Test
    fun tokenInvalidCodeReachesItsCallback() {
        server.action("test.getFare") { throw ApiException.tokenInvalid() }
        assertEquals("token invalid", send(FareRequest(server.baseUrl() + "/api")))
    }

    @Test
    fun networkFailureReachesFailureAsNetworkError() {
        val url = server.baseUrl() + "/api"
        // Stopping the server first leaves the URL pointing at a closed port, so the request fails
        // at connection level and the stored failure starts with code -10001.
        server.stop()
        val answer = send(FareRequest(url)) as String
        assertTrue(answer, answer.startsWith("-10001 "))
        // A new server is started so that tearDown still has a running one to stop.
        server = StubServer.start(0, 0)
    }
}
