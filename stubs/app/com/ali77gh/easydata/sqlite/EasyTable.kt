// Stand-in for EasyData's EasyTable (com.ali77gh.easydata), which no registry serves.

package com.ali77gh.easydata.sqlite

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson

/**
 * A table per model class in Android's SQLite, a row per model holding its id and the model as Gson
 * JSON. Ids are the caller's own, as with autoSetId false, the only way it is used here.
 */
open class EasyTable<T : Model>(context: Context, private val type: Class<T>, autoSetId: Boolean) {
    private val table = type.simpleName
    private val gson = Gson()
    private val db: SQLiteDatabase = object : SQLiteOpenHelper(context, "easydata.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {}
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }.writableDatabase.apply {
        execSQL("CREATE TABLE IF NOT EXISTS $table (id TEXT PRIMARY KEY, json TEXT NOT NULL)")
    }

    /** Throws when a row with the model's id is there already. */
    fun insert(model: T) {
        val values = ContentValues()
        values.put("id", model.id)
        values.put("json", gson.toJson(model))
        db.insertOrThrow(table, null, values)
    }

    /** Throws when no row has this id. */
    fun getById(id: String): T =
        db.rawQuery("SELECT json FROM $table WHERE id = ?", arrayOf(id)).use {
            if (!it.moveToFirst()) throw NoSuchElementException("no row with id $id")
            gson.fromJson(it.getString(0), type)
        }

    fun delete(id: String) {
        db.delete(table, "id = ?", arrayOf(id))
    }

    /** Every row, in the order of insertion. */
    fun toList(): ArrayList<T> =
        db.rawQuery("SELECT json FROM $table ORDER BY rowid", null).use {
            val list = ArrayList<T>()
            while (it.moveToNext()) list.add(gson.fromJson(it.getString(0), type))
            list
        }
}
