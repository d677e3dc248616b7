/*
 * Maps an ISSUE XML element to a SubIssue and back through the TikXml reader and writer. Reading
 * fills a mutable ValueHolder: fromXml walks the element's attributes first, dispatching each name
 * through attributeBinders. It then walks child elements through childElementBinders, which pass
 * PAGE and SECTION children to the Page and Section adapters taken from the config. The SubIssue
 * is built only once neither a child element nor text content remains. toXml runs the other way,
 * writing each non-null attribute and then every page and section as nested elements; the binder
 * maps are filled once in the constructor and afterwards only read.
 */
package at.apa.pdfwlclient.data.model.issue

import app.converter.DateConverter
import app.converter.StringConverter
import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.Date

open class `SubIssue$$TypeAdapter` : TypeAdapter<SubIssue> {
    /**
     * Keyed by the exact attribute name as it appears in the XML; a name with no entry is either
     * rejected or skipped in fromXml, depending on the config.
     */
    private val attributeBinders: MutableMap<String, AttributeBinder<ValueHolder>>
    /**
     * Keyed by child tag name, so only PAGE and SECTION children are bound; matching is
     * case-sensitive because it is a plain HashMap lookup.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>>
    /**
     * One converter instance per adapter, shared by the issueDate binder and by toXml, so reading
     * and writing use the same date format.
     */
    private val dateConverter: DateConverter
    private val stringConverter: StringConverter

    /**
     * Collects values while attributes and children arrive in any order, because SubIssue is built
     * in one constructor call only at the end; every field starts null so that a missing attribute
     * simply stays null.
     */
    open class ValueHolder() {
        public var bytesOfAllZips: Long? = null
        public var contentType: String? = null
        public var directory: String? = null
        public var id: String? = null
        public var issueDate: Date? = null
        public var issueName: String? = null
        public var mutationName: String? = null
        public var mutationShortcut: String? = null
        public var pageList: MutableList<Page>? = null
        public var sectionList: MutableList<Section>? = null
    }

    constructor() : super() {
        attributeBinders = HashMap<String, AttributeBinder<ValueHolder>>()
        childElementBinders = HashMap<String, ChildElementBinder<ValueHolder>>()
        dateConverter = DateConverter()
        stringConverter = StringConverter()
        // Most string attributes ask the config for its registered String converter on every read,
        // while mutationName uses the adapter's own StringConverter; a
        // TypeConverterNotFoundException is rethrown unchanged, and any other failure is wrapped
        // in an IOException.
        attributeBinders.put(
            "issueName",
            object : AttributeBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader?,
                    config: TikXmlConfig?,
                    valueHolder: ValueHolder?,
                ) {
                    try {
                        valueHolder!!.issueName =
                            config!!.getTypeConverter(String::class.java)!!.read(reader!!.nextAttributeValue()) as String?
                    } catch (exception: TypeConverterNotFoundException) {
                        throw exception
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
        )
        attributeBinders.put(
            "mutationName",
            object : AttributeBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader?,
                    config: TikXmlConfig?,
                    valueHolder: ValueHolder?,
                ) {
                    try {
                        valueHolder!!.mutationName = stringConverter.read(reader!!.nextAttributeValue())
                    } catch (exception: TypeConverterNotFoundException) {
                        throw exception
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
        )
        attributeBinders.put(
            "id",
            object : AttributeBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader?,
                    config: TikXmlConfig?,
                    valueHolder: ValueHolder?,
                ) {
                    try {
                        valueHolder!!.id =
                            config!!.getTypeConverter(String::class.java)!!.read(reader!!.nextAttributeValue()) as String?
                    } catch (exception: TypeConverterNotFoundException) {
                        throw exception
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
        )
        attributeBinders.put(
            "mutationShortcut",
            object : AttributeBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader?,
                    config: TikXmlConfig?,
                    valueHolder: ValueHolder?,
                ) {
                    try {
                        valueHolder!!.mutationShortcut =
                            config!!.getTypeConverter(String::class.java)!!.read(reader!!.nextAttributeValue()) as String?
                    } catch (exception: TypeConverterNotFoundException) {
                        throw exception
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
        )
        attributeBinders.put(
            "issueDate",
            object : AttributeBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader?,
                    config: TikXmlConfig?,
                    valueHolder: ValueHolder?,
                ) {
                    try {
                        // Any parse error from DateConverter lands in the generic catch below, so
                        // the caller sees it as an IOException whose cause is the original
                        // exception.
                        valueHolder!!.issueDate = dateConverter.read(reader!!.nextAttributeValue())
                    } catch (exception: TypeConverterNotFoundException) {
                        throw exception
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
        )
        attributeBinders.put(
            "directory",
            object : AttributeBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader?,
                    config: TikXmlConfig?,
                    valueHolder: ValueHolder?,
                ) {
                    try {
                        valueHolder!!.directory =
                            config!!.getTypeConverter(String::class.java)!!.read(reader!!.nextAttributeValue()) as String?
                    } catch (exception: TypeConverterNotFoundException) {
                        throw exception
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
        )
        attributeBinders.put(
            "contentType",
            object : AttributeBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader?,
                    config: TikXmlConfig?,
                    valueHolder: ValueHolder?,
                ) {
                    try {
                        valueHolder!!.contentType =
                            config!!.getTypeConverter(String::class.java)!!.read(reader!!.nextAttributeValue()) as String?
                    } catch (exception: TypeConverterNotFoundException) {
                        throw exception
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
        )
        attributeBinders.put(
            "bytesOfAllZips",
            object : AttributeBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader?,
                    config: TikXmlConfig?,
                    valueHolder: ValueHolder?,
                ) {
                    // Unlike the other binders this one has no try block, so whatever the reader
                    // throws for a non-numeric value reaches the caller unwrapped.
                    valueHolder!!.bytesOfAllZips = reader!!.nextAttributeValueAsLong()
                }
            }
        )
        childElementBinders.put(
            "PAGE",
            object : ChildElementBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader?,
                    config: TikXmlConfig?,
                    valueHolder: ValueHolder?,
                ) {
                    // The list is created lazily on the first PAGE child, so it stays null when
                    // there are none, and SubIssue's constructor then turns that null into an
                    // empty list.
                    if (valueHolder!!.pageList == null) {
                        valueHolder.pageList = ArrayList<Page>()
                    }
                    // The Page adapter reads from the position just after the child's name, and
                    // fromXml closes the child with endElement afterwards; pages keep their
                    // document order.
                    valueHolder.pageList!!.add(
                        config!!.getTypeAdapter(Page::class.java).fromXml(reader, config) as Page
                    )
                }
            }
        )
        childElementBinders.put(
            "SECTION",
            object : ChildElementBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader?,
                    config: TikXmlConfig?,
                    valueHolder: ValueHolder?,
                ) {
                    if (valueHolder!!.sectionList == null) {
                        valueHolder.sectionList = ArrayList<Section>()
                    }
                    valueHolder.sectionList!!.add(
                        config!!.getTypeAdapter(Section::class.java).fromXml(reader, config) as Section
                    )
                }
            }
        )
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): SubIssue {
        val valueHolder = ValueHolder()
        // Every attribute has to be consumed before any child element is opened, which is why this
        // loop comes first.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val attributeBinder: AttributeBinder<ValueHolder>? = attributeBinders.get(
                attributeName
            )
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, config, valueHolder)
            } else if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException(
                    ("Could not map the xml attribute with the name '" + attributeName
                            + "' at path " + reader.getPath() + " to java class." +
                            " Have you annotated such a field in your java class to map this xml attribute?" +
                            " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                )
            } else {
                // The value has to be consumed even though it is unused, otherwise the next
                // hasAttribute call would still see it.
                reader.skipAttributeValue()
            }
        }

        // Each pass consumes one child element or one text run, and the loop exits only through
        // the return, once the element's content is used up.
        while (true) {
            if (reader.hasElement()) {
                // The child is opened here, and endElement is called after binding, so the bound
                // adapters only ever see the child's own content.
                reader.beginElement()

                val elementName: String = reader.nextElementName()
                val childElementBinder = childElementBinders.get(elementName)

                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, config, valueHolder)
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                        ("Could not map the xml element with the tag name <" + elementName
                                + "> at path '" + reader.getPath() + "' to java class." +
                                " Have you annotated such a field in your java class to map this xml attribute?" +
                                " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    )
                } else {
                    // skipRemainingElement consumes the child through its end tag, which is why no
                    // endElement call follows on this branch.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                // SubIssue binds no text content, so any text between children is either an error
                // in strict mode or discarded.
                if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                        ("Could not map the xml element's text content at path '" + reader.getPath() +
                                " to java class. Have you annotated such a field in your java class to map the xml element's text content?" +
                                " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    )
                } else {
                    reader.skipTextContent()
                }
            } else {
                // A missing id attribute makes the !! throw a NullPointerException here, after the
                // whole element has been read; all other fields may be null.
                return SubIssue(
                    valueHolder.id!!,
                    valueHolder.directory,
                    valueHolder.issueName,
                    valueHolder.mutationName,
                    valueHolder.mutationShortcut,
                    valueHolder.contentType,
                    valueHolder.bytesOfAllZips,
                    valueHolder.issueDate,
                    valueHolder.pageList,
                    valueHolder.sectionList
                )
            }
        }
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: SubIssue?, elementName: String?) {
        var eleName = elementName
        if (value != null) {
            if (eleName == null) {
                // With no name given by the caller, the element is written as ISSUE, matching the
                // @Xml name on SubIssue.
                eleName = "ISSUE"
            }
            writer.beginElement(eleName)
            // Null attributes are left out rather than written empty, so reading the output back
            // leaves those fields null, as they were.
            if (value.issueName != null) {
                try {
                    writer.attribute(
                        "issueName",
                        config.getTypeConverter(String::class.java)!!.write(value.issueName!!)
                    )
                } catch (exception: TypeConverterNotFoundException) {
                    throw exception
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            if (value.mutationName != null) {
                try {
                    // mutationName is written with the adapter's own StringConverter, the same one
                    // used to read it, rather than the config's String converter.
                    writer.attribute(
                        "mutationName",
                        stringConverter.write(value.mutationName!!)
                    )
                } catch (exception: TypeConverterNotFoundException) {
                    throw exception
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            if (value.id != null) {
                try {
                    writer.attribute("id", config.getTypeConverter(String::class.java)!!.write(value.id!!))
                } catch (exception: TypeConverterNotFoundException) {
                    throw exception
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            if (value.mutationShortcut != null) {
                try {
                    writer.attribute(
                        "mutationShortcut",
                        config.getTypeConverter(String::class.java)!!.write(value.mutationShortcut!!)
                    )
                } catch (exception: TypeConverterNotFoundException) {
                    throw exception
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            if (value.issueDate != null) {
                try {
                    writer.attribute("issueDate", dateConverter.write(value.issueDate!!))
                } catch (exception: TypeConverterNotFoundException) {
                    throw exception
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            if (value.directory != null) {
                try {
                    writer.attribute(
                        "directory",
                        config.getTypeConverter(String::class.java)!!.write(value.directory!!)
                    )
                } catch (exception: TypeConverterNotFoundException) {
                    throw exception
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            if (value.contentType != null) {
                try {
                    writer.attribute(
                        "contentType",
                        config.getTypeConverter(String::class.java)!!.write(value.contentType!!)
                    )
                } catch (exception: TypeConverterNotFoundException) {
                    throw exception
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            // Written through the writer's long overload, with no converter and no exception
            // wrapping, which mirrors how the binder reads it.
            if (value.bytesOfAllZips != null) {
                writer.attribute("bytesOfAllZips", value.bytesOfAllZips!!.toLong())
            }
            // Children are written after all attributes because attributes can only be written
            // while the start tag is still open; each page goes out as its own PAGE element.
            if (value.pageList != null) {
                for (pageItem in value.pageList) {
                    config.getTypeAdapter(Page::class.java).toXml(writer, config, pageItem, "PAGE")
                }
            }
            if (value.sectionList != null) {
                for (sectionItem in value.sectionList) {
                    config.getTypeAdapter(Section::class.java).toXml(writer, config, sectionItem, "SECTION")
                }
            }
            // owningIssueId and thumbnailUrl are never written, so a round trip through XML gives
            // them the values set by the XML constructor.
            writer.endElement()
        }
    }
}
