package app.http.plugins

import c8.d0_2
import c8.h0_2
import c8.j0_2
import c8.k0_2
import app.util2.v_2
import io.ktor.client.plugins.HttpClientPlugin
import x9.o_2

/**
 * block runs again for every request, so defaults are rebuilt each time rather than once at
 * install.
 */
class DefaultRequest private constructor(private val block: DefaultRequestBuilder.() -> Unit) {

    class DefaultRequestBuilder : c8.r_2 {
        val headers: c8.l_2 = c8.l_2()
        val requestBuilder: d0_2 = d0_2()
        val attributes: h8.b_2 = h8.d_2.a(true)

        override fun a(): c8.l_2 = headers
    }

    companion object Plugin : HttpClientPlugin<DefaultRequestBuilder, DefaultRequest> {
        override val key: h8.a_2<DefaultRequest> = h8.a_2(
            "DefaultRequest"
        )

        override fun prepare(block: DefaultRequestBuilder.() -> Unit): DefaultRequest =
            DefaultRequest(
                block
            )

        override fun install(plugin: DefaultRequest, scope: o7.a_2) {
            val pipeline = scope.p()

            pipeline.l(y7.f_2.h.a()) {

                // A fresh builder per request keeps one request's defaults out of the next.
                val builder = DefaultRequestBuilder()
                v_2.c(builder.headers, b().a())
                plugin.block(builder)
                val request: k0_2 = builder.requestBuilder.b()

                mergeRequest(request, b().i())

                // Attributes already set on the request win; only keys it lacks are copied from
                // the defaults.
                builder.attributes.c().forEach { key ->
                    if (!b().c().b(key)) {
                        @Suppress("UNCHECKED_CAST")
                        b().c().a(key as h8.a_2<Any>, builder.attributes.f(key))
                    }
                }

                b().a().g(builder.headers.p())
            }
        }

        // Applies the defaults only to requests that have no host of their own.
        private fun mergeRequest(defaults: k0_2, target: d0_2) {
            if (target.o() == h0_2.c.c()) {
                target.y(defaults.k())
            }
            if (target.j().isNotEmpty()) return

            // merged starts as a copy of the defaults, and the target's values override it
            // wherever they are set.
            val merged = j0_2.a(defaults)
            merged.y(target.o())
            // Zero counts as unset, so the default is kept.
            if (target.n() != 0) merged.x(target.n())
            merged.u(mergePaths(merged.g(), target.g()))

            if (target.d().isNotEmpty()) {
                merged.r(target.d())
            }

            // Default parameters are saved, replaced by the target's, then re-added only for
            // missing keys, so the target wins on every conflict.
            val parameters = c8.b0_2.b()
            v_2.c(parameters, merged.e())
            merged.s(target.e())

            for ((key, value) in parameters.a()) {
                if (!merged.e().contains(key)) merged.e().e(key, value)
            }

            // The merged result is written back into the target.
            j0_2.h(target, merged)
        }

        /**
         * The child replaces the parent's last segment. For example, parent ["api","v1",""] with
         * child ["users"] collects ["api","v1","users"], while parent ["api","v1"] collects
         * ["api","users"].
         */
        private fun mergePaths(parent: List<String>, child: List<String>): List<String> {
            if (child.isEmpty()) return parent
            if (parent.isEmpty()) return child

            val childSegment = o_2.J(child)
            // An empty selected child segment makes the child path win whole.
            if (childSegment.isEmpty()) return child

            // Capacity is the parent without its last segment plus the whole child.
            val segments = o_2.c(parent.size + child.size - 1)

            for (index in 0 until parent.size - 1) {
                segments.add(parent[index])
            }
            segments.addAll(child)

            return o_2.a(segments)
        }
    }
}
