package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig

/**
 * getFirstListId is the id of the row with the lowest order, null without rows.
 */
@Dao
interface MultishelfRowConfigDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateAll(configs: List<MultishelfRowConfig>)

    @Query("SELECT categoryId FROM MultishelfRowConfig ORDER BY `order` ASC LIMIT 1")
    fun getFirstListId(): Int?

    @Query("SELECT * FROM MultishelfRowConfig WHERE `key` = :key LIMIT 1")
    fun getByKey(key: String): MultishelfRowConfig?
}
