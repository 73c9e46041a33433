/*
 * Static helpers that join two strings and close a SQLite statement.
 */
package util

import androidx.sqlite.SQLiteStatement

object Support {
    @JvmStatic fun concat(a: String, b: String) = a + b
    @JvmStatic fun closeStatement(statement: SQLiteStatement) = statement.close()
}
