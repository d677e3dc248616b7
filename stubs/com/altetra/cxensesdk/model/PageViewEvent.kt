package com.altetra.cxensesdk.model

import java.util.UUID

// Stand-in for a class of the renamed Cxense SDK (not served under this package); the obfuscated
// member names are the ones its callers use.

/** A page view; l = its rnd, which later performance events refer to. */
class PageViewEvent private constructor(
    val siteId: String,
    val eventId: String?,
    val rnd: String,
    val location: String?,
    val contentId: String?,
    val customParameters: List<CustomParameter>,
    val externalUserIds: List<ExternalUserId>
) : Event(UUID.randomUUID().toString()) {

    fun l(): String = rnd

    /** d = eventId, e = rnd, a = customParameters, g = location, f = contentId, b = add an external user id, c = build. */
    class Builder(private val siteId: String) {
        private var eventId: String? = null
        private var rnd: String = UUID.randomUUID().toString()
        private var location: String? = null
        private var contentId: String? = null
        private var customParameters: List<CustomParameter> = emptyList()
        private val externalUserIds = mutableListOf<ExternalUserId>()

        fun d(eventId: String) = apply { this.eventId = eventId }
        fun e(rnd: String) = apply { this.rnd = rnd }
        fun a(customParameters: List<CustomParameter>) = apply { this.customParameters = customParameters }
        fun g(location: String) = apply { this.location = location }
        fun f(contentId: String) = apply { this.contentId = contentId }
        fun b(externalUserId: ExternalUserId) = apply { externalUserIds.add(externalUserId) }
        fun c() = PageViewEvent(siteId, eventId, rnd, location, contentId, customParameters, externalUserIds.toList())
    }
}
