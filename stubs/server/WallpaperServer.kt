// Stand-in for the wallpaper backend (dalrevio.example, api.wallpaper.example), which can't be had.

package net.dalrevio.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * An HTTP server on a free loopback port. It answers `?app_id=..&fungsi=NAME` with the data file
 * NAME.json of its folder, with `{server}` in it replaced by its own address, and `fungsi=latest`
 * with the pictures under pictures/CATEGORY/ in that folder, which it serves too.
 */
class WallpaperServer(private val data: File) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val address = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val fungsi = exchange.requestURI.query.orEmpty().split('&')
                .firstOrNull { it.startsWith("fungsi=") }?.substringAfter('=')
            val file = File(data, fungsi?.let { "$it.json" } ?: exchange.requestURI.path)
            val body = when {
                fungsi == "latest" -> latest().toString().toByteArray()
                file.isFile && fungsi != null -> file.readText().replace("{server}", address).toByteArray()
                file.isFile -> file.readBytes()
                else -> null
            }
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { if (body != null) it.write(body) }
        }
    }

    private fun latest() = JsonObject().apply {
        add("data", JsonArray().apply {
            File(data, "pictures").walk().filter { it.isFile }.sorted().forEach {
                add(JsonObject().apply {
                    addProperty("url_file", "$address/${it.relativeTo(data).invariantSeparatorsPath}")
                    addProperty("category_name", it.parentFile.name)
                })
            }
        })
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)
}
