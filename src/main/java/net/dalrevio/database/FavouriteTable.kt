/*
 * Provides one shared EasyTable of ModelPicture rows, built with autoSetId set to false.
 */
package net.dalrevio.database

import android.content.Context
import com.ali77gh.easydata.sqlite.EasyTable
import net.dalrevio.model.ModelPicture

class FavouriteTable(context: Context) : EasyTable<ModelPicture>(context, ModelPicture::class.java, autoSetId = false) {

    companion object {
        private var repo: FavouriteTable? = null

        /**
         * The first call builds the table with its context; later calls return it and ignore their
         * own context.
         */
        fun getRepo(context: Context): FavouriteTable {
            if (repo == null)
                repo = FavouriteTable(context)
            return repo!!
        }
    }
}
