/*
 * The single pool is created once, when the object is first used. getPool returns that same
 * instance on every call.
 */
package buffer

import java.nio.ByteBuffer
import pool.ByteBufferPool
import pool.Pool

/**
 * Provides a ByteBufferPool as singleton
 */
object BufferPool {

    private val pool: Pool<ByteBuffer>

    init {
        pool = ByteBufferPool(2048, 4098)
    }

    fun getPool(): Pool<ByteBuffer> {
        return pool
    }
}
