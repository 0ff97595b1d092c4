/*
 * Models a geyser make with a priority besides its id and name, converting v1GeyserMake responses
 * one to one through the secondary constructor.
 */
package net.symetra.mobile.droid.model.data.components.allinfo

import com.google.gson.annotations.SerializedName
import net.symetra.mobile.droid.model.data.components.base.IdNameBaseModel
import net.symetra.mobile.droid.network.volley.v1.response.models.allInfo.v1GeyserMake

class GeyserMake : IdNameBaseModel, Comparable<Any> {
    @SerializedName("priority")
    var priority: Int = 0


    constructor(): super()
    constructor(v1GeyserMake: v1GeyserMake) : this() {
        this.id = v1GeyserMake.id
        this.name = v1GeyserMake.name
        this.priority = v1GeyserMake.priority
    }

    /**
     * Compares by name only, lexicographically and with case counted, so a make named "Alpha"
     * gives a negative result against "Beta".
     */
    operator fun compareTo(other: String): Int {
        return name.compareTo(other)
    }

    companion object {
        @JvmStatic
        fun convert(v1GeyserMakes: List<v1GeyserMake>): List<GeyserMake> {
            val list = ArrayList<GeyserMake>()
            for(existing in v1GeyserMakes) {
                list.add(GeyserMake(existing))
            }

            return list
        }
    }
}
