/*
 * Hashes the UTF-8 bytes of a string with SHA-256 and returns 64 lowercase hex characters.
 */
package app.util

import java.security.MessageDigest

object Sha256Hasher {
    fun sha256Hex(s: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(s.toByteArray(Charsets.UTF_8))
        return bytes.joinToString(""){
            "%02x".format(it)
        }
    }
}
