/*
 * Stores user properties as tag/value text pairs keyed by tag. It offers a selectAll query whose
 * listener list is notified by insert, so live readers re-run.
 */
package analytics.store

import app.statistic.UserPropertyQueries
import app.statistic.UserPropertyTable
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class UserPropertyQueriesImpl(
  private val database: StatisticsDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), UserPropertyQueries {
  val selectAll: MutableList<Query<*>> = copyOnWriteList()

  private val change: MutableList<Query<*>> = copyOnWriteList()

  fun <T : Any> selectAll(mapper: (userPropertyTypeTag: String, value: String) -> T): Query<T> {
    // Columns 0 and 1 are the tag and the value, in the table's declared order.
    return Query(-1499545174, selectAll, driver, "UserProperty.sq", "selectAll", "SELECT * FROM userPropertyTable") { cursor ->
      mapper(
        cursor.getString(0)!!,
        cursor.getString(1)!!
      )
    }
  }

  override fun selectAll(): Query<UserPropertyTable> = selectAll { userPropertyTypeTag, value_ ->
    UserPropertyTable(
      userPropertyTypeTag,
      value_
    )
  }

  override fun insert(userPropertyTable: UserPropertyTable) {
   // The tag is the primary key, so inserting an existing tag replaces its value. For example,
   // inserting (x, 1) and then (x, 2) leaves one row holding 2.
   driver.execute(-147039363, """INSERT OR REPLACE INTO userPropertyTable (userPropertyTypeTag, value) VALUES (?, ?)""", 2) {
      bindString(1, userPropertyTable.userPropertyTypeTag)
      bindString(2, userPropertyTable.value)
    }
    notifyQueries(-147039363) { database.userPropertyQueries.selectAll }
  }
}
