/*
 * Models a geyser size as just an id and a name, copied from a v1GeyserSize response by the
 * secondary constructor.
 */
package net.symetra.mobile.droid.model.data.components.allinfo

import net.symetra.mobile.droid.model.data.components.base.IdNameBaseModel
import net.symetra.mobile.droid.network.volley.v1.response.models.allInfo.v1GeyserSize

class GeyserSize : IdNameBaseModel, Comparable<Any> {

    constructor() : super()
    constructor(v1GeyserSize: v1GeyserSize) : this() {
        this.id = v1GeyserSize.id
        this.name = v1GeyserSize.name
    }

    operator fun compareTo(other: String): Int {
        return name.compareTo(other)
    }

    companion object {
        /**
         * JvmStatic lets Java callers invoke convert directly on GeyserSize. The result keeps
         * input order, and an empty input gives an empty list.
         */
        @JvmStatic
        fun convert(v1GeyserSizes: List<v1GeyserSize>): List<GeyserSize> {
            val list = ArrayList<GeyserSize>()
            for(existing in v1GeyserSizes) {
                list.add(GeyserSize(existing))
            }

            return list
        }
    }
}
