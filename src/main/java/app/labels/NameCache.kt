/*
 * Resolves names for TypeKey values, reusing cached ones and caching each newly fetched name.
 */
package app.labels

import typekey.TypeKey
import namesource.NameSource

private val cache = NameSource.createCache();

fun TypeKey<*>.resolveName() = NameSource.fetchName(this)
    .also { cache[this] = it }

fun TypeKey<*>.cachedName() = cache[this] ?: this.resolveName()
