/*
 * Inserts user property rows and reads all of them back.
 */
package app.statistic

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface UserPropertyQueries : Transacter {
  fun insert(userPropertyTable: UserPropertyTable)

  fun selectAll(): Query<UserPropertyTable>
}
