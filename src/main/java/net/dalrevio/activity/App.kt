/*
 * Keeps the running Application in a static field on create, so the companion's database and toast
 * can be used anywhere without a Context.
 */
package net.dalrevio.activity

import android.app.Application
import android.widget.Toast
import net.dalrevio.database.FavouriteTable

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        private lateinit var app: App

        val database: FavouriteTable
            get() = FavouriteTable.getRepo(app)

        fun toast(text: String) = Toast.makeText(app, text, Toast.LENGTH_SHORT).show()
    }
}
