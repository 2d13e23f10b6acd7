/*
 * Keeps a short history of search terms in a SQLite table with an autoincrement id. instertData
 * removes any stored copy of the new term, drops one row once five are stored, and then inserts.
 * getSearch reads the distinct terms back.
 */
package com.mitevia.mitevia.utilities

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class MDBDSearch(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int) : SQLiteOpenHelper(context, name, factory, version) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE BUSQUEDA( _id INTEGER PRIMARY KEY AUTOINCREMENT, busqueda_concepto TEXT NOT NULL)")
    }

    fun instertData(busqueda: String) {
        val db: SQLiteDatabase? = this.writableDatabase
        if (db != null) {
            val values = ContentValues()
            values.put("busqueda_concepto", busqueda)

            // Drops an earlier copy of the same search and, once five are stored, the oldest one
            if (getRecordCount(db) >= 1) {
                // Opened before the duplicate removal; at the five-entry limit, the row deleted is
                // the first row of this unordered query.
                val cursor = db.query("BUSQUEDA", null, null, null, null, null, null)
                val searches = getSearch()

                for (search in searches) {
                    // Exact, case-sensitive comparison; every stored copy of the term is deleted.
                    if (search.toString() == busqueda) {
                        db.delete("BUSQUEDA", "busqueda_concepto=?", arrayOf(search.toString()))
                    }
                }
                if (getRecordCount(db) >= 5) {
                    if (cursor.moveToFirst()) {
                        db.delete("BUSQUEDA", "_id=?", arrayOf(cursor.getString(cursor.getColumnIndex("_id"))))
                    }
                }
                cursor.close()
            }
            db.insert("BUSQUEDA", null, values)
            db.close()
        }
    }

    /**
     * Runs a fresh count on each call, so the second check sees the rows removed by the duplicate
     * loop.
     */
    private fun getRecordCount(db: SQLiteDatabase): Long {
        val statement = db.compileStatement("SELECT COUNT(*) FROM BUSQUEDA")
        return statement.simpleQueryForLong()
    }

    fun getSearch(): ArrayList<Any> {
        val keyphrases = arrayListOf<Any>()
        val db = this.readableDatabase
        // Distinct terms, capped at five by the limit argument; use closes the cursor even if
        // reading fails.
        db?.query(true, "BUSQUEDA", arrayOf("busqueda_concepto"), null, null, null, null, null, "5")?.use { cursor ->
            while (cursor.moveToNext()) {
                keyphrases.add(cursor.getString(0))
            }
        }
        return keyphrases
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
