package dao

import androidx.room.Dao

/**
 * Accessor of the RecentSearchQuery table; nothing queries it yet.
 */
@Dao
interface RecentSearchQueryDao
