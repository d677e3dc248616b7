/*
 * Reads and writes Block elements for TikXml by hand. fromXml first routes each attribute by name
 * through attributeBinders into a ValueHolder. It then routes each child element through
 * childElementBinders, and once neither elements nor text remain it builds the Block through its
 * XML constructor. toXml writes the same four attributes, leaving out null ones, and then one
 * ADDON element per add-on, so ids and polygon geometry never appear in the XML. Both directions
 * convert string attributes through the config's String type converter.
 */
package at.apa.pdfwlclient.data.model.issue

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.HashMap

class BlockTypeAdapter : TypeAdapter<Block> {
    /**
     * Holds the values for one element while it is parsed. A field stays null when its attribute
     * is absent, and addOnList stays null until the first ADDON child arrives.
     */
    internal class ValueHolder {
        var firstBlock: Boolean? = null
        var assignedNewsItem: String? = null
        var type: String? = null
        var coords: String? = null
        var addOnList: MutableList<AddOn>? = null
    }

    /**
     * Filled once in init and only read afterwards. Keys are the exact attribute and tag names, so
     * lookups are case-sensitive.
     */
    private val attributeBinders = HashMap<String,
            AttributeBinder<ValueHolder>>()
    private val childElementBinders = HashMap<String,
            ChildElementBinder<ValueHolder>>()

    init {

        attributeBinders["firstBlock"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader,
                                 config: TikXmlConfig,
                                 value: ValueHolder) {
                // A value that cannot be read as a boolean fails here without the IOException
                // wrapping that the string binders apply.
                value.firstBlock = reader.nextAttributeValueAsBoolean()
            }
        }
        attributeBinders["assignedNewsItem"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader,
                                 config: TikXmlConfig,
                                 value: ValueHolder) {
                try
                {
                    // The converter is looked up on every read. A missing String converter is
                    // rethrown unchanged, while any other failure, including the cast of the
                    // converted value, becomes an IOException.
                    val converter = config.getTypeConverter(String::class.java)
                    val `object`: Any = converter.read(reader.nextAttributeValue()
                    )
                    value.assignedNewsItem = `object` as String
                }
                catch (e: TypeConverterNotFoundException) {
                    throw e
                }
                catch (e: Exception) {
                    throw IOException(e)
                }

            }
        }
        attributeBinders["type"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader,
                                 config: TikXmlConfig,
                                 value: ValueHolder) {
                try {
                    val converter = config.getTypeConverter(String::class.java)
                    value.type = converter.read(reader.nextAttributeValue()
                    ) as String
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }

            }
        }
        attributeBinders["coords"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader,
                                 config: TikXmlConfig,
                                 value: ValueHolder) {
                try {
                    val converter = config.getTypeConverter(String::class.java)
                    value.coords = converter.read(reader.nextAttributeValue()
                    ) as String
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }

            }
        }
        childElementBinders["ADDON"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader,
                                 config: TikXmlConfig,
                                 value: ValueHolder) {
                // Created lazily, so an element without ADDON children hands null to the Block
                // constructor, which stores an empty list instead.
                if (value.addOnList == null) {
                    value.addOnList = ArrayList()
                }
                // Delegates the child's content to whatever adapter the config holds for AddOn,
                // and appends the results in document order.
                val child = config.getTypeAdapter(
                        AddOn::class.java).fromXml(reader, config)
                value.addOnList!!.add(child as AddOn)
            }
        }
    }

    override fun fromXml(reader: XmlReader,
                         config: TikXmlConfig): Block? {
        val value = ValueHolder()
        // An unknown attribute either aborts parsing or is skipped, depending on
        // exceptionOnUnreadXml. Names starting with xmlns, such as namespace declarations, are
        // skipped even when that flag is set.
        while (reader.hasAttribute()) {
            val name = reader.nextAttributeName()
            val binder = attributeBinders[name]
            if (binder != null) {
                binder.fromXml(reader, config, value)
            }
            else if (config.exceptionOnUnreadXml()
                    && !name.startsWith("xmlns")) {
                throw IOException(("Could not map the xml attribute with the name '"
                        + name
                        + "' at path "
                        + reader.getPath()
                        + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."))
            }
            else {
                reader.skipAttributeValue()
            }
        }
        while (true) {
            if (reader.hasElement()) {
                // Each child is opened before its name is read. A bound child is closed here after
                // its binder reads its content, while skipRemainingElement consumes an unbound
                // one.
                reader.beginElement()
                val elementName = reader.nextElementName()
                val binder = childElementBinders[elementName]
                if (binder != null) {
                    binder.fromXml(reader, config, value)
                    reader.endElement()
                }
                else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException(("Could not map the xml element with the tag name <"
                                + elementName
                                + "> at path '"
                                + reader.getPath()
                                + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."))
                    }
                    else {
                        reader.skipRemainingElement()
                    }
                }
            }
            else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException(("Could not map the xml element's text content at path '"
                            + reader.getPath()
                            + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."))
                }
                else {
                    reader.skipTextContent()
                }
            }
            else {
                // With no element and no text left, the content is exhausted. The returned block
                // has empty ids, and its geometry stays null until initPolygon runs.
                return Block(value.type,
                        value.coords,
                        value.firstBlock,
                        value.assignedNewsItem,
                        value.addOnList
                )
            }
        }
    }

    override fun toXml(writer: XmlWriter,
                       config: TikXmlConfig,
                       value: Block?,
                       typeAttribute: String?) {
        // A null block writes nothing at all, not even an empty element.
        if (value == null) {
            return
        }
        // A name supplied by the caller replaces BLOCK as the tag, the same way this method passes
        // "ADDON" to the AddOn adapter below.
        if (typeAttribute == null) {
            writer.beginElement("BLOCK")
        }
        else {
            writer.beginElement(typeAttribute)
        }

        // Null attributes are left out, so reading the output back leaves those ValueHolder fields
        // null and yields the same values.
        if (value.isFirstBlock != null) {
            writer.attribute("firstBlock",
                    value.isFirstBlock!!)
        }

        if (value.assignedNewsItem != null) {
            // Uses the same converter and error wrapping as the reading side, so a failed
            // conversion surfaces as an IOException.
            try {
                val converter = config.getTypeConverter(
                        String::class.java)
                writer.attribute("assignedNewsItem",
                        converter.write(value.assignedNewsItem))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }

        }

        if (value.type != null) {
            try {
                val converter = config.getTypeConverter(
                        String::class.java)
                writer.attribute("type",
                        converter.write(value.type))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }

        }

        if (value.coords != null) {
            try {
                val converter = config.getTypeConverter(
                        String::class.java)
                writer.attribute("coords",
                        converter.write(value.coords))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }

        }

        if (value.addOnList != null) {
            val childList = value.addOnList
            for (i in childList!!.indices) {
                val childObject = childList[i]
                // Each add-on is written under the ADDON tag, which matches the
                // childElementBinders key, so the output parses back into the same list.
                val adapter = config.getTypeAdapter<AddOn>(
                        AddOn::class.java)
                adapter.toXml(writer,
                        config,
                        childObject,
                        "ADDON")
            }
        }
        // Closes the element only after all attributes and children, since XML attributes must be
        // written before any child element begins.
        writer.endElement()
    }
}
