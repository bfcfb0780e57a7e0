package net.dalrevio

import android.os.Environment
import android.os.Looper
import java.io.File
import java.nio.file.Files
import java.time.Duration
import net.dalrevio.database.FavouriteTable
import net.dalrevio.model.ModelPicture
import net.dalrevio.server.WallpaperServer
import net.dalrevio.utils.NetUtils
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Runs the stub wallpaper server for one test on a copy of stubs/server/data, points NetUtils at
 * it, and gives the app an empty favourites table.
 */
class StubServer : ExternalResource() {
    val data: File = Files.createTempDirectory("data").toFile()
    private lateinit var server: WallpaperServer

    override fun before() {
        File("stubs/server/data").copyRecursively(data)
        server = WallpaperServer(data).start()
        System.setProperty(NetUtils.BASE_URL, server.address)
        FavouriteTable::class.java.getDeclaredField("repo").apply { isAccessible = true }.set(null, null)
    }

    override fun after() {
        server.stop()
        data.deleteRecursively()
    }

    /** The pictures that the server lists as the latest ones. */
    fun pictures() = arrayListOf("alone/2.png", "sad/1.png", "sad/3.png")
        .map { ModelPicture("${server.address}/pictures/$it", it.substringBefore('/')) }
        .let { ArrayList(it) }

    fun notif(checkUpdate: Boolean, versionName: String, type: Int) = File(data, "notif.json").writeText(
        """{"checkUpdate": $checkUpdate, "versionName": "$versionName",
        "appPackageName": "net.dalrevio.sad_boy_profile_pictures", "updateDialogType": $type}"""
    )
}

/** Runs the main looper, its clock going on, until condition holds: the app waits on other threads. */
fun idleUntil(condition: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** The pictures that Downloader has saved, in the Pictures folder's subfolder named after the app. */
fun savedPictures() = File(
    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sad Boy Profile Pictures"
).listFiles().orEmpty()
