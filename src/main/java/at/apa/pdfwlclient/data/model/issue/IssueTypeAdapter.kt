/*
 * Reads an "ISSUES" XML element into an Issue and writes one back, using the TikXml TypeAdapter
 * contract. fromXml first consumes the element's attributes through attributeBinders, then walks
 * its child content through childElementBinders. It collects the values in a ValueHolder and
 * finally builds the Issue with its internal constructor. Only the bytesOfAllZips attribute and
 * "ISSUE" children are mapped, and each child is handed to the SubIssue adapter found in the
 * config. Anything else either raises an IOException or is skipped, depending on
 * config.exceptionOnUnreadXml().
 */
package at.apa.pdfwlclient.data.model.issue

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Both binder maps are filled once in init and shared by every call on this instance. Per-parse
 * state lives only in the ValueHolder.
 */
class `Issue$$TypeAdapter` : TypeAdapter<Issue> {

        private val attributeBinders  = HashMap<String, AttributeBinder<ValueHolder>>()
        private val childElementBinders  = HashMap<String, ChildElementBinder<ValueHolder>>()

        init {

                attributeBinders["bytesOfAllZips"] = object : AttributeBinder<ValueHolder>{
                        override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                                valueHolder.bytesOfAllZips = reader.nextAttributeValueAsLong()
                        }
                }

                // ISSUE may repeat, and each occurrence appends one SubIssue. The list is created
                // on the first one, so a null list means no ISSUE child was seen.
                childElementBinders["ISSUE"] = object: ChildElementBinder<ValueHolder> {

                        override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                                var list = holder.subIssueList
                                if(list == null) {
                                        list = ArrayList<SubIssue>()
                                        holder.subIssueList = list
                                }
                                list.add(config.getTypeAdapter(SubIssue::class.java).fromXml(reader, config))
                        }

                }
        }


        override fun fromXml(reader: XmlReader, config: TikXmlConfig) : Issue {
                val valueHolder = ValueHolder()


                // Bind all attributes
                while(reader.hasAttribute() ) {
                        val attributeName = reader.nextAttributeName()

                        val binder = attributeBinders[attributeName]

                        if (binder != null) {
                                binder.fromXml(reader, config, valueHolder)
                        } else {



                                // Namespace declarations starting with "xmlns" are skipped even in
                                // strict mode.
                                if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                                        throw IOException("Could not map the xml attribute with the name '"
                                                + attributeName + "' at path "
                                                + reader.getPath() + " to java class. "
                                                + "Have you annotated such a field in your java class to map this xml attribute?"
                                                + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                                } else {
                                        // Unread xml should not result in an error
                                        reader.skipAttributeValue()
                                }
                        }


                }

                // Bind all child elements
                loop@ while(true) {
                        // Each pass handles one child element or one run of text. When neither is
                        // present, the element's content has ended.
                        if(reader.hasElement()) {
                                reader.beginElement()
                                val elementTagName = reader.nextElementName()


                                val childElementBinder = childElementBinders[elementTagName]

                                if(childElementBinder != null) {
                                        childElementBinder.fromXml(reader, config, valueHolder)
                                        // The binder reads only the child's content, so the child
                                        // is closed here, after its name was read at the top of
                                        // this pass.
                                        reader.endElement()
                                } else {

                                        if(config.exceptionOnUnreadXml() ) {
                                                throw IOException("Could not map the xml element with the tag name <"
                                                        + elementTagName + "> at path '"
                                                        + reader.getPath() + "' to java class. "
                                                        + "Have you annotated such a field in your java class to map this xml attribute?"
                                                        + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")

                                        } else {
                                                // This consumes the rest of the unknown child,
                                                // including its end, so endElement is not called on
                                                // this path.
                                                reader.skipRemainingElement()
                                        }
                                }
                        } else if(reader.hasTextContent()) {

                                // This is text that sits directly inside ISSUES rather than inside
                                // a child. No field receives it.
                                if(config.exceptionOnUnreadXml()) {
                                        throw IOException("Could not map the xml element's text content at path '"
                                                + reader.getPath() + " to java class. "
                                                + "Have you annotated such a field in your java class to map the xml element's text content?"
                                                + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")


                                } else {
                                        reader.skipTextContent()
                                }
                        } else {
                                // The loop stops at the end of the ISSUES content. This method
                                // does not call endElement for ISSUES itself.
                                break@loop
                        }
                }

                // Without an ISSUE child the sub issue list is empty.
                return Issue(valueHolder.bytesOfAllZips, valueHolder.subIssueList ?: ArrayList())
        }

        override fun toXml(writer: XmlWriter, config: TikXmlConfig, issue: Issue?, elementTagName: String?) {

                if(issue != null) {
                        if(elementTagName == null) {
                                writer.beginElement("ISSUES")
                        } else {
                                writer.beginElement(elementTagName)
                        }

                        val bytesOfZip = issue.bytesOfAllZips
                        // A null value writes no attribute, and parsing that output leaves
                        // bytesOfAllZips null again.
                        if(bytesOfZip != null)
                       writer.attribute("bytesOfAllZips", bytesOfZip.toLong())

                        val subIssueList = issue.subIssueList
                        if(subIssueList != null) {
                                // Each sub issue is written as an ISSUE child so fromXml can read
                                // it back. An empty list writes no children, and reading that
                                // output gives an empty list again.
                                for(index in 0..subIssueList.size - 1) {
                                        config.getTypeAdapter(SubIssue::class.java).toXml(writer, config, subIssueList[index], "ISSUE")
                                }

                        }

                        // This closes the element begun above, after its attribute and all sub
                        // issue children.
                        writer.endElement()
                }
        }

        /**
         * Scratch state for a single fromXml call. Fields stay null until their attribute or child
         * is met, and a null list is turned into an empty one when the Issue is built.
         */
        class ValueHolder {
                var bytesOfAllZips: Long? = null
                var subIssueList: MutableList<SubIssue>? = null
        }
}
