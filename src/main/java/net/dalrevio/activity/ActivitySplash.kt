/*
 * Loads remote settings at startup, fills the ad configuration held in AdsUtils, then checks a
 * remote update notice before opening MainActivity. getData fetches the settings only when a
 * network is available, and on success calls checkUpdate. checkUpdate either continues to
 * MainActivity and finishes this screen or shows an update dialog. No network, or a null response
 * from either request, shows a blocking dialog whose Reconnect button restarts the whole chain
 * from getData. MainActivity is only started after the ad fields have been written.
 */
package net.dalrevio.activity

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import net.dalrevio.R
import net.dalrevio.base.BaseActivity
import net.dalrevio.databinding.ActivitySplashBinding
import net.dalrevio.utils.AdsUtils
import net.dalrevio.utils.NetUtils

class ActivitySplash : BaseActivity<ActivitySplashBinding>() {
    /**
     * Holds the text chosen for the most recent update dialog built by showUpdateDialog.
     */
    private var updateMessage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getData()
    }

    private fun getData() {
        // When offline, no request is made and the no-connection dialog appears at once.
        if (NetUtils.isNetworkAvailable(this)) {
            binding.loadingData.visibility = View.VISIBLE
            // Every key read below must be present and of the read type; a missing key throws
            // inside the callback, and the splash stays up. A failed request offers to reconnect.
            NetUtils.getAsObject("https://dalrevio.example/?app_id=net.dalrevio.sad_boy_profile_pictures&fungsi=setting") { json: JsonObject? ->
                if (json == null) {
                    binding.loadingData.visibility = View.GONE
                    showNoConnectionDialog()
                    return@getAsObject
                }
                // The server key for the interstitial is ADMOB_INTERSTITIALS, while the field it
                // fills is singular. Every value is written into static AdsUtils fields, replacing
                // any set by an earlier Reconnect attempt.
                json["adsonlineconfig"].asJsonObject.let {
                    AdsUtils.ADS_1 = it["ADS_PRIORITY_NO_1"].asString
                    AdsUtils.ADS_2 = it["ADS_PRIORITY_NO_2"].asString
                    AdsUtils.ADS_3 = it["ADS_PRIORITY_NO_3"].asString
                    AdsUtils.ADMOB_BANNER = it["ADMOB_BANNER"].asString
                    AdsUtils.ADMOB_INTERSTITIAL = it["ADMOB_INTERSTITIALS"].asString
                    AdsUtils.ADMOB_OPEN = it["ADMOB_APP_OPEN"].asString
                    AdsUtils.ADMOB_REWARD = it["ADMOB_REWARD"].asString

                    AdsUtils.PANGLE_APP_ID = it["PANGLE_APP_ID"].asString
                    AdsUtils.PANGLE_BANNER = it["PANGLE_BANNER"].asString
                    AdsUtils.PANGLE_INTERSTITIAL = it["PANGLE_INTERSTITIAL"].asString
                    AdsUtils.PANGLE_OPEN = it["PANGLE_OPEN"].asString
                    AdsUtils.PANGLE_REWARD = it["PANGLE_REWARD"].asString

                    AdsUtils.FAN_BANNER = it["FAN_BANNER"].asString
                    AdsUtils.FAN_INTERSTITIAL = it["FAN_INTERSTITIAL"].asString
                    AdsUtils.FAN_REWARD = it["FAN_REWARD"].asString

                    // These two are read as integers, so the JSON values must be numeric; they
                    // store a start and end pair in AdsUtils for interstitials.
                    AdsUtils.INTERSTITIAL_RANDOM_START = it["INTERSTITIAL_RANDOM_START"].asInt
                    AdsUtils.INTERSTITIAL_RANDOM_END = it["INTERSTITIAL_RANDOM_END"].asInt
                }
                // checkUpdate runs only after every ad field above has been set, so the second
                // request never starts if the first one fails.
                binding.loadingData.visibility = View.GONE
                checkUpdate()
            }
        } else {
            showNoConnectionDialog()
        }
    }

    private fun checkUpdate() {
        binding.updateCheck.visibility = View.VISIBLE
        // As in getData, a null response hides the spinner and offers Reconnect, which repeats the
        // settings request as well, not just this one.
        NetUtils.getAsObject("https://dalrevio.example/?app_id=net.dalrevio.sad_boy_profile_pictures&fungsi=notif") {
            if (it == null) {
                binding.updateCheck.visibility = View.GONE
                showNoConnectionDialog()
                return@getAsObject
            }
            it.let {
                // With checkUpdate false the app goes straight on. With it true, it continues only
                // when the server reports versionName "1.32" and this exact package; for example,
                // versionName "1.33" leads to the update dialog.
                if (it["checkUpdate"].asBoolean) {
                    if (it["versionName"].asString == "1.32" &&
                        it["appPackageName"].asString == "net.dalrevio.sad_boy_profile_pictures"
                    ) {
                        binding.updateCheck.visibility = View.GONE
                        // finish removes the splash, so pressing back from MainActivity does not
                        // return here.
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    } else {
                        binding.updateCheck.visibility = View.GONE
                        // The package used for the store link comes from the server response, not
                        // from this app's own id.
                        showUpdateDialog(it["appPackageName"].asString, it["updateDialogType"].asInt)
                    }
                } else {
                    binding.updateCheck.visibility = View.GONE
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
            }
        }
    }

    private fun showNoConnectionDialog() {
        // Hides the loading view behind the dialog; Reconnect shows it again before retrying.
        binding.loadingView.visibility = View.GONE
        val materialAlertDialogBuilder = AlertDialog.Builder(this)
        materialAlertDialogBuilder.setTitle(getString(R.string.no_connection_title))
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must either retry
        // or exit.
        materialAlertDialogBuilder
            .setMessage(getString(R.string.no_connection_message))
            .setCancelable(false)
            .setPositiveButton("Reconnect") { di: DialogInterface, i: Int ->
                binding.loadingView.visibility = View.VISIBLE
                // Each Reconnect re-runs the full chain, and a further failure builds a new dialog
                // of this kind.
                getData()
                di.dismiss()
            }
            .setNeutralButton("Exit") { di, _ ->
                di.dismiss()
                // finishAffinity closes this activity along with any below it in the same task.
                finishAffinity()
            }
        val materialDialog = materialAlertDialogBuilder.create()
        materialDialog.show()
    }

    private fun showUpdateDialog(packageName: String, typeDialog: Int) {
        binding.loadingView.visibility = View.GONE
        val materialAlertDialogBuilder = AlertDialog.Builder(this)
        // Type 0 is the optional update with a skip button; any other value gives the forced
        // message with only Update Now.
        updateMessage = if (typeDialog == 0) getString(R.string.update_message)
        else getString(R.string.force_update_message)
        materialAlertDialogBuilder.setTitle(getString(R.string.update_title))
        materialAlertDialogBuilder
            .setMessage(updateMessage)
            .setCancelable(false)
            .setPositiveButton("Update Now") { di, _ ->
                try {
                    // Opens the store page for the given package; if no app can handle the link,
                    // the exception is swallowed and the dialog is still dismissed.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "https://play.google.com/store/apps/details?id=$packageName"
                            )
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                }
                // After Update Now nothing else is started, so the splash remains with its loading
                // view hidden.
                di.dismiss()
            }
        if (typeDialog == 0) {
            materialAlertDialogBuilder.setNeutralButton("No, Thanks") { di, _ ->
                di.dismiss()
                binding.loadingView.visibility = View.VISIBLE
                // Skipping restores the loading view and continues to MainActivity as if no update
                // were required.
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
        val materialDialog = materialAlertDialogBuilder.create()
        materialDialog.show()
    }
}
