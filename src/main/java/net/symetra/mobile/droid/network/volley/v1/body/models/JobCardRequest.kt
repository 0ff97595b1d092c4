package net.symetra.mobile.droid.network.volley.v1.body.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import net.symetra.mobile.droid.helper.gson.ExcessObjectAsExcessListJSONAdapter

/** A job card, with its fields named by the job card XML's tags. */
class JobCardRequest {
    @SerializedName("job_id")
    var jobId: Long = 0

    @SerializedName("claim_mid")
    var claimMid: String? = null

    @SerializedName("state_id")
    var stateId: Int = 0

    @SerializedName("note")
    var note: String? = null

    @SerializedName("excess")
    @JsonAdapter(ExcessObjectAsExcessListJSONAdapter::class)
    var excess: List<NewJobExcess>? = null
}
