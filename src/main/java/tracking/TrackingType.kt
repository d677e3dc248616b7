/*
 * Tracking kinds, each paired with the short code it carries.
 */
package tracking

enum class TrackingType(val code: String) {
    PAGE(""),
    EVENT("ct"),
    FORM("fn"),
    MEDIA("mi"),
}
