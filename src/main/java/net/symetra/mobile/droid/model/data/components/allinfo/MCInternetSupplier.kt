/*
 * Models an internet supplier with a contact number and address beside its id and name. The
 * secondary constructor copies each of these from a v1MCInternetSupplier, and convert builds the
 * models in bulk.
 */
package net.symetra.mobile.droid.model.data.components.allinfo

import net.symetra.mobile.droid.model.data.components.base.IdNameBaseModel
import net.symetra.mobile.droid.network.volley.v1.response.models.allInfo.v1MCInternetSupplier

class MCInternetSupplier : IdNameBaseModel, Comparable<Any> {
    var contactNumber : String = ""
    var address : String = ""

    constructor() : super()
    constructor(v1: v1MCInternetSupplier) : this() {
        this.id = v1.id
        this.name = v1.name
        this.contactNumber = v1.contactNumber
        this.address = v1.address
    }

    /**
     * Lets Kotlin code write supplier < "text", which compares the name with the string using
     * String ordering.
     */
    operator fun compareTo(other: String): Int {
        return name.compareTo(other)
    }

    companion object {
        @JvmStatic
        fun convert(v1MCInternetSuppliers: List<v1MCInternetSupplier>): List<MCInternetSupplier> {
            val list = ArrayList<MCInternetSupplier>()
            for(existing in v1MCInternetSuppliers) {
                list.add(MCInternetSupplier(existing))
            }

            return list
        }
    }
}
