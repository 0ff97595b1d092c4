/*
 * Helper functions turn JSON strings, DataObject or DataElement trees, and flat XML into typed
 * objects, creating a new Gson on each call. The JSON overloads capture T through a reified type
 * parameter and a TypeToken, so parameterized targets such as lists keep their element types. The
 * XML path first flattens the document with xmlToJsonObject, re-serializes that object as a
 * string, and then binds it by class.
 */
package net.symetra.mobile.droid.helper.gson

import com.duck.bradley.dataobject.DataObject
import com.duck.bradley.dataobject.node.DataElement
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.StringReader
import java.lang.reflect.Type

import net.symetra.mobile.droid.network.volley.v1.body.models.JobCardRequest

import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Returns the full generic Type of T, including type arguments, for APIs that take a
 * java.lang.reflect.Type.
 */
inline fun <reified T> genericType(): Type {
    return object : TypeToken<T>() {}.type
}

inline fun <reified T> gsonFromJson(json: String): T {
    val gson = Gson()
    return gson.fromJson(json, object : TypeToken<T>() {}.type)
}

inline fun <reified T> gsonFromJson(dataObject: DataObject): T {
    val gson = Gson()
    return gson.fromJson(dataObject.toJSON(), object : TypeToken<T>() {}.type)
}

inline fun <reified T> gsonFromJson(dataObject: DataObject, vararg arrayTags: String): T {
    val gson = Gson()
    return gson.fromJson(dataObject.toJSON(*arrayTags), object : TypeToken<T>() {}.type)
}

inline fun <reified T> gsonFromJson(dataElement: DataElement): T {
    val gson = Gson()
    return gson.fromJson(dataElement.toJSON(), object : TypeToken<T>() {}.type)
}

inline fun <reified T> gsonFromJson(dataElement: DataElement, vararg arrayTags: String): T {
    val gson = Gson()
    return gson.fromJson(dataElement.toJSON(*arrayTags), object : TypeToken<T>() {}.type)
}

inline fun <reified T> gsonFromXml(xml: String): T {
    val jsonObj = xmlToJsonObject(xml)
    val gson = Gson()
    // Binding uses T's class, so any type arguments of T are not passed to Gson here.
    return gson.fromJson(jsonObj.toString(), T::class.java)
}

// Flattens the XML into a JSON object mapping each element's tag name to its text.
fun xmlToJsonObject(xml: String): JSONObject {
    val json = JSONObject()
    // Holds the open start tag, so text is filed under that name; cleared at each end tag.
    var tagname: String? = null
    val factory = XmlPullParserFactory.newInstance()
    val xpp = factory.newPullParser()

    xpp.setInput(StringReader(xml))
    var eventType = xpp.eventType

    // For example, <a><b>1</b><c>2</c></a> yields {"b":"1","c":"2"}. If a tag repeats, put
    // overwrites the earlier value, so the last text wins.
    while (eventType != XmlPullParser.END_DOCUMENT) {
        when (eventType) {
            XmlPullParser.START_TAG -> {
                tagname = xpp.name
            }
            XmlPullParser.END_TAG -> {
                // Clearing the name stops text that follows a closing tag, such as whitespace
                // between siblings, from being stored.
                tagname = null
            }
            XmlPullParser.TEXT -> {
                // Only the tag name is checked, so whitespace-only text inside an open tag is
                // still stored.
                if (!tagname.isNullOrBlank()) {
                    json.put(tagname.toString(), xpp.text)
                }
            }
        }
        eventType = xpp.next()
    }
    return json
}

/**
 * Does the same as gsonFromXml, fixed to JobCardRequest.
 */
fun xmlToJobCardRequest(xml: String): JobCardRequest {
    val json = xmlToJsonObject(xml)
    return Gson().fromJson(json.toString(), JobCardRequest::class.java)
}
