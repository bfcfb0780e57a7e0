/*
 * Starts the app the way the launcher does and checks what the splash screen decides from the stub
 * server's settings and update file. Each case ends with MainActivity started, an update dialog,
 * or an offline dialog whose positive button retries. The network is switched through the shadowed
 * ConnectivityManager, and StubServer.notif writes the update file a test needs before launch.
 */
package net.dalrevio.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import java.io.File
import net.dalrevio.StubServer
import net.dalrevio.idleUntil
import net.dalrevio.utils.AdsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ActivitySplashTest {
    @get:Rule
    val server = StubServer()

    private val app = RuntimeEnvironment.getApplication()

    /** Starts the app as Android does, through its package's launch intent. */
    private fun launch(): Activity {
        // The class comes from the launch intent, not from this test.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun nextStarted(activity: Activity): Intent {
        // Starts follow network replies, so each one is awaited before it is taken.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    private fun dialog(): AlertDialog {
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Kept from the start, so setNetwork(true) can bring back the same connected network.
     */
    private val online = connectivity.activeNetworkInfo

    /**
     * A null active network makes NetUtils.isNetworkAvailable return false.
     */
    private fun setNetwork(connected: Boolean) =
        shadowOf(connectivity).setActiveNetworkInfo(if (connected) online else null)

    /** The app's start: the README's start command runs this test. */
    @Test
    fun startReadsTheSettingsAndOpensMainActivity() {
        val splash = launch()
        val main = nextStarted(splash)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(splash.isFinishing)
        // AdsUtils holds these values once the splash has moved on.
        assertEquals("admob-interstitial", AdsUtils.ADMOB_INTERSTITIAL)
        assertEquals("fan-reward", AdsUtils.FAN_REWARD)
        assertEquals(5, AdsUtils.INTERSTITIAL_RANDOM_END)
        val activity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        // The main screen has its three tab pages.
        assertTrue(activity.binding.viewPager.adapter!!.count == 3)
    }

    @Test
    fun theMatchingVersionOpensMainActivity() {
        // With this versionName, even the forced type 1 shows no dialog.
        server.notif(checkUpdate = true, versionName = "1.32", type = 1)
        val splash = launch()
        assertEquals(MainActivity::class.java.name, nextStarted(splash).component!!.className)
    }

    @Test
    fun anOptionalUpdateLetsTheUserGoOn() {
        // Type 0 is the optional update; its neutral button carries on to the main screen.
        server.notif(checkUpdate = true, versionName = "1.40", type = 0)
        val splash = launch()
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted(splash).component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aForcedUpdateOnlyOpensTheStorePage() {
        // Type 1 with a different versionName is forced: the dialog hides its neutral button.
        server.notif(checkUpdate = true, versionName = "1.31", type = 1)
        val splash = launch()
        val dialog = dialog()
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).visibility)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val store = nextStarted(splash)
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(
            "https://play.google.com/store/apps/details?id=net.dalrevio.sad_boy_profile_pictures",
            store.dataString
        )
        // Opening the store leaves the splash open.
        assertFalse(splash.isFinishing)
    }

    @Test
    fun withoutANetworkReconnectTriesAgainAndExitCloses() {
        // With no network at launch, the offline dialog appears at once, and its neutral button
        // closes the splash.
        setNetwork(false)
        val first = launch()
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idleUntil { first.isFinishing }

        val splash = launch()
        val offline = dialog()
        // The network comes back before reconnect is pressed, so the retry goes through.
        setNetwork(true)
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted(splash).component!!.className)
    }

    @Test
    fun aFailedSettingsOrUpdateRequestOffersReconnect() {
        // Without setting.json and notif.json, both requests fail in turn: the settings first,
        // then the update file.
        val setting = File(server.data, "setting.json")
        val settings = setting.readText()
        setting.delete()
        File(server.data, "notif.json").delete()
        val splash = launch()
        // Each file is restored just before reconnect is pressed, so each retry gets past the
        // failure it met.
        dialog().also { setting.writeText(settings) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        dialog().also { server.notif(false, "1.32", 0) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted(splash).component!!.className)
    }
}
