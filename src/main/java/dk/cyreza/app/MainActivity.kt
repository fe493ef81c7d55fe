/*
 * Loads the configured site into a web view and fills a status line from an update check. The line
 * first shows the checking text in the muted colour, and the callback given to UpdateChecker.check
 * then sets text and colour for whichever status it receives.
 */
package dk.cyreza.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView

class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<WebView>(R.id.webview)!!.loadUrl(BuildConfig.SITE_URL)

        val statusLine = findViewById<TextView>(R.id.update_status)!!
        show(statusLine, R.string.status_checking, R.color.update_status_muted)
        UpdateChecker.check(this) { status ->
            when (status) {
                is UpdateStatus.UpdateAvailable -> {
                    show(statusLine, R.string.status_new_version, R.color.update_status_action)
                    // Only the available-update branch sets a click listener, so only then does
                    // tapping open the update's apkUrl through ACTION_VIEW.
                    statusLine.setOnClickListener {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(status.apkUrl)))
                    }
                }

                UpdateStatus.UpToDate -> show(statusLine, R.string.status_up_to_date, R.color.update_status_muted)
                UpdateStatus.CheckFailed -> show(statusLine, R.string.status_check_failed, R.color.update_status_muted)
            }
        }
    }

    private fun show(statusLine: TextView, text: Int, color: Int) {
        statusLine.setText(text)
        statusLine.setTextColor(getColor(color))
    }
}
