package app.content

/**
 * Outcome of one finished item download: the item, the size the server reported and the HTTP
 * status code.
 */
data class ItemResult(val item: LoadableItem, val contentLength: Long?, val statusCode: Int)
