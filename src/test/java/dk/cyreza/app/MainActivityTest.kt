/*
 * Runs the activity against a local HTTP server whose reply each test picks through code and body.
 * Setup starts the server and puts its address in the dk.cyreza.app.updateUrl system property, and
 * teardown clears it. statusAfterCheck launches the activity and waits until the status line
 * leaves the checking text. tap clicks the line and returns the intent this started.
 */
package dk.cyreza.app

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Port 0 lets the system choose a free port, which is read back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * While holding is true the handler blocks on this latch, so the check stays unanswered.
     */
    private val held = CountDownLatch(1)
    private var holding = false
    /**
     * Set before launch and read by the server's handler on each request.
     */
    private var code = 200
    private var body = ""

    @Before
    fun serve() {
        server.createContext("/app-version.json") { exchange ->
            if (holding) held.await()
            // The content length is taken from the encoded bytes so it matches what is written.
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("dk.cyreza.app.updateUrl", "http://127.0.0.1:${server.address.port}/app-version.json")
    }

    @After
    fun stop() {
        // Releasing the latch first lets a handler still blocked in the holding test return before
        // the server stops.
        held.countDown()
        server.stop(0)
        System.clearProperty("dk.cyreza.app.updateUrl")
    }

    private fun statusAfterCheck(code: Int, body: String): Pair<MainActivity, TextView> {
        this.code = code
        this.body = body
        val activity = launch()
        // awaitStatus gives up after 20 seconds, so a check that never ends leaves the checking
        // text and the asserts fail.
        return activity to awaitStatus(activity)
    }

    private fun tap(activity: MainActivity, statusLine: TextView): Intent {
        statusLine.performClick()
        // Returns the intent the click listener passed to startActivity.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun launchShowsTheSiteWhileTheCheckRuns() {
        // With the reply held back, the asserts see only the state set before the check ends.
        holding = true
        val activity = launch()
        val statusLine = activity.findViewById<TextView>(R.id.update_status)!!

        assertEquals(BuildConfig.SITE_URL, shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertEquals(activity.getString(R.string.status_checking), statusLine.text.toString())
        assertEquals(activity.getColor(R.color.update_status_muted), statusLine.currentTextColor)
    }

    @Test
    fun newerVersionOffersItsDownload() {
        // The tests treat versionCode 6 as newer and 5 as the same version, so only 6 gives the
        // tappable line.
        val (activity, statusLine) = statusAfterCheck(200, """{"versionCode": 6, "apkUrl": "http://127.0.0.1:9/new.apk"}""")

        assertEquals(activity.getString(R.string.status_new_version), statusLine.text.toString())
        assertEquals(activity.getColor(R.color.update_status_action), statusLine.currentTextColor)
        val intent = tap(activity, statusLine)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://127.0.0.1:9/new.apk", intent.dataString)
    }

    @Test
    fun newerVersionWithoutApkUrlOpensTheDefaultDownload() {
        val (activity, statusLine) = statusAfterCheck(200, """{"versionCode": 6}""")

        // With no apkUrl in the reply, the tap still opens a fixed fallback address.
        assertEquals("https://downloads.example/app.apk", tap(activity, statusLine).dataString)
    }

    @Test
    fun sameVersionIsUpToDate() {
        val (activity, statusLine) = statusAfterCheck(200, """{"versionCode": 5, "apkUrl": "http://127.0.0.1:9/new.apk"}""")

        assertEquals(activity.getString(R.string.status_up_to_date), statusLine.text.toString())
        assertEquals(activity.getColor(R.color.update_status_muted), statusLine.currentTextColor)
    }

    @Test
    fun failedChecksSaySo() {
        // A non-200 reply and a reply without versionCode must both end in the failed state.
        for ((code, body) in listOf(404 to "missing", 200 to """{"apkUrl": "http://127.0.0.1:9/new.apk"}""")) {
            val (activity, statusLine) = statusAfterCheck(code, body)

            // The body serves as the assertion message, so a failure shows which case broke.
            assertEquals(body, activity.getString(R.string.status_check_failed), statusLine.text.toString())
            assertEquals(activity.getColor(R.color.update_status_muted), statusLine.currentTextColor)
        }
    }
}
