package net.symetra.mobile.droid.model.data.components.base

import com.google.gson.annotations.SerializedName

open class IdNameBaseModel : Comparable<Any> {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("name")
    var name: String = ""

    constructor()

    constructor(id: Long, name: String) {
        this.id = id
        this.name = name
    }

    /** Orders by name, against another model's name or any other value's text. */
    override fun compareTo(other: Any): Int =
        name.compareTo(if (other is IdNameBaseModel) other.name else other.toString())
}
