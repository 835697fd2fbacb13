/** Stand-in for Anko SQLite (package org.jetbrains.anko.db): only what the app calls. */
package org.jetbrains.anko.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

abstract class ManagedSQLiteOpenHelper(
    ctx: Context, name: String?, factory: SQLiteDatabase.CursorFactory? = null, version: Int = 1
) : SQLiteOpenHelper(ctx, name, factory, version)

class SqlTypeModifier internal constructor(internal val sql: String)

class SqlType internal constructor(internal val sql: String) {
    operator fun plus(m: SqlTypeModifier): SqlType = SqlType("$sql ${m.sql}")
}

val INTEGER: SqlType = SqlType("INTEGER")
val TEXT: SqlType = SqlType("TEXT")
val PRIMARY_KEY: SqlTypeModifier = SqlTypeModifier("PRIMARY KEY")

private fun quote(identifier: String) = "`" + identifier.replace("`", "``") + "`"

/**
 * Unlike Anko, which quotes only the table name, this also quotes column names, so a keyword used
 * as a column name works only here.
 */
fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val cols = columns.joinToString(", ") { (name, type) -> "${quote(name)} ${type.sql}" }
    execSQL("CREATE TABLE ${if (ifNotExists) "IF NOT EXISTS " else ""}${quote(tableName)}($cols)")
}

fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean = false) {
    execSQL("DROP TABLE ${if (ifExists) "IF EXISTS " else ""}${quote(tableName)}")
}
