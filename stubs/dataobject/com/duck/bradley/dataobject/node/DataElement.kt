/*
 * Stand-in for the DataObject library, which no registry serves: an element of a tree read from
 * XML, with the members that this program calls.
 */
package com.duck.bradley.dataobject.node

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class DataElement(val tag: String, var value: String? = null) {
    val children = mutableListOf<DataElement>()

    operator fun get(tag: String): DataElement? = children.firstOrNull { it.tag == tag }

    /** Sets the value of the child with this tag, adding the child when there is none. */
    operator fun set(tag: String, value: String) {
        child(tag).value = value
    }

    /** The child with this tag, added when there is none. */
    fun child(tag: String): DataElement =
        get(tag) ?: DataElement(tag).also { children.add(it) }

    fun contains(tag: String): Boolean = get(tag) != null

    fun remove(tag: String): Boolean = children.removeAll { it.tag == tag }

    fun getValueAsString(default: String): String = value ?: default

    fun getValueAsInteger(default: Int): Int = value?.trim()?.toIntOrNull() ?: default

    /**
     * The children as a JSON object: a repeated tag, or one named in arrayTags, becomes an array.
     */
    fun toJSON(vararg arrayTags: String): String = toJsonObject(arrayTags.toSet()).toString()

    internal fun toJsonObject(arrayTags: Set<String>): JsonObject {
        val json = JsonObject()
        for ((tag, elements) in children.groupBy { it.tag }) {
            if (elements.size > 1 || tag in arrayTags) {
                val array = JsonArray()
                elements.forEach { array.add(it.toJsonValue(arrayTags)) }
                json.add(tag, array)
            } else {
                json.add(tag, elements[0].toJsonValue(arrayTags))
            }
        }
        return json
    }

    private fun toJsonValue(arrayTags: Set<String>): JsonElement =
        if (children.isEmpty()) JsonPrimitive(value ?: "") else toJsonObject(arrayTags)

    fun toXML(): String {
        val xml = StringBuilder("<").append(tag).append(">")
        if (children.isEmpty()) xml.append(escape(value ?: "")) else children.forEach { xml.append(it.toXML()) }
        return xml.append("</").append(tag).append(">").toString()
    }

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}
