package net.symetra.mobile.droid.network.volley.v1.response.models.allInfo

import com.google.gson.annotations.SerializedName
import net.symetra.mobile.droid.model.data.components.base.IdNameBaseModel

// The all-info response's models, with the fields that the converters read.

class v1AppointmentType(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
)

class v1ClaimType(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String = "",
    @SerializedName("priority") val priority: Int = 0,
    @SerializedName("excess") val excess: Int = 0,
    @SerializedName("mid") val mid: String? = null,
    @SerializedName("skill_groups") val skillGroups: List<v1SkillGroup> = emptyList(),
)

class v1SkillGroup(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("sp_skills") val spSkills: List<IdNameBaseModel> = emptyList(),
)

class v1GeyserMake(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("priority") val priority: Int = 0,
)

class v1GeyserSize(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
)

class v1MCInternetSupplier(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("contact_number") val contactNumber: String = "",
    @SerializedName("address") val address: String = "",
)

class v1MCRouterPeripheral(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: String = "",
)

class v1POI(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("poi_type_id") val poiTypeId: Int,
    @SerializedName("location") val location: String? = null,
)

class v1POIType(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
)

class v1Supplier(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
)
