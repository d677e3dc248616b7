package net.zenvator

import io.ktor.client.request.HttpRequestData
import io.ktor.util.rootCause
import io.ktor.utils.io.ByteChannel
import java.net.SocketTimeoutException

// Channel whose close cause is replaced by Ktor's timeout exception when it stems from a socket timeout.
fun wrapSocketTimeout(request: HttpRequestData): ByteChannel =
  ByteChannel {
    when {
      // Matching on the root cause also converts socket timeouts wrapped inside other exceptions;
      // null and other causes pass unchanged.
      it?.rootCause is SocketTimeoutException ->
        io.ktor.client.plugins.SocketTimeoutException(request, it)
      else -> it
    }
  }
