package com.altetra.cxensesdk.model

// Stand-in for a class of the renamed Cxense SDK (not served under this package); the obfuscated
// member names are the ones its callers use.

/** An event the tracker sends; a = its id. */
abstract class Event(val id: String) {
    fun a(): String = id
}
