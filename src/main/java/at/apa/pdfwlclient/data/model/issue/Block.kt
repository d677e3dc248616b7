/*
 * Models one BLOCK of a page as both a Room row and a TikXml element, and tests whether a tap
 * falls inside its outline. Parsed blocks start with empty key fields and null geometry.
 * initPolygon turns coords into polygonPoints and fills polygonSides, blockHeight and the corner
 * fields. pointInPosition calls initPolygon itself when the point list is empty, since that list
 * is not stored.
 */
package at.apa.pdfwlclient.data.model.issue

import android.graphics.Point
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml
import java.util.StringTokenizer

/**
 * Deleting the parent Page row also deletes its blocks through the cascade.
 */
@Entity(primaryKeys = ["id",
            "pageId",
            "owningIssueId"],
        foreignKeys = [ForeignKey(entity = Page::class,
                parentColumns = ["id",
                    "owningIssueId"
                ],
                childColumns = ["pageId",
                    "owningIssueId"
                ],
                onDelete = ForeignKey.CASCADE)],
        indices = [Index(value = ["pageId",
            "owningIssueId"])])
@Xml(name = "BLOCK")
data class Block(var id: String,
             var pageId: String,
             var owningIssueId: String,
             var type: String?,
             var coords: String?,
             var isFirstBlock: Boolean?,
             var assignedNewsItem: String?,
             var polygonSides: Int?,
             var blockHeight: Float?,
             var blockTopLeftX: Float?,
             var blockTopLeftY: Float?,
             var blockBottomRightX: Float?,
             var blockBottomRightY: Float?) {
    @Ignore
    var addOnList: List<AddOn> = emptyList()
    @Ignore
    var polygonPoints: MutableList<PolygonPoint> = ArrayList()

    /**
     * Used when parsing XML: id, pageId and owningIssueId start as empty strings, and every
     * geometry field starts as null.
     */
    constructor(@Attribute
                type: String?,
                @Attribute
                coords: String?,
                @Attribute
                firstBlock: Boolean?,
                @Attribute
                assignedNewsItem: String?,
                @Element(name = "ADDON")
                addOnList: List<AddOn>?) : this("", "", "", type, coords, firstBlock, assignedNewsItem,
            null, null, null, null, null, null) {
        this.addOnList = addOnList ?: emptyList()
    }

    companion object {
        const val TYPE_TEXT = "TEXT"
        const val TYPE_FSLINK = "FSLINK"
        const val TYPE_IMAGE = "IMAGE"
        const val TYPE_LINK = "LINK"
        const val TYPE_WEBLINK = "WEBLINK"
        const val TYPE_VIDEO = "VIDEO"
        const val TYPE_AD = "AD"
        const val TYPE_TITLE = "TITLE"
    }

    /**
     * Reads coords as alternating x,y values, so "0.1,0.2,0.5,0.2,0.5,0.6" gives three points, and
     * returns at once if points already exist. Null coords make the tokenizer throw, an odd value
     * count makes nextToken throw, and empty coords fail at polygonPoints[0].
     */
    fun initPolygon() {
        // now init the polygon points
        if (polygonPoints.isNotEmpty())
            return
        val st = StringTokenizer(coords, ",")
        polygonPoints = ArrayList()
        while (st.hasMoreTokens()) {
            val polygonX = st.nextToken().toFloat()
            val polygonY = st.nextToken().toFloat()
            polygonPoints.add(PolygonPoint(polygonX,
                    polygonY))
        }

        polygonSides = polygonPoints.size

        //initialize blockHeight
        var minPoint = polygonPoints[0].y
        var maxPoint = polygonPoints[0].y
        for (i in 1 until polygonSides!!) {
            val pointY = polygonPoints[i].y
            if (pointY < minPoint) {
                minPoint = pointY
            }
            if (pointY > maxPoint) {
                maxPoint = pointY
            }
        }
        blockHeight = maxPoint - minPoint

        //initialize TopLeft corner
        var tmpX = polygonPoints[0].x
        var tmpY = polygonPoints[0].y
        // Takes the vertex with the smallest y, breaking ties by smaller x. For (0.1,0.2),
        // (0.5,0.2), (0.5,0.6), (0.1,0.6) that is (0.1,0.2), and the height above is 0.6 - 0.2 =
        // 0.4.
        for (i in 1 until polygonSides!!) {
            if (polygonPoints[i].y < tmpY || polygonPoints[i].y == tmpY && polygonPoints[i].x < tmpX) {
                tmpX = polygonPoints[i].x
                tmpY = polygonPoints[i].y
            }
        }
        blockTopLeftX = tmpX
        blockTopLeftY = tmpY

        //init BottomRight corner
        tmpX = polygonPoints[0].x
        tmpY = polygonPoints[0].y
        // Takes the vertex with the largest x, breaking ties by larger y, which is (0.5,0.6) for
        // the same four points.
        for (i in 1 until polygonSides!!) {
            if (polygonPoints[i].x > tmpX || polygonPoints[i].x == tmpX && polygonPoints[i].y > tmpY) {
                tmpX = polygonPoints[i].x
                tmpY = polygonPoints[i].y
            }
        }
        blockBottomRightX = tmpX
        blockBottomRightY = tmpY
    }

    // even-odd ray casting test against the normalized polygon
    fun pointInPosition(point: Point,
                        width: Int,
                        height: Int): Boolean {

        if (polygonPoints.isEmpty()) {
            //something went wrong -> init again
            initPolygon()
        }

        // Scales the tap into the polygon's 0..1 space, so (300, 400) on a 600 by 800 view becomes
        // (0.5, 0.5).
        val x = point.x.toFloat() / width
        val y = point.y.toFloat() / height
        var oddNodes = false

        var j: Int = polygonSides!! - 1
        var i = 0
        while (i < polygonSides!!) {
            // Walks every edge, starting with the edge from the last vertex to the first. An edge
            // counts only if one end is strictly below y and the other is at or above it, which
            // also keeps the division below from seeing two equal y values.
            if (polygonPoints[i].y < y && polygonPoints[j].y >= y || polygonPoints[j].y < y && polygonPoints[i].y >= y) {
                // Toggles when the edge crosses the tap's row to the left of the tap; an odd
                // number of crossings means the tap is inside.
                if (polygonPoints[i].x + (y - polygonPoints[i].y) / (polygonPoints[j].y - polygonPoints[i].y) * (polygonPoints[j].x - polygonPoints[i].x) < x) {
                    oddNodes = !oddNodes
                }
            }
            j = i
            i++
        }

        return oddNodes
    }

}
