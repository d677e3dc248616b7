package p

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * Writes shared by the issue-model DAOs. insert replaces a row with the same key; with the
 * cascading foreign keys this also drops the rows that hang below it.
 */
abstract class BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(obj: T): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(objects: List<T>)

    @Update
    abstract fun update(obj: T)

    @Delete
    abstract fun delete(obj: T)
}
