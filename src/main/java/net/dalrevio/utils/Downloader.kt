package net.dalrevio.utils

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import java.io.File
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.dalrevio.R
import net.dalrevio.activity.App
import net.dalrevio.base.BaseActivity

/**
 * Saves pictures into the public Pictures folder, in a subfolder named after the app. Both calls
 * need the storage permission first and run done on the main thread once the file is written;
 * a picture that can't be had writes nothing and says so instead.
 */
object Downloader {
    fun startDownload(context: Context, url: String, done: () -> Unit) =
        save(context, done) { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }

    fun saveImage(context: Context, bitmap: Bitmap?, done: () -> Unit) = save(context, done) { bitmap!! }

    private fun save(context: Context, done: () -> Unit, bitmap: () -> Bitmap) {
        val activity = context as BaseActivity<*>
        activity.permissionManagers.withContext(activity)
        activity.permissionManagers.setPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        activity.permissionManagers.requestPermission {
            CoroutineScope(Dispatchers.Main).launch {
                val saved = runCatching { withContext(Dispatchers.IO) {
                    val picture = bitmap()
                    val folder = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        context.getString(R.string.app_name)
                    )
                    folder.mkdirs()
                    File(folder, "${System.currentTimeMillis()}.png").outputStream().use {
                        picture.compress(Bitmap.CompressFormat.PNG, 100, it)
                    }
                } }.isSuccess
                if (saved) done() else App.toast(context.getString(R.string.no_connection_message))
            }
        }
    }
}
