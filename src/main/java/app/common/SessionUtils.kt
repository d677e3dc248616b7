/*
 * Builds 19-digit request ids from "6", epoch seconds padded to 10 digits and a random value below
 * 10^8 padded to 8; the setters write into the tracker singleton's preferences.
 */
package app.common

import app.tracker.TrackerImpl
import kotlin.random.Random

fun generateRequestId(): String {
    val timestamp = System.currentTimeMillis() / 1000
    val randomSuffix = Random.nextLong(100000000)
    val id = String.format("%010d%08d", timestamp, randomSuffix)
    return "6$id"

}

fun setStringPref(value: String?) {
    TrackerImpl.instance().preferences().setString(value)
}

fun setBooleanPref(value: Boolean) {
    TrackerImpl.instance().preferences().setBoolean(value)
}
