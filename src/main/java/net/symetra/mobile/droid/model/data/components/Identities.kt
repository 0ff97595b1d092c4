/*
 * Holds a quote number, quote id and sales order number, all nullable and mapped from JSON by
 * Gson.
 */
package net.symetra.mobile.droid.model.data.components

import com.google.gson.annotations.SerializedName

class Identities @JvmOverloads constructor(

    @SerializedName("quote_no")
    var quoteNo: String? = null,

    @SerializedName("quote_id")
    var quoteID: String? = null,

    @SerializedName("sales_order_number")
    var salesOrderNumber: String? = null
)
