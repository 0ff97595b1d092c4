/*
 * Models a router peripheral with a type string alongside its id and name. Gson maps type under
 * the key "type", and convert builds one model per v1MCRouterPeripheral in order.
 */
package net.symetra.mobile.droid.model.data.components.allinfo

import com.google.gson.annotations.SerializedName
import net.symetra.mobile.droid.model.data.components.base.IdNameBaseModel
import net.symetra.mobile.droid.network.volley.v1.response.models.allInfo.v1MCRouterPeripheral

class MCRouterPeripheral : IdNameBaseModel, Comparable<Any> {
    @SerializedName("type")
    var type: String = ""

    constructor() : super()
    constructor(v1 : v1MCRouterPeripheral) : this() {
        this.id = v1.id
        this.name = v1.name
        this.type = v1.type
    }

    /**
     * A zero result means the name equals the given string exactly, and "Hub" against "hub" is
     * non-zero because case counts.
     */
    operator fun compareTo(other: String): Int {
        return name.compareTo(other)
    }

    companion object {
        @JvmStatic
        fun convert(v1MCRouterItems: List<v1MCRouterPeripheral>): List<MCRouterPeripheral> {
            val list = ArrayList<MCRouterPeripheral>()
            for(existing in v1MCRouterItems) {
                list.add(MCRouterPeripheral(existing))
            }

            return list
        }
    }
}
