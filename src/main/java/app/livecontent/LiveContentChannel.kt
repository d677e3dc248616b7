/*
 * Holds one live content channel as a Serializable value whose equality and hash cover all six
 * constructor properties.
 */
package app.livecontent

import java.io.Serializable

class LiveContentChannel(val id: String, val isLoginrequired: Boolean, val notAuthorizedUrl: String, val description: String, val url: String, private val lastModified: String) : Serializable {

    /**
     * Compares every field, including the private lastModified, so two channels that differ only
     * in that timestamp are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveContentChannel) return false

        if (id != other.id) return false
        if (isLoginrequired != other.isLoginrequired) return false
        if (notAuthorizedUrl != other.notAuthorizedUrl) return false
        if (description != other.description) return false
        if (url != other.url) return false
        if (lastModified != other.lastModified) return false

        return true
    }

    /**
     * Folds the same six fields as equals with the multiplier 31, so equal channels get equal hash
     * codes; the Boolean adds 1 for true and 0 for false.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (if (isLoginrequired) 1 else 0)
        result = 31 * result + notAuthorizedUrl.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + lastModified.hashCode()
        return result
    }

    override fun toString(): String {
        return "LiveContentChannel(id=$id, isLoginrequired=$isLoginrequired, notAuthorizedUrl=$notAuthorizedUrl, description=$description, url=$url, lastModified=$lastModified)"
    }

    companion object {
        /**
         * Fixed serialization version; changing it makes streams written with the old value fail
         * to deserialize.
         */
        private const val serialVersionUID = -1334840738735848357L
    }
}
