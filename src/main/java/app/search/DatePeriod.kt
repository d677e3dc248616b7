/*
 * The date ranges a search can cover, from the last week to all time.
 */
package app.search

enum class DatePeriod {
    LAST_WEEK,
    LAST_MONTH,
    LAST_QUARTER,
    LAST_YEAR,
    ALL
}
