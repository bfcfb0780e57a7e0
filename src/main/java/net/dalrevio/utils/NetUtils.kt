package net.dalrevio.utils

import android.content.Context
import android.net.ConnectivityManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object NetUtils {
    /**
     * A system property holding a base address such as http://127.0.0.1:8080: when set, it takes
     * the place of the scheme, host and port of every URL asked for here.
     */
    const val BASE_URL = "net.dalrevio.baseUrl"

    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** GETs url off the main thread and hands its JSON object to callback on the main thread, or null. */
    fun getAsObject(url: String, callback: (JsonObject?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            callback(withContext(Dispatchers.IO) {
                try {
                    JsonParser.parseString(URL(resolve(url)).readText()).asJsonObject
                } catch (e: Exception) {
                    null
                }
            })
        }
    }

    private fun resolve(url: String): String {
        val base = System.getProperty(BASE_URL) ?: return url
        return base.trimEnd('/') + URL(url).file
    }
}
