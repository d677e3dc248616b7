package converters

import androidx.room.migration.Migration

/**
 * Steps from older versions of db_mps.db to the current one. Version 28 is the first schema this
 * build ships, so there is no older file to migrate yet.
 */
object Migrations {
    @JvmField
    val migrations: Array<Migration> = arrayOf()
}
