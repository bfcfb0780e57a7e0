// Stand-in for the AdMob, Pangle and Audience Network SDKs, which can't be had here.

package net.dalrevio.utils

import android.app.Activity
import android.view.ViewGroup

/**
 * Holds the settings the splash reads from the server. No ad network answers, so no banner or
 * reward ad ever loads and each show* runs its callback at once, as after a closed ad.
 */
object AdsUtils {
    var ADS_1 = ""
    var ADS_2 = ""
    var ADS_3 = ""
    var ADMOB_BANNER = ""
    var ADMOB_INTERSTITIAL = ""
    var ADMOB_OPEN = ""
    var ADMOB_REWARD = ""
    var PANGLE_APP_ID = ""
    var PANGLE_BANNER = ""
    var PANGLE_INTERSTITIAL = ""
    var PANGLE_OPEN = ""
    var PANGLE_REWARD = ""
    var FAN_BANNER = ""
    var FAN_INTERSTITIAL = ""
    var FAN_REWARD = ""
    var INTERSTITIAL_RANDOM_START = 0
    var INTERSTITIAL_RANDOM_END = 0

    /** Leaves the container empty. */
    fun loadBanner(activity: Activity, container: ViewGroup) {}

    fun isRewardLoaded() = false

    fun showInterstitial(activity: Activity, callback: () -> Unit) = callback()

    fun showReward(activity: Activity, callback: () -> Unit) = callback()
}
