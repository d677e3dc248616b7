package com.altetra.cxensesdk.model

// Stand-in for a class of the renamed Cxense SDK (not served under this package); the obfuscated
// member names are the ones its callers use.

/** Outcome of sending one event; a = the event's id, b = the error if any, c = whether it was sent. */
class EventStatus(val eventId: String, val exception: Throwable?, val isSent: Boolean) {
    fun a(): String = eventId
    fun b(): Throwable? = exception
    fun c(): Boolean = isSent
}
