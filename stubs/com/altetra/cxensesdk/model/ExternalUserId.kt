package com.altetra.cxensesdk.model

// Stand-in for a class of the renamed Cxense SDK (not served under this package); the obfuscated
// member names are the ones its callers use.

/** A user id of the given type, sent with page views. */
class ExternalUserId(val type: String, val id: String)
