/*
 * Gives the app one shared SQLite helper, built on Anko's ManagedSQLiteOpenHelper, for database
 * "MyDatabase" at version 1. The database holds one table, keyed by an integer type column and
 * with a text teamid column. Callers reach the helper through getInstance or the Context.database
 * property.
 */
package com.dorromex.tanka.util

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.dropTable

class MyDatabaseOpenHelper(ctx: Context) :
    ManagedSQLiteOpenHelper(ctx, "MyDatabase", null, 1) {
    /**
     * The companion constants name the table and its two columns, and onCreate uses them to build
     * the schema.
     */
    data class InfoTbale(val `key`:String,val value:String){
        companion object {
            val TABLE_NAME: String = "infoTbale"
            val TYPE: String = "type"
            val ID: String = "teamid"
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        // The true flag adds IF NOT EXISTS, so the call does not fail when onUpgrade reruns it.
        // Because type is the primary key, the table holds at most one row per type.
        db.createTable(
            InfoTbale.TABLE_NAME, true,
            InfoTbale.TYPE.to(INTEGER + PRIMARY_KEY),
            InfoTbale.ID.to(TEXT)
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change drops the table with all its rows, and nothing is migrated.
        db.dropTable(InfoTbale.TABLE_NAME, true)
        onCreate(db)
    }
    companion object {
        private var instance: MyDatabaseOpenHelper? = null

        @Synchronized
        fun getInstance(ctx: Context): MyDatabaseOpenHelper {
            if (instance == null) {
                instance = MyDatabaseOpenHelper(ctx.applicationContext)
            }
            return instance!!
        }
    }

    // Access property for Context
    val Context.database: MyDatabaseOpenHelper
        get() = MyDatabaseOpenHelper.getInstance(applicationContext)
}
