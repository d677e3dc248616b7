package com.altetra.cxensesdk.model

// Stand-in for a class of the renamed Cxense SDK (not served under this package); the obfuscated
// member names are the ones its callers use.

/** A named value sent with an event; a = name, b = value. */
class CustomParameter(val name: String, val value: String) {
    fun a(): String = name
    fun b(): String = value
}
