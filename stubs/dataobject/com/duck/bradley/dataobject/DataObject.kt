/*
 * Stand-in for the DataObject library, which no registry serves: a tree read from XML, with the
 * members that this program calls.
 */
package com.duck.bradley.dataobject

import com.duck.bradley.dataobject.node.DataElement
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader

class DataObject(val root: DataElement) {

    operator fun get(tag: String): DataElement? = root[tag]

    operator fun set(tag: String, value: String) {
        root[tag] = value
    }

    fun contains(tag: String): Boolean = root.contains(tag)

    fun remove(tag: String): Boolean = root.remove(tag)

    /** The root's children as JSON; the tags in arrayTags always become arrays. */
    fun toJSON(vararg arrayTags: String): String = root.toJSON(*arrayTags)

    fun toXML(): String = root.toXML()

    companion object {
        /** Parses the XML; a blank string gives an empty tree under defaultRoot. */
        fun fromXML(xml: String?, defaultRoot: String = "root"): DataObject {
            if (xml.isNullOrBlank()) return DataObject(DataElement(defaultRoot))
            val parser = XmlPullParserFactory.newInstance().newPullParser()
            parser.setInput(StringReader(xml))
            val open = ArrayDeque<DataElement>()
            var root: DataElement? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> {
                        val element = DataElement(parser.name)
                        open.lastOrNull()?.children?.add(element)
                        if (root == null) root = element
                        open.addLast(element)
                    }
                    XmlPullParser.TEXT -> open.lastOrNull()?.let { it.value = (it.value ?: "") + parser.text }
                    XmlPullParser.END_TAG -> open.removeLast().let { if (it.children.isNotEmpty()) it.value = null }
                }
            }
            return DataObject(root ?: DataElement(defaultRoot))
        }
    }
}
