package app.content

// One downloaded item, with the response's content length and HTTP status:
data class ItemResult(
    val item: LoadableItem,
    val contentLength: Long?,
    val statusCode: Int
)
