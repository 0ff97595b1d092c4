package net.symetra.mobile.droid.model.data.components.allinfo.claimtype

import com.google.gson.annotations.SerializedName
import net.symetra.mobile.droid.model.data.components.base.IdNameBaseModel
import net.symetra.mobile.droid.network.volley.v1.response.models.allInfo.v1SkillGroup

class SkillGroup : IdNameBaseModel {
    @SerializedName("sp_skills")
    var spSkills: List<IdNameBaseModel> = ArrayList()

    constructor() : super()

    constructor(v1: v1SkillGroup) : super(v1.id, v1.name) {
        spSkills = v1.spSkills.map { IdNameBaseModel(it.id, it.name) }
    }

    /** A copy whose skill list is its own. */
    fun clone(): SkillGroup {
        val copy = SkillGroup()
        copy.id = id
        copy.name = name
        copy.spSkills = spSkills.map { IdNameBaseModel(it.id, it.name) }
        return copy
    }

    companion object {
        fun convert(v1SkillGroups: List<v1SkillGroup>): List<SkillGroup> = v1SkillGroups.map { SkillGroup(it) }
    }
}
