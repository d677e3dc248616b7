package caldalin.android.sdk.data

import androidx.room.RoomDatabase

/** Stand-in for the renamed Mapp SDK's database (not served); no DAO of it is used. */
abstract class CaldalinDatabase : RoomDatabase()
