/*
 * Turns a list of v1AppointmentType responses into AppointmentType models, which add nothing
 * beyond the id and name kept by IdNameBaseModel.
 */
package net.symetra.mobile.droid.model.data.components.allinfo

import net.symetra.mobile.droid.model.data.components.base.IdNameBaseModel
import net.symetra.mobile.droid.network.volley.v1.response.models.allInfo.v1AppointmentType

class AppointmentType : IdNameBaseModel {
    constructor(id: Long, name: String) : super(id, name)

    companion object {
        // Builds a new list in input order with one model per item, so an empty input gives an
        // empty list.
        fun convert(v1AppointmentTypes: List<v1AppointmentType>): List<AppointmentType> {
            val list = ArrayList<AppointmentType>()
            for(item in v1AppointmentTypes) {
                list.add(
                    AppointmentType(
                        item.id,
                        item.name
                    )
                )
            }

            return list
        }
    }
}
