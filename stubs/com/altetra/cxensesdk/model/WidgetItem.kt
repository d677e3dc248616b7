package com.altetra.cxensesdk.model

// Stand-in for a class of the renamed Cxense SDK (not served under this package); the obfuscated
// member names are the ones its callers use.

/** A recommended item: title, url, click url and its other properties. */
class WidgetItem(val title: String?, val url: String?, val clickUrl: String?, val data: Map<String, Any>)
