/*
 * Room accessor that saves widget configs in bulk and reads all of them or one by key.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig

@Dao
interface DashboardWidgetConfigDao {
    /**
     * Configs whose primary key already exists are replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateAll(configs: List<DashboardWidgetConfig>)

    @Query("SELECT * FROM DashboardWidgetConfig")
    fun getAll(): List<DashboardWidgetConfig>

    /**
     * key is quoted because KEY is an SQL keyword; null when no config matches.
     */
    @Query("SELECT * FROM DashboardWidgetConfig WHERE `key` = :key LIMIT 1")
    fun getByKey(key: String): DashboardWidgetConfig?
}
