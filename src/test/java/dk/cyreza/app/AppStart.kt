package dk.cyreza.app

import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's start on Robolectric, which stands in for the phone: `mvn -q test -Dtest=AppStart`. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val activity = launch()
        println("Site: " + shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        println("Update status: " + awaitStatus(activity).text)
    }
}

/**
 * setup() takes the activity through create, start and resume, so the update check has already
 * begun.
 */
fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** Runs the main looper until the update check has set the status line, for at most 20 seconds. */
fun awaitStatus(activity: MainActivity): TextView {
    val statusLine = activity.findViewById<TextView>(R.id.update_status)!!
    val checking = activity.getString(R.string.status_checking)
    val deadline = System.currentTimeMillis() + 20_000
    // Stops once the text leaves the checking string; after 20 seconds it returns the line still
    // showing it.
    while (statusLine.text.toString() == checking && System.currentTimeMillis() < deadline) {
        Thread.sleep(10)
        // Runs tasks posted to the main looper so the check's result can reach the status line.
        shadowOf(Looper.getMainLooper()).idle()
    }
    return statusLine
}
