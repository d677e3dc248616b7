/*
 * One user property row, a type tag and its value, with a bracketed multi-line toString.
 */
package app.statistic

public data class UserPropertyTable(
  public val userPropertyTypeTag: String,
  public val value: String
) {
  override fun toString(): String = """
  |UserPropertyTable [
  |  userPropertyTypeTag: $userPropertyTypeTag
  |  value: $value
  |]
  """.trimMargin()
}
