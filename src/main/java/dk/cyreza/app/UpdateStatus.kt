/*
 * The three outcomes of an update check; only an available update carries data.
 */
package dk.cyreza.app

sealed class UpdateStatus {
    data class UpdateAvailable(val apkUrl: String) : UpdateStatus()
    object UpToDate : UpdateStatus()
    object CheckFailed : UpdateStatus()
}
