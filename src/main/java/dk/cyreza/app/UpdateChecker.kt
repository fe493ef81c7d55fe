/*
 * Fetches a JSON version record on a background thread, compares its versionCode with the
 * installed BuildConfig.VERSION_CODE, and returns an UpdateStatus on the UI thread. Every outcome,
 * including thrown exceptions, goes through deliver, which drops the result once the activity is
 * finishing or destroyed.
 */
package dk.cyreza.app

import android.app.Activity
import android.util.Log
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object UpdateChecker {
    private const val TAG = "UpdateChecker"

    fun check(activity: Activity, onResult: (UpdateStatus) -> Unit) {
        Thread {
            try {
                // The endpoint can be overridden by a system property; caching is disabled so the
                // request does not return a stored copy of the record.
                val connection = (URL(System.getProperty("dk.cyreza.app.updateUrl", "https://downloads.example/app-version.json")).openConnection() as HttpURLConnection).apply {
                    connectTimeout = 15_000
                    readTimeout = 15_000
                    requestMethod = "GET"
                    useCaches = false
                    setRequestProperty("Cache-Control", "no-cache")
                    setRequestProperty("Pragma", "no-cache")
                }
                try {
                    val status = when (connection.responseCode) {
                        HttpURLConnection.HTTP_OK -> {
                            val payload = connection.inputStream.bufferedReader().use { it.readText() }
                            val metadata = JSONObject(payload)
                            // A missing or non-integer versionCode becomes -1, which is reported
                            // as CheckFailed below.
                            val remoteVersion = metadata.optInt("versionCode", -1)
                            val apkUrl = metadata.optString("apkUrl").ifBlank { "https://downloads.example/app.apk" }

                            when {
                                remoteVersion < 0 -> UpdateStatus.CheckFailed
                                // Only a strictly higher remote code counts, so remote 12 against
                                // installed 12 gives UpToDate.
                                remoteVersion > BuildConfig.VERSION_CODE -> UpdateStatus.UpdateAvailable(apkUrl)
                                else -> UpdateStatus.UpToDate
                            }
                        }

                        else -> UpdateStatus.CheckFailed
                    }

                    activity.runOnUiThread { deliver(activity, onResult, status) }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                // Network, HTTP and JSON parse errors all end here and still report CheckFailed.
                Log.w(TAG, "Update check failed", e)
                activity.runOnUiThread { deliver(activity, onResult, UpdateStatus.CheckFailed) }
            }
        }.start()
    }

    private fun deliver(
        activity: Activity,
        onResult: (UpdateStatus) -> Unit,
        status: UpdateStatus
    ) {
        if (activity.isFinishing || activity.isDestroyed) return
        onResult(status)
    }
}
