package at.apa.pdfwlclient.data.model.issue

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter

/**
 * Reads an element whose fields are plain attributes, with the child elements named in children
 * read by their own adapters. Attributes and children not listed are skipped.
 */
class AttributeTypeAdapter<T>(
    private val children: Map<String, Class<*>>,
    private val build: (attributes: Map<String, String>, children: Map<String, List<Any>>) -> T
) : TypeAdapter<T> {

    override fun fromXml(reader: XmlReader, config: TikXmlConfig): T {
        val attributes = HashMap<String, String>()
        while (reader.hasAttribute()) {
            attributes[reader.nextAttributeName()] = reader.nextAttributeValue()
        }
        val childValues = HashMap<String, MutableList<Any>>()
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val name = reader.nextElementName()
                val type = children[name]
                if (type != null) {
                    childValues.getOrPut(name) { ArrayList() }.add(config.getTypeAdapter(type).fromXml(reader, config)!!)
                    reader.endElement()
                } else {
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                reader.skipTextContent()
            } else {
                return build(attributes, childValues)
            }
        }
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: T?, overridingXmlElementTagName: String?) {
        throw UnsupportedOperationException("The issue XML is only read")
    }
}

/**
 * Adapters of the issue XML elements that have no adapter of their own.
 */
object IssueXmlAdapters {

    private fun <T> List<Any>?.typed(): List<T> = @Suppress("UNCHECKED_CAST") (this as List<T>? ?: emptyList())

    @JvmField
    val addOn = AttributeTypeAdapter(emptyMap()) { a, _ ->
        AddOn(a["id"], a["type"], a["iconType"], a["title"], a["directory"], a["filename"], a["url"],
            a["doneFile"], a["bytesOfAddon"]?.toLongOrNull()).apply { isExternal = a["external"]?.toBoolean() }
    }

    @JvmField
    val newsItem = AttributeTypeAdapter(mapOf("ADDON" to AddOn::class.java)) { a, c ->
        NewsItem(a["id"] ?: "", a["pageId"], a["title"], a["lead"], a["directory"], a["html"], a["text"],
            a["pageNumber"], a["sharinglink"], a["textChars"]?.toIntOrNull()).apply {
            customKey = a["customKey"]
            addOnList = c["ADDON"].typed()
        }
    }

    @JvmField
    val page = AttributeTypeAdapter(mapOf("BLOCK" to Block::class.java, "NEWSITEM" to NewsItem::class.java)) { a, c ->
        Page(a["id"] ?: "", a["directory"], a["pageXml"], a["pdf"], a["thumbnail"], a["number"], a["chapter"],
            a["type"], a["width"]?.toDoubleOrNull(), a["height"]?.toDoubleOrNull(), a["doublePage"]?.toBoolean()).apply {
            customKey = a["customKey"]
            blockList = c["BLOCK"].typed()
            newsItemList = c["NEWSITEM"].typed()
        }
    }

    @JvmField
    val section = AttributeTypeAdapter(mapOf("NEWSITEM" to NewsItem::class.java)) { a, c ->
        Section(a["id"] ?: "", a["title"], a["directory"], a["sectionXml"]).apply { newsItemList = c["NEWSITEM"].typed() }
    }
}
