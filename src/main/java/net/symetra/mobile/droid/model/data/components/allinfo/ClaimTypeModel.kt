/*
 * Holds a claim type with its description, priority, excess and skill groups, filled either from a
 * v1ClaimType response or by Gson from a DataObject. The SerializedName keys are what deserialize
 * relies on to map JSON fields. clone gives a copy whose skill group list is rebuilt from cloned
 * entries.
 */
package net.symetra.mobile.droid.model.data.components.allinfo

import com.duck.bradley.dataobject.DataObject
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import net.symetra.mobile.droid.model.data.components.allinfo.claimtype.SkillGroup
import net.symetra.mobile.droid.model.data.components.base.IdNameBaseModel
import net.symetra.mobile.droid.network.volley.v1.response.models.allInfo.v1ClaimType

class ClaimTypeModel : IdNameBaseModel {
    @SerializedName("description")
    var description: String = ""

    @SerializedName("mid")
    var mid: String = ""

    @SerializedName("skill_groups")
    var skillGroups: List<SkillGroup> = ArrayList()

    @SerializedName("touchpoints")
    var touchpoints: String = ""

    @SerializedName("priority")
    var priority: Int = 0

    @SerializedName("excess")
    var excess: Int = 0

    constructor() : super()

    /**
     * A null mid becomes an empty string, and touchpoints is not set here, so it keeps its empty
     * default.
     */
    constructor(v1: v1ClaimType) : this() {
        id = v1.id
        name = v1.name
        description = v1.description
        priority = v1.priority
        excess = v1.excess
        mid = v1.mid ?: ""
        skillGroups = SkillGroup.convert(v1.skillGroups)
    }

    fun clone() : ClaimTypeModel {
        val copy = ClaimTypeModel()
        copy.id = this.id
        copy.name = this.name
        copy.description = this.description
        copy.priority = this.priority
        copy.excess = this.excess
        copy.mid = this.mid
        copy.touchpoints = this.touchpoints

        // The list is attached before it is filled, but it is the same object, so the copy ends up
        // with its own list holding a clone of each group.
        val groups = ArrayList<SkillGroup>(this.skillGroups.size)
        copy.skillGroups = groups
        for(sg in this.skillGroups) {
            groups.add(sg.clone())
        }

        return copy
    }

    companion object {
        fun deserialize(data: DataObject) : ClaimTypeModel {
            // The DataObject is rendered as JSON with the two listed keys passed to toJSON, then
            // Gson fills fields by their SerializedName keys.
            val jsonString = data.toJSON("skill_groups", "sp_skills")
            return Gson().fromJson(jsonString, ClaimTypeModel::class.java)
        }

        fun convert(v1ClaimTypes: List<v1ClaimType>): List<ClaimTypeModel> {
            val list = ArrayList<ClaimTypeModel>()
            for(item in v1ClaimTypes) {
                list.add(ClaimTypeModel(item))
            }

            return list
        }
    }
}
