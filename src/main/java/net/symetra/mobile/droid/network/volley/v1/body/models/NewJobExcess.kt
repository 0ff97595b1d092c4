package net.symetra.mobile.droid.network.volley.v1.body.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import net.symetra.mobile.droid.helper.gson.BooleanAsIntGsonAdapter

/** One excess line of a job card: how much, who pays it and how, and whether it was collected. */
class NewJobExcess {
    @SerializedName("amount")
    var amount: String = ""

    @SerializedName("who_id")
    var whoId: Long = 0

    @SerializedName("how_id")
    var howId: Long = 0

    @SerializedName("collected")
    @JsonAdapter(BooleanAsIntGsonAdapter::class)
    var collected: Boolean = false
}
