package net.symetra.mobile.droid.helper.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

/**
 * Reads a JSON number as a Boolean and writes the Boolean back as 1 or 0.
 */
class BooleanAsIntGsonAdapter : JsonSerializer<Boolean>, JsonDeserializer<Boolean> {
    override fun serialize(
        value: Boolean?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // A null value is written as 0.
        return JsonPrimitive(if (value == true) 1 else 0)
    }

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfSrc: Type,
        context: JsonDeserializationContext
    ): Boolean {
        // Only the number 1 reads as true; 0, 2 or -1 all read as false.
        return json.asInt == 1
    }
}
