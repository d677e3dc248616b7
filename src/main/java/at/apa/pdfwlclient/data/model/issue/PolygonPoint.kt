package at.apa.pdfwlclient.data.model.issue

/**
 * One corner of a block polygon, as a fraction of the page width and height.
 */
data class PolygonPoint(val x: Float, val y: Float)
