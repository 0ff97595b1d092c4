/*
 * Converts between JSON and a list of NewJobExcess. When reading it accepts either a single object
 * or an array, and any other element comes back as null. When writing it passes the list through
 * the serialization context.
 */
package net.symetra.mobile.droid.helper.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import net.symetra.mobile.droid.network.volley.v1.body.models.NewJobExcess

// Accepts either a single excess object or a list of them.
class ExcessObjectAsExcessListJSONAdapter : JsonDeserializer<List<NewJobExcess>>, JsonSerializer<List<NewJobExcess>> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<NewJobExcess>? {
        return try {
            when {
                // A lone object is wrapped in a one-element list, so callers get the same shape
                // either way.
                json.isJsonObject -> {
                    context.deserialize<NewJobExcess>(json, NewJobExcess::class.java)
                        .let { jobExcess ->
                            listOf(jobExcess)
                        }
                }
                json.isJsonArray -> {
                    // The anonymous TypeToken keeps the element type, so the context builds
                    // NewJobExcess items instead of generic maps.
                    val type = object : TypeToken<List<NewJobExcess>>() {}.type
                    context.deserialize(json, type)
                }
                else -> null
            }
        } catch (e: Exception) {
            // Any failure while reading yields an empty list instead of an exception.
            emptyList()
        }
    }

    override fun serialize(src: List<NewJobExcess>?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement {
        return try {
            // A null list is serialized as an empty list.
            val srcList: List<NewJobExcess> = src ?: emptyList()
            context.serialize(srcList)!!
        } catch (e: Exception) {
            context.serialize(emptyList<NewJobExcess>())
        }

    }

}
